package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Something that happened in a match: a stat of the given type (a goal, a card...) for a player
 * of a team, at a minute of a period. value is the amount, for stats that count more than one.
 * idOtherPlayer is the second player of the event (such as the one who assisted); an id of 1
 * or less means there is none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchEvent implements Parcelable {

    @JsonProperty("_id")
    private long id;

    @JsonProperty("idMatch")
    private long idMatch;

    @JsonProperty("id_competition")
    private long idCompetition;

    @JsonProperty("id_team")
    private long idTeam;

    @JsonProperty("id_player")
    private long idPlayer;

    @JsonProperty("id_other_player")
    private long idOtherPlayer;

    @JsonProperty("id_reason")
    private int idReason;

    @JsonProperty("id_sport")
    private int idSport;

    @JsonProperty("minute")
    private int minute;

    @JsonProperty("period")
    private int period;

    @JsonProperty("type")
    private int type;

    @JsonProperty("value")
    private int value;

    public MatchEvent() {
    }

    private MatchEvent(Parcel in) {
        id = in.readLong();
        idMatch = in.readLong();
        idCompetition = in.readLong();
        idTeam = in.readLong();
        idPlayer = in.readLong();
        idOtherPlayer = in.readLong();
        idReason = in.readInt();
        idSport = in.readInt();
        minute = in.readInt();
        period = in.readInt();
        type = in.readInt();
        value = in.readInt();
    }

    public static final Creator<MatchEvent> CREATOR = new Creator<MatchEvent>() {
        @Override
        public MatchEvent createFromParcel(Parcel in) {
            return new MatchEvent(in);
        }

        @Override
        public MatchEvent[] newArray(int size) {
            return new MatchEvent[size];
        }
    };

    /**
     * Writes the fields in declaration order, the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(idMatch);
        dest.writeLong(idCompetition);
        dest.writeLong(idTeam);
        dest.writeLong(idPlayer);
        dest.writeLong(idOtherPlayer);
        dest.writeInt(idReason);
        dest.writeInt(idSport);
        dest.writeInt(minute);
        dest.writeInt(period);
        dest.writeInt(type);
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long get_id() {
        return id;
    }

    public long getIdMatch() {
        return idMatch;
    }

    public void setIdMatch(long idMatch) {
        this.idMatch = idMatch;
    }

    public void setIdCompetition(long idCompetition) {
        this.idCompetition = idCompetition;
    }

    public long getIdTeam() {
        return idTeam;
    }

    public void setIdTeam(long idTeam) {
        this.idTeam = idTeam;
    }

    public long getIdPlayer() {
        return idPlayer;
    }

    public void setIdPlayer(long idPlayer) {
        this.idPlayer = idPlayer;
    }

    public long getIdOtherPlayer() {
        return idOtherPlayer;
    }

    public void setIdReason(int idReason) {
        this.idReason = idReason;
    }

    public void setIdSport(int idSport) {
        this.idSport = idSport;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
