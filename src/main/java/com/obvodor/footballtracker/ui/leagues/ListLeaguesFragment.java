/*
 * Hosts the leagues screen. It switches the action bar into list navigation filled from the
 * leagues string array. Each selection replaces the child container with either the user's own
 * leagues or a search over all leagues with empty city and country filters.
 */
package com.obvodor.footballtracker.ui.leagues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

public class ListLeaguesFragment extends Fragment implements ActionBar.OnNavigationListener {

    public static final String TAG = ListLeaguesFragment.class.getName();

    private ActionBar actionBar;

    private BaseCompatActivity parentActivity;

    public static ListLeaguesFragment newInstance() {
        return new ListLeaguesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a BaseCompatActivity, or this cast fails.
        parentActivity = (BaseCompatActivity) getActivity();
        actionBar = parentActivity.getSupportActionBar();
        initTabs();
    }

    private void initTabs() {
        actionBar = parentActivity.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        String[] values = getResources().getStringArray(R.array.action_bar_leagues);
        SpinnerAdapter adapter = Utils.getNavigationSpinnerAdapter(actionBar, values);
        actionBar.setListNavigationCallbacks(adapter, this);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        BaseFragment fragment;
        // Position 0 opens the user's leagues without the managing-only restriction. Every other
        // position opens the all-leagues list, so extra array entries never hit an unhandled case.
        switch (itemPosition) {
            case 0:
                fragment = ListMyLeaguesFragment.newInstance(false);
                break;
            default:
                fragment = ListAllLeaguesFragment.newInstance("", "");
                break;
        }
        // Both choices are BaseFragment subclasses, so one replace call covers them. Returning
        // true marks the selection as handled.
        getChildFragmentManager().beginTransaction().replace(R.id.containerMatchFragment, fragment, TAG).commit();
        return true;
    }

}
