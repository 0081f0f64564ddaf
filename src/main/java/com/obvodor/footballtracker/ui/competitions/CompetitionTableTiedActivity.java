/*
 * Hosts the tie-breaking table screen: onCreate logs a content view, reads the Competition passed
 * under the COMPETITION extra and hands it to a new CompetitionTableTiedFragment added to the
 * content container.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionTableTiedActivity extends BaseCompatActivity {

    private static final String TAG = CompetitionTableTiedActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logContentView("viewTableTied");
        // The fragment's argument bundle uses this same extra key. If the extra is absent,
        // competition is null and the fragment ends up with no team rows.
        Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
        loadFragment(competition);
    }

    /**
     * Adds the tied table fragment for the given competition to the content view
     */
    private void loadFragment(Competition competition) {
        CompetitionTableTiedFragment fragment;
        fragment = CompetitionTableTiedFragment.newInstance(competition);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment is added, not replaced, into the container id returned by
        // Utils.getContentViewCompat, and it is tagged with this activity's class name.
        transaction.add(Utils.getContentViewCompat(), fragment, TAG);
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
