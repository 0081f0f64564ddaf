/*
 * Hosts one screen whose content is a ListEmailFriendsFragment. onCreate runs the base setup, then
 * loadFragment puts that fragment into the container id returned by Utils.getContentViewCompat,
 * tagged with the class name.
 */
package com.obvodor.footballtracker.ui.friends.add;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class FindFriendsEmailCompatActivity extends BaseCompatActivity {

   private static final String TAG = FindFriendsEmailCompatActivity.class.getName();

    /**
     * Returns 0 instead of a layout resource, since the screen is the fragment that loadFragment
     * commits.
     */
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
        ListEmailFriendsFragment fragment = ListEmailFriendsFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(Utils.getContentViewCompat(), fragment, TAG);
        fragmentTransaction.commit();
    }


}
