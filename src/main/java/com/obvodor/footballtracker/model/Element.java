package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Root of the domain objects shown in lists: an id, a name and the id of the user who owns it.
 * Unknown JSON keys are ignored.
 * A subclass that parcels through this class calls super(in) first and super.writeToParcel first,
 * so both sides read and write the same three values in the same order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Element implements Parcelable {

    @JsonProperty("_id")
    private long _id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("owner")
    private long owner;

    public Element() {
    }

    protected Element(Parcel in) {
        _id = in.readLong();
        name = in.readString();
        owner = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(name);
        dest.writeLong(owner);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }
}
