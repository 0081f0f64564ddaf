package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of a competition being drawn: the teams already in each group, and the teams not in
 * any group yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoReadyGroups {

    @JsonProperty("status")
    private int status;

    @JsonProperty("groups")
    private List<Group> groups;

    @JsonProperty("teams")
    private List<Team> teams;

    public int getStatus() {
        return status;
    }

    /**
     * Never null: a missing "groups" array gives a new empty list that is not kept.
     */
    public List<Group> getGroups() {
        return groups == null ? new ArrayList<>() : groups;
    }

    /**
     * Never null: a missing "teams" array gives a new empty list that is not kept.
     */
    public List<Team> getTeams() {
        return teams == null ? new ArrayList<>() : teams;
    }
}
