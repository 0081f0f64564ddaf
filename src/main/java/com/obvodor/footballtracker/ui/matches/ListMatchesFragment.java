/*
 * Hosts the matches section by switching the action bar to list navigation, with items from the
 * matches_sections string array. Each selection replaces the child fragment in content_frame.
 * Position 0 shows ListMyMatchesFragment, and any other position shows ListFollowingMatches with
 * empty city and country filters.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.tabs.MainFragment;
import com.obvodor.footballtracker.utils.Utils;

public class ListMatchesFragment extends MainFragment implements ActionBar.OnNavigationListener {

    public static final String TAG = ListMatchesFragment.class.getName();
    private BaseCompatActivity parentActivity;
    private ActionBar actionBar;

    public ListMatchesFragment() {
        super();
    }

    public static ListMatchesFragment newInstance() {
        return new ListMatchesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_frame, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity must be a BaseCompatActivity; otherwise this cast throws
        // ClassCastException.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        actionBar = parentActivity.getSupportActionBar();

        this.initTabs();
    }

    private void initTabs() {
        actionBar = parentActivity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        String[] names = getResources().getStringArray(R.array.matches_sections);
        SpinnerAdapter spinnerAdapter = Utils.getNavigationSpinnerAdapter(actionBar, names);
        // This fragment becomes the navigation listener, so selecting a dropdown item drives which
        // child is shown.
        actionBar.setListNavigationCallbacks(spinnerAdapter, this);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {

        BaseFragment fragment;

        switch (position) {
            case 0:
                fragment = ListMyMatchesFragment.newInstance();
                break;
            default:
                fragment = ListFollowingMatches.newInstance("", "");
                break;
        }
        // Replacing under one fixed tag keeps a single child at a time. Nothing is added to the
        // back stack, so Back does not step through section choices.
        getChildFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, TAG).commit();
        return true;
    }

}
