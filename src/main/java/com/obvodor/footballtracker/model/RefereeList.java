package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The referees of an event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefereeList {

    @JsonProperty("referees")
    public ArrayList<Referee> referees;

    /**
     * Never null: a missing "referees" array gives a new empty list that is not kept.
     */
    public ArrayList<Referee> getReferees() {
        return referees == null ? new ArrayList<>() : referees;
    }
}
