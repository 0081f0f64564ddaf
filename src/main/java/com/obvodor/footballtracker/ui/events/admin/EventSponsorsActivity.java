/*
 * Opens the admin sponsors screen for one event. onCreate runs loadFragment, which reads the Event
 * extra and adds a SponsorsFragment in admin mode to the content container. The fragment is tagged
 * with this class name.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.sponsors.SponsorsFragment;
import com.obvodor.footballtracker.utils.Utils;

public class EventSponsorsActivity extends BaseCompatActivity {
    private static final String TAG = EventSponsorsActivity.class.getName();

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
     * The TAG lookup keeps an activity restored by the system from adding a second sponsors
     * fragment or logging the content view again.
     */
    private void loadFragment() {
        SponsorsFragment eventSponsorsFragment =
                (SponsorsFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (eventSponsorsFragment == null) {
            AnalyticsHelper.logContentView("adminEventSponsors");
            Event event = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT");
            // The shared sponsors fragment receives the whole event, and true opens it in admin
            // mode.
            eventSponsorsFragment = SponsorsFragment.newInstance(event, true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(Utils.getContentViewCompat(), eventSponsorsFragment, TAG);
            transaction.commit();
        }
    }
}
