/*
 * Holds one set's number and both teams' scores, filled by Jackson from JSON or rebuilt from a
 * Parcel, and passed between Android components as a Parcelable. It extends nothing, so the parcel
 * holds only three ints: numSet, scoreHome, scoreAway.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Score of one set of a match. numSet is the set's number within the match; -1 scores mark a set
 * that neither team played.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Set implements Parcelable {

    @JsonProperty("num_set")
    private int numSet;

    @JsonProperty("score_home")
    private int scoreHome;

    @JsonProperty("score_away")
    private int scoreAway;

    public Set() {
    }

    public int getNumSet() {
        return numSet;
    }

    public void setNumSet(int numSet) {
        this.numSet = numSet;
    }

    public int getScoreHome() {
        return scoreHome;
    }

    public void setScoreHome(int scoreHome) {
        this.scoreHome = scoreHome;
    }

    public int getScoreAway() {
        return scoreAway;
    }

    public void setScoreAway(int scoreAway) {
        this.scoreAway = scoreAway;
    }

    public static final Parcelable.Creator<Set> CREATOR = new Parcelable.Creator<Set>() {
        @Override
        public Set createFromParcel(Parcel in) {
            return new Set(in);
        }

        @Override
        public Set[] newArray(int size) {
            return new Set[size];
        }
    };

    /**
     * Reads the three ints in the order writeToParcel writes them. All three are ints, so swapping
     * two reads would not fail; it would silently exchange values, for example the home and away
     * scores.
     */
    private Set(Parcel in) {
        numSet = in.readInt();
        scoreHome = in.readInt();
        scoreAway = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numSet);
        dest.writeInt(scoreHome);
        dest.writeInt(scoreAway);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
