package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The licenses issued to a player.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LicenseList {
    @JsonProperty("licenses")
    public ArrayList<License> licenses;

    /**
     * Never null: a missing "licenses" array gives a new empty list that is not kept.
     */
    public ArrayList<License> getLicenses() {
        return licenses == null ? new ArrayList<>() : licenses;
    }
}
