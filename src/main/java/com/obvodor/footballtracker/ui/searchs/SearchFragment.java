/*
 * Base for search panels that hold a reference to the list fragment receiving their queries, plus
 * a reset hook that does nothing by default.
 */
package com.obvodor.footballtracker.ui.searchs;

import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.tabs.ListSearchableFragment;

public abstract class SearchFragment extends BaseFragment {
    public static final String TAG = SearchFragment.class.getName();
    /**
     * Null until setListSearchableFragment is called; subclasses call search on it without
     * checking.
     */
    private ListSearchableFragment listSearchableFragment;

    public void setListSearchableFragment(ListSearchableFragment listSearchableFragment) {
        this.listSearchableFragment = listSearchableFragment;
    }

    public ListSearchableFragment getListSearchableFragment() {
        return listSearchableFragment;
    }

    public void cleanParameters() {
    }
}
