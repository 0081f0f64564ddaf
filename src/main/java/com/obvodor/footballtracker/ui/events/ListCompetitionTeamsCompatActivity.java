/*
 * Hosts a ListCompetitionTeamsFragment for the competition id passed in the intent. On a fresh
 * start it creates the fragment and adds it under a fixed tag. After the activity is recreated, it
 * finds the restored fragment by that tag instead of adding a second one.
 */
package com.obvodor.footballtracker.ui.events;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

/**
 * List teams of a competition
 */
public class ListCompetitionTeamsCompatActivity extends BaseCompatActivity {

    private static final String TAG = ListCompetitionTeamsCompatActivity.class.getName();

    private ListCompetitionTeamsFragment listCompetitionTeamsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the intent carries no competition id; the value goes to the fragment unchanged.
        long idCompetition = getIntent().getLongExtra("com.obvodor.footballtracker.ID_COMPETITION", -1);

        if (savedInstanceState == null) {
            loadFragment(idCompetition);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            listCompetitionTeamsFragment = (ListCompetitionTeamsFragment) fm.findFragmentByTag(TAG);
        }
    }

    private void loadFragment(long idCompetition) {
        listCompetitionTeamsFragment = ListCompetitionTeamsFragment.newInstance(idCompetition);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag lets onCreate find this fragment again after the activity is recreated.
        ft.add(Utils.getContentViewCompat(), listCompetitionTeamsFragment, TAG);
        ft.commit();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

}
