/*
 * Shows the user's matches in a single-column grid backed by a cursor adapter, with search routed
 * through getCursor to the local data helper. Loader results swap the adapter's cursor and toggle
 * the empty view. Between onResume and onPause, the fragment listens on the application bus and
 * for UPDATE_MATCHS broadcasts, and each broadcast triggers refresh. Users whose role is not 3 get
 * an add button. It opens the new-match screen over the content, and an OpenMatchAdminSectionEvent
 * later pops that screen off the back stack.
 */
package com.obvodor.footballtracker.ui.matches;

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
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.obvodor.footballtracker.adapters.MatchesCursorAdapter;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.searchs.StandardSearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ListMyMatchesFragment extends GridSearchableCursorFragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private MatchesCursorAdapter matchesCursorAdapter;
    private BaseCompatActivity parentActivity;
    /**
     * Id of the match last opened through showDetails. It is saved and restored under the key
     * "currentId".
     */
    private long currentIdMatch;

    @BindView(R.id.matchs_list_view)
    RecyclerView matchGrid;
    @BindView(R.id.empty_list_view)
    View emptyView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fabAdd)
    FloatingActionButton newMatchButton;
    @BindView(R.id.empty_view_matchs_list)
    TextView placeholderTextView;

    private Bus bus;

    /**
     * The bus is taken at construction but registered only while resumed.
     */
    public ListMyMatchesFragment() {
        bus = FootballTrackerApplication.getBus();
    }

    public static ListMyMatchesFragment newInstance() {
        ListMyMatchesFragment result = new ListMyMatchesFragment();
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Runs for each OpenMatchAdminSectionEvent while registered, for example after
     * EditTeamOnMatchHelper saves a team. It looks up the fragment under the tag that onClick uses
     * and pops the back stack only when that fragment is found.
     */
    @Subscribe
    public void onMatchCreationFinished(OpenMatchAdminSectionEvent event) {
        FragmentManager supportFragmentManager = parentActivity.getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag(MatchNewTrainingMatchFragment.TAG);
        if (fragment != null) {
            supportFragmentManager.popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        parentActivity.initPullToRefresh(swipeRefreshLayout, this);
        swipeRefreshLayout.performClick();

        // Role 3 hides the add button; any other role shows it with a green-tinted add icon and a
        // click handler.
        if (preferences.getRole() != 3) {
            Drawable searchDrawable = AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.add_icon);
            searchDrawable.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.green_football_tracker), PorterDuff.Mode.SRC_ATOP);
            newMatchButton.setImageDrawable(searchDrawable);
            newMatchButton.show();
            newMatchButton.setOnClickListener(this);
        } else {
            newMatchButton.hide();
        }

        // The adapter is created here and attached to the grid, not obtained from getAdapter.
        matchesCursorAdapter = new MatchesCursorAdapter(parentActivity, api);
        matchesCursorAdapter.setMatchesColor(false);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        int space = getResources().getDimensionPixelSize(R.dimen.element_spacing_normal);
        matchGrid.addItemDecoration(new SpaceItemDecoration(space));

        matchGrid.setLayoutManager(layoutManager);
        matchGrid.setAdapter(matchesCursorAdapter);
        // After recreation, the last opened match id is restored; on a fresh start it stays 0.
        if (savedInstanceState != null) {
            currentIdMatch = savedInstanceState.getLong("currentId", 0);
        }

        Utils.initPlaceholder(placeholderTextView);
    }

    private void setEmptyView() {
        // Shows the empty view when the adapter does not exist yet or holds no items.
        if (matchesCursorAdapter == null || matchesCursorAdapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Unregistering the receiver and the bus here pairs with registering them in onResume, so
        // neither fires while the fragment is paused.
        parentActivity.unregisterReceiver(matchUpdateReceiver);
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering and then refreshing on every resume reloads the list when the user returns,
        // for example after adding a match.
        bus.register(this);
        refresh();
        IntentFilter intentFilter = new IntentFilter("com.obvodor.footballtracker.UPDATE_MATCHS");
        parentActivity.registerReceiver(matchUpdateReceiver, intentFilter);
    }

    /**
     * Ignores the adapter passed in and always reattaches matchesCursorAdapter.
     */
    @Override
    public void setListAdapter(DeleteableCursorAdapter adapter) {
        matchGrid.setAdapter(matchesCursorAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        initSearch(parentActivity, menu);
        if (!preferences.getTutoStats()) {
            preferences.setTutoStats(true);
        }
    }

    @Override
    public void showDetails(long match) {
        this.currentIdMatch = match;
        parentActivity.openMatch(match);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("currentId", currentIdMatch);
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        return null;
    }

    @Override
    public SearchFragment getSearchFragment() {
        return new StandardSearchFragment();
    }

    @Override
    public int getIdView() {
        return R.layout.content_frame_grid;
    }

    /**
     * Pull-to-refresh starts no reload here. Reloads come from refresh() on resume and on
     * UPDATE_MATCHS broadcasts.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Each UPDATE_MATCHS broadcast received while resumed triggers refresh.
     */
    private BroadcastReceiver matchUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * New loader data replaces the adapter's cursor, and the empty view is then re-evaluated.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        matchesCursorAdapter.swapCursor(data);
        setEmptyView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing the cursor leaves the adapter empty, so the empty view is shown.
        matchesCursorAdapter.swapCursor(null);
        setEmptyView();
    }

    @Override
    public Cursor getCursor(String query) {
        // Search results come from the local data helper, using the query text.
        return dataHelper.getSearchMatchCursor(query);
    }

    /**
     * Adds the new-match screen over android.R.id.content rather than replacing, so the list stays
     * underneath. The back-stack entry lets Back or onMatchCreationFinished pop it. It is tagged
     * with MatchNewTrainingMatchFragment.TAG, the tag onMatchCreationFinished looks up.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left);
        ft.add(android.R.id.content, MatchNewMatchFragment.newInstance(), MatchNewTrainingMatchFragment.TAG);
        ft.addToBackStack(MatchNewMatchFragment.TAG);
        ft.commit();
    }

}
