/*
 * Checks organiser browsing and search as a fan, and that the drawer hides the organisers entry
 * once the user's role is changed, against the backend replacement from EventsTestBase.
 * openDrawerEntry starts the main screen on a drawer entry and picks a position in the toolbar
 * spinner. tapRow lays out a list so a row can be tapped.
 */
package com.obvodor.footballtracker.ui.organisers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.navigation.NavigationView;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.events.EventsTestBase;
import com.obvodor.footballtracker.ui.fan.SearchOrganiserActivity;
import com.obvodor.footballtracker.ui.player.OtherPlayerActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Organisers. */
public class OrganiserJobsTest extends EventsTestBase {

    /**
     * The spinner must be the toolbar's first child; in these tests position 1 lists all
     * organisers and position 0 the followed ones.
     */
    private MainCompatActivity openDrawerEntry(int entry, int spinnerPosition) {
        Intent intent = new Intent(context, MainCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.navegation_position", entry);
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class, intent).setup().get();
        idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((Spinner) toolbar.getChildAt(0)).setSelection(spinnerPosition);
        idle();
        return main;
    }

    private static void tapRow(RecyclerView list, int position) {
        // Measuring and laying out the list gives it a size; without it no view holder may exist
        // for the position and the lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The drawer's Organisers entry lists all organisers, and none followed; an organiser has no entry. */
    @Test
    public void browseOrganisers() throws Exception {
        signUpOrganiser("olga@example.com", "Olga");
        Player me = signIn("fan@example.com", "Fiona");
        MainCompatActivity main = openDrawerEntry(R.id.organizers, 1);
        assertTrue(await(() -> shows(main, "Olga")));

        MainCompatActivity followed = openDrawerEntry(R.id.organizers, 0);
        assertTrue(await(() -> shows(followed, text(R.string.user_is_not_following_any_organiser))));

        // The new role is written both to the stored player and to the preferences before the main
        // screen is opened again.
        me.setRole(4);
        new DataHelper(context).updatePlayer(me);
        new FootballtrackerPreferences(context).setRole(4);
        MainCompatActivity organiser = openDrawerEntry(R.id.live, 0);
        NavigationView drawer = organiser.findViewById(R.id.navigation_view);
        assertFalse(drawer.getMenu().findItem(R.id.organizers).isVisible());
    }

    /** The search shows popular organisers, finds one by name, and a tap opens the organiser's page. */
    @Test
    public void searchAndViewOrganiser() throws Exception {
        JsonNode olga = signUpOrganiser("olga@example.com", "Olga");
        addEvent(as(olga), "Summer Cup");
        server.call("addNews", as(olga).put("_id", server.stored("event").get(0).get("_id").asLong())
                .put("headline", "Draw on Friday").put("content", "At 8 pm").put("published", 1));
        signUpOrganiser("omar@example.com", "Omar");
        signIn("fan@example.com", "Fiona");
        SearchOrganiserActivity search = Robolectric.buildActivity(SearchOrganiserActivity.class).setup().get();
        RecyclerView popular = search.findViewById(R.id.popular_events_recyclerview);
        // Two organisers signed up, so the popular list holds 2 entries.
        assertTrue(await(() -> popular.getAdapter().getItemCount() == 2 && shows(search, "Olga")));

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("olg");
        // Idling the main looper one second lets a search delayed after typing run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView results = search.findViewById(R.id.search_recyclerview);
        assertTrue(await(() -> results.getAdapter().getItemCount() == 1));
        tapRow(results, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(OtherPlayerActivity.class.getName(), intent.getComponent().getClassName());

        OtherPlayerActivity page = Robolectric.buildActivity(OtherPlayerActivity.class, intent).setup().get();
        // The organiser's page shows the organiser fragment, then the organiser's event and its
        // published news.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag(OtherPlayerActivity.TAG) instanceof OrganiserFragment);
        assertTrue(await(() -> shows(page, "Summer Cup")));
        assertTrue(await(() -> shows(page, "Draw on Friday")));
    }
}
