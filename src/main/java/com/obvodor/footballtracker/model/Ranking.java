package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

/**
 * One ranking of a competition (top scorers, fair play...). An individual ranking lists players
 * (Player items); otherwise it lists teams by fair play (FairPlay items). sublegend explains the
 * values shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ranking extends Element implements Parcelable {

    @JsonProperty("individual")
    private boolean individual;

    @JsonProperty("sublegend")
    private String sublegend;

    @JsonProperty("players")
    @JsonDeserialize(contentAs = Player.class)
    private ArrayList<Element> players;

    @JsonProperty("fairplay")
    @JsonDeserialize(contentAs = FairPlay.class)
    private ArrayList<Element> fairplay;

    public Ranking() {
    }

    public boolean getIndividual() {
        return individual;
    }

    public String getSublegend() {
        return sublegend;
    }

    /**
     * Never null: without players this is an empty list, which is kept.
     */
    public ArrayList<Element> getPlayers() {
        if (players == null) {
            players = new ArrayList<>();
        }
        return players;
    }

    /**
     * Never null: without teams this is an empty list, which is kept.
     */
    public ArrayList<Element> getFairplay() {
        if (fairplay == null) {
            fairplay = new ArrayList<>();
        }
        return fairplay;
    }

    public static final Parcelable.Creator<Ranking> CREATOR = new Parcelable.Creator<Ranking>() {
        @Override
        public Ranking createFromParcel(Parcel in) {
            return new Ranking(in);
        }

        @Override
        public Ranking[] newArray(int size) {
            return new Ranking[size];
        }
    };

    /**
     * Reads the Element part first, then these fields in the order writeToParcel writes them.
     * Each list item carries its own class, so players and fair play teams come back as such.
     */
    @SuppressWarnings("unchecked")
    private Ranking(Parcel in) {
        super(in);
        individual = in.readByte() == 1;
        sublegend = in.readString();
        players = in.readArrayList(Element.class.getClassLoader());
        fairplay = in.readArrayList(Element.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (individual ? 1 : 0));
        dest.writeString(sublegend);
        dest.writeList(players);
        dest.writeList(fairplay);
    }
}
