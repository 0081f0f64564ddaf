/*
 * Hosts the new-match screen, adding a MatchNewMatchFragment on first launch and, after
 * recreation, finding the restored one by its tag so the field points at the live fragment.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class NewMatchCompatActivity extends BaseCompatActivity {

    private static final String TAG = NewMatchCompatActivity.class.getSimpleName();

    /**
     * Refers to whichever MatchNewMatchFragment is currently attached, whether new or restored.
     */
    private MatchNewMatchFragment newMachFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment manager restores the fragment on recreation, so adding it only when there
        // is no saved state keeps a second copy from being added.
        if (savedInstanceState == null) {
            loadFragment();
        } else {
            // The lookup relies on the same TAG used in loadFragment; if the fragment was never
            // committed it returns null.
            newMachFragment = (MatchNewMatchFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Adds the fragment into the shared content container under TAG, which the restore branch uses
     * to find it again.
     */
    private void loadFragment() {
        newMachFragment = MatchNewMatchFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(Utils.getContentViewCompat(), newMachFragment, TAG);
        ft.commit();
    }
}
