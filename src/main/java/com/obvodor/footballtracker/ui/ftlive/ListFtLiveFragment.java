/*
 * Runs the live-events screen. It switches the hosting activity's action bar into drop-down list
 * navigation, filled from a string array resource, and shows a tournaments list for whichever
 * entry the user picks. Setup waits until the view exists, because it needs the hosting activity.
 * After that, each selection replaces the child fragment inside the inflated tab layout's
 * container, so only one tournaments list is shown at a time.
 */
package com.obvodor.footballtracker.ui.ftlive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainFragment;
import com.obvodor.footballtracker.utils.Utils;

public class ListFtLiveFragment extends MainFragment implements ActionBar.OnNavigationListener {

    public static final String TAG = ListFtLiveFragment.class.getName();

    private ActionBar actionBar;

    private BaseCompatActivity parentActivity;

    public static ListFtLiveFragment newInstance() {
        return new ListFtLiveFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate, so it fires once per fragment instance and not again when only the
        // view is rebuilt, for example on return from the back stack.
        AnalyticsHelper.logContentView("viewFeaturedEvents");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must extend BaseCompatActivity, or this cast throws ClassCastException.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        actionBar = parentActivity.getSupportActionBar();
        initTabs();
    }

    private void initTabs() {
        actionBar = parentActivity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        String[] values = getResources().getStringArray(R.array.action_bar_ftlive_events);
        SpinnerAdapter adapter = Utils.getNavigationSpinnerAdapter(actionBar, values);
        actionBar.setListNavigationCallbacks(adapter, this);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        ListFtLiveTournamentsFragment fragment;
        // Maps the spinner position to the status passed on: 0 gives 1, 1 gives 2, and any other
        // position gives 3. Extra entries added to the array therefore all fall back to status 3.
        switch (itemPosition) {
            case 0:
                fragment = ListFtLiveTournamentsFragment.newInstance(1);
                break;
            case 1:
                fragment = ListFtLiveTournamentsFragment.newInstance(2);
                break;
            default:
                fragment = ListFtLiveTournamentsFragment.newInstance(3);
                break;
        }
        // replace removes whatever list is already in the container before adding the new one.
        // Returning true tells the action bar the selection was handled.
        getChildFragmentManager().beginTransaction().replace(R.id.containerMatchFragment, fragment, TAG).commit();
        return true;
    }

}
