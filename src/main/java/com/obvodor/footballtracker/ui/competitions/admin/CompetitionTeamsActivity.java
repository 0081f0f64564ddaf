/*
 * Hosts a CompetitionTeamsFragment for the competition passed in the launching intent, and logs
 * the screen view once, when the fragment is first added.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionTeamsActivity extends BaseCompatActivity {

    private static final String TAG = CompetitionTeamsActivity.class.getName();

    @Override
    public int getLayoutId() {
        // No layout id is given here; the fragment is placed in the view whose id comes from
        // Utils.getContentViewCompat() instead.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        loadFragment();
    }


    private void loadFragment() {
        CompetitionTeamsFragment fragment
                = (CompetitionTeamsFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        // The fragment is only added when no fragment with this tag was restored, so recreating
        // the activity keeps a single copy.
        if (fragment == null) {
            AnalyticsHelper.logContentView("adminCompetitionsTeam");
            fragment = CompetitionTeamsFragment.newInstance((Competition) getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION"));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(Utils.getContentViewCompat(), fragment, TAG);
            ft.commit();
        }
    }


}
