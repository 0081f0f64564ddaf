/*
 * Shows a two-entry drop-down in the support action bar and swaps the matching events list into
 * this fragment's own content area. Once the view exists, onViewCreated takes the host's action
 * bar and initTabs switches it to list navigation, backed by an adapter over the list_events_items
 * string array. The bar then reports each choice to onNavigationItemSelected, which replaces the
 * child fragment. The host must be a BaseCompatActivity with a support action bar, since both are
 * used without checks.
 */
package com.obvodor.footballtracker.ui.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

public class ListEventsFragment extends Fragment implements ActionBar.OnNavigationListener {

    public static final String TAG = ListEventsFragment.class.getName();

    private BaseCompatActivity parentActivity;
    private ActionBar actionBar;

    public static ListEventsFragment newInstance() {
        return new ListEventsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentActivity = (BaseCompatActivity) getActivity();
        actionBar = parentActivity.getSupportActionBar();

        initTabs();
    }

    private void initTabs() {
        final String[] spinnerItems = getResources().getStringArray(R.array.list_events_items);

        actionBar = parentActivity.getSupportActionBar();
        // List mode turns the bar title into a spinner; without it the navigation callbacks below
        // would never fire.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        SpinnerAdapter spinnerAdapter = Utils.getNavigationSpinnerAdapter(actionBar, spinnerItems);

        // Registering this fragment as the listener means the bar calls onNavigationItemSelected
        // for the initial item too, so a list appears without any user action.
        actionBar.setListNavigationCallbacks(spinnerAdapter, this);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        BaseFragment fragment;

        // Position 0 shows the user's events in full mode (onlyManaging false); every other
        // position, e.g. 1, shows all events with two empty strings and 0 as arguments.
        if (itemPosition == 0) {
            fragment = ListMyEventsFragment.newInstance(false);
        } else {
            fragment =  ListAllEventsFragment.newInstance("","", 0);
        }

        // The child fragment manager keeps the list inside this fragment's fragment_content
        // container, and replace discards the previous list instead of stacking a new one on top.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_content, fragment, TAG);
        transaction.commit();

        return true;
    }

}
