/*
 * Event object that wraps one Team in a public field set by its constructor.
 */
package com.obvodor.footballtracker.events;

import com.obvodor.footballtracker.model.Team;

/**
 * A team's data changed.
 */
public class UpdateTeam {
    public Team team;

    public UpdateTeam(Team team) {
        this.team = team;
    }
}
