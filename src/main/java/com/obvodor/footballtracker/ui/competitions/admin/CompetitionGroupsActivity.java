/*
 * Hosts the admin groups screen for one competition. onCreate calls loadFragment, which reads the
 * competition from the launching intent and adds a CompetitionGroupsFragment to the content view
 * under this activity's class-name tag. The tag lookup keeps any fragment already registered, such
 * as one restored after recreation, so a second copy is never added.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionGroupsActivity extends BaseCompatActivity {

    // region Constants
    private static final String TAG = CompetitionGroupsActivity.class.getName();
    // endregion

    // region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }
    // endregion

    // region Initialization

    /**
     * Loads the {@link CompetitionGroupsFragment} configuring it parameters.
     */
    private void loadFragment()     {
        CompetitionGroupsFragment fragment = (CompetitionGroupsFragment)getSupportFragmentManager().findFragmentByTag(TAG);
        // This branch runs only when no fragment is found, so the analytics event and the intent
        // read happen on first creation alone.
        if (fragment == null) {
            AnalyticsHelper.logContentView("adminCompetitionsStandings");
            Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
            fragment = CompetitionGroupsFragment.newInstance(competition);
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(Utils.getContentViewCompat(), fragment, TAG);
            fragmentManager.commit();
        }
    }
    // endregion
    @Override
    public int getLayoutId() {
        // No layout id is supplied; the screen's content is the fragment added in loadFragment.
        return 0;
    }
}
