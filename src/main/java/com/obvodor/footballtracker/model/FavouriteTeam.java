/*
 * A club offered as a favourite, holding everything ElementWithManager holds plus the id of its
 * sport, read from the "id_sport" JSON key and carried through a Parcel.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A club the user can pick as favourite while signing up, with the sport it plays.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavouriteTeam extends ElementWithManager implements Parcelable {

    @JsonProperty("id_sport")
    private long idSport;

    public FavouriteTeam() {
    }

    private FavouriteTeam(Parcel in) {
        super(in);
        // idSport is the last value in the parcel: writeToParcel writes it after the whole
        // ElementWithManager part, so it must be read after super(in) too.
        idSport = in.readLong();
    }

    public static final Creator<FavouriteTeam> CREATOR = new Creator<FavouriteTeam>() {
        @Override
        public FavouriteTeam createFromParcel(Parcel in) {
            return new FavouriteTeam(in);
        }

        @Override
        public FavouriteTeam[] newArray(int size) {
            return new FavouriteTeam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(idSport);
    }

    public long getIdSport() {
        return idSport;
    }
}
