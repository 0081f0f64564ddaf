package com.obvodor.footballtracker.ui.matches;

import com.obvodor.footballtracker.model.Team;

/**
 * Told which team was chosen for the home or away side of a match being edited.
 */
public interface EditMatchTeamListener {
    void onTeamSelected(Team team, boolean isHome);
}
