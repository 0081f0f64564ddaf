/*
 * Adds a venue's address, coordinates, picture and web page to Element's fields, filled from JSON
 * and passed between Android components as a Parcelable. Only location, latitude and longitude
 * have setters. photoUrl and web have none, so their values come only from JSON or from a Parcel.
 * toString supplies the text that lists show for a pitch.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A venue where matches are played: its name, address (location), coordinates, picture and web
 * page. Lists show it by its name, which is also its toString.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pitch extends Element implements Parcelable {

    @JsonProperty("location")
    private String location;

    /**
     * When the JSON has no "latitude" key this stays 0.0, and the same holds for longitude.
     */
    @JsonProperty("latitude")
    private double latitude;

    @JsonProperty("longitude")
    private double longitude;

    @JsonProperty("photoUrl")
    private String photoUrl;

    @JsonProperty("web")
    private String web;

    public Pitch() {
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getWeb() {
        return web;
    }

    /**
     * The name, as shown and filtered by list adapters; "" when there is none.
     */
    @Override
    public String toString() {
        return getName() == null ? "" : getName();
    }

    public static final Parcelable.Creator<Pitch> CREATOR = new Parcelable.Creator<Pitch>() {
        @Override
        public Pitch createFromParcel(Parcel in) {
            return new Pitch(in);
        }

        @Override
        public Pitch[] newArray(int size) {
            return new Pitch[size];
        }
    };

    /**
     * Reads in the same order and with the same types that writeToParcel writes: Element's part,
     * location, the two doubles, photoUrl, then web. A change on one side needs the same change on
     * the other, or every later field reads the wrong bytes.
     */
    private Pitch(Parcel in) {
        super(in);
        location = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        photoUrl = in.readString();
        web = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Element's fields come first, matching the super(in) call that opens the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(location);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(photoUrl);
        dest.writeString(web);
    }
}
