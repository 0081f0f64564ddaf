/*
 * Hosts a MatchFragment and takes its inputs either from a deep-link URI or from intent extras.
 * When the intent has an action, the URI path either holds "add", which starts a new match and
 * finishes, or holds a numeric match id. Otherwise the id, a parcelable match and the voting and
 * battle flags come from extras. The fragment is added only on first creation.
 */
package com.obvodor.footballtracker.ui.matches;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

import java.util.List;

@SuppressLint("Registered")
public class MatchCompatActivity extends BaseCompatActivity {

    private static final String TAG = MatchCompatActivity.class.getSimpleName();
    /**
     * Stays null on the deep-link path, where only idMatch is known.
     */
    private Match match = null;
    private long idMatch;
    private boolean voted;
    private boolean fromFriend;
    private boolean isBattle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.logContentView("viewMatch");

        Intent intent = getIntent();
        String action = intent.getAction();

        // Any non-empty action is treated as a deep link, and the intent's URI path segments are
        // then read.
        if (!TextUtils.isEmpty(action)) {
            Uri data = intent.getData();

            List<String> params = data.getPathSegments();
            String matchParams;
            int offset = 0;

            // a two-character first segment shifts the remaining segments by one
            if (params.get(0).length() == 2)
                offset = 1;

            // Example: /en/match/add gives [en, match, add], and the two-character "en" sets
            // offset to 1, so matchParams is "add"; /match/add gives offset 0 and the same result.
            matchParams = params.size() > offset + 1 ? params.get(offset + 1) : null;

            // ADD NEW MATCH
            if ("add".equals(matchParams)) {
                startNewMatch();
                finish();
                return;
            } else // DEFAULT
                if (params.size() > offset + 2) {

                // The id sits two segments after the offset, and a value like "123-final" is cut
                // at the first hyphen to "123". A non-numeric id leaves idMatch at 0.
                String id = params.get(offset + 2);
                if (id.contains("-"))
                    id = id.split("-")[0];
                if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                    try {
                        idMatch = Long.parseLong(id);
                    } catch (NumberFormatException e) {
                        idMatch = 0;
                    }
                }
            }

        } else {
            fromFriend = false;
            // -1 is the default when the intent has no id extra.
            idMatch = getIntent().getLongExtra("com.obvodor.footballtracker.ID_MATCH", -1L);
            match = getIntent().getParcelableExtra("com.obvodor.footballtracker.MATCH");
            voted = getIntent().getBooleanExtra("com.obvodor.footballtracker.OPEN_MVP_VOTING", false);
            isBattle = getIntent().getBooleanExtra("com.obvodor.footballtracker.BATTLE", false);
        }
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    private void loadFragment() {
        MatchFragment fragment = MatchFragment.newInstance(idMatch,match,fromFriend,voted,isBattle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(Utils.getContentViewCompat(), fragment, TAG);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling, with -1, the same event the summary fragment's
        // close button sends.
        FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(-1));
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

}
