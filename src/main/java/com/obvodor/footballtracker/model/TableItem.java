/*
 * Holds one row of a standings table: a team's identity, matches played, wins, draws, losses, goal
 * and point tallies, and total points, plus a map of extra per-team statistics. Jackson fills it
 * from JSON by the short keys in the annotations, ignoring unknown keys, and it travels between
 * Android components as a Parcelable. Position carries no JSON annotation and is set by callers,
 * but like every other field it is carried in the parcel.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TableItem implements Parcelable {

    /**
     * The team id arrives under the JSON key "id", not "idTeam".
     */
    @JsonProperty("id")
    private long idTeam;

    @JsonProperty("name")
    private String name;

    @JsonProperty("photo")
    private String photoUrl;

    @JsonProperty("MP")
    private int played;

    /**
     * Differences and points are floats, while the tallies they relate to are ints.
     */
    @JsonProperty("GD")
    private float gd;

    @JsonProperty("GF")
    private int gf;

    @JsonProperty("GA")
    private int ga;

    @JsonProperty("PD")
    private float pd;

    @JsonProperty("PF")
    private int pf;

    @JsonProperty("PA")
    private int pa;

    @JsonProperty("W")
    private int win;

    @JsonProperty("L")
    private int lost;

    @JsonProperty("D")
    private int draw;

    @JsonProperty("Pts")
    private float points;

    /**
     * Defaults to 0 and has no JSON annotation; callers set it, and it is parcelled right after
     * photoUrl.
     */
    private int position = 0;

    /**
     * Keyed by an integer statistic id. It starts as an empty map so the Parcel constructor can
     * fill it in place with readMap.
     */
    @JsonProperty("SPTS")
    private Map<Integer, Double> teamStats = new HashMap<>();

    public static final Parcelable.Creator<TableItem> CREATOR =
            new Parcelable.Creator<TableItem>() {
                public TableItem createFromParcel(Parcel p) {
                    return new TableItem(p);
                }

                public TableItem[] newArray(int size) {
                    return new TableItem[size];
                }
            };

    /**
     * Reads in exactly writeToParcel's order. Against-counts come before for-counts (ga before gf,
     * pa before pf), so both methods must change together.
     */
    public TableItem(Parcel p) {
        idTeam = p.readLong();
        name = p.readString();
        photoUrl = p.readString();
        position = p.readInt();
        played = p.readInt();
        gd = p.readFloat();
        ga = p.readInt();
        gf = p.readInt();
        pd = p.readFloat();
        pa = p.readInt();
        pf = p.readInt();
        win = p.readInt();
        lost = p.readInt();
        draw = p.readInt();
        points = p.readFloat();
        // readMap adds entries to the existing map, using the Integer class loader to rebuild keys
        // and values.
        p.readMap(teamStats, Integer.class.getClassLoader());
    }

    public TableItem() {
    }

    public long getIdTeam() {
        return idTeam;
    }

    public void setIdTeam(long idTeam) {
        this.idTeam = idTeam;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public float getGd() {
        return gd;
    }

    public void setGd(float gd) {
        this.gd = gd;
    }

    public int getGf() {
        return gf;
    }

    public void setGf(int gf) {
        this.gf = gf;
    }

    public int getGa() {
        return ga;
    }

    public void setGa(int ga) {
        this.ga = ga;
    }

    public float getPd() {
        return pd;
    }

    public void setPd(float pd) {
        this.pd = pd;
    }

    public int getPf() {
        return pf;
    }

    public void setPf(int pf) {
        this.pf = pf;
    }

    public int getPa() {
        return pa;
    }

    public void setPa(int pa) {
        this.pa = pa;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Map<Integer, Double> getTeamStats() {
        return teamStats;
    }

    /**
     * Stores the given map reference, so later changes to the passed map show through this item.
     */
    public void setTeamStats(Map<Integer, Double> teamStats) {
        this.teamStats = teamStats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen scalar fields and then the stats map, in the sequence the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idTeam);
        dest.writeString(name);
        dest.writeString(photoUrl);
        dest.writeInt(position);
        dest.writeInt(played);
        dest.writeFloat(gd);
        dest.writeInt(ga);
        dest.writeInt(gf);
        dest.writeFloat(pd);
        dest.writeInt(pa);
        dest.writeInt(pf);
        dest.writeInt(win);
        dest.writeInt(lost);
        dest.writeInt(draw);
        dest.writeFloat(points);
        dest.writeMap(teamStats);
    }
}
