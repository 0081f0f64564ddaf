package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Summary of a competition: the winning teams, the top scorers and the MVPs.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompetitionSummary {
    @JsonProperty("teams")
    public ArrayList<Team> teams;

    @JsonProperty("scorers")
    public ArrayList<Player> scorers;

    @JsonProperty("mvps")
    public ArrayList<Player> mvps;

    /**
     * The getters never return null. A missing key gives a new empty list on each call; that
     * list is not stored on the object.
     */
    public ArrayList<Team> getTeams() {
        return teams == null ? new ArrayList<>() : teams;
    }

    public ArrayList<Player> getScorers() {
        return scorers == null ? new ArrayList<>() : scorers;
    }

    public ArrayList<Player> getMvps() {
        return mvps == null ? new ArrayList<>() : mvps;
    }
}
