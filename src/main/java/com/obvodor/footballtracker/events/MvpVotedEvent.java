package com.obvodor.footballtracker.events;

/**
 * The user picked idPlayer as MVP in the voting dialog.
 */
public class MvpVotedEvent {
    public long idPlayer;

    public MvpVotedEvent(long idPlayer) {
        this.idPlayer = idPlayer;
    }
}
