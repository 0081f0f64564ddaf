package com.obvodor.footballtracker.events;

import com.obvodor.footballtracker.model.Event;

/**
 * The tournament (event) that holds a competition was loaded or changed.
 */
public class UpdateTournamentEvent {
    public Event event;

    public UpdateTournamentEvent(Event event) {
        this.event = event;
    }
}
