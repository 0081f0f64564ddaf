/*
 * Hosts the competition search screen by placing a new SearchCompetitionFragment, tagged with this
 * class's name, into the compat content container on each creation.
 */
package com.obvodor.footballtracker.ui.fan;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class SearchCompetitionActivity extends BaseCompatActivity {

    public static final String TAG = SearchCompetitionActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadFragment();
    }

    private void loadFragment(){
        SearchCompetitionFragment searchCompetitionFragment = SearchCompetitionFragment.newInstance();
        FragmentTransaction searchTransaction = getSupportFragmentManager().beginTransaction();
        // Replace rather than add, so a fragment restored after recreation is swapped out instead
        // of being left beneath the new one.
        searchTransaction.replace(Utils.getContentViewCompat(),searchCompetitionFragment, TAG);
        searchTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
