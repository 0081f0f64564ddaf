package com.obvodor.footballtracker.events;

import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;

import java.util.ArrayList;

/**
 * A match changed. matchEvents is null when the sender has no new event list.
 */
public class MatchUpdateEvent {
    public Match match;
    public ArrayList<MatchEvent> matchEvents;

    public MatchUpdateEvent(Match match, ArrayList<MatchEvent> matchEvents) {
        this.match = match;
        this.matchEvents = matchEvents;
    }
}
