/*
 * Shows the user's events from a local database cursor and keeps that data in step with the
 * server. Pull-to-refresh runs loadMyEvents, which fetches events of type 0, passes them to the
 * activity to insert, and then stops the spinner. The inherited refresh runs on every resume and
 * whenever an UPDATE_COMPETITIONS broadcast arrives while the fragment is resumed. getCursor picks
 * a managed-only query or the general events query according to onlyManaging, and the loader
 * callbacks swap the resulting cursor into the adapter and toggle the empty view. The search menu
 * appears whenever onlyManaging is false; the add button also needs a role other than 3.
 */
package com.obvodor.footballtracker.ui.leagues;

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

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ListMyLeaguesFragment extends GridSearchableCursorFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set in onViewCreated, so onPause, onResume and the callbacks depend on the view having been
     * created first.
     */
    private BaseCompatActivity parentActivity;

    private EventsCursorAdapter eventsCursorAdapter;

    /**
     * Id of the last opened competition, saved under "currentId" and restored in onViewCreated. It
     * is 0 when nothing was opened or no state was saved.
     */
    private long currentIdCompetition;

    /**
     * When true, the list shows only managed events and both the add button and the options menu
     * are hidden.
     */
    private boolean onlyManaging;

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty_view) View emptyView;

    @BindView(R.id.addEvent) FloatingActionButton addEvent;

    public static ListMyLeaguesFragment newInstance(boolean onlyManaging) {
        ListMyLeaguesFragment fragment = new ListMyLeaguesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.obvodor.footballtracker.ONLY_MANAGING", onlyManaging);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_elements;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        parentActivity.initPullToRefresh(swipeRefreshLayout, this);
        // getArguments is expected to be non-null, which holds when the fragment comes from
        // newInstance. The flag defaults to false if the key is absent.
        onlyManaging = getArguments().getBoolean("com.obvodor.footballtracker.ONLY_MANAGING", false);
        eventsCursorAdapter = new EventsCursorAdapter(parentActivity, onlyManaging);
        GridLayoutManager mLayoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(eventsCursorAdapter);
        // Only the last opened id is restored; the list contents come from the cursor.
        if (savedInstanceState != null) {
            currentIdCompetition = savedInstanceState.getLong("currentId", 0L);
        }
        // The add button needs both conditions. For example, onlyManaging false with role 2 shows
        // it, while role 3 or managing mode hides it.
        if (!onlyManaging && preferences.getRole() != 3) {
            Drawable image = AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_action_new);
            // Tints the icon with the accent color; SRC_ATOP keeps the icon's shape and replaces
            // its color.
            image.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.accentColor), PorterDuff.Mode.SRC_ATOP);
            addEvent.setImageDrawable(image);
            addEvent.setVisibility(View.VISIBLE);
            addEvent.setOnClickListener(this);
        } else {
            addEvent.setVisibility(View.GONE);
        }
        // With no options menu in managing mode, onCreateOptionsMenu and the search action run
        // only in the normal list.
        setHasOptionsMenu(!onlyManaging);
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        return null;
    }

    private void setEmptyView() {
        // The empty view shows when the adapter is missing or has no items, for example after
        // onLoaderReset swaps in a null cursor.
        if (eventsCursorAdapter != null && eventsCursorAdapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // A pull goes to the server; the spinner stops in onNext or onError.
        loadMyEvents();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the receiver is registered only while
        // resumed and each registration is removed exactly once.
        parentActivity.unregisterReceiver(competitionUpdateReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the local list on every resume, since the database may have changed while the
        // fragment was paused.
        refresh();
        IntentFilter broadcastFilter = new IntentFilter("com.obvodor.footballtracker.UPDATE_COMPETITIONS");
        parentActivity.registerReceiver(competitionUpdateReceiver, broadcastFilter);
    }

    // listening for broadcast
    private BroadcastReceiver competitionUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items added by the parent or the activity, so only the items from
        // menu_main remain.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only search is handled here; returning false lets other handlers process any other item.
        if (id == R.id.action_search) {
            searchCompetitions();
            return true;
        }
        return false;
    }

    @Override
    public void showDetails(long idCompetition) {
        // Stored before opening so that onSaveInstanceState can keep it across recreation.
        currentIdCompetition = idCompetition;
        parentActivity.openCompetition(idCompetition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("currentId", currentIdCompetition);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The item count changes with the new cursor, so the empty view is updated right after.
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
    public Cursor getCursor(String filter) {
        // Both queries take the search filter. Managing mode uses the managed-events query;
        // otherwise the events query runs with 0 as its second argument.
        return onlyManaging ? dataHelper.getManagedEventsCursor(filter) :
                dataHelper.getEventsCursor(filter, 0);
    }

    @Override
    public void setListAdapter(DeleteableCursorAdapter adapter) {
        // The adapter argument is not used; the list keeps eventsCursorAdapter, which the loader
        // callbacks feed.
        recyclerView.setAdapter(eventsCursorAdapter);
    }

    @Override
    public void onClick(View v) {
        parentActivity.startNewEvent();
    }

    private void loadMyEvents() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        Flowable<EventList> call = apiService.getEvents(authentication.getAuthenticationMap(map));
        call
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<EventList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(EventList body) {
                        if (ListMyLeaguesFragment.this.isAdded()) {
                            // Insert failures are caught and printed, so the adapter is still
                            // notified and the spinner still stops.
                            try {
                                parentActivity.insertEvents(body);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            eventsCursorAdapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAdded()) {
                            e.getCause();
                            // On error only the spinner stops, and the local list keeps its
                            // previous contents.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

}
