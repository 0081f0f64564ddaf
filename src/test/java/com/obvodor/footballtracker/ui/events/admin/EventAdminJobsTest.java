/*
 * Runs each screen of an event's admin area in Robolectric against the test server. Every test
 * first signs in as an organiser, creates one event on the server and reads it back as the Event
 * model the admin screens take in their intent. A screen is reached by clicking a menu item,
 * checking the intent that click asked for, and building the next activity from that same intent.
 * Forms are then filled, saved and compared with the records the server stores. Helpers idle the
 * main looper after taps so dialogs and fragments appear, and waits poll until server answers have
 * changed the screen.
 */
package com.obvodor.footballtracker.ui.events.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.competitions.CompetitionActivity;
import com.obvodor.footballtracker.ui.competitions.admin.AddPitchCompatActivity;
import com.obvodor.footballtracker.ui.dialogs.UpgradeDialogFragment;
import com.obvodor.footballtracker.ui.events.AddCompetitionActivity;
import com.obvodor.footballtracker.ui.events.EventsTestBase;
import com.obvodor.footballtracker.ui.news.AddNewsActivity;
import com.obvodor.footballtracker.ui.sponsors.AddSponsortActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The event admin panel's screens. Each is started with the intent the panel builds. */
public class EventAdminJobsTest extends EventsTestBase {

    /** The signed-in organiser's event, as the panel hands it on (EXTRA_EVENT). */
    private Event myEvent() throws Exception {
        // asUser reads the token and id from the app's preferences, so the sign-in has to come
        // before the event is added.
        signIn("org@example.com", "Olga");
        addEvent(asUser(), "Summer Cup");
        // Index 0 is this event because it is the only one the test adds; Jackson maps the stored
        // JSON onto Event, so the screens get the fields the server keeps.
        return JSON.treeToValue(server.stored("event").get(0), Event.class);
    }

    /**
     * Starts an admin screen with the event under the EXTRA_EVENT extra and runs it through setup,
     * so its views and menu exist before the test touches them.
     */
    private <T extends AppCompatActivity> T open(Class<T> screen, Event event) {
        Intent intent = new Intent(context, screen).putExtra("com.obvodor.footballtracker.EXTRA_EVENT", event);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the menu item and starts the screen it asks for; returns that screen. */
    private static <T extends FragmentActivity> T menuOpens(FragmentActivity activity, int item, Class<T> screen) {
        // The click only records the intent the activity would start; Robolectric does not launch
        // it, so the next lines fetch it and check it.
        shadowOf(activity).clickMenuItem(item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails at once when the item leads to another screen, comparing the intent's component
        // class name with the expected class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The target is built from that very intent, so it receives whatever extras the source
        // screen put into it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Sets a field's text by id; a view that is not an EditText fails with a ClassCastException.
     */
    private static void type(FragmentActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the row at an adapter position. Under Robolectric a RecyclerView has no size until it
     * is measured and laid out, and findViewHolderForAdapterPosition returns null for rows that
     * are not laid out, so the fixed 1000 by 2000 layout comes first.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs the click's queued work, such as a dialog opening, before the caller looks
        // for it.
        idle();
    }

    /**
     * Clicks a wizard's next button, then moves the main looper's clock forward one second so
     * tasks posted with delays up to that long also run.
     */
    private static void next(View fab) {
        fab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Message of the latest AlertDialog; if no alert has been shown this throws a
     * NullPointerException, which fails the test.
     */
    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Competitions (admin) menu add; name and start date, sport and category, type; the server holds it. */
    @Test
    public void createCompetition() throws Exception {
        Event event = myEvent();
        // The wizard's sport, category and competition-type choices are seeded into the local
        // database before it opens; the grids clicked at position 0 below need those rows.
        DataHelper db = new DataHelper(context);
        db.initMultiSports();
        db.addDBCategories();
        db.addTypeCompetitions();
        EventCompetitionsActivity competitions = open(EventCompetitionsActivity.class, event);
        AddCompetitionActivity wizard = menuOpens(competitions, R.id.menu_add_element, AddCompetitionActivity.class);

        // With every field still empty, next must keep the wizard on its first page and show the
        // required-fields message.
        next(wizard.findViewById(R.id.next_fab));
        assertTrue(shows(wizard, text(R.string.fields_required)));
        type(wizard, R.id.name_text_view, "Open Cup");
        // The start field opens a date dialog; its positive button accepts the date the dialog
        // opens with.
        wizard.findViewById(R.id.starting_text_view).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(wizard.findViewById(R.id.next_fab));

        // The sport page's button has the id nextFab, not next_fab; with no sport picked it must
        // stay on this page and warn.
        next(wizard.findViewById(R.id.nextFab));
        assertTrue(shows(wizard, text(R.string.no_sports_selected)));
        // The first sport opens a settings dialog; the stored record later shows id_sport 1, so
        // position 0 is that sport.
        tap(wizard.findViewById(R.id.sportsGrid), 0);
        Dialog sports = ShadowDialog.getLatestDialog();
        ((Spinner) sports.findViewById(R.id.spinner_categories)).setSelection(7);
        // The modality is set only when its spinner is shown, so the test passes whether or not
        // the dialog offers modalities for this sport.
        Spinner modalities = sports.findViewById(R.id.spinner_modalities);
        if (modalities.isShown()) {
            modalities.setSelection(1);
        }
        ((AlertDialog) sports).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        next(wizard.findViewById(R.id.nextFab));

        // The competition type at position 0, which the stored record shows as typeTournament 1.
        tap(wizard.findViewById(R.id.type_competitions_grid), 0);
        // The wizard's pages stay as fragments in its manager, and the first page also has a
        // next_fab. Searching the third fragment's own view picks this page's button.
        next(wizard.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.next_fab));
        // The wizard finishes only once the competition is saved, so finishing is the sign to read
        // the server's record.
        assertTrue(await(wizard::isFinishing));
        ObjectNode stored = server.stored("competition").get(0);
        assertEquals("Open Cup", stored.get("name").asText());
        // The competition is tied to the event through its id_competition field, which holds the
        // event's id.
        assertEquals(event.get_id(), stored.get("id_competition").asLong());
        assertEquals(1, stored.get("id_sport").asInt());
        assertEquals(1, stored.get("typeTournament").asInt());
    }

    /** Referees menu add; an email typed in the referee dialog invites that user; the list shows them. */
    @Test
    public void inviteReferee() throws Exception {
        // The referee needs an account before the invite; the list then shows them by the name
        // given at sign-up.
        signUp("ref@example.com", "password1", "Rafa");
        Event event = myEvent();
        EventRefereesActivity referees = open(EventRefereesActivity.class, event);
        // This add item opens a dialog instead of starting a screen, so the dialog is taken from
        // ShadowDialog.
        shadowOf(referees).clickMenuItem(R.id.add_action);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_autocomplete_tv)).setText("ref@example.com");
        // The dialog's button with the id cancel is the one pressed to send the invite.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(await(() -> shows(referees, "Rafa")));
        // The invite is stored with the event's id and the typed email.
        ObjectNode invited = server.stored("referee").get(0);
        assertEquals(event.get_id(), invited.get("id_event").asLong());
        assertEquals("ref@example.com", invited.get("email").asText());
    }

    /** Venues menu add; name and place typed; the free plan takes one venue, the next opens the upgrade dialog. */
    @Test
    public void addVenueUnderAndAtPlanLimit() throws Exception {
        Event event = myEvent();
        EventVenuesActivity venues = open(EventVenuesActivity.class, event);
        AddPitchCompatActivity add = menuOpens(venues, R.id.item_add, AddPitchCompatActivity.class);
        // Saving with the name and place empty must show the empty-fields warning and keep the
        // screen open.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertTrue(await(() -> shows(add, text(R.string.empty_fields_warning))));
        type(add, R.id.pitch_name, "North Field");
        // The place is typed into the search field as plain text and comes back unchanged as the
        // stored location.
        type(add, R.id.places_autocomplete_search_input, "Calle Mayor 1, Madrid");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertTrue(await(add::isFinishing));
        assertEquals("North Field", server.stored("pitch").get(0).get("name").asText());
        assertEquals("Calle Mayor 1, Madrid", server.stored("pitch").get(0).get("location").asText());

        // A second add from the same list screen, with one venue already stored.
        AddPitchCompatActivity second = menuOpens(venues, R.id.item_add, AddPitchCompatActivity.class);
        type(second, R.id.pitch_name, "South Field");
        type(second, R.id.places_autocomplete_search_input, "Calle Mayor 2, Madrid");
        shadowOf(second).clickMenuItem(R.id.action_save);
        // The upgrade dialog is recognised by its fragment tag and class instead of any text.
        assertTrue(await(() -> second.getSupportFragmentManager().findFragmentByTag("dialog") instanceof UpgradeDialogFragment));
        // Still one stored pitch: the second save did not reach the server.
        assertEquals(1, server.stored("pitch").size());
    }

    /** A venue of the list is deleted with its row's delete button. */
    @Test
    public void deleteVenue() throws Exception {
        Event event = myEvent();
        ObjectNode pitch = JSON.createObjectNode().put("name", "North Field").put("location", "Madrid");
        // addVenue takes the user's credentials, the event id under _id and the venue object under
        // pitch.
        server.call("addVenue", (ObjectNode) asUser().put("_id", event.get_id()).set("pitch", pitch));
        EventVenuesActivity venues = open(EventVenuesActivity.class, event);
        RecyclerView list = venues.findViewById(R.id.admin_recycler_view);
        // The list loads from the server, so the wait for one item comes before layout.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        // The list is measured and laid out so row 0 gets a view holder, the same reason as in
        // tap.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The click goes to the delete button inside row 0, not to the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_pitch).performClick();
        // The server's record goes first; the second wait then sees the list reload to zero items.
        assertTrue(await(() -> server.stored("pitch").isEmpty()));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 0));
    }

    /** News menu add; title and text are required; saved, the server holds the news of the event. */
    @Test
    public void postNews() throws Exception {
        Event event = myEvent();
        EventNewsActivity news = open(EventNewsActivity.class, event);
        AddNewsActivity add = menuOpens(news, R.id.action_add_news, AddNewsActivity.class);
        type(add, R.id.news_edit_text_title, "Draw on Friday");
        // Saving with only a title must show the mandatory-fields alert.
        shadowOf(add).clickMenuItem(R.id.save_menu_option);
        assertEquals(text(R.string.error_mandatory_fields), alert());
        type(add, R.id.news_edit_text_content, "The draw takes place at 8 pm.");
        shadowOf(add).clickMenuItem(R.id.save_menu_option);
        assertTrue(await(add::isFinishing));
        ObjectNode stored = server.stored("news").get(0);
        // The title is stored under the key headline.
        assertEquals("Draw on Friday", stored.get("headline").asText());
        // The check lets the stored content hold more than the typed text.
        assertTrue(stored.get("content").asText().contains("The draw takes place at 8 pm."));
        assertEquals(event.get_id(), stored.get("id_event").asLong());
    }

    /** Sponsors menu add; name, message and link are required; saved, the server holds the sponsor. */
    @Test
    public void addSponsor() throws Exception {
        Event event = myEvent();
        EventSponsorsActivity sponsors = open(EventSponsorsActivity.class, event);
        AddSponsortActivity add = menuOpens(sponsors, R.id.add_sponsors, AddSponsortActivity.class);
        type(add, R.id.sponsor_name_edittext, "Acme");
        type(add, R.id.sponsor_message_edittext, "Boots for all");
        shadowOf(add).clickMenuItem(R.id.action_save);
        // With the link still empty, the alert shows the alert_insert_correct_competition string.
        assertEquals(text(R.string.alert_insert_correct_competition), alert());
        type(add, R.id.sponsor_link_edittext, "https://acme.example");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertTrue(await(add::isFinishing));
        ObjectNode stored = server.stored("sponsor").get(0);
        assertEquals("Acme", stored.get("name").asText());
        assertEquals(event.get_id(), stored.get("id_event").asLong());
    }

    /** The owner's competition panel delete, confirmed: the server no longer holds the competition. */
    @Test
    public void deleteCompetition() throws Exception {
        Event event = myEvent();
        // The event is also written to the app's local database before the competition screen
        // opens.
        new DataHelper(context).insertEvents(event);
        // The fewest fields the test passes to createCompetition, tied to the event through
        // id_competition.
        ObjectNode competition = JSON.createObjectNode().put("name", "Open Cup").put("id_competition", event.get_id())
                .put("fromStart", "2030-05-01").put("typeTournament", 1).put("id_sport", 1);
        long id = server.call("createCompetition", (ObjectNode) asUser().set("competition", competition))
                .get("_id").asLong();
        Intent intent = new Intent(context, CompetitionActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_COMPETITION", id);
        CompetitionActivity screen = Robolectric.buildActivity(CompetitionActivity.class, intent).setup().get();
        // The button may not exist or may be hidden until the screen has loaded; the null check
        // keeps the wait from throwing meanwhile.
        assertTrue(await(() -> screen.findViewById(R.id.delete_button) != null
                && screen.findViewById(R.id.delete_button).isShown()));
        screen.findViewById(R.id.delete_button).performClick();
        // Confirms the dialog that the delete button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(screen::isFinishing));
        assertTrue(server.stored("competition").isEmpty());
    }
}
