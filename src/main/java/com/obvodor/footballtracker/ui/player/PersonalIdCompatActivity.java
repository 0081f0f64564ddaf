/*
 * Hosts PersonalIdFragment, adding it on first creation and leaving recreation after a restore to
 * the FragmentManager.
 */
package com.obvodor.footballtracker.ui.player;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class PersonalIdCompatActivity extends BaseCompatActivity {

    public static final String TAG = PersonalIdCompatActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the FragmentManager re-creates the fragment itself, and adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    private void loadFragment() {
        PersonalIdFragment fragment = PersonalIdFragment.newInstance();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in the content container and tags the fragment with this class's
        // name so it can be found later.
        trans.replace(Utils.getContentViewCompat(), fragment, TAG);
        trans.commit();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
