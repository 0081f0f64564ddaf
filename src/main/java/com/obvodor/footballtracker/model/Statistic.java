/*
 * Holds a player's or team's career counters, read from JSON by Jackson and passed between Android
 * components as a Parcelable. The eleven int counters and the event list go into the parcel in one
 * order, which the Parcel constructor and writeToParcel share. The counters are kept as given. No
 * method derives one from another, and nothing here checks that wins, draws and defeats add up to
 * matchesPlayed.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Career counters of a player or a team. matches counts the matches called up for and
 * matchesPlayed those actually played; matchEvents holds one event per stat type with its total
 * in value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Statistic implements Parcelable {

    /**
     * matches, assists, injured and mvps have getters but no setters; Jackson fills them through
     * their annotated fields.
     */
    @JsonProperty("matches")
    private int matches;

    @JsonProperty("matchesPlayed")
    private int matchesPlayed;

    @JsonProperty("wins")
    private int wins;

    @JsonProperty("draws")
    private int draws;

    @JsonProperty("defeats")
    private int defeats;

    @JsonProperty("goalsScored")
    private int goalsScored;

    @JsonProperty("assists")
    private int assists;

    @JsonProperty("injured")
    private int injured;

    @JsonProperty("yellowCard")
    private int yellowCard;

    @JsonProperty("redCard")
    private int redCard;

    @JsonProperty("mvps")
    private int mvps;

    @JsonProperty("matchEvents")
    private ArrayList<MatchEvent> matchEvents;

    public Statistic() {
    }

    public int getMatches() {
        return matches;
    }

    public int getMatchesPlayed() {
        return matchesPlayed;
    }

    public void setMatchesPlayed(int matchesPlayed) {
        this.matchesPlayed = matchesPlayed;
    }

    public int getWins() {
        return wins;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getDraws() {
        return draws;
    }

    public void setDraws(int draws) {
        this.draws = draws;
    }

    public int getDefeats() {
        return defeats;
    }

    /**
     * Writes the defeats field. The parameter is named losses, unlike the field and getDefeats,
     * but it is the same value.
     */
    public void setLosses(int losses) {
        this.defeats = losses;
    }

    public int getGoalsScored() {
        return goalsScored;
    }

    public void setGoalsScored(int goalsScored) {
        this.goalsScored = goalsScored;
    }

    public int getAssists() {
        return assists;
    }

    public int getInjured() {
        return injured;
    }

    public int getYellowCard() {
        return yellowCard;
    }

    public void setYellowCard(int yellowCard) {
        this.yellowCard = yellowCard;
    }

    public int getRedCard() {
        return redCard;
    }

    public void setRedCard(int redCard) {
        this.redCard = redCard;
    }

    public int getMvps() {
        return mvps;
    }

    /**
     * Never null: without events this is an empty list, which is kept.
     */
    public ArrayList<MatchEvent> getMatchEvents() {
        // The new empty list is stored, so events added to the returned list stay in this
        // Statistic.
        if (matchEvents == null) {
            matchEvents = new ArrayList<>();
        }
        return matchEvents;
    }

    public static final Parcelable.Creator<Statistic> CREATOR = new Parcelable.Creator<Statistic>() {
        @Override
        public Statistic createFromParcel(Parcel in) {
            return new Statistic(in);
        }

        @Override
        public Statistic[] newArray(int size) {
            return new Statistic[size];
        }
    };

    // Reads in the order writeToParcel writes.
    private Statistic(Parcel in) {
        matches = in.readInt();
        matchesPlayed = in.readInt();
        wins = in.readInt();
        draws = in.readInt();
        defeats = in.readInt();
        goalsScored = in.readInt();
        assists = in.readInt();
        injured = in.readInt();
        yellowCard = in.readInt();
        redCard = in.readInt();
        mvps = in.readInt();
        // createTypedArrayList pairs with writeTypedList and rebuilds each event through
        // MatchEvent.CREATOR. A list written as null reads back as null, which getMatchEvents then
        // replaces with an empty list.
        matchEvents = in.createTypedArrayList(MatchEvent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matches);
        dest.writeInt(matchesPlayed);
        dest.writeInt(wins);
        dest.writeInt(draws);
        dest.writeInt(defeats);
        dest.writeInt(goalsScored);
        dest.writeInt(assists);
        dest.writeInt(injured);
        dest.writeInt(yellowCard);
        dest.writeInt(redCard);
        dest.writeInt(mvps);
        // Written last, so it lines up with the constructor's final read. A new counter must go
        // into the same slot in both methods, or every later value is read from the wrong place.
        dest.writeTypedList(matchEvents);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
