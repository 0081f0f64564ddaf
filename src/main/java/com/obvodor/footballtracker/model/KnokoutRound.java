/*
 * Holds one knockout round's number and its matches as read from JSON.
 */
package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KnokoutRound {
    @JsonProperty("round")
    public int round;

    @JsonProperty("matches")
    public ArrayList<KnockoutRoundMatch> matches;

    /**
     * Falls back to a new empty list when the "matches" key was missing, so callers can iterate
     * without a null check.
     */
    public ArrayList<KnockoutRoundMatch> getMatches() {
        return this.matches == null ? new ArrayList<>() : this.matches;
    }
}
