/*
 * Shows the user's accepted friends in a staggered grid, with pull-to-refresh, a search menu and a
 * button that opens NewFriendCompatActivity. GridSearchableCursorFragment drives loading through
 * the hooks here: getAdapter builds the adapter, getCursor queries DataHelper with the current
 * search text, and setListAdapter attaches the adapter to the grid. The swipe gesture and an
 * UPDATE_FRIENDS broadcast received while the fragment is resumed both end in refresh.
 * ListFriendsToInviteFragment extends this class and reuses its grid and refresh wiring.
 */
package com.obvodor.footballtracker.ui.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.etsy.android.grid.StaggeredGridView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.FriendsCursorAdapter;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.searchs.StandardSearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;

public class ListFriendsFragment extends GridSearchableCursorFragment implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.friendsGrid)
    StaggeredGridView friendGrid;
    @BindView(R.id.addFriendButton)
    FloatingActionButton addFriendButton;

    private DataHelper dataHelper;

    public static ListFriendsFragment newInstance(boolean showStats) {
        ListFriendsFragment fragment = new ListFriendsFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.obvodor.footballtracker.SHOW_FRIEND_STATS", showStats);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so that getCursor has a helper once loading starts.
        dataHelper = new DataHelper(getLifecycleActivity());
        getArguments().getBoolean("com.obvodor.footballtracker.SHOW_FRIEND_STATS", false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Routes the swipe gesture to onRefresh on this fragment.
        parentActivity.initPullToRefresh(swipeRefreshLayout, this);
        addFriendButton.setOnClickListener(this);
        setEmptyView(view);
        // Without this flag onCreateOptionsMenu is never called, and the search menu would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        // Attaches the search to the inflated menu; the typed text is what later reaches
        // getCursor.
        initSearch(parentActivity, menu);
    }

    @Override
    protected void initActionbar() {
        // The fancy toolbar is hidden for the plain list. ListFriendsToInviteFragment overrides
        // this method to show it as the action bar.
        Toolbar toolbar = parentActivity.findViewById(R.id.toolbar_fancy);
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
    }

    private void setEmptyView(View soonView) {
        friendGrid.setEmptyView(soonView.findViewById(android.R.id.empty));
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Stops the spinner once the base refresh has run. Clearing the refresh flag when no
        // spinner is showing, as after a broadcast, has no visible effect.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Registered in onResume and unregistered in onPause. The two must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver friendBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter("com.obvodor.footballtracker.UPDATE_FRIENDS");
        getLifecycleActivity().registerReceiver(friendBroadcastReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        getLifecycleActivity().unregisterReceiver(friendBroadcastReceiver);
        super.onPause();
    }

    @Override
    public SearchFragment getSearchFragment() {
        return new StandardSearchFragment();
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        // Passes no selection map, unlike ListFriendsToInviteFragment, which hands the adapter its
        // live selection.
        return new FriendsCursorAdapter(getLifecycleActivity(), null);
    }

    @Override
    public Cursor getCursor(String searchText) {
        return dataHelper.getFriendsAcceptedCursor(searchText);
    }

    @Override
    public void setListAdapter(DeleteableCursorAdapter adapter) {
        friendGrid.setAdapter(adapter);
    }

    /**
     * The add button is the only view given this listener, so the clicked view is not checked.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(parentActivity, NewFriendCompatActivity.class);
        startActivity(intent);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_list_friends;
    }
}
