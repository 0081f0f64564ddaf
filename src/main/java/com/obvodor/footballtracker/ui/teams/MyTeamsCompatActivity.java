/*
 * Activity whose only job is to show ListMyTeamsFragment in the frame returned by
 * Utils.getContentViewCompat. It places the fragment as soon as onCreate has run the base setup.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class MyTeamsCompatActivity extends BaseCompatActivity {

    private static final String TAG = MyTeamsCompatActivity.class.getName();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, including recreation. Because the fragment is placed with
        // replace, a restored copy in the same frame is swapped out instead of a second one being
        // stacked.
        loadFragment();
    }

    private void loadFragment() {

        ListMyTeamsFragment videoGridFragment = ListMyTeamsFragment.newInstance();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int idFrame = Utils.getContentViewCompat();

        fragmentTransaction.replace(idFrame, videoGridFragment, TAG);

        fragmentTransaction.commit();
    }

}
