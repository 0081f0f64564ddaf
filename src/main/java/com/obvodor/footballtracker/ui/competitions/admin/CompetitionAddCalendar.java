/*
 * Hosts CompetitionAddCalendarFragment for the competition taken from the launching intent and
 * returns the edited competition when the user leaves. The fragment is added under TAG so that
 * onBackPressed can find it again and ask getCompetition whether anything changed.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionAddCalendar extends BaseCompatActivity {

    private static final String TAG = CompetitionAddCalendar.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logContentView("adminCompetitionsAddCalendar");
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    private void loadFragment() {

        Competition competition  = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");

        CompetitionAddCalendarFragment fragment =
                CompetitionAddCalendarFragment.newInstance(competition);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added into the container id from Utils.getContentViewCompat(), since getLayoutId returns
        // 0 here.
        fragmentTransaction.add(Utils.getContentViewCompat(), fragment, TAG);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up goes through onBackPressed, so both ways out give the same result.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        CompetitionAddCalendarFragment fragment =
                ((CompetitionAddCalendarFragment) getSupportFragmentManager().findFragmentByTag(TAG));
        // A non-null competition means match days were added or deleted, and it goes back with
        // RESULT_OK. Otherwise back runs normally and this code sets no result.
        if (fragment.getCompetition() != null) {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.obvodor.footballtracker.COMPETITION", fragment.getCompetition());
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
