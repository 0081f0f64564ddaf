/*
 * Opens a map for a place named in the launching intent by putting a single MatchPlaceFragment
 * into the activity's content container.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class MatchPlaceActivity extends BaseCompatActivity {

    private static final String TAG = MatchPlaceActivity.class.getName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The place name travels under the same key MatchPlaceFragment uses for its argument; it
        // is null when the extra is absent and passed on unchanged.
        String place = getIntent().getStringExtra("com.obvodor.footballtracker.PLACE");
        loadFragment(place);
    }

    /**
     * Adds rather than replaces, and runs on every onCreate without checking saved state.
     */
    private void loadFragment(String place) {
        Fragment fragment = MatchPlaceFragment.newInstance(place);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Utils.getContentViewCompat supplies the container id, and the fragment is tagged with
        // this activity's class name.
        ft.add(Utils.getContentViewCompat(), fragment, TAG);
        ft.commit();
    }

}
