package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A list of teams. A new TeamList holds an empty list, so it can back an adapter before the
 * server answers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamList {

    @JsonProperty("status")
    public int status;

    @JsonProperty("teams")
    public ArrayList<Team> teams = new ArrayList<>();

    /**
     * Never null: a "teams": null in the reply gives a new empty list that is not kept.
     */
    public ArrayList<Team> getTeams() {
        return teams == null ? new ArrayList<>() : teams;
    }
}
