package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The player's identity document as a Base64 string of image bytes, with the body status.
 * document is null or empty when none is stored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalId {

    @JsonProperty("status")
    private int status;

    @JsonProperty("document")
    private String document;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }
}
