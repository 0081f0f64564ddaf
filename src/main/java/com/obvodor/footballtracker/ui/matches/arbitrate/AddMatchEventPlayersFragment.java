/*
 * Shows a one-column list of players taken from the fragment arguments. newInstance stores the
 * list and a sport id in a bundle; onViewCreated reads the list back, hands it to
 * MatchEventPlayersAdapter with a selection callback, and lays it out vertically with mini_margin
 * spacing between rows. setInterface keeps the activity callback on the instance.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.MatchEventPlayersAdapter;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;

import java.util.ArrayList;

public class AddMatchEventPlayersFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.players_list)
    RecyclerView playersRecyclerView;

    private AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface;

    /**
     * The list is stored under the EXTRA_HOME_PLAYERS key whichever team it belongs to, and
     * onViewCreated reads that same key.
     */
    public static AddMatchEventPlayersFragment newInstance( long idSport, ArrayList<Player> players ) {
        AddMatchEventPlayersFragment fragment = new AddMatchEventPlayersFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS", players);
        bundle.putLong("com.obvodor.footballtracker.ID_SPORT", idSport);
        fragment.setArguments( bundle );
        return fragment;
    }

    private AddMatchEventStepTwoFragment.OnPlayerSelectedInterface onPlayerSelectedInterface = player -> {
    };

    @Override
    public int getIdView() {
        return R.layout.fragment_add_match_event_players;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // getArguments is set only when the fragment was made through newInstance.
        ArrayList<Player> players = getArguments().getParcelableArrayList("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS");
        MatchEventPlayersAdapter playersAdapter = new MatchEventPlayersAdapter(getContext(), players, onPlayerSelectedInterface );

        // A span count of 1 lays the items out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, RecyclerView.VERTICAL, false );
        int space = getResources().getDimensionPixelSize( R.dimen.mini_margin );
        playersRecyclerView.addItemDecoration(new SpaceItemDecoration( space ));
        playersRecyclerView.setLayoutManager(layoutManager);
        playersRecyclerView.setAdapter(playersAdapter);
    }

    @Override
    public void onClick( View v ) {

    }

    /**
     * The callback lives only on this instance, not in the arguments bundle.
     */
    public void setInterface(AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface) {
        this.onAddMatchEventInterface = onAddMatchEventInterface;
    }
}
