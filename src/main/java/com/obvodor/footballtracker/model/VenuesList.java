package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The venues of an event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VenuesList {

    @JsonProperty("status")
    public int status;

    @JsonProperty("pitches")
    public ArrayList<Pitch> pitches;

    /**
     * Never null: a missing "pitches" array gives a new empty list that is not kept.
     */
    public ArrayList<Pitch> getPitches() {
        return pitches == null ? new ArrayList<>() : pitches;
    }
}
