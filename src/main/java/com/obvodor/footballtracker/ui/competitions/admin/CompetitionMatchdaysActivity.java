/*
 * Hosts the admin matchdays screen for one competition. onCreate calls loadFragment, which takes
 * the competition from the launching intent. It then adds a CompetitionMatchdaysTabFragment,
 * created with false as its second argument, to the content view under this activity's class-name
 * tag.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.competitions.CompetitionMatchdaysTabFragment;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionMatchdaysActivity extends BaseCompatActivity {

    // region Constants
    private static final String TAG = CompetitionMatchdaysActivity.class.getName();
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
     * Loads the {@link CompetitionMatchdaysTabFragment} configuring it parameters.
     */
    private void loadFragment()     {
        CompetitionMatchdaysTabFragment fragment = (CompetitionMatchdaysTabFragment)getSupportFragmentManager().findFragmentByTag(TAG);
        // Reusing the fragment found under the tag keeps recreation from stacking a second copy;
        // analytics is logged only when a new fragment is made.
        if (fragment == null) {
            AnalyticsHelper.logContentView("adminCompetitionsMatchdays");
            Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
            // The competition comes from the intent extra, so launching without it passes null on
            // to the fragment.
            fragment = CompetitionMatchdaysTabFragment.newInstance(competition, false);
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.add(Utils.getContentViewCompat(), fragment, TAG);
            fragmentManager.commit();
        }
    }
    // endregion
    @Override
    public int getLayoutId() {
        // No layout id is supplied; the screen's views come from the fragment added in
        // loadFragment.
        return 0;
    }
}
