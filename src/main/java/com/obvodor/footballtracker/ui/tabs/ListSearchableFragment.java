/*
 * Base list tab that owns a search overlay fragment and a filter string. On creation it builds the
 * preferences, Api and data helper, asks the subclass for its search fragment and links that
 * fragment back to this one. It also restores any saved filter by searching with it. The view
 * comes from the subclass layout id and is bound with ButterKnife, and once it exists the host's
 * toolbar becomes the action bar. showSearch toggles the overlay in and out of the subclass
 * container through the back stack.
 */
package com.obvodor.footballtracker.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import butterknife.ButterKnife;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.utils.Utils;

public abstract class ListSearchableFragment extends ListFragment {

    private static final String TAG = ListSearchableFragment.class.getName();

    /**
     * Created once in onCreate by initSearchFragment; showSearch and isSearchVisible rely on it
     * being non-null.
     */
    private SearchFragment searchFragment;
    private FragmentManager fragmentManager;

    protected String filter = "";
    protected BaseCompatActivity parentActivity;
    protected DataHelper dataHelper;
    protected FootballtrackerPreferences preferences;
    protected Api api;


    /*
    * Life Cycle
    * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = new FootballtrackerPreferences(getLifecycleActivity());
        api = new Api(preferences);
        dataHelper = new DataHelper(getLifecycleActivity());
        // Kept so the search overlay is added and removed in the same manager that holds this
        // fragment.
        fragmentManager = getFragmentManager();
        initSearchFragment();

        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            // search also calls refresh, so a subclass reload can run during onCreate, before any
            // view exists.
            search(filter);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getIdView(), container, false);
        // Binds the subclass's annotated view fields to the inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    /*
    *
    * Actions
    *
    * */


    public void search(String newFilter) {
        this.filter = newFilter;
        try {
            refresh();
        }  catch(Exception e) {
            // refresh errors are ignored
        }
    }

    public void refresh() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a BaseCompatActivity; initActionbar and subclasses use parentActivity
        // for its action-bar methods.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        // Inits the actionbar
        initActionbar();
    }

    /**
     * Handles the action bar from this fragment
     */
    protected void initActionbar() {
        Toolbar toolbar = (Toolbar) parentActivity.findViewById(R.id.toolbar);
        // A layout without an R.id.toolbar view leaves the current action bar untouched.
        if (toolbar != null) {
            parentActivity.setSupportActionBar(toolbar);

            // get the actionbar now
            parentActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
            parentActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Gets isSearchVisible
     */
    public boolean isSearchVisible() {
        // True only while the overlay is added and shown, which makes this the switch that
        // showSearch toggles on.
        return searchFragment.isVisible();
    }


    public void initSearchFragment() {
        searchFragment = getSearchFragment();
        searchFragment.setListSearchableFragment(this);
    }

    public abstract SearchFragment getSearchFragment();

    /**
     * Shows search
     */
    public void showSearch() {

        if(isSearchVisible()) {
            removeSearch();
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            // The overlay goes into the subclass container under SearchFragment.TAG and is put on
            // the back stack, so Back also closes it. Committing with state loss allowed avoids an
            // exception after onSaveInstanceState.
            fragmentTransaction.add(resContentFragmentLayout(), searchFragment, SearchFragment.TAG);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes search
     */
    private void removeSearch() {
        try {
            // Pops the transaction that added the overlay; a failure here is ignored because the
            // explicit remove below still runs.
            fragmentManager.popBackStack();
        } catch(Exception e) {
        }

        // Removing the overlay explicitly covers the case where it is not on the back stack.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(searchFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Closes the soft keyboard that the search box may have opened.
        Utils.hideKeyboard(getLifecycleActivity());
    }

    /**
     * Returns the id of the container that holds the search fragment
     *
     * @return container id
     */
    public abstract int resContentFragmentLayout();


    /**
     * Get current idFragment layout
     *
     * @return idView
     */
    public abstract int getIdView();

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
        // onCreate restores this saved filter and runs it again through search.
        outState.putString("filter", filter);
    }

    /**
     * The activity hosting this fragment, or null while detached.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
