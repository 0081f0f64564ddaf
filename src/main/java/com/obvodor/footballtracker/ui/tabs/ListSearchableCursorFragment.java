/*
 * List counterpart of the cursor grid tab. Once the activity exists, it starts a loader keyed by
 * the fragment id, installs the subclass adapter and swaps each loaded cursor into it. A change in
 * the search text sets the filter and restarts the loader. The background load then calls
 * getCursor with the filter that is current at that moment.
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

/**
 * Base searchable list fragment whose content is loaded from a cursor
 */

public abstract class ListSearchableCursorFragment extends ListSearchableFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = ListSearchableCursorFragment.class.getName();

    private DeleteableCursorAdapter adapter;

    /*
    * Life Cycle
    * */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader id is the fragment id; refresh reuses it so the same loader restarts.
        getLoaderManager().initLoader(getId(), null, ListSearchableCursorFragment.this);
        adapter = getAdapter();
        setListAdapter(adapter);
    }

    /*
    *
    * Loader manager
    *
    * */

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CustomCursorLoader(getLifecycleActivity()) {
            @Override
            public Cursor loadInBackground() {
                // filter is read at load time, so a restart after a search uses the latest text.
                return getCursor(filter);
            }
        };
    }

    /*
    *
    * Actions
    *
    * */

    /**
     * Inits the search box.
     */
    public void initSearch(final BaseCompatActivity baseCompatActivity, Menu menu) {

        // Needs a non-null activity to reach the search service. The menu must hold an R.id.search
        // item with a SearchView action view, or no listener is attached.
        SearchManager searchManager = (SearchManager) baseCompatActivity.getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView;
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if(searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(baseCompatActivity.getComponentName()));

            SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit falls back to the SearchView default; filtering is already done on
                    // every text change.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String query) {
                    try {
                        // Each change runs search, which stores the text and reloads through
                        // refresh below.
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

    /**
     * Get the interface adapter
     *
     * @return adapter
     */
    public abstract DeleteableCursorAdapter getAdapter();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor once the loader's data is no longer valid.
        adapter.swapCursor(null);

    }

    /*
    *
    * Tools
    *
    * */



    @Override
    public void refresh() {
        // While detached there is no activity for the loader or the tutorial check, so the refresh
        // is skipped.
        if (getLifecycleActivity() == null) return;
        // Hook for subclasses to show a tutorial layout before each reload; it is empty by
        // default.
        checkTutoLayout();
        getLoaderManager().restartLoader(getId(), null, ListSearchableCursorFragment.this);
    }

    /**
     * Check if is needed to show a tuto
     */
    public void checkTutoLayout() {}


    public abstract Cursor getCursor(String query);

}
