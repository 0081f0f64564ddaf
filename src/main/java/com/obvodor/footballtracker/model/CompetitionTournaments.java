package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A list of competitions (tournaments of an event, matchdays of a circuit or seasons of a team).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompetitionTournaments {
    @JsonProperty("competitions")
    public ArrayList<Competition> competitions;

    /**
     * Never null: a missing "competitions" array gives a new empty list that is not kept.
     */
    public ArrayList<Competition> getCompetitions() {
        return competitions == null ? new ArrayList<>() : competitions;
    }
}
