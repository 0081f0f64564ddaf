package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A group of a competition and the teams drawn into it; teams may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group {

    @JsonProperty("_id")
    private int id;

    @JsonProperty("teams")
    private List<Team> teams;

    public int getId() {
        return id;
    }

    public List<Team> getTeams() {
        return teams;
    }
}
