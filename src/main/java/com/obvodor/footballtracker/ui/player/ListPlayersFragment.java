/*
 * Hosts the player list and fills the action bar's drop-down with an "all" entry followed by every
 * age group from DataHelper. Picking an entry replaces the child fragment with a
 * ListPlayersByNameFragment for that group. Because position 0 is the fixed "all" entry, drop-down
 * positions are one ahead of indexes into categories.
 */
package com.obvodor.footballtracker.ui.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

public class ListPlayersFragment extends MainFragment implements ActionBar.OnNavigationListener {
    public static final String TAG = ListPlayersFragment.class.getName();

    private BaseCompatActivity parentActivity;
    private ActionBar actionBar;
    /**
     * Kept in the same order as the drop-down labels, so a selected position can be mapped back to
     * an age group.
     */
    private ArrayList<AgeGroup> categories;

    public static ListPlayersFragment newInstance() {
        return new ListPlayersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493073, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        actionBar = parentActivity.getSupportActionBar();
        initTabs();
    }

    private void initTabs() {
        actionBar = parentActivity.getSupportActionBar();
        // List navigation mode turns the action bar title area into the drop-down that receives
        // the callbacks below.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        DataHelper dataHelper = new DataHelper(parentActivity);
        categories = dataHelper.getAllCategories();
        // First entry shows all players, followed by one entry per age group
        String[] array = new String[categories.size() + 1];
        array[0] = getString(2131820747);
        int count = 1;
        for (AgeGroup ageGroup : categories) {
            array[count++] = ageGroup.getSpanish();
        }
        actionBar.setListNavigationCallbacks(Utils.getNavigationSpinnerAdapter(actionBar, array), this);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // With categories [id 7, id 9], position 0 gives 0 (all groups), and position 2 gives
        // categories.get(1), which is 9.
        long idAgeGroup = itemPosition == 0 ? 0 : categories.get(itemPosition - 1).getId();
        // An empty order makes the new list start in the default sort.
        ListPlayersByNameFragment fragment = ListPlayersByNameFragment.newInstance(idAgeGroup, "");
        // Replacing through the child fragment manager swaps out the previous list, so only one
        // list is shown at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_placeholder, fragment, TAG).commit();
        return true;
    }
}
