/*
 * Hosts the event editing fragment. The event id comes from the launching intent, where -1 means a
 * new event. That id picks the analytics view name that is logged and is passed to the fragment,
 * which is placed in the content view under this class's tag.
 */
package com.obvodor.footballtracker.ui.events;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class AddEditEventActivity extends BaseCompatActivity {

    private static final String TAG = AddEditEventActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadFragment();
    }

    private void loadFragment() {
        // After re-creation the fragment manager brings the fragment back under its tag, and this
        // lookup stops a second copy from being added.
        AddEditEventFragment mainFragment = (AddEditEventFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (mainFragment == null) {
            // A missing extra gives -1, the same as asking for a new event.
            long id = getIntent().getLongExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", -1);
            if (id == -1) {
                AnalyticsHelper.logContentView("adminEventNew");
            } else {
                AnalyticsHelper.logContentView("adminEventSettings");
            }

            mainFragment = AddEditEventFragment.newInstance(id);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(Utils.getContentViewCompat(), mainFragment, TAG);
            t.commit();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
