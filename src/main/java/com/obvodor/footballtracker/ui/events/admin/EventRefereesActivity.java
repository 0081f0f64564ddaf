/*
 * Opens the admin referees screen for one event. onCreate runs loadFragment, which reads the Event
 * extra and adds an EventRefereesFragment for that event's id in admin mode. The fragment goes
 * into the content container under this class name as tag.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class EventRefereesActivity extends BaseCompatActivity {
    private static final String TAG = EventRefereesActivity.class.getName();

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
     * Adds the fragment only when none is found by TAG, so a restored activity keeps its existing
     * fragment and logs the view once.
     */
    private void loadFragment() {
        EventRefereesFragment elementRefereesFragment =
                (EventRefereesFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (elementRefereesFragment == null) {
            AnalyticsHelper.logContentView("adminEventReferees");
            Event event = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT");
            // Only the event id is handed over, not the whole event parcel.
            elementRefereesFragment = EventRefereesFragment.newInstance(event.get_id(), true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(Utils.getContentViewCompat(), elementRefereesFragment, TAG);
            transaction.commit();
        }
    }
}
