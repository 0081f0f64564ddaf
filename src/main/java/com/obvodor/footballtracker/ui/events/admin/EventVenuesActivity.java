/*
 * Hosts the admin venue list for one event. On creation it looks for an existing fragment under
 * its class-name tag. Only when none is found does it log a content view, read the event parcel
 * from the launching intent and add a new EventVenuesFragment to the compat content container.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class EventVenuesActivity extends BaseCompatActivity {
    private static final String TAG = EventVenuesActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadFragment();
    }

    private void loadFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Looking the fragment up by tag first matters when the activity is recreated: the
        // fragment manager restores its fragments then, and this check stops a second copy from
        // being stacked on top.
        EventVenuesFragment tournamentVenues = (EventVenuesFragment) fm.findFragmentByTag(TAG);

        if (tournamentVenues == null) {
            AnalyticsHelper.logContentView("adminEventVenues");

            // The event travels from this intent extra into the fragment's arguments through
            // newInstance, where the fragment reads it back under the same key.
            Event event = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT");

            tournamentVenues = EventVenuesFragment.newInstance(event);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(Utils.getContentViewCompat(),tournamentVenues, TAG);
            transaction.commit();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
