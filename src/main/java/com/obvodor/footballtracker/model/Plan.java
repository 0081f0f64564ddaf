/*
 * Describes one subscription plan. Jackson fills its fields from JSON, it has getters only, and it
 * passes between Android components as a Parcelable. Apart from the Parcel round trip, its only
 * logic is getId, which narrows Element's long id to an int.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A subscription plan. price is in whole currency units per period; description is HTML (also the
 * name of the string resource that names the plan); competitionLimit is how many competitions it
 * allows at once.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Plan extends Element implements Parcelable {

    @JsonProperty("description")
    private String description;

    @JsonProperty("currency")
    private String currency;

    @JsonProperty("price")
    private int price;

    @JsonProperty("period")
    private String period;

    @JsonProperty("competition_limit")
    private int competitionLimit;

    public Plan() {
    }

    /**
     * The plan's id (its "_id").
     */
    public int getId() {
        // The cast keeps only the low 32 bits: an id of 5 stays 5, while 2147483648 becomes
        // -2147483648.
        return (int) get_id();
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    public int getPrice() {
        return price;
    }

    public String getPeriod() {
        return period;
    }

    public int getCompetitionLimit() {
        return competitionLimit;
    }

    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };

    /**
     * Reads Element's part first, then the fields in writeToParcel's order. price and
     * competitionLimit are read as ints, so reading either with another type would misalign every
     * field after it.
     */
    private Plan(Parcel in) {
        super(in);
        description = in.readString();
        currency = in.readString();
        price = in.readInt();
        period = in.readString();
        competitionLimit = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the superclass part before this class's fields, the same order the Parcel
        // constructor reads them in.
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeString(currency);
        dest.writeInt(price);
        dest.writeString(period);
        dest.writeInt(competitionLimit);
    }
}
