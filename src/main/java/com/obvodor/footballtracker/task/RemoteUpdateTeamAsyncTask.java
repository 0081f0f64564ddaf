/*
 * Remote update task for a team. The action label comes from a resource id, the element label is
 * fixed to "team", and it sends the teams update broadcast with its own confirm question.
 */
package com.obvodor.footballtracker.task;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public class RemoteUpdateTeamAsyncTask extends RemoteUpdateAsyncTask {

    /**
     * Team to be updated
     */
    private Team team;

    public RemoteUpdateTeamAsyncTask(BaseCompatActivity activity, Team team, int actionId) {
        super(activity, activity.getString(actionId), activity.getString(R.string.team),
                "com.obvodor.footballtracker.UPDATE_TEAMS", R.string.confirm_save_team);
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    /**
     * Left empty, so answering yes in the confirm dialog does nothing further for teams.
     */
    @Override
    public void onDataExistYesAnswer() {

    }


}
