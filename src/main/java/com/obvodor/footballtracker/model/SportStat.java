/*
 * Models one statistic definition for a sport. Jackson fills it from JSON through the annotations,
 * and it is passed between Android components as a Parcelable. The parcel carries only the
 * JSON-mapped fields; value and players live on the instance alone. The copy constructor pairs a
 * definition with a counted value, getLocalizedName picks one of three translated names,
 * getDrawableId turns the icon file name into a resource id, and addPlayers builds the player list
 * lazily.
 */
package com.obvodor.footballtracker.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class SportStat implements Parcelable, Cloneable {

    /**
     * Rebuilds instances through the Parcel constructor, so reads there must follow
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<SportStat> CREATOR =
            new Parcelable.Creator<SportStat>() {
                public SportStat createFromParcel(Parcel p) {
                    return new SportStat(p);
                }

                public SportStat[] newArray(int size) {
                    return new SportStat[size];
                }
            };

    @JsonProperty("_id")
    private long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("id_sport")
    private int idSport;

    @JsonProperty("type")
    private int type;

    @JsonProperty("icon")
    private String icon;

    @JsonProperty("spanish")
    private String spanish;

    @JsonProperty("english")
    private String english;

    @JsonProperty("portuguese")
    private String portuguese;

    @JsonProperty("order")
    private String order;

    @JsonProperty("format")
    private String format;

    @JsonProperty("id_modality")
    private long idModality;

    @JsonProperty("has_color")
    private int hasColor;

    /**
     * Value and players have no JSON annotation and are not written to the parcel, so an
     * unparcelled copy has value 0 and no players.
     */
    private int value;
    private List<PlayerValue> players;

    public SportStat() {
    }

    /**
     * Copies every JSON-mapped field of the template and attaches the given value. Players stays
     * null, so the copy starts with an empty player list rather than sharing the template's.
     */
    public SportStat(SportStat ss, int value) {
        this.id = ss.getId();
        this.name = ss.getName();
        this.idSport = ss.getIdSport();
        this.type = ss.getType();
        this.icon = ss.getIcon();
        this.spanish = ss.getSpanish();
        this.english = ss.getEnglish();
        this.portuguese = ss.getPortuguese();
        this.order = ss.getOrder();
        this.format = ss.getFormat();
        this.idModality = ss.getIdModality();
        this.hasColor = ss.getHasColor();
        this.value = value;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; value and players are left at
     * their defaults.
     */
    protected SportStat(Parcel in) {
        id = in.readLong();
        name = in.readString();
        idSport = in.readInt();
        type = in.readInt();
        icon = in.readString();
        spanish = in.readString();
        english = in.readString();
        portuguese = in.readString();
        order = in.readString();
        format = in.readString();
        idModality = in.readLong();
        hasColor = in.readInt();
    }

    /**
     * Matches by prefix, so tags like "pt-BR" or "es-MX" resolve, and any other language, e.g.
     * "fr", falls back to English. A null language throws, and the chosen field may itself be
     * null.
     */
    public String getLocalizedName(String language) {
        if (language.startsWith("en")) {
            return english;
        }
        if (language.startsWith("es")) {
            return spanish;
        }
        if (language.startsWith("pt")) {
            return portuguese;
        }
        return english;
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

    public int getIdSport() {
        return idSport;
    }

    public void setIdSport(int idSport) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Strips the ".png" suffix and looks the rest up as a drawable in the app package, e.g.
     * "goal.png" becomes "goal". getIdentifier returns 0 when no such drawable exists, and a null
     * icon throws.
     */
    public int getDrawableId(Context context) {
        return context
                .getResources()
                .getIdentifier(icon.replace(".png", ""), "drawable", context.getPackageName());
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getIdModality() {
        return idModality;
    }

    public void setIdModality(long idModality) {
        this.idModality = idModality;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getHasColor() {
        return hasColor;
    }

    public void setHasColor(int hasColor) {
        this.hasColor = hasColor;
    }

    /**
     * When nothing was added, this returns a fresh empty list that is not stored, so items added
     * to it are lost; use addPlayers to change the list.
     */
    public List<PlayerValue> getPlayers() {
        if (players == null) {
            return new ArrayList<>();
        }
        return players;
    }

    /**
     * Creates the list on first use, then appends; duplicates are kept.
     */
    public void addPlayers(PlayerValue player) {
        if (players == null) {
            players = new ArrayList<>();
        }
        players.add(player);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve JSON-mapped fields in the same order the Parcel constructor reads them;
     * changing one side alone corrupts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(idSport);
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeString(spanish);
        dest.writeString(english);
        dest.writeString(portuguese);
        dest.writeString(order);
        dest.writeString(format);
        dest.writeLong(idModality);
        dest.writeInt(hasColor);
    }
}
