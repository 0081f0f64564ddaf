/*
 * Activity that, on creation, shows the user's events in full mode (ListMyEventsFragment with
 * onlyManaging false). The fragment goes into the container id returned by
 * Utils.getContentViewCompat, and using replace with a fixed TAG leaves that container holding a
 * single list.
 */
package com.obvodor.footballtracker.ui.events;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class MyEventsCompatActivity extends BaseCompatActivity {

    private static final String TAG = MyEventsCompatActivity.class.getName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }

    private void loadFragment() {
        ListMyEventsFragment fragment = ListMyEventsFragment.newInstance(false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Replace removes any fragment already in the container before adding the new one.
        transaction.replace(Utils.getContentViewCompat(), fragment, TAG);
        transaction.commit();
    }
}
