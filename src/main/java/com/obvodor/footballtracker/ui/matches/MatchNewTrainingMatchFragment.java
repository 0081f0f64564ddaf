/*
 * Shows the create-match form in a training variant whose team and opponent are typed as free text
 * rather than picked from spinners. It overrides the hooks of BaseCreateMatchFragment:
 * setCompetition swaps the spinners for the two text fields, addTeamsToMatch and
 * addCompetitionToMatch fill the Match with the typed names and fixed ids of 1, and the creation
 * and close hooks post OpenMatchAdminSectionEvent on the shared Otto bus with codes 11 and -1.
 */
package com.obvodor.footballtracker.ui.matches;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.Match;
import com.squareup.otto.Bus;

public class MatchNewTrainingMatchFragment extends BaseCreateMatchFragment
                                           implements View.OnClickListener {

    public static final String TAG = MatchNewTrainingMatchFragment.class.getSimpleName();

    @BindView(R.id.title_text_view)
    TextView titleTextView;

    @BindView(R.id.training_team_edit)
    EditText teamEditText;

    @BindView(R.id.training_opponent_edit)
    EditText opponentEditText;

    /**
     * Taken once in the constructor from the application, so every post here goes to the same bus
     * that other screens listen on.
     */
    private Bus bus;

    public static MatchNewTrainingMatchFragment newInstance() {
        return new MatchNewTrainingMatchFragment();
    }

    public MatchNewTrainingMatchFragment() {
        super();
        bus = FootballTrackerApplication.getBus();
    }

    /**
     * Runs after the base class has set up the view, so closeButton and the other inherited views
     * are already bound.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextView.setText(R.string.new_training_match);

        // The cast needs closeButton's parent to be a RelativeLayout; any other parent layout
        // throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        Resources resources = getResources();

        int verticalPadding = resources.getDimensionPixelSize(R.dimen.vertical_margin);
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.match_new_admin_title_top_margin);

        // Left, right and bottom margins all come from the match_new_admin_title_top_margin
        // dimension and only the top uses vertical_margin; the button's existing params object is
        // changed in place.
        layoutParams.setMargins(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding);
    }

    /**
     * Training matches have no real teams, groups or rounds, so all four spinners are removed from
     * layout with GONE and the two free-text fields are shown in their place.
     */
    @Override
    public void setCompetition() {
        myTeamSpinner.setVisibility(View.GONE);
        opponentSpinner.setVisibility(View.GONE);
        groupsSpinner.setVisibility(View.GONE);
        roundsSpinner.setVisibility(View.GONE);
        opponentEditText.setVisibility(View.VISIBLE);
        teamEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Both team ids are fixed at 1 and the names come straight from the text fields; empty fields
     * give empty names, as no check is made here.
     */
    @Override
    public Match addTeamsToMatch(Match match) {
        match.setIdTeam(1L);
        match.setOpponentId(1L);
        match.setTeamName(teamEditText.getText().toString());
        match.setOpponent(opponentEditText.getText().toString());
        return match;
    }

    /**
     * Competition and tournament ids are likewise fixed at 1 for every training match.
     */
    @Override
    public Match addCompetitionToMatch(Match match) {
        match.setIdCompetition(1L);
        match.setIdTournament(1L);
        return match;
    }

    /**
     * Reports a finished creation on the bus with section code 11.
     */
    @Override
    public void onMatchCreated() {
        bus.post(new OpenMatchAdminSectionEvent(11));
    }

    /**
     * Closing posts section code -1 instead of 11, so listeners can tell a cancel from a created
     * match.
     */
    @Override
    public void onCloseButton() {
        bus.post(new OpenMatchAdminSectionEvent(-1));
    }
}
