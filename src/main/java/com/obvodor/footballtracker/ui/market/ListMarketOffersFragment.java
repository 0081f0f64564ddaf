/*
 * Shows market offers in a staggered grid that can be filtered through a search menu, with
 * pull-to-refresh and a floating button that opens the offer creation screen. The parent grid
 * fragment drives the data: it asks this class for an adapter and for a cursor of offers matching
 * a filter string, then hands the adapter back through setListAdapter to the grid. Refresh
 * requests go through doRequest from view creation, the swipe gesture and resume.
 */
package com.obvodor.footballtracker.ui.market;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.etsy.android.grid.StaggeredGridView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.MarketOffersCursorAdapter;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.searchs.StandardSearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;

/**
 * Acts as its own refresh listener, registered through parentActivity.initPullToRefresh, and as
 * the click listener of the add button.
 */
public class ListMarketOffersFragment extends GridSearchableCursorFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.offers_grid)
    StaggeredGridView offersGrid;
    @BindView(R.id.add_market_button)
    FloatingActionButton addMarketButton;

    public static ListMarketOffersFragment newInstance() {
        return new ListMarketOffersFragment();
    }

    @Override
    public int getIdView() {
        return R.layout.list_market_offers_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentActivity.initPullToRefresh(swipeRefreshLayout, this);
        // The indicator is turned on before the first request, so the onResume that follows sees a
        // refresh in progress and does not start a second request.
        swipeRefreshLayout.setRefreshing(true);
        addMarketButton.setOnClickListener(this);
        doRequest();
        // The grid shows the view with id android.R.id.empty in place of the items whenever the
        // adapter has no rows.
        setEmptyView(view);

        // Without this, onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        // Connects the inflated search item to the search handling of the parent grid fragment.
        initSearch(parentActivity, menu);
    }

    private void setEmptyView(View view) {
        View emptyView = view.findViewById(android.R.id.empty);
        offersGrid.setEmptyView(emptyView);
    }

    @NonNull
    @Override
    public SearchFragment getSearchFragment() {
        return new StandardSearchFragment();
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        return new MarketOffersCursorAdapter(getLifecycleActivity());
    }

    @Override
    public Cursor getCursor(String filterString) {
        // filterString comes from the search view and the matching offers are queried through
        // dataHelper.
        return dataHelper.getMarketOffersCursor(filterString);
    }

    @Override
    public void setListAdapter(DeleteableCursorAdapter cursorAdapter) {
        offersGrid.setAdapter(cursorAdapter);
    }

    @Override
    public void showDetails(long id) {
    }

    @Override
    public void onRefresh() {
        doRequest();
    }

    private void doRequest() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the request while the indicator already shows one in progress, for example right
        // after onViewCreated turned it on.
        if (!swipeRefreshLayout.isRefreshing()) {
            doRequest();
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the offer creation screen on top of the parent activity.
        Intent intent = new Intent(parentActivity, CreateMarketOfferCompatActivity.class);
        startActivity(intent);
    }
}
