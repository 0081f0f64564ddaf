/*
 * Models a license record that Jackson reads from JSON, skipping unknown keys, and that Android
 * passes between components as a Parcelable. writeToParcel writes the five long ids first and then
 * the eight strings. The private Parcel constructor reads them back in that exact order.
 * writeToParcel writes only the fields declared in this class.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class License extends Element implements Parcelable {

    /**
     * Filled from the JSON key "_id" and parceled as the first long.
     */
    @JsonProperty("_id")
    private long id;

    @JsonProperty("number")
    private long number;

    @JsonProperty("id_organiser")
    private long idOrganiser;

    @JsonProperty("id_event")
    private long idEvent;

    @JsonProperty("id_competition")
    private long idCompetition;

    /**
     * Dates are kept as the strings sent in JSON; nothing here parses them or checks their format.
     */
    @JsonProperty("expiration_date")
    private String expirationDate;

    @JsonProperty("expedition_date")
    private String expeditionDate;

    @JsonProperty("issued_photo")
    private String issuedPhoto;

    @JsonProperty("issued_name")
    private String issuedName;

    @JsonProperty("issued_link")
    private String issuedLink;

    /**
     * Colour, template and text colour are plain strings passed through unchanged.
     */
    @JsonProperty("colour")
    private String colour;

    @JsonProperty("template")
    private String template;

    @JsonProperty("text_colour")
    private String textColour;

    /**
     * Jackson builds instances through this public no-argument constructor; the Parcel constructor
     * is private and reached only through CREATOR.
     */
    public License() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public long getIdOrganiser() {
        return idOrganiser;
    }

    public void setIdOrganiser(long idOrganiser) {
        this.idOrganiser = idOrganiser;
    }


    public long getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(long idEvent) {
        this.idEvent = idEvent;
    }

    public long getIdCompetition() {
        return idCompetition;
    }

    public void setIdCompetition(long idCompetition) {
        this.idCompetition = idCompetition;
    }

    public String getExpeditionDate() {
        return expeditionDate;
    }

    public void setExpeditionDate(String expeditionDate) {
        this.expeditionDate = expeditionDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }


    public String getIssuedPhoto() {
        return issuedPhoto;
    }

    public void setIssuedPhoto(String issuedPhoto) {
        this.issuedPhoto = issuedPhoto;
    }

    public String getIssuedName() {
        return issuedName;
    }

    public void setIssuedName(String issuedName) {
        this.issuedName = issuedName;
    }

    public String getIssuedLink() {
        return issuedLink;
    }

    public void setIssuedLink(String issuedLink) {
        this.issuedLink = issuedLink;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTextColour() {
        return textColour;
    }

    public void setTextColour(String textColour) {
        this.textColour = textColour;
    }

    /**
     * Android finds this static CREATOR field to rebuild a License from a parcel; newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<License> CREATOR = new Creator<License>() {
        @Override
        public License createFromParcel(Parcel in) {
            return new License(in);
        }

        @Override
        public License[] newArray(int size) {
            return new License[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor: the ids come first, then
        // expirationDate before expeditionDate, then the issued fields, colour, template and text
        // colour. Changing one side alone makes every later read pick up the wrong value.
        dest.writeLong(this.id);
        dest.writeLong(this.number);
        dest.writeLong(this.idOrganiser);
        dest.writeLong(this.idEvent);
        dest.writeLong(this.idCompetition);
        // Parcel.writeString accepts null, so unset string fields come back as null rather than
        // empty.
        dest.writeString(this.expirationDate);
        dest.writeString(this.expeditionDate);
        dest.writeString(this.issuedPhoto);
        dest.writeString(this.issuedName);
        dest.writeString(this.issuedLink);
        dest.writeString(this.colour);
        dest.writeString(this.template);
        dest.writeString(this.textColour);
    }

    private License(Parcel in) {
        // Mirrors writeToParcel field by field; for example the third long read is idOrganiser and
        // the fourth is idEvent.
        this.id = in.readLong();
        this.number = in.readLong();
        this.idOrganiser = in.readLong();
        this.idEvent = in.readLong();
        this.idCompetition = in.readLong();
        this.expirationDate = in.readString();
        this.expeditionDate = in.readString();
        this.issuedPhoto = in.readString();
        this.issuedName = in.readString();
        this.issuedLink = in.readString();
        this.colour = in.readString();
        this.template = in.readString();
        this.textColour = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
