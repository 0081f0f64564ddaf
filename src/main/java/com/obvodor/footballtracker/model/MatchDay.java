package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A slot of a competition calendar: a pitch, a day of the week (1 to 7) and a time such as
 * "18:00". A competition keeps its slots as a JSON array of these objects.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchDay extends Element {

    @JsonProperty("pitch")
    private long pitch;

    @JsonProperty("day")
    private int day;

    @JsonProperty("time")
    private String time;

    public MatchDay() {
    }

    public MatchDay(long pitch, int day, String time) {
        this.pitch = pitch;
        this.day = day;
        this.time = time;
    }

    /**
     * A slot has no id of its own; this one is made from pitch, day and time, so two slots with
     * the same three values share it and slots that differ in any of them (almost always) do not.
     */
    public long getIdMatchDay() {
        long id = pitch;
        id = 31 * id + day;
        id = 31 * id + (time == null ? 0 : time.hashCode());
        return id;
    }

    public long getPitch() {
        return pitch;
    }

    public int getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }
}
