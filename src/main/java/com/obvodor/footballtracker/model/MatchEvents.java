package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The live events of a match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchEvents {
    @JsonProperty("status")
    public int status;

    @JsonProperty("matchEvents")
    public ArrayList<MatchEvent> matchEvents;

    /**
     * Never null: a missing "matchEvents" array gives a new empty list that is not kept.
     */
    public ArrayList<MatchEvent> getMatchEvents() {
        return matchEvents == null ? new ArrayList<>() : matchEvents;
    }
}
