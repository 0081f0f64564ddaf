/*
 * Opens the admin competitions screen for one event. onCreate runs loadFragment, which reads the
 * Event parcel from the launching intent. It then adds an EventCompetitionsFragment in admin mode
 * to the content container, tagged with this class name.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.events.EventCompetitionsFragment;
import com.obvodor.footballtracker.utils.Utils;

public class EventCompetitionsActivity extends BaseCompatActivity {
    private static final String TAG = EventCompetitionsActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Looks the fragment up by TAG first. If the activity is recreated and the fragment manager
     * has restored the existing fragment, no second copy is added and the analytics view is not
     * logged again.
     */
    private void loadFragment() {
        EventCompetitionsFragment eventCompetitionsFragment =
                (EventCompetitionsFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (eventCompetitionsFragment == null) {
            AnalyticsHelper.logContentView("adminEventCompetitions");
            Event event = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT");
            // The true flag opens the shared competitions fragment in its admin mode.
            eventCompetitionsFragment = EventCompetitionsFragment.newInstance(event, true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(Utils.getContentViewCompat(), eventCompetitionsFragment, TAG);
            transaction.commit();
        }
    }
}
