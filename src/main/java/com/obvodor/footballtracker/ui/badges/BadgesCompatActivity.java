/*
 * Hosts a BadgesFragment, passing on the intent's badge array and from-notification flag.
 * getLayoutId returns 0 instead of a layout, and the fragment goes into the container given by
 * Utils.getContentViewCompat().
 */
package com.obvodor.footballtracker.ui.badges;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class BadgesCompatActivity extends BaseCompatActivity {

    private static final String TAG = BadgesCompatActivity.class.getName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras give a null array and false.
        loadFragment(getIntent().getParcelableArrayExtra("com.obvodor.footballtracker.BADGES"), getIntent().getBooleanExtra("com.obvodor.footballtracker.FROM_NOTIF", false));
    }

    private void loadFragment(Parcelable[] arrayBadges, boolean fromNotification) {
        BadgesFragment fragmentBadges = BadgesFragment.newInstance(arrayBadges, fromNotification);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace with TAG swaps out any fragment already in the container. Without
        // addToBackStack, back does not return to an empty container.
        ft.replace(Utils.getContentViewCompat(), fragmentBadges, TAG);
        ft.commit();
    }
}
