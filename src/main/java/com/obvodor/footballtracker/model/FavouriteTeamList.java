package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Clubs found by a favourite-team search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavouriteTeamList {
    @JsonProperty("favouriteTeams")
    public ArrayList<FavouriteTeam> favouriteTeams;

    /**
     * Never null: a missing "favouriteTeams" array gives a new empty list that is not kept.
     */
    public ArrayList<FavouriteTeam> getFavouriteTeams() {
        return favouriteTeams == null ? new ArrayList<>() : favouriteTeams;
    }
}
