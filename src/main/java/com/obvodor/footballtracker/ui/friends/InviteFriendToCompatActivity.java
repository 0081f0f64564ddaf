/*
 * Hosts the friend-selection list for an element. It reads an element id, a type code and a stats
 * flag from the launching intent, defaulting to -1, -1 and false, and places a
 * ListFriendsToInviteFragment built from them into the content container.
 */
package com.obvodor.footballtracker.ui.friends;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class InviteFriendToCompatActivity extends BaseCompatActivity {

    private static final String TAG = InviteFriendToCompatActivity.class.getName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, including recreation, so the fragment is rebuilt from the
        // intent extras each time.
        loadFragment(getIntent().getLongExtra("com.obvodor.footballtracker.idElement", -1), getIntent().getIntExtra("com.obvodor.footballtracker.type", -1), getIntent().getBooleanExtra("com.obvodor.footballtracker.SHOW_FRIEND_STATS", false));
    }

    private void loadFragment(long idInvitation, int typeResource, boolean showStats) {
        final ListFriendsToInviteFragment listFragment = ListFriendsToInviteFragment.newInstance(idInvitation, typeResource, showStats);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Using replace with the tag means the container holds only this fragment afterwards.
        fragmentTransaction.replace(Utils.getContentViewCompat(), listFragment, TAG);
        fragmentTransaction.commit();
    }
}
