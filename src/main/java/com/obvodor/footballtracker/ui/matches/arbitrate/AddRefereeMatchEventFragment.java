/*
 * Referee view that counts a match's events by type, separately for the match's own team and for
 * every other team. It passes both counts to an adapter listing the sport's stat types. The match
 * comes from the arguments, and the stat cursor comes from getCursor through the loader callbacks.
 * While resumed, the fragment is registered on the application bus, so each MatchUpdateEvent
 * replaces the match and recounts.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.SportStatsRefereeCursorAdapter;
import com.obvodor.footballtracker.events.MatchUpdateEvent;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class AddRefereeMatchEventFragment extends GridSearchableCursorFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private Match match;
    private SportStatsRefereeCursorAdapter sportStatsCursorAdapter;
    /**
     * Application bus taken in the constructor. It is registered in onResume and unregistered in
     * onPause, so updates arrive only while the fragment is resumed.
     */
    protected Bus bus;

    @BindView(R.id.type_match_events_home_grid)
    RecyclerView typeMatchEventsHomeGrid;

    public AddRefereeMatchEventFragment() {
        // Required empty public constructor
        bus = FootballTrackerApplication.getBus();
    }

    public static AddRefereeMatchEventFragment newInstance(Match match) {
        AddRefereeMatchEventFragment addRefereeMatchEventFragment = new AddRefereeMatchEventFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.MATCH", match);
        addRefereeMatchEventFragment.setArguments(args);

        return addRefereeMatchEventFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        match = getArguments().getParcelable("com.obvodor.footballtracker.MATCH");

        // A single vertical column with zero-spacing decoration.
        GridLayoutManager mLayoutManager = new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false);
        sportStatsCursorAdapter = new SportStatsRefereeCursorAdapter(parentActivity);
        typeMatchEventsHomeGrid.addItemDecoration(new SpaceItemDecoration(0));
        typeMatchEventsHomeGrid.setLayoutManager(mLayoutManager);
        typeMatchEventsHomeGrid.setAdapter(sportStatsCursorAdapter);
        // Counting needs a match; without one the adapter gets no events until a MatchUpdateEvent
        // arrives.
        if (match != null) {
            initPlayerStats();
        }
    }

    /**
     * Walks every event of every player match and groups them by type. For each type, the latest
     * event seen carries the running count in its value. For example, three home events of type 2
     * get values 1, 2 and 3, and the third one stays in the home map. Events whose team differs
     * from the match's team go to the away map. The counts are written into the MatchEvent objects
     * themselves, overwriting their previous values.
     */
    public void initPlayerStats() {
        HashMap<Integer, MatchEvent> playerRefereeHomeMatchEventsHashMap = new HashMap<>();
        HashMap<Integer, MatchEvent> playerRefereeAwayMatchEventsHashMap = new HashMap<>();
        for (PlayerMatch playerMatch : match.getPlayerMatches()) {
            for (MatchEvent matchEvent : playerMatch.getMatchEvents()) {
                if (matchEvent.getIdTeam() == match.getIdTeam()) {
                    if (playerRefereeHomeMatchEventsHashMap.containsKey(matchEvent.getType())) {
                        matchEvent.setValue(playerRefereeHomeMatchEventsHashMap.get(matchEvent.getType()).getValue() + 1);
                    } else {
                        matchEvent.setValue(1);
                    }
                    playerRefereeHomeMatchEventsHashMap.put(matchEvent.getType(), matchEvent);
                } else {
                    if (playerRefereeAwayMatchEventsHashMap.containsKey(matchEvent.getType())) {
                        matchEvent.setValue(playerRefereeAwayMatchEventsHashMap.get(matchEvent.getType()).getValue() + 1);
                    } else {
                        matchEvent.setValue(1);
                    }
                    playerRefereeAwayMatchEventsHashMap.put(matchEvent.getType(), matchEvent);
                }
            }
        }
        // Both maps are passed even when empty, which happens when the match has no events.
        sportStatsCursorAdapter.initMatchEvents(playerRefereeHomeMatchEventsHashMap, playerRefereeAwayMatchEventsHashMap);
    }

    @Subscribe
    public void onMatchUpdated(MatchUpdateEvent matchUpdateEvent) {
        match = matchUpdateEvent.match;
        initPlayerStats();
    }

    @Override
    public Cursor getCursor(String text) {
        // The search text is ignored; the rows depend only on the match's sport and modality.
        return dataHelper.getSportStatsCursorByIdSport(match.getIdSport(), match.getIdModality());
    }

    @Override
    public void setListAdapter(DeleteableCursorAdapter adapter) {
        // Re-attaches this fragment's own adapter; the argument is not used.
        typeMatchEventsHomeGrid.setAdapter(sportStatsCursorAdapter);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_add_referee_match_event;
    }

    @Override
    public SearchFragment getSearchFragment() {
        return null;
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        sportStatsCursorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the cursor on reset drops the adapter's hold on the old data.
        sportStatsCursorAdapter.swapCursor(null);
    }
}
