package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * A page of the main news.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsList {

    @JsonProperty("news")
    public ArrayList<News> news;

    /**
     * Never null: a missing "news" array gives a new empty list that is not kept.
     */
    public ArrayList<News> getNews() {
        return news == null ? new ArrayList<>() : news;
    }
}
