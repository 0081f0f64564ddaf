/*
 * Hosts the competition settings fragment. It forwards the competition and a country code from the
 * launching intent, and adds the fragment once to the content container id supplied by
 * Utils.getContentViewCompat.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionSettingsActivity extends BaseCompatActivity {

	private static final String TAG = CompetitionSettingsActivity.class.getName();

	@Override
	public int getLayoutId() {
		// No layout is inflated here; the fragment is placed in the content container id instead.
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadFragment();
	}

	private void loadFragment() {
		// The tag lookup finds the fragment restored after recreation, so it is not added twice.
		CompetitionSettingsFragment fragment = (CompetitionSettingsFragment) getSupportFragmentManager().findFragmentByTag(TAG);
		if (fragment == null) {
			// The analytics view is logged only when a new fragment is created.
			AnalyticsHelper.logContentView("adminCompetitionsSettings");
			Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
			// getStringExtra returns null when the launching intent has no country code, and that
			// null is passed to the fragment unchanged.
			String countryCode = getIntent().getStringExtra("com.obvodor.footballtracker.COUNTRY_CODE");
			fragment = CompetitionSettingsFragment.newInstance(competition, countryCode);
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(Utils.getContentViewCompat(), fragment, TAG);
			fragmentTransaction.commit();
		}
	}
}
