/*
 * Holds a sport variant as Jackson reads it from JSON and as Android passes it between components
 * in a Parcel. Its three language fields back getLocalizedName, which picks one name by language
 * prefix. The private Parcel constructor and writeToParcel handle the seven fields in one fixed
 * order.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A variant of a sport (for example a number of players per side), with its name in several
 * languages. matchDay tells how a match day is scored: 2 means points hold a time in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Modality implements Parcelable {

    @JsonProperty("_id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("id_sport")
    private long idSport;

    @JsonProperty("spanish")
    private String spanish;

    @JsonProperty("english")
    private String english;

    @JsonProperty("portuguese")
    private String portuguese;

    /**
     * The JSON key is the lowercase "matchday", unlike the field name.
     */
    @JsonProperty("matchday")
    private int matchDay;

    public Modality() {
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

    public long getIdSport() {
        return idSport;
    }

    public void setIdSport(long idSport) {
        this.idSport = idSport;
    }

    public String getSpanish() {
        return spanish;
    }

    public void setSpanish(String spanish) {
        this.spanish = spanish;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getPortuguese() {
        return portuguese;
    }

    public void setPortuguese(String portuguese) {
        this.portuguese = portuguese;
    }

    public int getMatchDay() {
        return matchDay;
    }

    public void setMatchDay(int matchDay) {
        this.matchDay = matchDay;
    }

    /**
     * Matches the language by prefix ("en", "es", "pt"); any other language gets the English name.
     */
    public String getLocalizedName(String language) {
        // startsWith needs a non-null language. A code such as "es-ES" matches "es" and "pt-BR"
        // matches "pt". The chosen field may itself be null, and it is then returned as null.
        if (language.startsWith("es")) {
            return spanish;
        } else if (language.startsWith("pt")) {
            return portuguese;
        }
        return english;
    }

    /**
     * Android looks up this static field by name to rebuild a Modality from a parcel.
     */
    public static final Parcelable.Creator<Modality> CREATOR = new Parcelable.Creator<Modality>() {
        @Override
        public Modality createFromParcel(Parcel in) {
            return new Modality(in);
        }

        @Override
        public Modality[] newArray(int size) {
            return new Modality[size];
        }
    };

    // Reads in the order writeToParcel writes.
    private Modality(Parcel in) {
        id = in.readLong();
        name = in.readString();
        idSport = in.readLong();
        spanish = in.readString();
        english = in.readString();
        portuguese = in.readString();
        matchDay = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the private constructor exactly, because parcel values are read
        // back by position only.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(idSport);
        dest.writeString(spanish);
        dest.writeString(english);
        dest.writeString(portuguese);
        dest.writeInt(matchDay);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
