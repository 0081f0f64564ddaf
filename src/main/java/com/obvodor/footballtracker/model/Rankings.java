package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The rankings of a competition.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rankings {

    @JsonProperty("rankings")
    public ArrayList<Ranking> rankings;

    /**
     * Never null: a missing "rankings" array gives a new empty list that is not kept.
     */
    public ArrayList<Ranking> getRankings() {
        return rankings == null ? new ArrayList<>() : rankings;
    }
}
