package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The sponsors of an event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorsList {

    @JsonProperty("sponsors")
    public ArrayList<Sponsor> sponsors;

    /**
     * Never null: a missing "sponsors" array gives a new empty list that is not kept.
     */
    public ArrayList<Sponsor> getSponsors() {
        return sponsors == null ? new ArrayList<>() : sponsors;
    }
}
