/*
 * Hosts the competition ranking fragment for the admin area. It adds the fragment to the container
 * layout only on first creation, and passes the competition intent extra through as the fragment's
 * input.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.competitions.CompetitionRankingFragment;

public class CompetitionRankingsActivity extends BaseCompatActivity {

	/**
	 * The full class name is used as the fragment tag, so the lookup below finds the same instance
	 * after the activity is recreated.
	 */
	private static final String TAG = CompetitionRankingsActivity.class.getName();

	@Override
	public int getLayoutId() {
		return R.layout.activity_fragment_container;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadFragment();
	}

	private void loadFragment() {
		// After a configuration change the fragment manager restores the fragment by itself.
		// Adding another one here would stack a duplicate on top.
		CompetitionRankingFragment fragment = (CompetitionRankingFragment) getSupportFragmentManager().findFragmentByTag(TAG);
		if (fragment == null) {
			// Analytics is logged only when a new fragment is created, not on restore.
			AnalyticsHelper.logContentView("adminCompetitionsRankings");
			// The competition is read under the same extra key that the fragments use for their
			// arguments.
			Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
			fragment = CompetitionRankingFragment.newInstance(competition);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.fragmentContainer, fragment, TAG);
			fragmentTransaction.commit();
		}
	}
}
