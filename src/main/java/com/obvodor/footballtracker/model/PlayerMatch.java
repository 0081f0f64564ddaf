/*
 * Holds one player's record for one match as parsed from JSON, read through getters only, and
 * passes between Android components as a Parcelable. It has no superclass part, so the Parcel
 * constructor and writeToParcel alone decide the layout, and both must list the same eleven fields
 * in the same order. getMatchEvents is the only member with logic: it replaces a missing list with
 * an empty one and keeps it.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's part in one match: the team played for, whether in the first team, the events
 * recorded for the player and the MVP votes. name is the name on the shirt (it may start with the
 * number, as in "10.Ana"); wholeName is the full name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayerMatch implements Parcelable {

    @JsonProperty("id_player")
    private long idPlayer;

    @JsonProperty("id_team")
    private long idTeam;

    @JsonProperty("name")
    private String name;

    @JsonProperty("wholeName")
    private String wholeName;

    @JsonProperty("photoUrl")
    private String photoUrl;

    @JsonProperty("firstTeam")
    private boolean firstTeam;

    @JsonProperty("mvp")
    private int mvp;

    @JsonProperty("mvpNom")
    private int mvpNom;

    @JsonProperty("mvpVoted")
    private boolean mvpVoted;

    /**
     * An int with no setter and no checks on its range; only JSON or a Parcel fills it.
     */
    @JsonProperty("valuation")
    private int valuation;

    @JsonProperty("matchEvents")
    private ArrayList<MatchEvent> matchEvents;

    public PlayerMatch() {
    }

    public long getIdPlayer() {
        return idPlayer;
    }

    public long getIdTeam() {
        return idTeam;
    }

    public String getName() {
        return name;
    }

    public String getWholeName() {
        return wholeName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isFirstTeam() {
        return firstTeam;
    }

    public int getMvp() {
        return mvp;
    }

    public int getMvpNom() {
        return mvpNom;
    }

    public boolean isMvpVoted() {
        return mvpVoted;
    }

    public int getValuation() {
        return valuation;
    }

    /**
     * Never null: without events this is an empty list, which is kept.
     */
    public List<MatchEvent> getMatchEvents() {
        // Storing the new list means events added through the returned list stay with this object,
        // and writeToParcel then sends them on.
        if (matchEvents == null) {
            matchEvents = new ArrayList<>();
        }
        return matchEvents;
    }

    public static final Parcelable.Creator<PlayerMatch> CREATOR = new Parcelable.Creator<PlayerMatch>() {
        @Override
        public PlayerMatch createFromParcel(Parcel in) {
            return new PlayerMatch(in);
        }

        @Override
        public PlayerMatch[] newArray(int size) {
            return new PlayerMatch[size];
        }
    };

    // Reads in the order writeToParcel writes.
    private PlayerMatch(Parcel in) {
        idPlayer = in.readLong();
        idTeam = in.readLong();
        name = in.readString();
        wholeName = in.readString();
        photoUrl = in.readString();
        // Booleans travel as one byte, and only 1 reads as true.
        firstTeam = in.readByte() == 1;
        mvp = in.readInt();
        mvpNom = in.readInt();
        mvpVoted = in.readByte() == 1;
        valuation = in.readInt();
        // A list written as null reads back as null, which getMatchEvents then turns into an empty
        // list.
        matchEvents = in.createTypedArrayList(MatchEvent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idPlayer);
        dest.writeLong(idTeam);
        dest.writeString(name);
        dest.writeString(wholeName);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (firstTeam ? 1 : 0));
        dest.writeInt(mvp);
        dest.writeInt(mvpNom);
        dest.writeByte((byte) (mvpVoted ? 1 : 0));
        dest.writeInt(valuation);
        // matchEvents may still be null here if getMatchEvents was never called. writeTypedList
        // accepts null, and the reader turns it back into null.
        dest.writeTypedList(matchEvents);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }
}
