/*
 * Hosts the organiser lists and switches between followed organisers and all organisers through
 * the action bar's list-navigation dropdown. onViewCreated takes the host activity's support
 * action bar and installs a spinner built from a string array of labels. Each selection replaces
 * the child fragment in the container.
 */
package com.obvodor.footballtracker.ui.organisers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.utils.Utils;

public class ListOrganisersFragment extends Fragment implements ActionBar.OnNavigationListener {

    public static final  String TAG = ListOrganisersFragment.class.getName();
    private BaseCompatActivity parentActivity;
    private ActionBar          actionBar;

    public static ListOrganisersFragment newInstance() {
        return new ListOrganisersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_teams, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a BaseCompatActivity; any other host throws
        // ClassCastException.
        parentActivity = (BaseCompatActivity) getActivity();
        actionBar = parentActivity.getSupportActionBar();
        initTabs();
    }

    private void initTabs() {
        actionBar = parentActivity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        String[] labels = getResources().getStringArray(R.array.list_organisers_filter);
        actionBar.setListNavigationCallbacks(Utils.getNavigationSpinnerAdapter(actionBar, labels), this);
    }

    @Override
    public boolean onNavigationItemSelected(int i, long l) {
        // Position 0 shows the followed organisers. Every other position shows all organisers with
        // no filters.
        ElementTabFragment fragment = i == 0 ? ListMyOrganisersFragment.newInstance() : ListAllOrganisersFragment.newInstance(null, null, null);
        // The same tag is reused, and replace removes the previous child before the new list is
        // added.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment, TAG).commit();
        return true;
    }
}
