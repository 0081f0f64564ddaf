/*
 * Wraps the JSON key "competitions", which holds a list of Events, and skips any unknown keys.
 */
package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventList {
    @JsonProperty("competitions")
    public ArrayList<Event> events;

    /**
     * Returns an empty list instead of null when the key was missing.
     */
    public ArrayList<Event> getCompetitions() {
        return events == null ? new ArrayList<>() : events;
    }
}
