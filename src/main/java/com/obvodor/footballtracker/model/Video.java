/*
 * A gallery video that Jackson fills from the JSON "platform" and "url" fields and that Android
 * can pass between components as a Parcelable. The fields written by writeToParcel must be read
 * back in the same order by the private Parcel constructor.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A video of a gallery. url is the video's id on its platform: 1 is YouTube, any other value
 * Twitch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Video extends Element implements Parcelable {

    @JsonProperty("platform")
    private int platform;

    @JsonProperty("url")
    private String url;

    /**
     * Jackson needs this public no-argument constructor, since the only other constructor is
     * private and takes a Parcel.
     */
    public Video() {
    }

    public int getPlatform() {
        return platform;
    }

    public String getUrl() {
        return url;
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Reads the Element fields first, then platform, then url. This mirrors writeToParcel, and any
     * change in the order would misread the fields.
     */
    private Video(Parcel in) {
        super(in);
        platform = in.readInt();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(platform);
        dest.writeString(url);
    }
}
