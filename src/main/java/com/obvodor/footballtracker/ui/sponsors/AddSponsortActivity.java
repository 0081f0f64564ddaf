/*
 * Hosts the add-sponsor screen: on creation it reads an event and a sponsor from the launching
 * intent, builds the sponsor fragment from them and adds it into the content view under a fixed
 * tag. Looking the tag up first lets a recreated activity reuse the fragment the framework
 * restored instead of adding a second one.
 */
package com.obvodor.footballtracker.ui.sponsors;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Sponsor;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class AddSponsortActivity extends BaseCompatActivity  {

    private static final String TAG = AddSponsortActivity.class.getName();

    @Override
    public int getLayoutId() {
        // No layout id is supplied; the screen's content is the fragment that loadFragment adds
        // into the content view.
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }

    /**
     * Loads the add sponsor fragment
     */
    private void loadFragment() {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        AddSponsorFragment fragment = (AddSponsorFragment) supportFragmentManager
                .findFragmentByTag(TAG);

        if (fragment == null) {
            Event event = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT");
            // SponsorsFragment puts only the event extra when it starts this screen, so in that
            // case getParcelableExtra yields null for the sponsor.
            Sponsor sponsor = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_SPONSOR");
            fragment = AddSponsorFragment.newInstance(event, sponsor);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(Utils.getContentViewCompat(), fragment, TAG);
            transaction.commit();
        }
    }
}
