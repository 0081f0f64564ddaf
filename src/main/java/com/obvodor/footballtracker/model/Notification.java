/*
 * Holds one notification as Jackson parses it from JSON and as the notifications table stores it,
 * through plain accessors with no checks or derived state apart from the 0/1 form of the read
 * flag. Each field is tied to its JSON key by its annotation, so the key names, not the accessor
 * names, decide what gets parsed. A key missing from the JSON leaves its field at the Java
 * default: 0, false or null.
 */
package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A notification about an element (team, competition, match...). type tells the kind of
 * element, status what happened to it, and idElement which one. Stored in the notifications
 * table with the same names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {

    /**
     * The key is "_id"; a new instance holds 0 here until set_id or Jackson sets it.
     */
    @JsonProperty("_id")
    private long _id;

    @JsonProperty("type")
    private int type;

    @JsonProperty("message")
    private String message;

    @JsonProperty("extra_message")
    private String extraMessage;

    @JsonProperty("date")
    private String date;

    @JsonProperty("read")
    private boolean read;

    @JsonProperty("id_element")
    private long idElement;

    @JsonProperty("id_friend")
    private long idFriend;

    @JsonProperty("last_update")
    private String lastUpdate;

    @JsonProperty("status")
    private int status;

    @JsonProperty("photoUrl")
    private String photoUrl;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the
     * annotated fields.
     */
    public Notification() {
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets the type field, despite the name; the "type" JSON key reaches the field through its
     * annotation, not through this setter.
     */
    public void setIntType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * The read flag as the 1 or 0 stored in the database.
     */
    public int getRead() {
        return read ? 1 : 0;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getIdElement() {
        return idElement;
    }

    public void setIdElement(long idElement) {
        this.idElement = idElement;
    }

    public long getIdFriend() {
        return idFriend;
    }

    public void setIdFriend(long idFriend) {
        this.idFriend = idFriend;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Tells what happened to the element, while type tells what kind of element it is; both are
     * plain ints with no checks on their range.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
