/*
 * A fair-play ranking row filled from JSON that adds a picture URL and an int points value to
 * Element's id, name and owner. It is passed between Android components as a Parcel, which CREATOR
 * rebuilds through the private constructor.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A team's row in a fair-play ranking: its crest and its fair-play points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FairPlay extends Element implements Parcelable {

    @JsonProperty("photoUrl")
    private String photoUrl;

    @JsonProperty("points")
    private int points;

    public FairPlay() {
    }

    private FairPlay(Parcel in) {
        super(in);
        photoUrl = in.readString();
        // Read after Element's part and photoUrl, the same order writeToParcel writes them; points
        // is an int on both sides, writeInt and readInt.
        points = in.readInt();
    }

    public static final Creator<FairPlay> CREATOR = new Creator<FairPlay>() {
        @Override
        public FairPlay createFromParcel(Parcel in) {
            return new FairPlay(in);
        }

        @Override
        public FairPlay[] newArray(int size) {
            return new FairPlay[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(photoUrl);
        dest.writeInt(points);
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getPoints() {
        return points;
    }
}
