/*
 * Holds a sponsor read from JSON by Jackson, with setters so its fields can be edited, and passes
 * it between Android components as a Parcelable. The Element base handles the shared fields. The
 * message, link and picture url are written to the parcel after the base part.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A sponsor of an event: its name, a message, a link and its banner picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sponsor extends Element implements Parcelable {

    @JsonProperty("message")
    private String message;

    @JsonProperty("url")
    private String url;

    @JsonProperty("photoUrl")
    private String photoUrl;

    public Sponsor() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public static final Parcelable.Creator<Sponsor> CREATOR = new Parcelable.Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel in) {
            return new Sponsor(in);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };

    /**
     * Calls super(in) first, then reads the three strings in the order writeToParcel writes them.
     * All three are strings, so a reordered read would not fail; it would swap values, for example
     * url and photoUrl.
     */
    private Sponsor(Parcel in) {
        super(in);
        message = in.readString();
        url = in.readString();
        photoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part is written first to match the Parcel constructor, which hands the stream
        // to super(in) before reading its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(message);
        dest.writeString(url);
        dest.writeString(photoUrl);
    }
}
