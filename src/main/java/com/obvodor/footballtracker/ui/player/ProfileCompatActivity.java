/*
 * Hosts the player profile screen by reading a Player and a from-register flag from the launching
 * intent and placing a new ProfileFragment built from them into the content container. The
 * activity has no layout of its own and delegates the rest of the screen to that fragment.
 */
package com.obvodor.footballtracker.ui.player;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class ProfileCompatActivity extends BaseCompatActivity {

    public static final String TAG = ProfileCompatActivity.class.getName();

    @Override
    public int getLayoutId() {
        // No layout resource; the visible content is the ProfileFragment placed by loadFragment.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A missing player extra passes null on to the fragment, and a missing register flag
        // defaults to false.
        Player model = getIntent().getParcelableExtra("com.obvodor.footballtracker.PLAYER");
        boolean fromRegister = getIntent().getBooleanExtra("com.obvodor.footballtracker.FROM_REGISTER", false);
        // Runs on every onCreate, including after recreation, so a fragment restored into the
        // container is replaced by a new one.
        loadFragment(model, fromRegister);
    }

    private void loadFragment(Player model, boolean fromRegister) {

        ProfileFragment fragment = ProfileFragment.newInstance(model, fromRegister);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, and the TAG lets the fragment be
        // found later by tag.
        transaction.replace(Utils.getContentViewCompat(), fragment, TAG);
        transaction.commit();
    }

    @Override
    protected boolean checkPlans() {
        // Returns false for this activity, overriding the base class's plan check.
        return false;
    }
}
