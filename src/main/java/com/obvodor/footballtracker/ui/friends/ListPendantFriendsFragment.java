/*
 * Lists pending friend requests in a staggered grid, with the same search menu and
 * UPDATE_FRIENDS-driven refresh as the accepted-friends list but with no add button or
 * pull-to-refresh. GridSearchableCursorFragment loads the data through getAdapter, getCursor and
 * setListAdapter, and the grid shows the empty view when the cursor has no rows.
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
import android.widget.ImageView;

import androidx.loader.app.LoaderManager;

import butterknife.BindView;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.etsy.android.grid.StaggeredGridView;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.FriendsPendantCursorAdapter;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.searchs.StandardSearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.utils.Utils;

public class ListPendantFriendsFragment extends GridSearchableCursorFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    @BindView(R.id.friendPendingGrid)
    StaggeredGridView friendPendingGrid;
    @BindView(2131296952)
    ImageView emptyTextView;

    public static ListPendantFriendsFragment newInstance() {
        ListPendantFriendsFragment fragment = new ListPendantFriendsFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyView(view);
        // Needed so that onCreateOptionsMenu runs and the search menu is built.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        initSearch(parentActivity, menu);
    }

    private void setEmptyView(View rootView) {
        friendPendingGrid.setEmptyView(rootView.findViewById(android.R.id.empty));
        // The empty-state image gets a hollow request icon drawn with the primary color and the
        // clouds color.
        emptyTextView.setBackgroundDrawable(Utils.getHollowIcon(FontIcomoonIcon.REQUEST, getResources().getColor(R.color.primary_color), getResources().getColor(R.color.clouds), getLifecycleActivity()));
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
    public void setListAdapter(DeleteableCursorAdapter adapter) {
        friendPendingGrid.setAdapter(adapter);
    }

    @Override
    public void showDetails(long id) {
    }

    @Override
    public SearchFragment getSearchFragment() {
        return new StandardSearchFragment();
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        return new FriendsPendantCursorAdapter(getLifecycleActivity());
    }

    @Override
    public Cursor getCursor(String searchText) {
        // Uses the inherited dataHelper, and the search text narrows the pending requests that are
        // returned.
        return dataHelper.getPendantFriendsCursor(searchText);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_list_pendant_friends;
    }
}
