package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Everything the user has, manages or follows, loaded after sign-in into the local data. Each
 * list is null when its key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History {
    @JsonProperty("events")
    public List<Event> events;

    @JsonProperty("followedEvents")
    public List<Event> followedEvents;

    @JsonProperty("teams")
    public List<Team> teams;

    @JsonProperty("toClaimTeams")
    public List<Team> toClaimTeams;

    @JsonProperty("claimedTeams")
    public List<Team> claimedTeams;

    @JsonProperty("followedTeams")
    public List<Team> followedTeams;

    @JsonProperty("matches")
    public List<Match> matches;

    @JsonProperty("notifications")
    public List<Notification> notifications;
}
