/*
 * Gives a tournament timeline entry its own Parcelable type, read from JSON by Jackson, with no
 * fields beyond Element's.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A timeline entry about a tournament; only its Element part (id, name, owner) is kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TournamentTimeline extends Element implements Parcelable {

    public TournamentTimeline() {
    }

    /**
     * Declared here so that unparcelling yields a TournamentTimeline rather than a plain Element.
     */
    public static final Parcelable.Creator<TournamentTimeline> CREATOR = new Parcelable.Creator<TournamentTimeline>() {
        @Override
        public TournamentTimeline createFromParcel(Parcel in) {
            return new TournamentTimeline(in);
        }

        @Override
        public TournamentTimeline[] newArray(int size) {
            return new TournamentTimeline[size];
        }
    };

    /**
     * Hands the whole parcel to super(in). writeToParcel is inherited from Element, so both sides
     * stay in step with no code here.
     */
    private TournamentTimeline(Parcel in) {
        super(in);
    }
}
