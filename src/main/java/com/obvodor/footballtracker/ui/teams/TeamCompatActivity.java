/*
 * Opens the screen for one team, either from a link whose path is parsed for an id or from extras
 * put in by other screens. A link whose next segment is add starts the new-team flow and closes
 * this activity. Otherwise the id or team goes to a TeamFragment, which is added only on first
 * creation; an id of 0 with no team object opens the welcome screen and closes instead.
 */
package com.obvodor.footballtracker.ui.teams;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

import java.util.List;

public class TeamCompatActivity extends BaseCompatActivity {
    private static final String TAG = TeamCompatActivity.class.getName();

    private Team team = null;
    private long idTeam;
    private String name;
    private int action;
    private boolean fromProfile;
    private String photoUrl;

    @Override
    public int getLayoutId() {
        // No layout of its own; loadFragment adds the fragment into the container from
        // Utils.getContentViewCompat.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logContentView("viewTeam");

        Intent intent = getIntent();
        // A non-empty action means the intent came from a link, so the id is taken from the URI
        // path rather than from extras.
        if (!TextUtils.isEmpty(intent.getAction())) {
            //from links
            int position = 0;
            List<String> segments = intent.getData().getPathSegments();

            // A first segment of exactly two characters is skipped; for segments [en, a, b, 12-x],
            // position becomes 1, segment 2 (b) is checked for add, and segment 3 gives 12-x.
            if (segments.get(position).length() == 2)
                //starts with language
                position++;

            if (segments.size() > position + 1 && "add".equals(segments.get(position + 1))) {
                //open add team
                startNewTeam();
                finish();
                return;
            }

            if (segments.size() > position + 2) {
                String data = segments.get(position + 2);
                if (data.contains("-")) {
                    //team name
                    String[] dataArray = data.split("-");
                    // Only the text before the first hyphen is kept, so 12-x becomes 12.
                    data = dataArray[0];
                }

                // Empty or non-digit text leaves idTeam at its default of 0, and so does a number
                // too large for a long, through the catch.
                if (!TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
                    try {
                        idTeam = Long.parseLong(data);
                    } catch (NumberFormatException e) {
                        idTeam = 0;
                    }
                }
            }

        } else {
            // Here a missing id gives -1, not 0, so the welcome fallback below does not apply to
            // this path.
            idTeam = getIntent().getLongExtra("com.obvodor.footballtracker.ID_TEAM", -1);
            team = getIntent().getParcelableExtra("com.obvodor.footballtracker.TEAM");
            fromProfile = getIntent().getBooleanExtra("com.obvodor.footballtracker.FROM_PROFILE", false);
            photoUrl = getIntent().getStringExtra("com.obvodor.footballtracker.PHOTO_URL");
            name = getIntent().getStringExtra("com.obvodor.footballtracker.NAME");
            action = getIntent().getIntExtra("com.obvodor.footballtracker.ACTION", 0);
        }

        // Reached by a link without a readable id, or by a caller that passes 0 and no team.
        if (idTeam == 0 && team == null) {
            openWelcome();
            finish();

        } else if (savedInstanceState == null) {
            loadFragment();
        }
    }

    private void loadFragment() {
        TeamFragment fragment = TeamFragment.newInstance(idTeam, team, fromProfile, name, photoUrl, action);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added under TAG so the fragment can later be found by that tag.
        transaction.add(Utils.getContentViewCompat(), fragment, TAG);
        transaction.commit();
    }
}
