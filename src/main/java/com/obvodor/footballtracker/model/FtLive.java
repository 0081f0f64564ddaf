package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A tournament followed live, as kept in the ftLive table: id, name and picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FtLive extends Element {

    @JsonProperty("photoUrl")
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
