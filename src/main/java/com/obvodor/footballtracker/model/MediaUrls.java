package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the calls that store an element or one of its images: the body status and the
 * image URLs the server kept. A URL absent from the JSON stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaUrls {

    @JsonProperty("status")
    public int status;

    @JsonProperty("photoUrl")
    public String photoUrl;

    @JsonProperty("bannerUrl")
    public String bannerUrl;
}
