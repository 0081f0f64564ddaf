package com.obvodor.footballtracker.ui.friends;

import android.os.Parcelable;

/**
 * Keeps the lists of the friend being shown (teams, matches, competitions) in memory, so the
 * friend's sub-screens read them without passing them in intents. clearHolder empties it.
 */
public class FriendInfoHolder {

    private static final FriendInfoHolder INSTANCE = new FriendInfoHolder();

    private Parcelable[] teams;
    private Parcelable[] matches;
    private Parcelable[] competitions;

    private FriendInfoHolder() {
    }

    public static FriendInfoHolder getInstance() {
        return INSTANCE;
    }

    public void clearHolder() {
        teams = null;
        matches = null;
        competitions = null;
    }

    public Parcelable[] getTeams() {
        return teams;
    }

    public void setTeams(Parcelable[] teams) {
        this.teams = teams;
    }

    public Parcelable[] getMatches() {
        return matches;
    }

    public void setMatches(Parcelable[] matches) {
        this.matches = matches;
    }

    public Parcelable[] getCompetitions() {
        return competitions;
    }

    public void setCompetitions(Parcelable[] competitions) {
        this.competitions = competitions;
    }
}
