package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The teams of one group whose tie in the table is still unresolved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TableTiedItem implements Parcelable {

    @JsonProperty("id_group")
    private int groupId;

    @JsonProperty("teams")
    private ArrayList<TableTiedTeam> tieTeams;

    public TableTiedItem() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Never null: without tied teams this is an empty list, which is kept.
     */
    public List<TableTiedTeam> getTieTeams() {
        if (tieTeams == null) {
            tieTeams = new ArrayList<>();
        }
        return tieTeams;
    }

    public void setTieTeams(ArrayList<TableTiedTeam> tieTeams) {
        this.tieTeams = tieTeams;
    }

    /**
     * The group has a pending tie when it lists tied teams.
     */
    public boolean hasIssues() {
        return tieTeams != null && !tieTeams.isEmpty();
    }

    public static final Parcelable.Creator<TableTiedItem> CREATOR = new Parcelable.Creator<TableTiedItem>() {
        @Override
        public TableTiedItem createFromParcel(Parcel in) {
            return new TableTiedItem(in);
        }

        @Override
        public TableTiedItem[] newArray(int size) {
            return new TableTiedItem[size];
        }
    };

    private TableTiedItem(Parcel in) {
        groupId = in.readInt();
        tieTeams = in.createTypedArrayList(TableTiedTeam.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeTypedList(tieTeams);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
