/*
 * Drives the event screens end to end under Robolectric against the test server from
 * EventsTestBase. The flows cover listing, viewing, following, creating, editing, uploading a
 * crest, the admin panel, deleting, and the featured-to-live flow. Each test signs in or signs up
 * through the base helpers and seeds events on the server with addEvent. It then drives activities
 * built by Robolectric and checks both what the screen shows and what server.stored and DataHelper
 * hold afterwards. The helpers at the top locate the events list fragment and the admin panel
 * fragment, and fire the save menu item. Asynchronous work is settled with idle() or with await,
 * whose result each test asserts as true before reading state.
 */
package com.obvodor.footballtracker.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.dialogs.CustomDialogFragment;
import com.obvodor.footballtracker.ui.events.admin.EventPanelFragment;
import com.obvodor.footballtracker.ui.events.admin.EventVenuesActivity;
import com.obvodor.footballtracker.ui.signup.WelcomeCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Events, through the screens the app opens for them. */
public class EventJobsTest extends EventsTestBase {

    /** The drawer's Events entry, then a choice in the action bar's list spinner. */
    private MainCompatActivity openEventsList(int spinnerPosition) {
        // The extra carries the drawer entry id the activity opens on; browseFeaturedAndLive reads
        // the same key back to check that the live entry was requested.
        Intent intent = new Intent(context, MainCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.navegation_position", R.id.events);
        // setup() runs the full create, start and resume sequence so the fragments are attached;
        // idle() then lets posted work run before the toolbar is searched.
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class, intent).setup().get();
        idle();
        // The list spinner is taken to be the toolbar's first child. In the tests below, position
        // 0 yields ListMyEventsFragment and position 1 yields ListAllEventsFragment.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((Spinner) toolbar.getChildAt(0)).setSelection(spinnerPosition);
        // A second idle lets the child fragment swap triggered by the selection commit, so callers
        // find the new list under its tag.
        idle();
        return main;
    }

    /**
     * Both list subclasses are looked up under ListEventsFragment.TAG in the child manager of the
     * fragment hosted in R.id.fragment; the caller casts or type-checks the result.
     */
    private static Fragment eventsChild(MainCompatActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment)
                .getChildFragmentManager().findFragmentByTag(ListEventsFragment.TAG);
    }

    /**
     * The event fragment is tagged with EventCompatActivity's class name. The panel lookup returns
     * null when nothing sits in R.id.events_container, which viewEvent relies on for a non-owner.
     */
    private static EventPanelFragment panel(EventCompatActivity activity) {
        Fragment event = activity.getSupportFragmentManager().findFragmentByTag(EventCompatActivity.class.getName());
        return (EventPanelFragment) event.getChildFragmentManager().findFragmentById(R.id.events_container);
    }

    private static void save(androidx.fragment.app.FragmentActivity activity) {
        // Fires the save action through the shadow as though it were tapped in the options menu;
        // nothing is idled here, so callers wait or idle themselves.
        shadowOf(activity).clickMenuItem(R.id.action_save);
    }

    /** My events; pull-to-refresh brings the user's events from the server; the FAB creates one. */
    @Test
    public void browseMyEvents() throws Exception {
        signIn("org@example.com", "Olga");
        // asUser() is called after signIn, so the event is created for the signed-in organiser
        // whose list is checked below.
        addEvent(asUser(), "Summer Cup");
        MainCompatActivity main = openEventsList(0);
        ListMyEventsFragment list = (ListMyEventsFragment) eventsChild(main);
        // Calling onRefresh directly stands in for the pull gesture that asks the server for this
        // user's events.
        list.onRefresh();
        assertTrue(await(() -> shows(main, "Summer Cup")));
        // The id is read from the first event stored on the server; finding it through DataHelper
        // shows that the refresh also wrote it to the local database.
        assertNotNull(new DataHelper(context).getEventById(server.stored("event").get(0).get("_id").asLong()));

        list.getView().findViewById(R.id.addEvent).performClick();
        assertEquals(AddEditEventActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** All events, from the server's paginated search. */
    @Test
    public void browseAllEvents() throws Exception {
        // The event belongs to a different account, so it can only appear through the all-events
        // search and not through ownership.
        addEvent(as(signUp("other@example.com", "password1", "Otto")), "Winter League");
        signIn("fan@example.com", "Fiona");
        MainCompatActivity main = openEventsList(1);
        assertTrue(eventsChild(main) instanceof ListAllEventsFragment);
        assertTrue(await(() -> shows(main, "Winter League")));
    }

    /** Another organiser's event shows its tabs and no admin panel. */
    @Test
    public void viewEvent() throws Exception {
        long id = addEvent(as(signUp("other@example.com", "password1", "Otto")), "Winter League");
        signIn("fan@example.com", "Fiona");
        EventCompatActivity activity = openEvent(id, "Winter League");
        assertTrue(shows(activity, "Winter League"));
        assertTrue(shows(activity, text(R.string.news_title)));
        assertTrue(shows(activity, text(R.string.championships)));
        assertTrue(shows(activity, text(R.string.sponsors_title)));
        // Fiona does not own Otto's event, so no panel is added and the helper returns null.
        assertNull(panel(activity));
    }

    /** The follow label follows, then unfollows the event. */
    @Test
    public void followEvent() throws Exception {
        long id = addEvent(as(signUp("other@example.com", "password1", "Otto")), "Winter League");
        signIn("fan@example.com", "Fiona");
        EventCompatActivity activity = openEvent(id, "Winter League");
        TextView follow = activity.findViewById(R.id.follow);
        assertEquals(text(R.string.follow_tournament), follow.getText().toString());

        follow.performClick();
        assertTrue(await(() -> follow.getText().toString().equals(text(R.string.unfollow_tournament))));
        // Following writes exactly one follow record on the server and marks the local event as
        // followed; the second click below removes the record again.
        assertEquals(1, server.stored("follow").size());
        assertTrue(new DataHelper(context).getEventById(id).getFollowed());

        follow.performClick();
        assertTrue(await(() -> follow.getText().toString().equals(text(R.string.follow_tournament))));
        assertTrue(server.stored("follow").isEmpty());
    }

    /** A guest who taps follow goes to the welcome screen. */
    @Test
    public void guestFollowGoesToWelcome() throws Exception {
        long id = addEvent(as(signUp("other@example.com", "password1", "Otto")), "Winter League");
        EventCompatActivity activity = openEvent(id, "Winter League");
        // No one is signed in here, so the click starts WelcomeCompatActivity instead of writing a
        // follow record.
        activity.findViewById(R.id.follow).performClick();
        assertEquals(WelcomeCompatActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.stored("follow").isEmpty());
    }

    /** Name, city and country typed, saved: the server and the database hold the event, which opens. */
    @Test
    public void createEvent() throws Exception {
        long me = signIn("org@example.com", "Olga").get_id();
        AddEditEventActivity activity = Robolectric.buildActivity(AddEditEventActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.nameEditText)).setText("Spring Trophy");
        ((EditText) activity.findViewById(R.id.cityEditText)).setText("Seville");
        ((EditText) activity.findViewById(R.id.countryEditText)).setText("Spain");
        save(activity);
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));

        ObjectNode stored = server.stored("event").get(0);
        assertEquals("Spring Trophy", stored.get("name").asText());
        // The country is typed as a name and stored as a two-letter code: "Spain" becomes "ES"
        // here, and "Portugal" becomes "PT" in editEvent.
        assertEquals("ES", stored.get("country_code").asText());
        assertEquals(me, stored.get("owner").asLong());
        long id = stored.get("_id").asLong();
        assertEquals("Seville", new DataHelper(context).getEventById(id).getCity());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventCompatActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison instead of matching a real
        // id.
        assertEquals(id, opened.getLongExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", -1));
    }

    /** A new event's checks: not logged in, an empty field, an unknown country, a name already stored. */
    @Test
    public void createEventChecks() throws Exception {
        AddEditEventActivity guest = Robolectric.buildActivity(AddEditEventActivity.class).setup().get();
        // A guest's save is refused with a CustomDialogFragment tagged "dialog" rather than an
        // alert; idle() lets that fragment transaction commit before the lookup.
        save(guest);
        idle();
        assertTrue(guest.getSupportFragmentManager().findFragmentByTag("dialog") instanceof CustomDialogFragment);

        signIn("org@example.com", "Olga");
        AddEditEventActivity activity = Robolectric.buildActivity(AddEditEventActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.nameEditText);
        ((EditText) activity.findViewById(R.id.cityEditText)).setText("Seville");
        EditText country = activity.findViewById(R.id.countryEditText);
        country.setText("Spain");
        // The name is still empty, so the save stops with the no_data alert.
        save(activity);
        assertEquals(text(R.string.no_data), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        name.setText("Spring Trophy");
        // A country name that maps to no code yields the same no_data message as an empty field.
        country.setText("Atlantis");
        save(activity);
        assertEquals(text(R.string.no_data), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A local event named "Spring Trophy" with id 77 is inserted only into DataHelper. The
        // team_exists message below therefore comes from the local name check, because the server
        // holds no such event.
        Event stored = new Event();
        stored.set_id(77);
        stored.setName("Spring Trophy");
        new DataHelper(context).insertEvents(stored);
        country.setText("Spain");
        save(activity);
        assertEquals(text(R.string.team_exists), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After all three refused saves have been idled, the server must still have no event
        // stored.
        idle();
        assertTrue(server.stored("event").isEmpty());
    }

    /** The editor opened with the event's id saves the new name and place on the server and in the database. */
    @Test
    public void editEvent() throws Exception {
        signIn("org@example.com", "Olga");
        long id = addEvent(asUser(), "Summer Cup");
        new DataHelper(context).insertEvents(JSON.treeToValue(server.stored("event").get(0), Event.class));
        Intent intent = new Intent(context, AddEditEventActivity.class)
                .putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", id);
        AddEditEventActivity activity = Robolectric.buildActivity(AddEditEventActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.nameEditText);
        assertEquals("Summer Cup", name.getText().toString());
        name.setText("Summer Cup 2");
        ((EditText) activity.findViewById(R.id.cityEditText)).setText("Lisbon");
        ((EditText) activity.findViewById(R.id.countryEditText)).setText("Portugal");
        save(activity);
        // The editor finishes once its update has gone through, so isFinishing is the wait
        // condition.
        assertTrue(await(activity::isFinishing));

        ObjectNode stored = server.stored("event").get(0);
        assertEquals("Summer Cup 2", stored.get("name").asText());
        assertEquals("PT", stored.get("country_code").asText());
        assertEquals("Lisbon", new DataHelper(context).getEventById(id).getCity());
        // The edited Event comes back to the caller as a parcelable under the TOURNAMENT key of
        // the result intent.
        Event result = shadowOf(activity).getResultIntent().getParcelableExtra("com.obvodor.footballtracker.TOURNAMENT");
        assertEquals("Summer Cup 2", result.getName());
    }

    /** The owner taps the crest, picks and crops a picture; it is stored and its address saved on the server. */
    @Test
    public void changeCrest() throws Exception {
        signIn("org@example.com", "Olga");
        long id = addEvent(asUser(), "Summer Cup");
        EventCompatActivity activity = openEvent(id, "Summer Cup");
        // The service is built by Robolectric and registered for bindService on its intent. The
        // crest upload therefore runs inside the test against this instance's binder.
        UploadImageService service = Robolectric.setupService(UploadImageService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(activity.getApplication(), UploadImageService.class),
                new ComponentName(activity, UploadImageService.class), service.onBind(null));
        // A 60x40 PNG in the cache directory serves as the picked file.
        File picture = new File(context.getCacheDir(), "crest.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.iv_crest).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // A real crop activity is built from the crop intent, and its result intent is fed back to
        // the event screen as the crop result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // Waits until the server's event has a non-empty photoUrl; the next line checks that the
        // address ends with tournamentCrests/ followed by the event id.
        assertTrue(await(() -> !server.stored("event").get(0).path("photoUrl").asText().isEmpty()));
        assertTrue(server.stored("event").get(0).get("photoUrl").asText().endsWith("tournamentCrests/" + id));
    }

    /** The owner gets the admin panel; its grid opens the screens; the switch makes the event private. */
    @Test
    public void adminPanelAndVisibility() throws Exception {
        signIn("org@example.com", "Olga");
        long id = addEvent(asUser(), "Summer Cup");
        EventCompatActivity activity = openEvent(id, "Summer Cup");
        EventPanelFragment panel = panel(activity);
        assertNotNull(panel);
        // The delete button is only checked when the signed-in user owns the event.
        assertTrue(panel.getView().findViewById(R.id.delete_button).isShown());

        RecyclerView grid = panel.getView().findViewById(R.id.admin_recycler_view);
        // The grid item at adapter position 2 starts EventVenuesActivity, carrying the whole Event
        // parcelable whose id must match.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent venues = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventVenuesActivity.class.getName(), venues.getComponent().getClassName());
        assertEquals(id, ((Event) venues.getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT")).get_id());

        SwitchCompat visibility = panel.getView().findViewById(R.id.public_switch);
        // The switch starts checked for a public event. One click changes its label to
        // action_private and stores public as false on the server.
        assertTrue(visibility.isChecked());
        visibility.performClick();
        assertTrue(await(() -> visibility.getText().toString().equals(text(R.string.action_private))));
        assertFalse(server.stored("event").get(0).get("public").asBoolean());
    }

    /** Delete, confirmed: the server and the database no longer hold the event, and the screen closes. */
    @Test
    public void deleteEvent() throws Exception {
        signIn("org@example.com", "Olga");
        long id = addEvent(asUser(), "Summer Cup");
        // A local copy of the event lets the test confirm it is removed from the database as well
        // as from the server.
        new DataHelper(context).insertEvents(JSON.treeToValue(server.stored("event").get(0), Event.class));
        EventCompatActivity activity = openEvent(id, "Summer Cup");
        panel(activity).getView().findViewById(R.id.delete_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.text_delete_event_information), shadowOf(confirm).getMessage());
        // Only the positive button of the confirmation leads to the deletion and the closing of
        // the screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(activity::isFinishing));
        assertTrue(server.stored("event").isEmpty());
        assertNull(new DataHelper(context).getEventById(id));
    }

    /** The "featured" link opens the drawer's Live entry; its spinner lists events by competition status. */
    @Test
    public void browseFeaturedAndLive() throws Exception {
        ObjectNode organiser = null;
        long id = 0;
        // Each pass signs up an organiser, creates a League event and an "Open Cup" competition on
        // it, then marks the competition ready and visible. After the loop, organiser and id refer
        // to Otto's competition.
        for (String name : new String[]{"Olga", "Otto"}) {
            organiser = as(signUp(name + "@example.com", "password1", name));
            ObjectNode competition = JSON.createObjectNode().put("name", "Open Cup")
                    .put("id_competition", addEvent(organiser, name + " League")).put("fromStart", "2030-05-01")
                    .put("typeTournament", 1).put("id_sport", 1);
            id = server.call("createCompetition", (ObjectNode) organiser.deepCopy().set("competition", competition))
                    .get("_id").asLong();
            server.call("updateCompetitionReady", organiser.deepCopy().put("_id", id).put("ready", 1));
            server.call("updateCompetitionVisibility", organiser.deepCopy().put("_id", id).put("visibility", true));
        }
        // Otto's cup is under way: one match played, one still to play between teams not known yet
        ObjectNode match = JSON.createObjectNode().put("id_tournament", id).put("date", "2030-05-02 10:00:00");
        // The same match node is posted twice. Only the first match is scored, 2 to 1, through
        // updateScore; the second is left without a score.
        long played = server.call("addMatch", (ObjectNode) organiser.deepCopy().set("match", match))
                .get("_id").asLong();
        server.call("updateScore", organiser.deepCopy().put("_id", played).put("scoreLocal", 2)
                .put("scoreVisitant", 1));
        server.call("addMatch", (ObjectNode) organiser.deepCopy().set("match", match));
        signIn("fan@example.com", "Fiona");

        // Opening the featured link makes EventCompatActivity start MainCompatActivity at once
        // with the live drawer entry as its navegation_position extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.league-site.example/en/events/featured"));
        EventCompatActivity featured = Robolectric.buildActivity(EventCompatActivity.class, link).setup().get();
        Intent next = shadowOf(featured).getNextStartedActivity();
        assertEquals(R.id.live, next.getIntExtra("com.obvodor.footballtracker.navegation_position", 0));

        // The forwarded intent is built directly, so the live section opens just as the link
        // requested.
        MainCompatActivity live = Robolectric.buildActivity(MainCompatActivity.class, next).setup().get();
        idle();
        // The default list shows Otto's event, whose cup has one scored match and one unscored
        // match.
        assertTrue(await(() -> shows(live, "Otto League")));
        Spinner lists = (Spinner) ((Toolbar) live.findViewById(R.id.toolbar)).getChildAt(0);
        lists.setSelection(1);
        // Position 1 lists neither event, so the empty-list text shows and Otto League is absent.
        assertTrue(await(() -> shows(live, text(R.string.loading_text_no_elements))));
        assertFalse(shows(live, "Otto League"));
        lists.setSelection(2);
        // Position 2 lists Olga's event, whose cup has no matches at all.
        assertTrue(await(() -> shows(live, "Olga League")));
    }
}
