/*
 * Shows the live events of one match in a single-column list and lets permitted users delete them.
 * The fragment takes its match from its parent class and builds a player-id map from the match's
 * player entries. It fetches events from the API on a background thread and hands them to the
 * adapter on the main thread. Deleting an event sends a request, updates the match's players and
 * result, and posts a MatchUpdateEvent on the Otto bus. The fragment is registered on the bus
 * between onStart and onStop, so it receives that event itself and rebuilds its player map. Other
 * bus events trigger a reload or an edit-mode change.
 */
package com.obvodor.footballtracker.ui.matches;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.MatchLiveEventsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.MatchUpdateEvent;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.events.UpdateMatchEditModeEvent;
import com.obvodor.footballtracker.events.UpdateMatchEvents;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.MatchEvents;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.model.PlayerMatchesList;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class MatchLiveEventFragment extends MatchTabsFragment
{
    private static final String TAG = MatchLiveEventFragment.class.getSimpleName();

    @BindView(R.id.rv_5)
    RecyclerView contentRecyclerView;
    @BindView(R.id.tv_add_live_event)
    TextView addLiveEventTextView;

    /**
     * Callback type handed to the adapter for a delete action; this fragment's implementation
     * forwards the event to removeEvent.
     */
    public interface RemoveMatchEventListener
    {
        void onRemoveMatchEvent(MatchEvent matchEvent);
    }

    private MatchLiveEventsAdapter adapter;
    /**
     * Current event list, replaced as a whole by each successful load or by a MatchUpdateEvent
     * that carries events, then pushed to the adapter.
     */
    private ArrayList<MatchEvent> matchEvents;
    /**
     * Players keyed by player id and rebuilt by initPlayers; this map object is passed to the
     * adapter's constructor and again through refreshPlayers.
     */
    private HashMap<Long, Player> players = new HashMap<>();

    // Otto Bus
    protected Bus bus = FootballTrackerApplication.getBus();

    /**
     * Handed to the adapter; calling it sends the server delete request through removeEvent.
     */
    private RemoveMatchEventListener removeMatchEventListener = matchEvent -> removeEvent(matchEvent);

    /**
     * Packs the match and two flags into the arguments under fixed keys; matchFinished goes under
     * the ACTION key, which onViewCreated reads to show the data container instead of the admin
     * container.
     */
    public static MatchLiveEventFragment newInstance(Match match, boolean matchFinished, boolean isEditMode)
    {
        MatchLiveEventFragment fragment = new MatchLiveEventFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("com.obvodor.footballtracker.MATCH", match);
        arguments.putBoolean("com.obvodor.footballtracker.ACTION", matchFinished);
        arguments.putBoolean("com.obvodor.footballtracker.EXTRA_EDIT_MODE", isEditMode);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering only while started means events posted while the fragment is stopped are not
        // delivered here; onStop unregisters to balance this call.
        bus.register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        bus.unregister(this);
    }

    @Override
    public int getIdView()
    {
        return R.layout.fragment_layout_match_live_events;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the adapter exists, so initPlayers fills the map without refreshing
        // anything; the filled map then goes into the adapter's constructor.
        initPlayers(match);

        List<SportStat> sporStatLists = dataHelper.getSporStatLists(match.getIdSport(), match.getIdModality());
        // Starts empty, so the list shows nothing until loadMatchEvents returns.
        matchEvents = new ArrayList<>();
        // The remove permission is computed once here, so a later change to the match does not
        // change it for this adapter.
        adapter = new MatchLiveEventsAdapter(parentActivity, this.match, matchEvents, this.players,
                                             removeMatchEventListener, canRemove(), sporStatLists);

        // A grid with a span count of 1 lays items out as a single vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL,
                                                                         false);
        int spaceInPixels = getResources().getDimensionPixelSize(R.dimen.sport_item_padding);
        contentRecyclerView.addItemDecoration(new SportsItemDecoration(spaceInPixels));
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(adapter);

        addLiveEventTextView.setOnClickListener(this);

        Drawable drawable = AppCompatResources.getDrawable(parentActivity, R.drawable.ic_live_score_24_dp);
        placeholderTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        if (getArguments().getBoolean("com.obvodor.footballtracker.ACTION", false))
        {
            matchAdminContainer.setVisibility(View.GONE);
            matchDataContainer.setVisibility(View.VISIBLE);
        }

        // A positive editor flag disables the add-event button.
        if (match.getIsEditor() > 0)
        {
            addLiveEventTextView.setEnabled(false);
        }

        loadMatchEvents();

        Utils.initPlaceholder(placeholderTextView);
    }

    /**
     * Check if a match event can be removed
     **/
    private boolean canRemove()
    {
        // True when the match exists and the current user id is 1, equals the match owner, or the
        // referee flag is positive; a null match gives false.
        return match != null
                && (preferences.getId() == 1L || match.getOwner() == preferences.getId() ||
                    match.getIsReferee() > 0);
    }

    /**
     * Load match events in descending order
     **/
    public void loadMatchEvents()
    {
        // Every callback path below that finds the fragment still added ends with hideLoading.
        showLoading();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authObject = api.getAuthentication();
        // The auth object carries the match id, and getAuthenticationMap combines it with the
        // extra order field into the request parameters.
        authObject.setId(match.get_id());

        HashMap<String, Object> fields = new HashMap<>();
        fields.put("order", "desc");

        Map<String, Object> jsonParams = authObject.getAuthenticationMap(fields);

        // Network work runs on a new thread and results come back on the main thread, where the
        // adapter and views can be touched.
        apiInterface.getMatchEvents(jsonParams).subscribeOn(Schedulers.newThread()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<MatchEvents>()
        {
            @Override
            public void onSubscribe(Subscription s)
            {
                // Requesting Long.MAX_VALUE lifts the backpressure limit, so every emitted item is
                // delivered.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable e)
            {
                // A response can arrive after the fragment is detached; getString and the views
                // need it attached, so the callback does nothing in that case.
                if (isAdded())
                {
                    hideLoading(getString(R.string.error_try_again_later));
                }
            }


            @Override
            public void onNext(MatchEvents matchEventsObject)
            {
                if (!isAdded())
                {
                    return;
                }

                // Only status 200 counts as success; any other status shows the retry message.
                if (matchEventsObject.status == 200)
                {
                    MatchLiveEventFragment.this.matchEvents = matchEventsObject.getMatchEvents();
                    adapter.refresh(MatchLiveEventFragment.this.matchEvents);

                    // An empty result shows the placeholder text; otherwise null is passed and no
                    // message is shown.
                    String placeholderMsg = MatchLiveEventFragment.this.matchEvents.isEmpty() ? getString(R.string.line_up) : null;
                    MatchLiveEventFragment.this.hideLoading(placeholderMsg);
                }
                else
                {
                    MatchLiveEventFragment.this.hideLoading(MatchLiveEventFragment.this.getString(R.string.error_try_again_later));
                }
            }

            @Override
            public void onComplete()
            {
            }
        });
    }

    /**
     * Deletes one event on the server, keyed by the event id with its match id as an extra field.
     * On status 200 the event leaves the adapter and the match takes the returned player entries
     * when present. A non-empty value becomes the match result and is saved through dataHelper.
     * The MatchUpdateEvent posted afterwards carries null events, so onMatchUpdated here rebuilds
     * the players but keeps the current list.
     */
    private void removeEvent(MatchEvent matchEvent)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authObject = api.getAuthentication();
        authObject.setId(matchEvent.get_id());

        HashMap<String, Object> fields = new HashMap<>();
        fields.put("idMatch", matchEvent.getIdMatch());

        Map<String, Object> jsonParams = authObject.getAuthenticationMap(fields);

        apiInterface.removeMatchEvent(jsonParams).subscribeOn(Schedulers.newThread()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<PlayerMatchesList>() // Used to
                // receive
                // the updated player matches
        {
            @Override
            public void onSubscribe(Subscription s)
            {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable e)
            {
                if (isAdded())
                {
                    Utils.showSnackBarFeedback(MatchLiveEventFragment.this, R.string.error_try_again_later);
                }
            }


            @Override
            public void onNext(PlayerMatchesList playerMatchesList)
            {
                if (!isAdded())
                {
                    return;
                }

                if (playerMatchesList.status == 200)
                {
                    adapter.removeElement(matchEvent);

                    if (playerMatchesList.getPlayerMatches() != null)
                    {
                        match.setPlayerMatches(playerMatchesList.getPlayerMatches());
                    }

                    if (!TextUtils.isEmpty(playerMatchesList.value))
                    {// Update match result
                        match.setResult(playerMatchesList.value);
                        dataHelper.updateMatch(match);
                    }

                    bus.post(new MatchUpdateEvent(match, null));
                }
                else
                {
                    Utils.showSnackBarFeedback(MatchLiveEventFragment.this, R.string.error_try_again_later);
                }

                // Runs after both status branches once the fragment is added, clearing the loading
                // state with no placeholder.
                hideLoading(null);
            }

            @Override
            public void onComplete()
            {
            }
        });
    }

    @Subscribe
    public void onMatchUpdated(MatchUpdateEvent matchUpdateEvent)
    {
        // Takes the match from any MatchUpdateEvent, including the one removeEvent posts, and
        // rebuilds the player map from it.
        this.match = matchUpdateEvent.match;
        initPlayers(match);

        ArrayList<MatchEvent> matchEvent = matchUpdateEvent.matchEvents;
        // A null event list means only the match changed, so the current list stays.
        if (matchEvent != null)
        {
            this.matchEvents = matchEvent;
            adapter.refresh(matchEvents);
        }
    }

    @Subscribe
    public void onMatchEventsUpdated(UpdateMatchEvents updateMatchEvents)
    {
        // Any UpdateMatchEvents reloads the whole list from the server rather than merging into
        // it.
        loadMatchEvents();
    }

    @Subscribe
    public void updateEditMode(UpdateMatchEditModeEvent event)
    {
        // Forwards the flag to the parent class's updateEditMode overload.
        updateEditMode(event.isEditMode);
    }

    /**
     * Rebuilds the player map from the match's player entries; a null match or a null entry list
     * returns early and leaves the previous map untouched.
     */
    protected void initPlayers(Match match)
    {
        if (match == null)
        {
            return;
        }

        List<PlayerMatch> playerMatches = match.getPlayerMatches();
        if (playerMatches == null)
        {
            return;
        }

        // Cleared only after both checks pass, so an empty entry list yields an empty map.
        players.clear();

        for (PlayerMatch playerMatch : playerMatches)
        {
            Player player = new Player();
            player.set_id(playerMatch.getIdPlayer());
            player.setName(playerMatch.getWholeName());
            player.setPhotoUrl(playerMatch.getPhotoUrl());
            player.setIdTeam(playerMatch.getIdTeam());
            // The team name is chosen by comparing team ids: with match team 7, an entry of team 7
            // gets the match team name and an entry of team 9 gets the opponent name.
            player.setTeamName(playerMatch.getIdTeam() == match.getIdTeam() ? match.getTeamName() : match.getOpponent());

            // Entries with the same player id overwrite each other, and the last one wins.
            players.put(playerMatch.getIdPlayer(), player);
        }

        // The adapter is still null on the first call from onViewCreated.
        if (adapter != null)
        {
            adapter.refreshPlayers(players);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Tapping the add-event text posts an admin-section event with code 20, which this
        // fragment does not handle itself.
        FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(20));
    }
}
