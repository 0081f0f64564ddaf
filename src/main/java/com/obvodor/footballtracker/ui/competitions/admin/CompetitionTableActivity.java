/*
 * Hosts a CompetitionTableFragment for the competition passed in the launching intent, inside the
 * container of a single-fragment layout.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.competitions.CompetitionTableFragment;

public class CompetitionTableActivity extends BaseCompatActivity {

    /**
     * The tag used to find the fragment again after the activity is recreated.
     */
    private static final String TAG = CompetitionTableActivity.class.getName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_layout;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        loadFragment();
    }


    private void loadFragment() {
        CompetitionTableFragment fragment
                = (CompetitionTableFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        // The fragment manager restores an existing fragment on recreation, so a new one is
        // created, logged and added only when none with this tag exists; otherwise the screen
        // would get a second copy.
        if (fragment == null) {
            AnalyticsHelper.logContentView("adminCompetitionsTeam");
            fragment = CompetitionTableFragment.newInstance((Competition) getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION"));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, fragment, TAG);
            ft.commit();
        }
    }

}
