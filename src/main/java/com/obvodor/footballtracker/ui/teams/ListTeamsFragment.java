/*
 * Hosts the team lists behind an action bar drop-down and swaps the matching list into its child
 * content frame on each selection. onViewCreated reads the profile flag, creates the preferences
 * and then sets up the drop-down. initTabs depends on the flag to pick the labels, and
 * onNavigationItemSelected depends on both the flag and the preferences.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

public class ListTeamsFragment extends BaseFragment implements ActionBar.OnNavigationListener {
    private static final String TAG = ListTeamsFragment.class.getName();
    private boolean fromProfile;
    private BaseCompatActivity parentActivity;
    private FootballtrackerPreferences preferences;
    private ActionBar actionBar;

    public static ListTeamsFragment newInstance(boolean fromProfile) {
        ListTeamsFragment tabFragment = new ListTeamsFragment();

        Bundle arguments = new Bundle();
        arguments.putBoolean("com.obvodor.footballtracker.FROM_PROFILE", fromProfile);
        tabFragment.setArguments(arguments);
        return tabFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This assumes arguments exist. newInstance always sets them, but creating the fragment
        // any other way leads to a NullPointerException here.
        fromProfile = getArguments().getBoolean("com.obvodor.footballtracker.FROM_PROFILE", false);

        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        preferences = new FootballtrackerPreferences(parentActivity);

        actionBar = parentActivity.getSupportActionBar();
        initTabs();
    }

    @Override
    public int getIdView() {
        return R.layout.content_list_details_tabs;
    }

    private void initTabs() {
        actionBar = parentActivity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        // The drop-down labels come from a different string array when the list is opened from the
        // profile.
        String[] options = getResources().getStringArray(fromProfile ? R.array.list_teams_tabs_selfteam : R.array.list_teams_tabs);

        actionBar.setListNavigationCallbacks(Utils.getNavigationSpinnerAdapter(actionBar, options), this);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long itemId) {
        BaseFragment fragment;

        // Position 0 from the profile shows all teams filtered by the user's stored city. Position
        // 0 otherwise shows the user's own teams. Any other position shows all teams with empty
        // city and country filters.
        if (position == 0) {
            if (fromProfile) {
                fragment = ListAllTeamsFragment.newInstance(preferences.getCity(), "", fromProfile);
            } else {
                fragment = ListMyTeamsFragment.newInstance();
            }
        } else {
            fragment = ListAllTeamsFragment.newInstance("", "", fromProfile);
        }

        // replace removes whichever list was shown before, so only one child list sits in
        // contentFrame at a time.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.contentFrame, fragment, TAG)
                .commit();

        // Returning true marks the selection as handled.
        return true;

    }
}
