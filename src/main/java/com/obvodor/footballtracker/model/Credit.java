package com.obvodor.footballtracker.model;

/**
 * One row of the credits screen: a library or site name and its address.
 */
public class Credit {
    public String title;
    public String body;

    public Credit(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
