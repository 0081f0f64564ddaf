/*
 * Builds a training match in which the given team plays itself, on top of BaseCreateMatchFragment.
 * newInstance stores the team as a Parcelable argument. setCompetition reads it, hides all four
 * inherited spinners and fills two disabled text fields with formatted names. addTeamsToMatch
 * copies the team id to both sides and takes the two names from the field texts. Creation and
 * closing are reported on the Otto bus with codes 11 and -1.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.matches.BaseCreateMatchFragment;
import com.squareup.otto.Bus;

public class TeamNewTrainingMatchFragment extends BaseCreateMatchFragment implements View.OnClickListener {

    @BindView(R.id.team_edit_text)
    EditText teamEditText;
    @BindView(R.id.opponent_edit_text)
    EditText opponentEditText;
    @BindView(R.id.title_text_view)
    TextView titleTextView;

    private Bus bus;
    private Team team;

    public static TeamNewTrainingMatchFragment newInstance(Team team) {
        TeamNewTrainingMatchFragment fragment = new TeamNewTrainingMatchFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.TEAM", team);
        fragment.setArguments(bundle);

        return fragment;
    }

    public TeamNewTrainingMatchFragment() {
        bus = FootballTrackerApplication.getBus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The int overload of setText looks up a string resource.
        titleTextView.setText(2131820630);
    }

    @Override
    public void setCompetition() {
        // If the argument is missing, team stays null: the text fields keep whatever text they
        // already had and no ids are set on the match.
        team = getArguments().getParcelable("com.obvodor.footballtracker.TEAM");
        myTeamSpinner.setVisibility(View.GONE);
        opponentSpinner.setVisibility(View.GONE);
        groupsSpinner.setVisibility(View.GONE);
        roundsSpinner.setVisibility(View.GONE);
        teamEditText.setVisibility(View.VISIBLE);
        teamEditText.setEnabled(false);
        opponentEditText.setVisibility(View.VISIBLE);
        opponentEditText.setEnabled(false);

        if (team != null) {

            // Both texts come from string resources with the team name as format argument, so the
            // two sides read differently although they refer to the same team.
            teamEditText.setText(getString(2131821973, team.getName()));
            opponentEditText.setText(getString(2131821975, team.getName()));
        }
    }

    @Override
    public Match addTeamsToMatch(Match match) {
        if (team != null) {
            match.setIdTeam(team.get_id());
            // Team and opponent get the same id, since the team plays against itself.
            match.setOpponentId(team.get_id());
        }
        // Names are taken from the fields rather than from team, so they carry the formatted text
        // shown to the user, and they are set even when team is null.
        match.setTeamName(teamEditText.getText().toString());
        match.setOpponent(opponentEditText.getText().toString());

        return match;
    }

    @Override
    public Match addCompetitionToMatch(Match match) {
        match.setIdCompetition(1);
        match.setIdTournament(1);

        return match;
    }

    @Override
    public void onMatchCreated() {
        bus.post(new OpenMatchAdminSectionEvent(11));
    }

    @Override
    public void onCloseButton() {
        bus.post(new OpenMatchAdminSectionEvent(-1));
    }
}
