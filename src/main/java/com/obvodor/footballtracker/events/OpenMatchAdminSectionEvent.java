/*
 * Carries a section number and, only through the three-argument constructor, home and away player
 * lists; with either of the other constructors both lists stay null.
 */
package com.obvodor.footballtracker.events;

import com.obvodor.footballtracker.model.Player;

import java.util.ArrayList;

public class OpenMatchAdminSectionEvent {
    public int section;
    public ArrayList<Player> homePlayers;
    public ArrayList<Player> awayPlayers;

    public OpenMatchAdminSectionEvent(int section, ArrayList<Player> homePlayers, ArrayList<Player> awayPlayers){
        this.section = section;
        this.homePlayers = homePlayers;
        this.awayPlayers = awayPlayers;
    }

    public OpenMatchAdminSectionEvent(int section, int order){
        this.section = section;
    }

    public OpenMatchAdminSectionEvent(int section){
        this.section = section;
    }
}
