/*
 * Holds one competition format read from JSON by Jackson, with a name in three languages and int
 * flags for its settings, and passes it between Android components as a Parcelable.
 * getLocalizedName picks one of the three translated names from a language code. The class extends
 * nothing, so the parcel holds only its ten fields: id, the four names, then the five settings, in
 * the order the Parcel constructor and writeToParcel share.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A competition format (league, knockout, groups...). Each flag is 1 when the format uses that
 * setting: groups, knockout rounds, a consolation bracket, divisions, a team limit per division.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TypeCompetition implements Parcelable {

    @JsonProperty("_id")
    private int id;

    /**
     * Kept beside the three translations, but getLocalizedName never returns it.
     */
    @JsonProperty("name")
    private String name;

    @JsonProperty("english")
    private String english;

    @JsonProperty("spanish")
    private String spanish;

    @JsonProperty("portuguese")
    private String portuguese;

    /**
     * Mapped from "competitionGroup", not "group"; getGroup and setGroup read and write this
     * field.
     */
    @JsonProperty("competitionGroup")
    private int group;

    @JsonProperty("knockout")
    private int knockout;

    @JsonProperty("consolation")
    private int consolation;

    /**
     * The JSON key is "division" in the singular, while the field and its accessors say divisions.
     */
    @JsonProperty("division")
    private int divisions;

    @JsonProperty("max_teams_division")
    private int maxTeamDivisions;

    public TypeCompetition() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getSpanish() {
        return spanish;
    }

    public void setSpanish(String spanish) {
        this.spanish = spanish;
    }

    public String getPortuguese() {
        return portuguese;
    }

    public void setPortuguese(String portuguese) {
        this.portuguese = portuguese;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getKnockout() {
        return knockout;
    }

    public void setKnockout(int knockout) {
        this.knockout = knockout;
    }

    public int getConsolation() {
        return consolation;
    }

    public void setConsolation(int consolation) {
        this.consolation = consolation;
    }

    public int getDivisions() {
        return divisions;
    }

    public void setDivisions(int divisions) {
        this.divisions = divisions;
    }

    public int getMaxTeamDivisions() {
        return maxTeamDivisions;
    }

    public void setMaxTeamDivisions(int maxTeamDivisions) {
        this.maxTeamDivisions = maxTeamDivisions;
    }

    /**
     * Matches the language by prefix ("en", "es", "pt"); any other language gets the English name.
     */
    public String getLocalizedName(String language) {
        // Because matching is by prefix, region codes work: "es_AR" and "es" both give spanish,
        // "pt-BR" gives portuguese, and "en_US" or "fr" fall through to english. A null language
        // throws NullPointerException. A null translation is returned as null, with no fallback to
        // english or name.
        if (language.startsWith("es")) {
            return spanish;
        } else if (language.startsWith("pt")) {
            return portuguese;
        }
        return english;
    }

    public static final Parcelable.Creator<TypeCompetition> CREATOR = new Parcelable.Creator<TypeCompetition>() {
        @Override
        public TypeCompetition createFromParcel(Parcel in) {
            return new TypeCompetition(in);
        }

        @Override
        public TypeCompetition[] newArray(int size) {
            return new TypeCompetition[size];
        }
    };

    // Reads in the order writeToParcel writes.
    private TypeCompetition(Parcel in) {
        id = in.readInt();
        name = in.readString();
        english = in.readString();
        spanish = in.readString();
        portuguese = in.readString();
        group = in.readInt();
        knockout = in.readInt();
        consolation = in.readInt();
        divisions = in.readInt();
        maxTeamDivisions = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints must keep these positions. A new field needs the same slot in the
        // Parcel constructor, or every later value is read from the wrong place.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(english);
        dest.writeString(spanish);
        dest.writeString(portuguese);
        dest.writeInt(group);
        dest.writeInt(knockout);
        dest.writeInt(consolation);
        dest.writeInt(divisions);
        dest.writeInt(maxTeamDivisions);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
