package com.obvodor.footballtracker.events;

/**
 * Posted once an MVP vote is accepted, so the voting card of that player closes.
 */
public class CloseVoteEvent {
    public long idPlayer;

    public CloseVoteEvent(long idPlayer) {
        this.idPlayer = idPlayer;
    }
}
