/*
 * Hosts the sanctions fragment in admin mode. It creates the fragment only when none with its tag
 * exists, and adds it to the container id returned by Utils.getContentViewCompat rather than to an
 * inflated layout.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionSanctionsActivity extends BaseCompatActivity {

	private static final String TAG = CompetitionSanctionsActivity.class.getName();

	@Override
	public int getLayoutId() {
		// Returns 0 instead of a layout resource; the fragment is added to the content container
		// id below instead.
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadFragment();
	}

	private void loadFragment() {
		// Looking the fragment up by tag stops a second copy from being added when the activity is
		// recreated.
		CompetitionSanctionsFragment fragment = (CompetitionSanctionsFragment) getSupportFragmentManager().findFragmentByTag(TAG);
		if (fragment == null) {
			AnalyticsHelper.logContentView("adminCompetitionsSanctions");
			Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
			// Passing true makes the fragment choose its admin layout.
			fragment = CompetitionSanctionsFragment.newInstance(competition, true);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(Utils.getContentViewCompat(), fragment, TAG);
			fragmentTransaction.commit();
		}
	}
}
