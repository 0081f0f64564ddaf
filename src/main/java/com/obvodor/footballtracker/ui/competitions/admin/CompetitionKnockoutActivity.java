/*
 * Hosts the admin knockout screen for one competition. onCreate calls loadFragment, which reads
 * the competition from the launching intent. It then adds a CompetitionKnockoutFragment, built
 * with true as its second argument, to the content view under this activity's class-name tag.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.competitions.CompetitionKnockoutFragment;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionKnockoutActivity extends BaseCompatActivity {

    // region Constants
    private static final String TAG = CompetitionKnockoutActivity.class.getName();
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
     * Loads the {@link CompetitionKnockoutFragment} configuring it parameters.
     */
    private void loadFragment()     {
        CompetitionKnockoutFragment fragment = (CompetitionKnockoutFragment)getSupportFragmentManager().findFragmentByTag(TAG);
        // A fragment already registered under the tag, as after recreation, is kept, so logging,
        // the intent read and the transaction happen only on first creation.
        if (fragment == null) {
            AnalyticsHelper.logContentView("adminCompetitionsMatches");
            Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
            // The competition passes to the fragment through newInstance, and the fragment handles
            // it from there.
            fragment = CompetitionKnockoutFragment.newInstance(competition, true);
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(Utils.getContentViewCompat(), fragment, TAG);
            fragmentManager.commit();
        }
    }
    // endregion
    @Override
    public int getLayoutId() {
        // No layout id is given; the screen's content is the fragment added in loadFragment.
        return 0;
    }
}
