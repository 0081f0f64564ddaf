/*
 * Grid tab whose rows come from a cursor loaded off the main thread and filtered by the current
 * search text. Once the activity is created, it starts a loader keyed by the fragment id and takes
 * its adapter from the subclass. Each loaded cursor is swapped into that adapter. Typing in the
 * search view sets the filter and restarts the loader, which then calls getCursor with the new
 * filter.
 */
package com.obvodor.footballtracker.ui.tabs;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CustomCursorLoader;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public abstract class GridSearchableCursorFragment extends GridSearchableFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = GridSearchableCursorFragment.class.getName();

    /**
     * Set in initFields; the loader callbacks and the delete helpers use it, so they assume
     * initFields has run.
     */
    private DeleteableCursorAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFields();
    }


    /**
     * Just init the fields
     */
    protected void initFields() {
        // The loader id is the fragment's own id, and refresh reuses it to restart the same
        // loader.
        getLoaderManager().initLoader(getId(), null, GridSearchableCursorFragment.this);
        adapter = getAdapter();
        setListAdapter(adapter);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CustomCursorLoader(getLifecycleActivity()) {
            @Override
            public Cursor loadInBackground() {
                // filter is read when the load runs, not when the loader is made, so a restart
                // after a search picks up the new text.
                return getCursor(filter);
            }
        };
    }



    /**
     * Inits the search box.
     */
    public void initSearch(final BaseCompatActivity baseCompatActivity, Menu menu) {
        // Without an activity there is no search service, so the menu gets no search listener.
        if(baseCompatActivity == null) {
            return;
        }

        SearchManager searchManager = (SearchManager) baseCompatActivity.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView;
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if(searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(baseCompatActivity.getComponentName()));

            SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering already happens on each text change.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String query) {
                    try {
                        // Each keystroke filters at once: search stores the text and calls
                        // refresh, which restarts the loader.
                        search(query);
                    } catch(Exception e) {
                        // search errors are ignored
                    }
                    return true;
                }
            };

            searchView.setOnQueryTextListener(onQueryTextListener);

            Context searchContext = searchView.getContext();
            searchContext.setTheme(R.style.AppTheme);
        }
    }

    public abstract DeleteableCursorAdapter getAdapter();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Dropping the cursor on reset keeps the adapter from reading data the loader no longer
        // provides.
        adapter.swapCursor(null);
    }

    /**
     * Deletes elements of adapter
     */
    public void deleteElements() {
        adapter.deleteItems();
    }


    /**
     * Clean the selected items
     */
    public void cleanSelectedItems() {
        adapter.cleanSelectedItems();
    }

    @Override
    public void refresh() {
        // restartLoader drops the running load and starts a new one with the same id, which ends
        // in onLoadFinished.
        getLoaderManager().restartLoader(getId(), null, GridSearchableCursorFragment.this);
    }

    /**
     * Get the cursor for the query
     * @return cursor
     */
    public abstract Cursor getCursor(String query);

    /**
     * Sets the list adapter
     * @param adapter adapter
     */
    public abstract void setListAdapter(DeleteableCursorAdapter adapter);

}
