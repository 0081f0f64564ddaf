/*
 * Opens a player's profile either from a link, meaning an intent with an action and a data URI, or
 * from extras passed inside the app. It then places OrganiserFragment or OtherPlayerFragment in
 * the content view. A link yields only a player id. Extras also supply the Player object and a
 * team id. Only a Player whose role is 4 gets the organiser screen, so link launches, which have
 * no Player, always open OtherPlayerFragment.
 */
package com.obvodor.footballtracker.ui.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.organisers.OrganiserFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Collections;
import java.util.List;

public class OtherPlayerActivity extends BaseCompatActivity {
    public static final String TAG = OtherPlayerActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logContentView("viewPlayer");
        // The value -1 remains whenever the link cannot be parsed to an id.
        long idPlayer = -1;
        long idTeam = -1;
        Player player = null;
        Intent intent = getIntent();
        // A non-empty action is what marks a link launch; the extras are not read in that case.
        if (!TextUtils.isEmpty(intent.getAction())) {
            Uri uri = intent.getData();
            List<String> pathSegments = uri != null ? uri.getPathSegments() : Collections.<String>emptyList();
            // Skip an optional two-letter language segment at the start of the path
            int pos = 0;
            if (!pathSegments.isEmpty() && pathSegments.get(0).length() == 2) {
                pos++;
            }
            // The id is two segments past the optional language segment. For example,
            // ["en","x","y","123-name"] gives pos 1 and uses index 3, while ["x","y","123"] uses
            // index 2. Shorter paths leave idPlayer at -1.
            if (pathSegments.size() > pos + 2) {
                String id = pathSegments.get(pos + 2);
                // Keeps only the text before the first hyphen, so "123-name" becomes "123". A
                // segment such as "-5" becomes empty and is skipped.
                if (id.contains("-")) {
                    id = id.split("-")[0];
                }
                if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                    try {
                        // An all-digit string can still exceed the range of long, which is why the
                        // exception is caught.
                        idPlayer = Long.parseLong(id);
                    } catch (NumberFormatException e) {
                        idPlayer = -1;
                    }
                }
            }
        } else {
            player = getIntent().getParcelableExtra("com.obvodor.footballtracker.PLAYER");
            // If the extras are missing, the player id defaults to 0 and the team id to 1.
            idPlayer = getIntent().getLongExtra("com.obvodor.footballtracker.ID_PLAYER", 0);
            idTeam = getIntent().getLongExtra("com.obvodor.footballtracker.ID_TEAM", 1);
        }
        loadFragment(player, idPlayer, idTeam);
    }

    private void loadFragment(Player player, long idPlayer, long idTeam) {
        // A null player, as in every link launch, always takes the OtherPlayerFragment branch.
        if (player != null && player.getRole() == 4) {
            OrganiserFragment hero = OrganiserFragment.newInstance(player);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(Utils.getContentViewCompat(), hero, TAG);
            transaction.commit();
        } else {
            OtherPlayerFragment hero = OtherPlayerFragment.newInstance(player, idPlayer, idTeam);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(Utils.getContentViewCompat(), hero, TAG);
            transaction.commit();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
