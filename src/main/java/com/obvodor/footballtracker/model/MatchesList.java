package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A page of matches.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchesList {
    @JsonProperty("status")
    public int status;

    @JsonProperty("matches")
    public ArrayList<Match> matches;

    /**
     * Never null: a missing "matches" array gives a new empty list that is not kept.
     */
    public ArrayList<Match> getMatches() {
        return matches == null ? new ArrayList<>() : matches;
    }
}
