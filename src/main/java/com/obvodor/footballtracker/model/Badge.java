/*
 * Holds one badge as read from JSON by Jackson, which fills the private fields through their
 * @JsonProperty keys and skips unknown keys, and moves it between Android components as a Parcel
 * through CREATOR and writeToParcel.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An achievement. Its id is also the index of its image in the badge image array; a locked badge
 * shows the lock image instead. Same columns as the badges table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge implements Parcelable {

    /**
     * The JSON key is "_id", not "id".
     */
    @JsonProperty("_id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("lock")
    private boolean lock;

    public Badge() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    private Badge(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        // The lock flag travels as a byte: 1 reads back as true, and any other byte reads back as
        // false.
        lock = in.readByte() == 1;
    }

    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeByte((byte) (lock ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
