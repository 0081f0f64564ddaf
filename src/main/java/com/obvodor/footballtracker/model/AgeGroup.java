/*
 * Holds an age group record mapped from JSON by Jackson, with an age, a sport id, a country code
 * and a name in Spanish, English and Portuguese. Jackson fills it through the no-argument
 * constructor and the JsonProperty field mappings, skipping unknown keys. Android passes it
 * between components as a Parcelable, and getLocalizedName picks one of the three names from a
 * locale string.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/*
Age group with its name in several languages
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class AgeGroup implements Parcelable {


    @JsonProperty("age")
    private int age;

    @JsonProperty("spanish")
    private String spanish;

    @JsonProperty("english")
    private String english;

    @JsonProperty("portuguese")
    private String portuguese;

    @JsonProperty("country_code")
    private String countryCode;

    @JsonProperty("id_sport")
    private int idSport;


    /**
     * Mapped from the "_id" key, and always the first value written to the parcel.
     */
    @JsonProperty("_id")
    private long id;

    //default constructor for JSON deserialisation
    public AgeGroup() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getIdSport() {
        return idSport;
    }

    public void setIdSport(int idSport) {
        this.idSport = idSport;
    }

    /**
     * Chooses by case-sensitive prefix: "en_US" gives english, "es" gives spanish and "pt_BR"
     * gives portuguese, while "fr" or "EN" fall through to english; a null locale throws
     * NullPointerException.
     */
    public String getLocalizedName(String locale) {
        if (locale.startsWith("en")) {
            return english;
        } else if (locale.startsWith("es")) {
            return spanish;

        } else if (locale.startsWith("pt")) {
            return portuguese;
        }
        //default
        return english;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcels carry no field names, so this write order must match the read order in the
        // private Parcel constructor one for one; reordering either side puts values in the wrong
        // fields.
        out.writeLong(id);
        out.writeInt(age);
        out.writeString(spanish);
        out.writeString(english);
        out.writeString(portuguese);
        out.writeString(countryCode);
        out.writeInt(idSport);
    }

    public static final Parcelable.Creator<AgeGroup> CREATOR = new Parcelable.Creator<AgeGroup>() {
        public AgeGroup createFromParcel(Parcel in) {
            return new AgeGroup(in);
        }

        public AgeGroup[] newArray(int size) {
            return new AgeGroup[size];
        }
    };

    //private constructor only used to easily create POJO objects from parcels
    private AgeGroup(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: id, age, the three names, country code,
        // sport id.
        id = in.readLong();
        age = in.readInt();
        spanish = in.readString();
        english = in.readString();
        portuguese = in.readString();
        countryCode = in.readString();
        idSport = in.readInt();
    }
}
