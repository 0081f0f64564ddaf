/*
 * Hosts the settings screen. onCreate sets a single-pane layout directly, since getLayoutId
 * returns 0, and then replaces the content container with a new SettingsFragment tagged
 * SettingsFragment.TAG. checkPlans is overridden to return false for this activity.
 */
package com.obvodor.footballtracker.ui.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class SettingsCompatActivity extends BaseCompatActivity {

    private FragmentManager fragmentManager;


    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean checkPlans() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here because getLayoutId returns 0.
        setContentView(R.layout.activity_singlepane_empty);

        // Must be assigned before loadFragment, which dereferences it.
        fragmentManager = getSupportFragmentManager();

        loadFragment();
    }


    public void loadFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SettingsFragment settingsFragment = new SettingsFragment();
        // replace removes whatever sits in the container, so each onCreate, including after
        // recreation, leaves exactly one fresh SettingsFragment.
        fragmentTransaction.replace(Utils.getContentViewCompat(), settingsFragment, SettingsFragment.TAG);
        // commit only schedules the transaction; the fragment is attached later on the main
        // thread.
        fragmentTransaction.commit();
    }

}
