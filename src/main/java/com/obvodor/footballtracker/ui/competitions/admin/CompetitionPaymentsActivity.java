/*
 * Hosts the payments fragment for a single competition and passes it the competition from the
 * launching intent. The fragment is tagged with the class name, so after re-creation
 * findFragmentByTag returns the restored instance and no second fragment is added. The analytics
 * view is logged only when a new fragment is created.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionPaymentsActivity extends BaseCompatActivity {

    private static final String TAG = CompetitionPaymentsActivity.class.getName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }

    private void loadFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Transaction already run ?
        CompetitionPaymentsFragment competitionFragment =
                (CompetitionPaymentsFragment) fragmentManager.findFragmentByTag(TAG);

        // Null only on a first launch; after re-creation the fragment manager has already restored
        // the tagged fragment.
        if (competitionFragment == null) {
            AnalyticsHelper.logContentView("adminCompetitionsPayments");
            Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
            competitionFragment = CompetitionPaymentsFragment.newInstance(competition);

            FragmentTransaction trans = getSupportFragmentManager()
                    .beginTransaction();
            // The fragment goes into the container id from Utils.getContentViewCompat, not into a
            // layout from getLayoutId.
            trans.add(Utils.getContentViewCompat(), competitionFragment, TAG);
            trans.commit();
        }
    }
}
