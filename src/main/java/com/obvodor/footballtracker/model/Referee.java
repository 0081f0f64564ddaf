/*
 * Holds a referee read from JSON by Jackson and passed between Android components as a Parcelable.
 * The Element base holds the shared fields and getName, and this class adds the surname, email,
 * photo url and match count. The Parcel constructor and writeToParcel put the base part first,
 * then these four fields in one shared order.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A referee of an event, with the number of matches refereed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Referee extends Element implements Parcelable {

    /**
     * Mapped from the JSON key "surname"; it has no getter of its own and is read only through
     * getWholeName.
     */
    @JsonProperty("surname")
    private String lastName;

    @JsonProperty("email")
    private String email;

    @JsonProperty("photoUrl")
    private String photoUrl;

    @JsonProperty("matches")
    private int matches;

    public Referee() {
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getMatches() {
        return matches;
    }

    /**
     * Name and surname joined by a space, leaving out an empty part; "" when neither is known.
     */
    @JsonIgnore
    public String getWholeName() {
        // Both parts are trimmed first, so a part of only spaces counts as empty: name " Ana "
        // with surname null gives "Ana", and with surname "Ruiz" gives "Ana Ruiz".
        String first = getName() == null ? "" : getName().trim();
        String last = lastName == null ? "" : lastName.trim();
        if (first.isEmpty() || last.isEmpty()) {
            return first + last;
        }
        return first + " " + last;
    }

    /**
     * Android finds this static field by name to rebuild a Referee from a Parcel.
     */
    public static final Parcelable.Creator<Referee> CREATOR = new Parcelable.Creator<Referee>() {
        @Override
        public Referee createFromParcel(Parcel in) {
            return new Referee(in);
        }

        @Override
        public Referee[] newArray(int size) {
            return new Referee[size];
        }
    };

    /**
     * Reads super(in) first, then the fields in exactly the order writeToParcel writes them.
     * Swapping two string reads would put one value in the other's field, and moving readInt would
     * shift every later read.
     */
    private Referee(Parcel in) {
        super(in);
        lastName = in.readString();
        email = in.readString();
        photoUrl = in.readString();
        matches = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part goes first so that the Parcel constructor can hand the same stream to
        // super(in) before its own reads.
        super.writeToParcel(dest, flags);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(photoUrl);
        dest.writeInt(matches);
    }
}
