package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The sanctions of a competition.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SanctionList {

    @JsonProperty("sanctions")
    public ArrayList<Sanction> sanctions;

    /**
     * Never null: a missing "sanctions" array gives a new empty list that is not kept.
     */
    public ArrayList<Sanction> getSanctions() {
        return sanctions == null ? new ArrayList<>() : sanctions;
    }
}
