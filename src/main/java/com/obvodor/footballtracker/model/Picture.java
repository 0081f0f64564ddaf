/*
 * Adds a photo URL and a purchasable flag to the Element fields, filled from JSON and passed
 * between Android components as a Parcelable. CREATOR calls the private Parcel constructor, which
 * reads back exactly what writeToParcel writes: the Element part first, then the URL, then the
 * flag as one byte.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A photo of a gallery. toBuy tells that the photo can be bought.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Picture extends Element implements Parcelable {

    @JsonProperty("photoUrl")
    private String photoUrl;

    @JsonProperty("toBuy")
    private boolean toBuy;

    public Picture() {
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isToBuy() {
        return toBuy;
    }

    public void setToBuy(boolean toBuy) {
        this.toBuy = toBuy;
    }

    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    private Picture(Parcel in) {
        super(in);
        photoUrl = in.readString();
        // Only a byte of 1 reads as true, which matches the 1 or 0 that writeToParcel writes.
        toBuy = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Element part must come first here, because the Parcel constructor reads it first.
        super.writeToParcel(dest, flags);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (toBuy ? 1 : 0));
    }
}
