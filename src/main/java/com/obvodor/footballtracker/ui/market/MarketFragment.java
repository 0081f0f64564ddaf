/*
 * Hosts the market section: it puts the action bar into list navigation mode with entries from the
 * market_items array, and on each selection swaps a child fragment showing either offers or
 * demands. Whichever child is shown is always added under the same TAG, so the current one can be
 * looked up and a reselection of the same list skipped.
 */
package com.obvodor.footballtracker.ui.market;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.utils.Utils;

public class MarketFragment extends BaseFragment implements ActionBar.OnNavigationListener {

    /**
     * The single tag shared by whichever list fragment is currently shown.
     */
    private static final String TAG = MarketFragment.class.getName();
    private BaseCompatActivity parentActivity;
    private ActionBar actionbar;

    public static MarketFragment newInstance() {
        return new MarketFragment();
    }

    @Override
    public int getIdView() {
        return R.layout.market_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        actionbar = parentActivity.getSupportActionBar();
        initTabs();
    }

    private void initTabs() {
        actionbar = parentActivity.getSupportActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        String[] stringArray = getResources().getStringArray(R.array.market_items);
        // Registers this fragment as the navigation callback, so each spinner choice arrives in
        // onNavigationItemSelected.
        actionbar.setListNavigationCallbacks(Utils.getNavigationSpinnerAdapter(actionbar, stringArray), this);

    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        GridSearchableCursorFragment fragment = null;
        // Position 0 and any unknown position give the offers list; position 1 gives the demands
        // list.
        switch (itemPosition) {
            case 0:
                fragment = ListMarketOffersFragment.newInstance();
                break;
            case 1:
                fragment = ListMarketDemandsFragment.newInstance();
                break;
            default:
                fragment = ListMarketOffersFragment.newInstance();
                break;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment actualFragment = childFragmentManager.findFragmentByTag(TAG);

        // The comparison is by class, so reselecting the list already on screen keeps that
        // instance and its state instead of the new one built above.
        if (actualFragment != null && actualFragment.getClass().equals(fragment.getClass())) {
            //If we already are on the tab, we don't reload it
            return true;
        }

        // replace removes whatever child is in the container and adds the new one under TAG, so
        // the lookup above finds it on the next selection.
        getChildFragmentManager()
                .beginTransaction().replace(2131296937, fragment, TAG)
                .commit();
        // Returning true tells the action bar the selection was handled.
        return true;
    }
}
