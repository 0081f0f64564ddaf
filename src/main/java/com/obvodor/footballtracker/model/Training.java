/*
 * Holds a training session read from JSON by Jackson and passed between Android components as a
 * Parcelable. It has getters but no setters, and its three strings follow the Element part in the
 * parcel.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A training session shown in a team's timeline. description is HTML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Training extends Element implements Parcelable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("photoUrl")
    private String photoUrl;

    public Training() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returned as stored; the HTML is not parsed or stripped here.
     */
    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public static final Parcelable.Creator<Training> CREATOR = new Parcelable.Creator<Training>() {
        @Override
        public Training createFromParcel(Parcel in) {
            return new Training(in);
        }

        @Override
        public Training[] newArray(int size) {
            return new Training[size];
        }
    };

    /**
     * Calls super(in) first, then reads title, description and photoUrl in the order writeToParcel
     * writes them. All three are strings, so a reordered read would swap values without failing.
     */
    private Training(Parcel in) {
        super(in);
        title = in.readString();
        description = in.readString();
        photoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(photoUrl);
    }
}
