/*
 * Represents one sanction entry tied to a competition, a tournament and a player, carrying round,
 * matchday, date, duration, reason, fine and message values. Jackson fills the fields from JSON
 * through the key names in the annotations, and skips keys the class does not declare. Instances
 * move between Android components as a Parcelable. The parcel constructor must read values in the
 * same order that writeToParcel writes them.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra keys in the incoming JSON are dropped instead of making deserialization throw, so the
 * server can add fields without breaking this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Sanction extends Element implements Parcelable {
    /**
     * Android calls this creator to rebuild Sanction objects and arrays from a Parcel; it
     * delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<Sanction> CREATOR = new Parcelable.Creator<Sanction>() {
        @Override
        public Sanction createFromParcel(Parcel in) {
            return new Sanction(in);
        }

        @Override
        public Sanction[] newArray(int size) {
            return new Sanction[size];
        }
    };

    /**
     * JSON keys use snake_case (for example id_competition), while the Java fields use camelCase,
     * so each field names its key explicitly.
     */
    @JsonProperty(value = "_id")
    private long id;

    @JsonProperty(value = "id_competition")
    private long idCompetition;

    @JsonProperty(value = "id_tournament")
    private long idTournament;

    @JsonProperty(value = "id_player")
    private long idPlayer;

    @JsonProperty(value = "round")
    private int round;

    @JsonProperty(value = "matchday")
    private int matchday;

    @JsonProperty(value = "date")
    private String date;

    @JsonProperty(value = "duration")
    private int duration;

    @JsonProperty(value = "reason")
    private String reason;

    @JsonProperty(value = "fine")
    private int fine;

    @JsonProperty(value = "message")
    private String message;

    /**
     * Jackson needs this no-arg constructor. Any JSON key that is absent leaves its field at the
     * Java default: 0 for numbers and null for strings.
     */
    public Sanction() {
    }

    private Sanction(Parcel in) {
        super(in);

        // Parcel stores values by position, not by name. This read sequence must match
        // writeToParcel exactly, or every later value shifts into the wrong field.
        id = in.readLong();
        idCompetition = in.readLong();
        idTournament = in.readLong();
        idPlayer = in.readLong();
        round = in.readInt();
        matchday = in.readInt();
        date = in.readString();
        duration = in.readInt();
        reason = in.readString();
        fine = in.readInt();
        message = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the longs, ints and strings in the exact order the Parcel constructor reads them
        // back; null strings are written and read back as null.
        dest.writeLong(id);
        dest.writeLong(idCompetition);
        dest.writeLong(idTournament);
        dest.writeLong(idPlayer);
        dest.writeInt(round);
        dest.writeInt(matchday);
        dest.writeString(date);
        dest.writeInt(duration);
        dest.writeString(reason);
        dest.writeInt(fine);
        dest.writeString(message);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdCompetition() {
        return idCompetition;
    }

    public void setIdCompetition(long idCompetition) {
        this.idCompetition = idCompetition;
    }

    public long getIdTournament() {
        return idTournament;
    }

    public void setIdTournament(long idTournament) {
        this.idTournament = idTournament;
    }

    public long getIdPlayer() {
        return idPlayer;
    }

    public void setIdPlayer(long idPlayer) {
        this.idPlayer = idPlayer;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getMatchday() {
        return matchday;
    }

    public void setMatchday(int matchday) {
        this.matchday = matchday;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getFine() {
        return fine;
    }

    public void setFine(int fine) {
        this.fine = fine;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
