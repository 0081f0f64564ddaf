/*
 * Holds the main knockout rounds and the consolation rounds read from JSON, skipping unknown keys.
 * Both getters return a new empty list rather than null when their key is absent.
 */
package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KnockoutList {
    @JsonProperty("knockout")
    public ArrayList<KnokoutRound> knockouts;

    /**
     * Read from the key "knockoutConsolations"; it stays null until Jackson sets it.
     */
    @JsonProperty("knockoutConsolations")
    public ArrayList<KnokoutRound> knockoutsConsolations;

    public ArrayList<KnokoutRound> getKnockouts() {
        return knockouts == null ? new ArrayList<>() : knockouts;
    }

    public ArrayList<KnokoutRound> getKnockoutsConsolations() {
        return knockoutsConsolations == null ? new ArrayList<>() : knockoutsConsolations;
    }
}
