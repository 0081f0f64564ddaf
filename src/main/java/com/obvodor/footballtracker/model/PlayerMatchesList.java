package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The players' parts in a match after a change, with the match's events. value carries the new
 * result of the match when it changed, and is empty otherwise. Either list is null when the reply
 * leaves it out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayerMatchesList {

    @JsonProperty("status")
    public int status;

    @JsonProperty("value")
    public String value;

    @JsonProperty("playerMatches")
    private ArrayList<PlayerMatch> playerMatches;

    @JsonProperty("matchEvents")
    private ArrayList<MatchEvent> matchEvents;

    public ArrayList<PlayerMatch> getPlayerMatches() {
        return playerMatches;
    }

    public ArrayList<MatchEvent> getMatchEvents() {
        return matchEvents;
    }
}
