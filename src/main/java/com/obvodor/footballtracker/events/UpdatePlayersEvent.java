/*
 * Event object that pairs a team id with the player list received for it; both public fields are
 * set by the constructor.
 */
package com.obvodor.footballtracker.events;

import com.obvodor.footballtracker.model.Player;

import java.util.ArrayList;

/**
 * The players of team idTeam were received.
 */
public class UpdatePlayersEvent {
    public long idTeam;
    public ArrayList<Player> players;

    public UpdatePlayersEvent(long idTeam, ArrayList<Player> players) {
        this.idTeam = idTeam;
        this.players = players;
    }
}
