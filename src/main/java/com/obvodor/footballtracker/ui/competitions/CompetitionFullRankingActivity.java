/*
 * Hosts a full-ranking fragment built from the competition and ranking extras of its intent, in
 * the competition_details container of its own layout.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Ranking;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public class CompetitionFullRankingActivity extends BaseCompatActivity {

	private static final String TAG = CompetitionFullRankingActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFragment();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_competition_ranking;
	}

	private void loadFragment() {
		// After recreation the fragment manager restores the fragment under TAG, so this lookup
		// prevents adding a second one and logging the view again.
		CompetitionFullRankingFragment fragment = (CompetitionFullRankingFragment) getSupportFragmentManager()
				.findFragmentByTag(TAG);

		if (fragment == null) {
			AnalyticsHelper.logContentView("viewCompetitionFullRanking");
			// Both extras go straight to the fragment, which reads the ranking's name and id as
			// soon as its view exists.
			Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
			Ranking rankings = getIntent().getParcelableExtra("com.obvodor.footballtracker.RANKINGS");
			fragment = CompetitionFullRankingFragment.newInstance(competition, rankings);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.competition_details, fragment, TAG);
			transaction.commit();
		}
	}
}
