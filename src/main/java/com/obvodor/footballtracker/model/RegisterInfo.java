package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of sign-up, login and token refresh: the body status, the custom sign-in token and the
 * logged-in player's profile. A token refresh may leave profile null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterInfo {

    @JsonProperty("status")
    public int status;

    @JsonProperty("token")
    public String token;

    @JsonProperty("profile")
    public Player profile;
}
