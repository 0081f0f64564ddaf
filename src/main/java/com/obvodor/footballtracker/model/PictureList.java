package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A page of a gallery: its photos and videos. channel, when set, is a live channel shown instead
 * of the videos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PictureList {

    @JsonProperty("pictures")
    public ArrayList<Picture> pictures;

    @JsonProperty("videos")
    public ArrayList<Video> videos;

    @JsonProperty("channel")
    public String channel;

    /**
     * Never null: a missing "pictures" array gives a new empty list that is not kept.
     */
    public ArrayList<Picture> getPictures() {
        return pictures == null ? new ArrayList<>() : pictures;
    }

    /**
     * Never null: a missing "videos" array gives a new empty list that is not kept.
     */
    public ArrayList<Video> getVideos() {
        return videos == null ? new ArrayList<>() : videos;
    }
}
