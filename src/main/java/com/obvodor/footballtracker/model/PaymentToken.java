package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Ephemeral key for the payment session. token is only meaningful when status is 200.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentToken {

    @JsonProperty("status")
    public int status;

    @JsonProperty("token")
    public String token;
}
