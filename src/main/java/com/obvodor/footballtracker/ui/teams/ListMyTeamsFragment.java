/*
 * Lists the user's stored teams from a local cursor, with a search menu, a pull-to-refresh hookup
 * and an add-team button for roles other than 3. Rows come through the loader callbacks:
 * onLoadFinished and onLoaderReset swap the cursor into teamsCursorAdapter and then update the
 * empty view. getCursor supplies the query cursor from dataHelper. A broadcast receiver calls
 * refresh while the fragment is resumed. It is registered in onResume and unregistered in onPause,
 * so the two calls stay paired. The last opened team id survives recreation through the saved
 * state.
 */
package com.obvodor.footballtracker.ui.teams;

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

import androidx.annotation.NonNull;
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
import com.obvodor.footballtracker.adapters.TeamsCursorAdapter;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

public class ListMyTeamsFragment extends GridSearchableCursorFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.elementRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.addTeam)
    FloatingActionButton addTeam;

    @BindView(R.id.placeholderTextView)
    TextView placeholderTextView;

    private BaseCompatActivity parentActivity;

    private TeamsCursorAdapter teamsCursorAdapter;
    private long currentIdTeam;

    /**
     * Every broadcast matching the filter set in onResume reloads the list through refresh. The
     * extras of the intent are ignored.
     */
    private BroadcastReceiver teamUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public static ListMyTeamsFragment newInstance() {
        return new ListMyTeamsFragment();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity must be a BaseCompatActivity, or this cast throws ClassCastException.
        // The reference is kept for the receiver, pull-to-refresh and navigation calls.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        parentActivity.initPullToRefresh(swipeRefreshLayout, this);

        // The adapter is created here and reused by the loader callbacks and by setListAdapter.
        teamsCursorAdapter = new TeamsCursorAdapter((BaseCompatActivity) getLifecycleActivity());

        GridLayoutManager llm = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL,
                false);

        recyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(teamsCursorAdapter);

        if (savedInstanceState != null) {
            // Restores the id written in onSaveInstanceState. It defaults to 0 when the key is
            // absent.
            currentIdTeam = savedInstanceState.getLong("currentId", 0);
        }

        // Role 3 cannot create teams
        if (preferences.getRole() != 3) {
            // The icon is tinted white with SRC_ATOP, so it keeps its shape but takes the white
            // colour.
            Drawable drawable = AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_record_box);
            drawable.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            addTeam.setImageDrawable(drawable);
            addTeam.show();
            addTeam.setOnClickListener(this);
        } else {
            addTeam.hide();
        }

        setHasOptionsMenu(true);

        Utils.initPlaceholder(placeholderTextView);

    }


    private void setEmptyView() {
        // The empty view shows both when the adapter does not exist yet and when the cursor has no
        // rows.
        if (teamsCursorAdapter == null || teamsCursorAdapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        // This unregisters the receiver registered in onResume, so broadcasts are only handled
        // while the fragment is resumed.
        parentActivity.unregisterReceiver(teamUpdateReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while paused, because no broadcasts are
        // received during that time.
        refresh();
        IntentFilter filter = new IntentFilter("com.obvodor.footballtracker.UPDATE_TEAMS");
        parentActivity.registerReceiver(teamUpdateReceiver, filter);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.searchTeams) {
            searchTeams();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Returns the team last opened through showDetails, or the one restored from saved state. It
     * is 0 if neither has happened.
     */
    public long getIdTeam() {
        return currentIdTeam;
    }

    @Override
    public void showDetails(long idElement) {
        // The id is recorded before navigating so onSaveInstanceState can persist it if the
        // fragment is recreated.
        currentIdTeam = idElement;
        parentActivity.openTeam(idElement, 0);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putLong("currentId", currentIdTeam);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        teamsCursorAdapter.swapCursor(cursor);
        setEmptyView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the loader's cursor is about to become unusable, so the adapter is given null
        // and the empty view is shown.
        teamsCursorAdapter.swapCursor(null);
        setEmptyView();
    }

    @Override
    public Cursor getCursor(String query) {
        // The search text is passed unchanged to dataHelper, which builds the teams cursor.
        return dataHelper.getTeamsCursor(query);
    }

    @Override
    public void setListAdapter(DeleteableCursorAdapter adapter) {
        // The passed adapter is ignored. The recycler is always given teamsCursorAdapter.
        recyclerView.setAdapter(teamsCursorAdapter);
    }

    @Override
    public void onClick(View view) {
        // Only addTeam registers this listener, and only when the role is not 3. A click therefore
        // always starts new-team creation.
        parentActivity.startNewTeam();
    }

    @Override
    public SearchFragment getSearchFragment() {
        return null;
    }

    @Override
    public int getIdView() {
        // The parent inflates this layout, which holds the swipe layout, recycler, empty view, add
        // button and placeholder bound by the view binding.
        return R.layout.content_swipe_refresh_list_search;
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        return null;
    }

}
