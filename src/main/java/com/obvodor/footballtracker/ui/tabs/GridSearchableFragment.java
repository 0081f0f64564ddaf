/*
 * Base for grid tabs that keep a search filter. On creation it builds the preferences, data helper
 * and Api objects, and it keeps the filter across recreation through the saved state. search
 * stores the new text and calls refresh, which subclasses override to reload.
 */
package com.obvodor.footballtracker.ui.tabs;

import android.os.Bundle;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;

public abstract class GridSearchableFragment extends BaseFragment {

    private static final String TAG = GridSearchableFragment.class.getName();

    /**
     * Starts empty, so the first load before any search applies no filter text.
     */
    protected String filter = "";
    /*
    * Life Cycle
    * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new FootballtrackerPreferences(getLifecycleActivity());
        dataHelper = new DataHelper(getLifecycleActivity());
        api = new Api(preferences);

        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            // Reapplies the restored filter, which refreshes the content right away.
            search(filter);
        }
    }


    /*
    * Actions
    *
    * */

    public void showDetails(long match_id) {}

    public void search(String newFilter) {
        this.filter = newFilter;
        try {
            // A failing reload is swallowed here, so it does not propagate back to the search view
            // that called search.
            refresh();
        } catch(Exception e) {
            // refresh errors are ignored
        }
    }

    public void refresh() {
    }

    /*
    * Getters and Setters
    **/
    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }


    /**
     * Stores the current filter
     *
     * @param outState bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filter", filter);
    }



    public abstract SearchFragment getSearchFragment();
}
