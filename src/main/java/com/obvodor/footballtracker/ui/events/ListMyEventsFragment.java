/*
 * Shows events from the local database in a one-column list, pulls played events from the server
 * on pull-to-refresh, and offers an add button and search. The inherited preferences, dataHelper
 * and api fields and refresh() come from the base class, and getCursor picks the database query
 * for the current mode. Loader callbacks swap each cursor into the EventsCursorAdapter and toggle
 * the empty view. A server refresh runs off the main thread, inserts results through the parent
 * activity and then reloads from the database. While the fragment is resumed, an
 * UPDATE_COMPETITIONS broadcast also triggers a reload.
 */
package com.obvodor.footballtracker.ui.events;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.EventsCursorAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.searchs.StandardSearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class ListMyEventsFragment extends GridSearchableCursorFragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_content)
    RecyclerView recyclerView;
    @BindView(R.id.my_competitionView)
    View emptyView;
    @BindView(R.id.addEvent)
    FloatingActionButton addEvent;
    @BindView(R.id.placeholderTextView)
    TextView placeholderTextView;

    private EventsCursorAdapter eventsCursorAdapter;
    /**
     * Id of the event last opened via showDetails; it is saved under "currentId" and restored on
     * re-creation, or stays 0 when nothing was saved.
     */
    private long currentIdCompetition;
    /**
     * When true, the list holds only managed events and both the add button and the options menu
     * are hidden.
     */
    private boolean onlyManaging;

    private BaseCompatActivity parentActivity;

    /**
     * Its only job is to reload the list; it is registered just between onResume and onPause.
     */
    private BroadcastReceiver competitionUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * The flag goes into the arguments bundle so it survives fragment re-creation; onViewCreated
     * reads it back with a default of false.
     */
    public static ListMyEventsFragment newInstance(boolean onlyManaging) {
        ListMyEventsFragment fragment = new ListMyEventsFragment();

        Bundle args = new Bundle();
        args.putBoolean("com.obvodor.footballtracker.ONLY_MANAGING", onlyManaging);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes a BaseCompatActivity host, which this class relies on for
        // pull-to-refresh setup, openEvent, startNewEvent and insertEvents.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        parentActivity.initPullToRefresh(swipeRefreshLayout, this);

        Bundle args = this.getArguments();
        onlyManaging = args.getBoolean("com.obvodor.footballtracker.ONLY_MANAGING", false);

        eventsCursorAdapter = new EventsCursorAdapter(parentActivity, onlyManaging);

        // A span count of 1 makes the grid behave as a single-column vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.parentActivity, 1 , GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(eventsCursorAdapter);

        // Only a re-created fragment restores the id; a fresh one keeps the field's default 0.
        if (savedInstanceState != null) {
            currentIdCompetition = savedInstanceState.getLong("currentId", 0);
        }
        
        // The add button appears only in full mode and only when preferences.getRole() is not 3.
        if (!onlyManaging && preferences.getRole() != 3) {
            Drawable draw = AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_plus);
            // SRC_ATOP keeps the icon's shape but paints it in the white text color.
            draw.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.text_white), PorterDuff.Mode.SRC_ATOP);

            addEvent.setImageDrawable(draw);
            addEvent.show();

            addEvent.setOnClickListener(this);
        } else {
            addEvent.hide();
        }

        setHasOptionsMenu(!onlyManaging);
        Utils.initPlaceholder(placeholderTextView);
    }

    /**
     * The placeholder is shown when the adapter is null or holds zero rows, as after onLoaderReset
     * swaps in a null cursor.
     */
    private void setEmptyView() {
        if(eventsCursorAdapter != null && eventsCursorAdapter.getItemCount() > 0){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        loadMyEvents();
    }

    @Override
    public void onPause() {
        // This unregisters the receiver that onResume registered, so the two calls must stay
        // paired; Android throws IllegalArgumentException when unregistering a receiver that is
        // not registered.
        parentActivity.unregisterReceiver(competitionUpdateReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up rows that changed while the fragment was hidden.
        refresh();

        IntentFilter intentFilter = new IntentFilter("com.obvodor.footballtracker.UPDATE_COMPETITIONS");
        parentActivity.registerReceiver(competitionUpdateReceiver, intentFilter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items already in the menu, so only the events menu is shown.
        menu.clear();
        inflater.inflate(R.menu.events, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_search) {
            searchCompetitions();
            return true;
        }

        // Returning false lets other handlers process items other than search.
        return false;
    }

    @Override
    public void showDetails(long idCompetition) {
        this.currentIdCompetition = idCompetition;
        parentActivity.openEvent(currentIdCompetition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("currentId", this.currentIdCompetition);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        eventsCursorAdapter.swapCursor(data);
        setEmptyView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        eventsCursorAdapter.swapCursor(null);
        setEmptyView();
    }

    @Override
    public SearchFragment getSearchFragment() {
        return new StandardSearchFragment();
    }

    @Override
    public Cursor getCursor(String query) {
        if (onlyManaging) {
            // Managed mode queries only managed events; otherwise the general events query runs
            // with 0 as its second argument.
            return dataHelper.getManagedEventsCursor(query);
        }

        return dataHelper.getEventsCursor(query, 0);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_list_items;
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        // This fragment uses no deletable adapter, so none is returned.
        return null;
    }

    @Override
    public void setListAdapter(DeleteableCursorAdapter listAdapter) {
        // The passed adapter is ignored and the events adapter is reattached.
        recyclerView.setAdapter(eventsCursorAdapter);
    }

    @Override
    public void onClick(View view) {
        parentActivity.startNewEvent();
    }

    private void loadMyEvents() {

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = api.getAuthentication();
        // The request asks for type 0 and played 1; getAuthenticationMap merges these filters with
        // the authentication parameters.
        HashMap<String, Object> searchPassedEvents = new HashMap<>();
        searchPassedEvents.put("type", 0);
        searchPassedEvents.put("played", 1);
        Map<String, Object> authequests = authenticationObject.getAuthenticationMap(searchPassedEvents);
        Flowable<EventList> events = apiService.getEvents(authequests);

        // The network call runs on a new thread, and results come back on the main thread so views
        // can be touched.
        events.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<EventList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Long.MAX_VALUE signals unbounded demand, so every emitted
                        // EventList is delivered.
                        s.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onNext(EventList eventList) {
                        if (isAdded()) {//fragment is attached to an activity
                            try{
                                // If inserting fails, the stack trace is printed, but the list is
                                // still reloaded and the refresh indicator still stops.
                                parentActivity.insertEvents(eventList);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The adapter holds a cursor read before the insert: reload it.
                            refresh();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        if (isAdded()) {//fragment is attached to an activity
                            // On failure only the refresh indicator is stopped; the displayed list
                            // is left as it was.
                            t.getCause();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
