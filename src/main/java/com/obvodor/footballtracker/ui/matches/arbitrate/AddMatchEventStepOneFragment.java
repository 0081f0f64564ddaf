/*
 * First step of the event flow, where the user picks the team the event belongs to. newInstance
 * packs the match and the current event into arguments; initFields reads them back, shows both
 * team names and crests, and makes both team cards clickable. Any click writes a team id into the
 * event, reports the event to the activity and asks it to advance, so setInterface must be called
 * before the user can tap.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

public class AddMatchEventStepOneFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.home_team_container)
    View homeTeamContainer;
    @BindView(R.id.away_team_container)
    View awayTeamContainer;
    @BindView(R.id.next)
    FloatingActionButton nextFab;
    @BindView(R.id.home_team_name)
    TextView homeTeamName;
    @BindView(R.id.away_team_name)
    TextView awayTeamName;
    @BindView(R.id.home_team_crest)
    ImageView homeTeamCrest;
    @BindView(R.id.away_team_crest)
    ImageView awayTeamCrest;
    @BindView(R.id.home_crest_default)
    TextView homeCrestDefault;
    @BindView(R.id.away_crest_default)
    TextView awayCrestDefault;

    private Match match;
    /**
     * Edits reach the activity only through onMatchEventUpdated, which makes this object the
     * activity's shared event.
     */
    private MatchEvent matchEvent;
    private AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface;

    public static AddMatchEventStepOneFragment newInstance(Match match, MatchEvent matchEvent) {
        AddMatchEventStepOneFragment fragment = new AddMatchEventStepOneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH", match);
        bundle.putParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT", matchEvent);
        fragment.setArguments( bundle );
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_add_match_event_step_one;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The next button shares onClick. It keeps a team already selected and otherwise selects
        // the opponent.
        nextFab.setOnClickListener(this);

        initFields();
    }

    private void initFields() {
        matchEvent = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT");
        match = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH");

        homeTeamContainer.setOnClickListener(this);
        awayTeamContainer.setOnClickListener(this);
        // The home side shows getTeamName with crestHome and the away side shows getOpponent with
        // crestAway; the last argument to setTeamCrest tells the two sides apart.
        homeTeamName.setText(match.getTeamName());
        awayTeamName.setText(match.getOpponent());
        Utils.setTeamCrest( parentActivity, homeTeamCrest, homeCrestDefault, match.getCrestHome(), match.getTeamName(), true);
        Utils.setTeamCrest(parentActivity, awayTeamCrest, awayCrestDefault, match.getCrestAway(), match.getOpponent(), false);
    }

    @Override
    public void onClick( View view ) {
        // The home card sets the match's own team id; the away card, or any other view while no
        // team is selected, sets the opponent id.
        if (view.getId() == R.id.home_team_container) {
            // For example, a tap on the home card stores match.getIdTeam() even when the opponent
            // was chosen before.
            matchEvent.setIdTeam(match.getIdTeam());
        } else if (view.getId() == R.id.away_team_container || matchEvent.getIdTeam() == 0) {
            matchEvent.setIdTeam(match.getOpponentId());
        }
        // The update is sent before the advance so the activity already holds the chosen team when
        // the next step runs.
        onAddMatchEventInterface.onMatchEventUpdated(matchEvent);
        onAddMatchEventInterface.onGoToNextStep();
    }

    /**
     * Must be called before any click, because onClick uses the callback without a null check.
     */
    public void setInterface(AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface) {
        this.onAddMatchEventInterface = onAddMatchEventInterface;
    }
}
