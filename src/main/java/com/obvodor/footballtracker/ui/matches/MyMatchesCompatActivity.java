/*
 * Hosts the user's match list by putting a ListMyMatchesFragment into the activity's content
 * container on each creation.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class MyMatchesCompatActivity extends BaseCompatActivity {

    private static final String TAG = MyMatchesCompatActivity.class.getName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }

    /**
     * Uses replace, so after recreation the restored list fragment in the container is swapped for
     * a fresh one instead of stacking a second one on top.
     */
    private void loadFragment() {
        ListMyMatchesFragment fragment =  ListMyMatchesFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The container id comes from Utils.getContentViewCompat and the fragment is tagged with
        // this activity's class name.
        ft.replace(Utils.getContentViewCompat(), fragment, TAG);
        ft.commit();
    }
}
