/*
 * Models an event that Jackson fills from JSON, skipping unknown keys, and that Android can pass
 * between components as a Parcelable. writeToParcel flattens the fields inherited from
 * ElementWithManager and then this class's own fields into a parcel. The private Parcel
 * constructor rebuilds them and must read the same values in the same order. The competitions list
 * is not written to the parcel, so an Event rebuilt from one reports an empty list through
 * getCompetitions.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Event extends ElementWithManager implements Parcelable{
    /**
     * Bound to the JSON key "competitions" and stays null when that key is absent; getCompetitions
     * hides the null from callers.
     */
    @JsonProperty("competitions")
    private ArrayList<Competition> competitions;
    /**
     * Filled from the JSON key "monthStart" rather than a key named after the field, and parceled
     * as a plain int.
     */
    @JsonProperty("monthStart")
    private int type;
    @JsonProperty("bannerUrl")
    private String bannerUrl;
    /**
     * Carries no JSON annotation of its own; it is set through setFollowed and carried across
     * parcels as a single byte.
     */
    private boolean followed;

    @JsonProperty("allowMatchs")
    private boolean allowMatches;

    @JsonProperty("eventRole")
    private int eventRole;
    public static int EVENT_ROLE_ADMIN = 1;

    @JsonProperty("show_details")
    private int showDetails;

    @JsonProperty("show_news")
    private int showNews;

    @JsonProperty("show_competitions")
    private int showCompetitions;

    @JsonProperty("facts")
    private String facts;

    /**
     * Matches start out allowed, so JSON without an "allowMatchs" key leaves them enabled; Jackson
     * creates instances through this no-argument constructor.
     */
    public Event(){
        this.allowMatches = true;
    }
    public boolean isAllowMatches() {
        return allowMatches;
    }

    public void setAllowMatches(boolean allowMatches) {
        this.allowMatches = allowMatches;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public ArrayList<Competition> getCompetitions() {
        // Returns a fresh empty list when none was set, so callers need no null check, but items
        // added to that empty list are not kept by the Event.
        return competitions == null ? new ArrayList<>() : competitions;
    }

    public void setCompetitions(ArrayList<Competition> competitions) {
        this.competitions = competitions;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEventRole() {
        return eventRole;
    }

    public void setEventRole(int eventRole) {
        this.eventRole = eventRole;
    }

    public int getShowDetails() {
        return showDetails;
    }

    public void setShowDetails(int showDetails) {
        this.showDetails = showDetails;
    }

    public int getShowNews() {
        return showNews;
    }

    public void setShowNews(int showNews) {
        this.showNews = showNews;
    }

    public int getShowCompetitions() {
        return showCompetitions;
    }

    public void setShowCompetitions(int showCompetitions) {
        this.showCompetitions = showCompetitions;
    }

    public String getFacts() {
        return facts;
    }

    public void setFacts(String facts) {
        this.facts = facts;
    }

    /**
     * Android looks up this static CREATOR field to rebuild Events from a parcel; newArray returns
     * an array of the given size whose slots are all null.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parent fields are written first, in a fixed order that the Parcel constructor mirrors;
        // adding, removing or reordering a write here without the same change there shifts every
        // later read onto the wrong value.
        out.writeLong(super.get_id());
        out.writeLong(super.getOwner());
        out.writeString(super.getName());
        out.writeString(super.getCity());
        out.writeString(super.getCountry());
        out.writeString(super.getPhoto());
        out.writeString(super.getEmail());
        out.writeString(super.getWeb());
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        out.writeByte((byte) (super.isPublic() ? 1 : 0));
        out.writeString(super.getAddress());
        out.writeString(super.getPostCode());
        out.writeString(super.getProvince());
        out.writeString(super.getContactName());
        out.writeString(super.getPhone());
        out.writeString(super.getPhotoUrl());
        out.writeString(super.getUrl());
        out.writeString(super.getCountry_code());
        out.writeByte((byte) (allowMatches ? 1 : 0));
        out.writeString(this.bannerUrl);
        out.writeByte((byte) (followed ? 1 : 0));
        out.writeInt(this.type);

        out.writeInt(this.eventRole);
        out.writeInt(this.showDetails);
        out.writeInt(this.showNews);
        out.writeInt(this.showCompetitions);
        out.writeString(this.facts);
    }

    private Event(Parcel in) {
        this.allowMatches = true;
        // Reads in exactly the order writeToParcel wrote, for example the first long as the id,
        // the second as the owner, then the strings starting with the name.
        super.set_id(in.readLong());
        super.setOwner(in.readLong());
        super.setName(in.readString());
        super.setCity(in.readString());
        super.setCountry(in.readString());
        super.setPhoto(in.readString());
        super.setEmail(in.readString());
        super.setWeb(in.readString());
        super.setPublic(in.readByte() == 1);
        super.setAddress(in.readString());
        super.setPostCode(in.readString());
        super.setProvince(in.readString());
        super.setContactName(in.readString());
        super.setPhone(in.readString());
        super.setPhotoUrl(in.readString());
        super.setUrl(in.readString());
        super.setCountry_code(in.readString());
        this.allowMatches = in.readByte() == 1;
        this.bannerUrl = in.readString();
        this.followed = in.readByte() == 1;
        this.type = in.readInt();

        this.eventRole = in.readInt();
        this.showDetails = in.readInt();
        this.showNews = in.readInt();
        this.showCompetitions = in.readInt();
        this.facts = in.readString();
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean getFollowed() {
        return followed;
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
