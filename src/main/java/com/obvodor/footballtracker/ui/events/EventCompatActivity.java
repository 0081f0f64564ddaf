/*
 * Sends an incoming request to the event screen. A deep link is any intent with an action; its URI
 * path segments either redirect to the main screen's live section or the new-event flow, or yield
 * a numeric id. An internal launch reads the id, a parcelled event, a news id and an admin flag
 * from extras. The collected values go to EventFragment.newInstance, whose fragment is added once
 * into the content view, unless the id check opens the welcome screen instead.
 */
package com.obvodor.footballtracker.ui.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

import java.util.List;

public class EventCompatActivity extends BaseCompatActivity {
    private static final String TAG = EventCompatActivity.class.getName();
    private long idTournament, idNews;
    private boolean showAdmin;
    private Event event;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logContentView("viewEvent");
        Intent intent = getIntent();
        // Both ids start at -1, and they keep that value when a deep link carries no usable id.
        idTournament = -1;
        idNews = -1;
        if (!TextUtils.isEmpty(intent.getAction())) {
            // This requires getData() to be set, with at least one segment, whenever an action is
            // present, because segments.get(0) runs before any size check.
            List<String> segments = intent.getData().getPathSegments();
            // A two-letter first segment is a language prefix
            int position = segments.get(0).length() == 2 ? 2 : 1;
            if (segments.size() > position && "featured".equals(segments.get(position))) {
                startMain(false, R.id.live);
                finish();
                return;
            } else if (segments.size() > position && "add".equals(segments.get(position))) {
                startNewEvent();
                finish();
                return;
            } else if (segments.size() > position) {
                // Example: /en/event/admin/x/42-final gives position 2 and sees "admin", so i is 4
                // and idSegment is "42-final". /event/slug/42-final gives position 1 and i of 2.
                int i;
                if ("admin".equals(segments.get(position))) {
                    i = position + 2;
                } else {
                    i = position + 1;
                }
                if (segments.size() > i) {
                    String idSegment = segments.get(i);
                    if (idSegment.contains("-")) {
                        // Only the text before the first dash is kept, so "42-final" becomes "42".
                        // A segment that starts with a dash yields an empty string, which the
                        // check below rejects.
                        idSegment = idSegment.split("-")[0];
                    }
                    if (!TextUtils.isEmpty(idSegment) && TextUtils.isDigitsOnly(idSegment)) {
                        // isDigitsOnly still accepts digit strings too long for a long; parseLong
                        // then throws and the id stays -1.
                        try {
                            idTournament = Long.parseLong(idSegment);
                        } catch (NumberFormatException e) {
                            idTournament = -1;
                        }
                    }
                }
                // Every deep link that reaches this branch turns admin on, whether or not an id
                // was found. A path too short to reach position leaves showAdmin false.
                showAdmin = true;
            }
        } else {
            idTournament = getIntent().getLongExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", -1);
            event = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT");
            idNews = getIntent().getLongExtra("com.obvodor.footballtracker.EXTRA_ID_NEWS", -1);
            // The admin view is on when the extra is absent.
            showAdmin = getIntent().getBooleanExtra("com.obvodor.footballtracker.SHOW_ADMIN", true);
        }
        // Only an id of exactly 0 with no parcelled event goes to the welcome screen; an id of -1
        // still loads the fragment.
        if (idTournament != 0 || event != null) {
            // After recreation the FragmentManager restores the fragment itself, so adding it
            // again would stack a duplicate.
            if (savedInstanceState == null) {
                loadFragment();
            }
        } else {
            openWelcome();
            finish();
        }
    }

    private void loadFragment() {
        Fragment fragment = EventFragment.newInstance(idTournament, event, idNews, showAdmin);
        FragmentManager transaction = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = transaction.beginTransaction();
        fragmentTransaction.add(Utils.getContentViewCompat(), fragment, TAG);
        fragmentTransaction.commit();
    }
}
