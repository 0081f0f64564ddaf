/*
 * Holds one news comment that Jackson parses from the keys named in its @JsonProperty annotations,
 * and parcels it for passing between Android components; these four fields have getters but no
 * setters, so they keep the parsed values.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A comment on a news item: its text, who wrote it (name and picture) and when.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment extends Element implements Parcelable {

    @JsonProperty("comment")
    private String comment;

    @JsonProperty("username")
    private String username;

    @JsonProperty("photoUrl")
    private String photoUrl;

    @JsonProperty("time")
    private String time;

    public Comment() {
    }

    private Comment(Parcel in) {
        // The Element part is read first, because writeToParcel writes it first; the four strings
        // then follow in the order they are written.
        super(in);
        comment = in.readString();
        username = in.readString();
        photoUrl = in.readString();
        time = in.readString();
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass part before this class's strings so that the Parcel constructor
        // can read them back in the same sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(comment);
        dest.writeString(username);
        dest.writeString(photoUrl);
        dest.writeString(time);
    }

    public String getComment() {
        return comment;
    }

    public String getUsername() {
        return username;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTime() {
        return time;
    }
}
