/*
 * Hosts a full-screen team list and relays a team result back to whoever started this activity.
 * onCreate puts a ListTeamsFragment, built with the flag true, into R.id.container.
 * onActivityResult reacts only to request code 110 with RESULT_OK and an HTTP 200 status extra. In
 * that case it copies the status and the team into a fresh result Intent and finishes. Any other
 * result leaves the activity open with nothing returned.
 */
package com.obvodor.footballtracker.ui.teams;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

import java.net.HttpURLConnection;

/**
 * Activity that shows the list of all teams and returns the selected one
 */
public class AllTeamsCompatActivity extends BaseCompatActivity {
    private static final String TAG = AllTeamsCompatActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }

    private void loadFragment() {
        ListTeamsFragment listTeamsFragment = ListTeamsFragment.newInstance(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Using replace rather than add means a second call to onCreate swaps the fragment instead
        // of stacking another copy. The tag lets the fragment be found again later.
        fragmentTransaction.replace(R.id.container, listTeamsFragment, TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing status extra falls back to 0, which never equals HTTP_OK (200), so no
                // team is forwarded.
                int status = data.getIntExtra("com.obvodor.footballtracker.STATUS", 0);
                if (status == HttpURLConnection.HTTP_OK) {
                    Team team = data.getParcelableExtra("com.obvodor.footballtracker.TEAM");
                    Intent teamData = new Intent();
                    teamData.putExtra("com.obvodor.footballtracker.STATUS", status);
                    teamData.putExtra("com.obvodor.footballtracker.TEAM", team);
                    setResult(Activity.RESULT_OK, teamData);
                    finish();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_screen;
    }
}
