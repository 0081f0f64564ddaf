/*
 * Opens the admin news screen for one event. onCreate runs loadFragment, which adds an
 * EventNewsFragment built from the intent's Event extra to the content container. The fragment is
 * tagged with this class name.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.events.EventNewsFragment;
import com.obvodor.footballtracker.utils.Utils;

public class EventNewsActivity extends BaseCompatActivity {
    private static final String TAG = EventNewsActivity.class.getName();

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
     * A lookup by TAG keeps a recreated activity from stacking a second news fragment or logging
     * the content view twice.
     */
    private void loadFragment() {
        EventNewsFragment eventNewsFragment =
                (EventNewsFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (eventNewsFragment == null) {
            AnalyticsHelper.logContentView("adminEventNews");
            Event event = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT");
            // The event extra must be present, because its photo URL is read before the fragment
            // is built; the last argument switches the fragment to admin mode.
            eventNewsFragment = EventNewsFragment.newInstance(event.getPhotoUrl(),  event,
                    -1L, true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(Utils.getContentViewCompat(), eventNewsFragment, TAG);
            transaction.commit();
        }
    }
}
