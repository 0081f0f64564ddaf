/*
 * Second step of adding a match event: it lists the players of the event's team in one column and
 * records the tapped player's id on the event. The event, the match and both squads come from the
 * arguments. The home squad is shown when the event's team equals the match's team, and the away
 * squad otherwise. A tap updates the host and advances at once, while the next button advances
 * only if a positive player id is already set.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.MatchEventPlayersAdapter;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

public class AddMatchEventStepTwoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Event being built; it is read from the arguments in onViewCreated and changed in place by
     * the player listener.
     */
    private MatchEvent matchEvent;
    /**
     * Host callbacks: the tap path uses them directly, while onClick checks them for null first.
     */
    private AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface;

    @BindView(R.id.next_fab)
    FloatingActionButton nextFab;

    @BindView(2131297973)
    View mainContainer;

    @BindView(R.id.players_recycler_view)
    RecyclerView playersRecyclerView;

    /**
     * Handed to the players adapter. It sets the player id, informs the host, and then moves to
     * the next step, in that order.
     */
    private OnPlayerSelectedInterface onPlayerSelectedInterface = new OnPlayerSelectedInterface() {
        @Override
        public void onPlayerSelected(long idPlayer) {
            matchEvent.setIdPlayer(idPlayer);
            onAddMatchEventInterface.onMatchEventUpdated(matchEvent);
            onAddMatchEventInterface.onGoToNextStep();
        }
    };

    public AddMatchEventStepTwoFragment() {
        // Required empty public constructor
    }

    /**
     * All four values are stored under the keys onViewCreated reads back, so the keys must match.
     */
    public static AddMatchEventStepTwoFragment newInstance(
            Match match, MatchEvent matchEvent, ArrayList<Player> homePlayers, ArrayList<Player> awayPlayers) {
        AddMatchEventStepTwoFragment addMatchEventStepTwoFragment = new AddMatchEventStepTwoFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT", matchEvent);
        args.putParcelable("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH", match);
        args.putParcelableArrayList("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS", homePlayers);
        args.putParcelableArrayList("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS", awayPlayers);
        addMatchEventStepTwoFragment.setArguments(args);

        return addMatchEventStepTwoFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextFab.setOnClickListener(this);

        Match match = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH");
        matchEvent = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT");
        ArrayList<Player> homePlayers = getArguments().getParcelableArrayList("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS");
        ArrayList<Player> awayPlayers = getArguments().getParcelableArrayList("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS");

        // Team check: with match team 7, an event of team 7 shows homePlayers, and an event of
        // team 9 shows awayPlayers.
        ArrayList<Player> players = matchEvent.getIdTeam() == match.getIdTeam() ? homePlayers : awayPlayers;
        MatchEventPlayersAdapter playersAdapter = new MatchEventPlayersAdapter(getContext(), players, onPlayerSelectedInterface);
        // With a single span, the grid lays out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing_double);
        playersRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        playersRecyclerView.setLayoutManager(gridLayoutManager);
        playersRecyclerView.setAdapter(playersAdapter);
    }

    @Override
    public void onClick(View v) {
        // A player id of 0 or less means no player is chosen yet, so the error snackbar is shown
        // instead.
        if (matchEvent.getIdPlayer() > 0) {
            if (onAddMatchEventInterface != null) {
                onAddMatchEventInterface.onGoToNextStep();
            }
        } else {
            Utils.showSnackBarFeedback(mainContainer, getString(R.string.error_select_option));
        }
    }

    public void setInterface(AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface) {
        this.onAddMatchEventInterface = onAddMatchEventInterface;
    }

    /**
     * Callback from the player list carrying the chosen player's id.
     */
    public interface OnPlayerSelectedInterface {
        void onPlayerSelected(long idPlayer);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_add_match_event_step_two;
    }
}
