/*
 * Holds one row of a team list that is reordered by hand. It is read from JSON by Jackson, changed
 * through setters, duplicated with the copy constructor and passed between Android components as a
 * Parcelable. All seven fields go through both the copy and the parcel, including initialIdGroup
 * and group, which have no JSON annotation. A copied or rebuilt row therefore keeps every value.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A team in a list that is reordered by hand: the teams tied in a table, or the teams being put
 * into groups. A row with no team name is a group header that only carries group and idGroup.
 * initialIdGroup is the group the team was last reported in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableTiedTeam implements Parcelable {

    @JsonProperty("id_team")
    private long idTeam;

    @JsonProperty("teamName")
    private String teamName;

    @JsonProperty("crest")
    private String crest;

    @JsonProperty("position")
    private int position;

    @JsonProperty("id_group")
    private long idGroup;

    /**
     * setIdGroup leaves this value unchanged, so the two differ once a row is moved: with
     * initialIdGroup 3, setIdGroup(5) leaves idGroup 5 against 3.
     */
    private long initialIdGroup;

    private String group;

    public TableTiedTeam() {
    }

    /**
     * Copy of another row, with all its fields.
     */
    public TableTiedTeam(TableTiedTeam other) {
        // Setters on the copy change only the copy, because every field is a primitive or an
        // immutable String. A field added to the class must also be added here, or copies will
        // lose it.
        this.idTeam = other.idTeam;
        this.teamName = other.teamName;
        this.crest = other.crest;
        this.position = other.position;
        this.idGroup = other.idGroup;
        this.initialIdGroup = other.initialIdGroup;
        this.group = other.group;
    }

    public long getIdTeam() {
        return idTeam;
    }

    public void setIdTeam(long idTeam) {
        this.idTeam = idTeam;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getCrest() {
        return crest;
    }

    public void setCrest(String crest) {
        this.crest = crest;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(long idGroup) {
        this.idGroup = idGroup;
    }

    public long getInitialIdGroup() {
        return initialIdGroup;
    }

    public void setInitialIdGroup(long initialIdGroup) {
        this.initialIdGroup = initialIdGroup;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public static final Parcelable.Creator<TableTiedTeam> CREATOR = new Parcelable.Creator<TableTiedTeam>() {
        @Override
        public TableTiedTeam createFromParcel(Parcel in) {
            return new TableTiedTeam(in);
        }

        @Override
        public TableTiedTeam[] newArray(int size) {
            return new TableTiedTeam[size];
        }
    };

    /**
     * Reads the seven fields in writeToParcel's order and with the same types. A readInt where a
     * long was written would shift every later read.
     */
    private TableTiedTeam(Parcel in) {
        idTeam = in.readLong();
        teamName = in.readString();
        crest = in.readString();
        position = in.readInt();
        idGroup = in.readLong();
        initialIdGroup = in.readLong();
        group = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idTeam);
        dest.writeString(teamName);
        dest.writeString(crest);
        dest.writeInt(position);
        dest.writeLong(idGroup);
        dest.writeLong(initialIdGroup);
        dest.writeString(group);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
