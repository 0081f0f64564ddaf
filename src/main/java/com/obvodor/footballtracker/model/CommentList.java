package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The comments of a news item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentList {
    @JsonProperty("comments")
    public ArrayList<Comment> comments;

    /**
     * Never null: a missing "comments" array gives a new empty list that is not kept.
     */
    public ArrayList<Comment> getComments() {
        return comments == null ? new ArrayList<>() : comments;
    }
}
