/*
 * Works out which competition to show from the launching intent and hosts a competition fragment
 * built from it. A link launch reads the last path segment, where a leading number is the id and
 * anything else is a short name. A plain launch uses the id and competition extras. If there is
 * neither a competition nor a positive id, the activity closes at once. A successful start result
 * (request 801) sets a flag, and while that flag is set, back finishes with RESULT_OK; the home
 * button always does.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionActivity extends BaseCompatActivity {

	public static final String TAG = CompetitionActivity.class.getName();

	/**
	 * Set only when request 801 returns OK; afterwards back reports RESULT_OK instead of the
	 * default back behaviour.
	 */
	private boolean updatedCompetition = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsHelper.logContentView("viewCompetition");

		long idCompetition = getIntent().getLongExtra("com.obvodor.footballtracker.ID_COMPETITION", 0);
		String shortName = null;
		Competition competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");

		Intent intent = getIntent();
		// A non-empty action marks a link launch; the id extra is then replaced only when the path
		// yields digits, and the parcelled competition is not used for the id.
		if (!TextUtils.isEmpty(intent.getAction())) {
			Uri uri = intent.getData();
			String path = uri != null ? uri.getPath() : null;
			if (!TextUtils.isEmpty(path)) {
				// Example: path /competition/123-summer-cup gives segment 123-summer-cup, first
				// dash part 123, id 123; /competition/cup-final gives short name cup. A path
				// ending in '/' gives an empty segment, which fails the digit check and becomes an
				// empty short name.
				String lastSegment = path.substring(path.lastIndexOf('/') + 1);
				String value = lastSegment.split("-")[0];
				if (value.matches("\\d+")) {
					// Digits that do not fit in a long leave no id (0).
					try {
						idCompetition = Long.parseLong(value);
					} catch (NumberFormatException e) {
						idCompetition = 0;
					}
				} else {
					shortName = value;
				}
			}
		} else {
			// Without an action, an id extra of 0 (absent) falls back to the id of the parcelled
			// competition.
			if (idCompetition == 0 && competition != null) {
				idCompetition = competition.get_id();
			}
		}

		// A link carrying only a short name and no competition extra finishes here, because its id
		// stays 0.
		if (competition == null && idCompetition < 1) {
			finish();
		} else {
			loadFragment(competition, idCompetition, shortName);
		}
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	private void loadFragment(Competition competition, long idCompetition, String shortName) {
		// Admin controls default to shown when the extra is absent.
		boolean showAdmin = getIntent().getBooleanExtra("com.obvodor.footballtracker.SHOW_ADMIN", true);

		CompetitionFragment fragment = CompetitionFragment
				.newInstance(competition, idCompetition, shortName, showAdmin);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(Utils.getContentViewCompat(), fragment, TAG);
		transaction.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 801 with RESULT_OK counts; any other result leaves the flag unchanged.
		if (requestCode == 801 && resultCode == Activity.RESULT_OK) {
			String message = getString(R.string.start_competition_ok,
					getString(R.string.competition), getString(R.string.admin));
			Utils.showSnackBarFeedback(findViewById(android.R.id.content), message);
			updatedCompetition = true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home finishes with RESULT_OK and an empty intent whether or not anything was
			// updated.
			setResult(Activity.RESULT_OK, new Intent());
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Without an update, back behaves normally and the result stays at its default.
		if (updatedCompetition) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
