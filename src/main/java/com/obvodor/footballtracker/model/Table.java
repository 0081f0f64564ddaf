package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Standings of one group of a competition. groupName is the group's number; -1 is the table of
 * the teams that are in no group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Table implements Parcelable {

    @JsonProperty("group")
    private int groupName;

    @JsonProperty("items")
    private ArrayList<TableItem> items;

    public Table() {
    }

    public int getGroupName() {
        return groupName;
    }

    public void setGroupName(int groupName) {
        this.groupName = groupName;
    }

    /**
     * Never null: a table without rows gives an empty list, which is kept.
     */
    public ArrayList<TableItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<TableItem> items) {
        this.items = items;
    }

    public static final Parcelable.Creator<Table> CREATOR = new Parcelable.Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel in) {
            return new Table(in);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };

    private Table(Parcel in) {
        groupName = in.readInt();
        items = in.createTypedArrayList(TableItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupName);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
