/*
 * Hosts StatsFragment for the player passed in the launching intent, adding it to the content
 * container on creation. getLayoutId returns 0 instead of a layout resource, and the fragment
 * supplies the visible content.
 */
package com.obvodor.footballtracker.ui.player;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class StatsActivity extends BaseCompatActivity {

    public static final String TAG = StatsActivity.class.getName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Player player = getIntent().getParcelableExtra("com.obvodor.footballtracker.PLAYER");
        loadFragment(player);
    }


    private void loadFragment(Player player) {
        Fragment fragment = StatsFragment.newInstance(player);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container. The new fragment is registered
        // under this activity's fully qualified class name as its tag.
        fragmentTransaction.replace(Utils.getContentViewCompat(), fragment, TAG);
        fragmentTransaction.commit();
    }
}
