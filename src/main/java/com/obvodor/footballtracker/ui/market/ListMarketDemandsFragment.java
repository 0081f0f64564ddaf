/*
 * Grid screen that lists market demands and offers search, pull-to-refresh and a button for adding
 * a new demand. Its overrides supply the searchable base with an adapter, a cursor for a search
 * query from dataHelper's demands data, and the grid that shows the rows. onViewCreated wires up
 * the refresh layout and the button, turns the refresh indicator on and calls doRequest. onRefresh
 * and onResume also call doRequest.
 */
package com.obvodor.footballtracker.ui.market;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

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
 * Fragmento donde mostramos todas las demandas del mercado
 */
public class ListMarketDemandsFragment extends GridSearchableCursorFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.demands_grid)
	StaggeredGridView demandsGrid;
	@BindView(R.id.add_market)
	FloatingActionButton addMarketButton;


	public static ListMarketDemandsFragment newInstance() {
		return new ListMarketDemandsFragment();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.search, menu);
		// The search view is set up against the parent activity only after the search menu has
		// been inflated into the menu.
		initSearch(parentActivity, menu);
	}

	@Override
	public int getIdView() {
		return R.layout.fragment_items_list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		parentActivity.initPullToRefresh(swipeRefreshLayout, this);
		// The indicator is turned on at once, and onResume skips doRequest while it is still
		// showing.
		swipeRefreshLayout.setRefreshing(true);
		addMarketButton.setOnClickListener(this);

		doRequest();
		setEmptyView(view);
		// The fragment receives onCreateOptionsMenu calls only after this is set.
		setHasOptionsMenu(true);
	}

	private void setEmptyView(View view) {
		// The view with id android.R.id.empty inside the fragment's layout is shown by the grid
		// whenever its adapter has no rows.
		demandsGrid.setEmptyView(view.findViewById(android.R.id.empty));
	}

	@Override
	public SearchFragment getSearchFragment() {
		return new StandardSearchFragment();
	}

	@Override
	public DeleteableCursorAdapter getAdapter() {
		// Each call builds a new adapter on the host activity.
		return new MarketOffersCursorAdapter(getLifecycleActivity());
	}

	@Override
	public Cursor getCursor(String query) {
		// The search query is passed unchanged to the demands cursor, so how rows are matched
		// depends on dataHelper.
		return dataHelper.getmMarketDemandsCursor(query);
	}

	@Override
	public void showDetails(long id) {}

	@Override
	public void setListAdapter(DeleteableCursorAdapter adapter) {
		demandsGrid.setAdapter(adapter);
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

		if (!swipeRefreshLayout.isRefreshing()) {
			doRequest();
		}
	}

	@Override
	public void onClick(View view) {
		// Opens the demand form without an item id, so the form reads -1 and creates a new demand.
		startActivity(new Intent(parentActivity,
				CreateMarketDemandCompatActivity.class));
	}
}
