/*
 * Hosts the organiser search screen. Like the competition search host, each creation replaces the
 * compat content container's fragment with a new SearchOrganiserFragment tagged with this class's
 * name.
 */
package com.obvodor.footballtracker.ui.fan;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class SearchOrganiserActivity extends BaseCompatActivity {

    public static final String TAG = SearchOrganiserActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadFragment();
    }

    private void loadFragment(){
        SearchOrganiserFragment searchOrganiserFragment = SearchOrganiserFragment.newInstance();
        FragmentTransaction searchTransaction = getSupportFragmentManager().beginTransaction();
        // Replace rather than add, so only the new fragment remains in the container after the
        // activity is recreated.
        searchTransaction.replace(Utils.getContentViewCompat(),searchOrganiserFragment, TAG);
        searchTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
