/*
 * Activity that hosts NewTeamFragment for creating or editing a team. The team and competition ids
 * come from intent extras. On a fresh start it builds and adds the fragment; after recreation it
 * looks up the restored fragment by tag. In both cases it keeps the soft keyboard visible.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class NewTeamCompatActivity extends BaseCompatActivity {

    private static final String TAG = NewTeamCompatActivity.class.getName();

    private NewTeamFragment newTeamFragment;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, and adding again with add would stack a second copy.
        if (savedInstanceState == null) {
            loadFragment();
        } else {
            newTeamFragment = (NewTeamFragment)
                    getSupportFragmentManager().findFragmentByTag(TAG);
        }

        // The soft keyboard is forced visible whenever the activity is created, including after
        // recreation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    private void loadFragment() {

        // Both ids default to -1 when the intent does not carry the extra.
        newTeamFragment = NewTeamFragment.newInstance(
                getIntent().getLongExtra("com.obvodor.footballtracker.ID_TEAM", -1L),
                getIntent().getLongExtra("com.obvodor.footballtracker.ID_COMPETITION", -1L)
        );

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.add(Utils.getContentViewCompat(), newTeamFragment, TAG);
        ft.commit();
    }

}
