package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A page of players, with the sport their stats belong to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayerList {

    @JsonProperty("id_sport")
    public int idSport;

    @JsonProperty("players")
    public ArrayList<Player> players;

    /**
     * Never null: a missing "players" array gives a new empty list that is not kept.
     */
    public ArrayList<Player> getPlayers() {
        return players == null ? new ArrayList<>() : players;
    }
}
