/*
 * Drives the organiser's admin panel of a competition and the screens its items start, with
 * Robolectric against the server that `BackendTest` provides. Before each test, `signInOrganiser`
 * signs the organiser in as the app's own session and creates an event. Each test then makes a
 * league with the wanted groups and sample teams and opens the panel through `open`. It taps a
 * panel item by adapter position and starts the screen from the intent the tap produced. Changes
 * are checked through `competition()` and `server.stored`, and each check waits with `await`
 * because saves and loads finish later on the main looper.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.TiedGroupsAdapter;
import com.obvodor.footballtracker.ui.competitions.CompetitionActivity;
import com.obvodor.footballtracker.ui.competitions.CompetitionTestBase;
import com.obvodor.footballtracker.ui.payments.PlansActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Competitions as an administrator: the panel of CompetitionFragment and its screens. */
public class CompetitionAdminJobsTest extends CompetitionTestBase {

    /**
     * The organiser's session. `signInOrganiser` sets it before every test.
     */
    private JsonNode organiser;
    /**
     * Id of the event that every league here belongs to.
     */
    private long event;

    @Before
    public void signInOrganiser() throws Exception {
        organiser = signInSession("org@example.com", "Org");
        event = addEvent(organiser, "Spring Cup");
    }

    /** A league of the organiser's event with the given groups and sample teams. */
    private long league(int groups, int teams) {
        // The league stays unpublished and not ready unless a test changes that.
        long league = addCompetition(organiser, event, "Division A", groups);
        // With zero teams the sample call is skipped.
        if (teams > 0) {
            call(organiser, "addSampleTeams", league, "numberTeams", teams, "nameTeams", "Team");
        }
        return league;
    }

    /** The competition screen as the organiser opens it: the panel instead of the tabs. */
    private CompetitionActivity open(long competition) throws InterruptedException {
        // No admin extra is sent; the organiser's own competition shows the panel.
        Intent intent = new Intent(context, CompetitionActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_COMPETITION", competition);
        CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class, intent).setup().get();
        // The panel list must exist first, then the ready button must become visible, before the
        // status is loaded.
        await(() -> activity.findViewById(R.id.admin_list) != null);
        View ready = activity.findViewById(R.id.ready_button);
        await(() -> ready.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Taps a panel item and gives the screen it starts. */
    private static Intent panelItem(CompetitionActivity activity, int position) throws InterruptedException {
        // Gives the intent the tap started. Items that start screens for a result are read through
        // `getNextStartedActivityForResult` instead.
        tapPanelItem(activity, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tapPanelItem(CompetitionActivity activity, int position) throws InterruptedException {
        RecyclerView items = activity.findViewById(R.id.admin_list);
        // Scrolling first makes a view holder exist for positions below the screen.
        items.scrollToPosition(position);
        // The wait ends only once that position is bound.
        await(() -> items.findViewHolderForAdapterPosition(position) != null);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types into the field and taps the one suggestion, as the drop-down list reports the tap. */
    private static void choose(AutoCompleteTextView field, String text) throws InterruptedException {
        // Typing filters the adapter. Exactly one suggestion is required before position 0 is
        // reported as tapped.
        field.setText(text);
        await(() -> field.getAdapter().getCount() == 1);
        // The listener is called directly with null views, as the app's handler only needs the
        // position.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private static String alertMessage() {
        // Reads the newest dialog shown anywhere, so it must be called right after the dialog
        // appears.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static void clickLink(TextView view) {
        // The text must be a `Spanned` with at least one `ClickableSpan`; the first span is
        // clicked.
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static JsonNode competition(long id) {
        // The stored record with that id; `get()` throws if none exists.
        return server.stored("competition").stream().filter(c -> c.get("_id").asLong() == id).findFirst().get();
    }

    @Test
    public void readyButtonMarksTheCompetitionReadyThenFinished() throws Exception {
        long league = league(1, 0);
        CompetitionActivity activity = open(league);
        Button ready = activity.findViewById(R.id.ready_button);
        // A new league starts as not ready.
        assertEquals("Ready", ready.getText().toString());
        assertEquals("Free plan: up to 1 competitions",
                ((TextView) activity.findViewById(R.id.status_description)).getText().toString());

        // The first tap sends ready state 1 and hides the button while saving; waiting for it to
        // show again means the answer arrived.
        ready.performClick();
        await(() -> ready.getVisibility() == View.VISIBLE);
        assertEquals(1, competition(league).get("ready").asInt());
        assertEquals("Not ready", ready.getText().toString());

        ready.performClick(); // the code sends the finished state (3) for any started or ready one
        await(() -> competition(league).get("ready").asInt() == 3);
        // Once finished, the panel header is hidden.
        await(() -> activity.findViewById(R.id.panel_header).getVisibility() == View.GONE);
    }

    @Test
    public void readyAtThePlanLimitOffersAnUpgrade() throws Exception {
        // The free plan allows one competition, and the first ready league takes it.
        call(organiser, "updateCompetitionReady", league(1, 0), "ready", 1);
        long second = addCompetition(organiser, event, "Division B", 1);
        CompetitionActivity activity = open(second);
        Button ready = activity.findViewById(R.id.ready_button);

        ready.performClick();
        // Marking the second league ready shows the limit dialog instead of saving.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You reached your competitions limit", shadowOf(upgrade).getTitle().toString());
        // The refused league stays at ready 0.
        assertEquals(0, competition(second).get("ready").asInt());
        // The dialog's positive button starts the plans screen.
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PlansActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After the organiser's plan is changed on the server, the same button succeeds.
        server.setPlan(organiser.get("profile").get("_id").asLong(), 2);
        ready.performClick();
        await(() -> competition(second).get("ready").asInt() == 1);
    }

    @Test
    public void switchPublishesAndHidesTheCompetition() throws Exception {
        long league = league(1, 0);
        SwitchCompat published = open(league).findViewById(R.id.public_switch);
        assertFalse(published.isChecked());

        // Each tap flips the published state on the server. The label and checked state follow
        // only after the answer.
        published.performClick();
        await(() -> competition(league).get("published").asBoolean());
        await(() -> "Public competition".contentEquals(published.getText()));
        assertTrue(published.isChecked());

        published.performClick();
        await(() -> !competition(league).get("published").asBoolean());
    }

    @Test
    public void sampleTeamsNeedANameAndACount() throws Exception {
        long league = league(1, 0);
        // Panel position 0 is the teams screen.
        Activity teams = start(CompetitionTeamsActivity.class, panelItem(open(league), 0));
        teams.findViewById(R.id.fabAddTeam).performClick();
        // The add-team button starts a screen that carries the competition id.
        assertEquals(league, shadowOf(teams).getNextStartedActivity()
                .getLongExtra("com.obvodor.footballtracker.ID_COMPETITION", 0));
        teams.findViewById(R.id.fabSampleTeams).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edit_text_name);
        EditText count = dialog.findViewById(R.id.edit_text_number);
        // The name field starts with the competition's name.
        assertEquals("Division A", name.getText().toString());

        // An empty count keeps the dialog open with the fill-in message.
        count.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow(), "Please fill in all the fields"));
        // A count that is not a number also keeps the dialog open.
        count.setText("three");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialog.isShowing());

        name.setText("Rovers");
        count.setText("3");
        // A valid name and count add three teams named from "Rovers".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = teams.findViewById(R.id.adminRecyclerView);
        await(() -> allText(list).contains("Rovers 1"));
        assertEquals(3, server.stored("entry").size());

        list.findViewHolderForAdapterPosition(1).itemView.performLongClick(); // below the list's header
        tapToolbarItem(teams, R.id.menu_delete);
        // Deleting the selected team removes one entry.
        await(() -> server.stored("entry").size() == 2);
    }

    @Test
    public void groupsAreGeneratedThenATeamIsMoved() throws Exception {
        long league = league(2, 4);
        // Panel position 1 is the groups screen.
        Activity groups = start(CompetitionGroupsActivity.class, panelItem(open(league), 1));
        RecyclerView rows = groups.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 7); // the free teams header, 4 teams, 2 groups

        TextView link = groups.findViewById(R.id.generate_groups);
        // The generate link assigns each team to a group, and its text turns into the undo link.
        clickLink(link);
        await(() -> "Undo the generated groups".contentEquals(link.getText()));
        // `path` gives a missing node as 0, so any team left without a group fails.
        assertTrue(server.stored("entry").stream().allMatch(e -> e.path("group").asInt() > 0));
        await(() -> rows.findViewHolderForAdapterPosition(2) != null);
        // rows: free teams header, group 1 header, its 2 teams, group 2 header, its 2 teams
        TiedGroupsAdapter adapter = (TiedGroupsAdapter) rows.getAdapter();
        // Row 2 is the first team of group 1.
        RecyclerView.ViewHolder dragged = rows.findViewHolderForAdapterPosition(2);
        // Moving row 2 to position 4 places it just below group 2's header. `onMovedFinished` then
        // reports the drop.
        adapter.onViewMoved(2, 4); // dropped below the header of group 2
        adapter.onMovedFinished(dragged, 2, 4);
        // After the drop, group 2 holds three teams.
        await(() -> server.stored("entry").stream().filter(e -> e.path("group").asInt() == 2).count() == 3);
    }

    @Test
    public void matchesWaitForTheGroupsAndForReady() throws Exception {
        long league = league(2, 4);
        CompetitionActivity panel = open(league);
        // Panel position 3 is the matches screen.
        Activity matches = start(CompetitionMatchesActivity.class, panelItem(panel, 3));
        TextView empty = matches.findViewById(R.id.emptyView);
        // Without groups the empty view asks for them, and its link opens the groups screen.
        await(() -> empty.getText().toString().contains("Groups"));
        clickLink(empty);
        assertEquals(CompetitionGroupsActivity.class.getName(),
                shadowOf(matches).getNextStartedActivity().getComponent().getClassName());

        // Groups are generated on the server, and the screen is opened again to see them.
        call(organiser, "generateRandomGroups", league);
        Activity again = start(CompetitionMatchesActivity.class, panelItem(panel, 3));
        View add = again.findViewById(R.id.fabAddMatch);
        await(() -> again.findViewById(R.id.fabMenu).getVisibility() == View.VISIBLE);
        add.performClick();
        idle();
        // The league was never marked ready, so adding a match is refused with a message.
        assertEquals("The calendar is not ready yet", alertMessage());
        again.findViewById(R.id.fabAddCalendar).performClick();
        // The calendar button also starts nothing while the league is not ready.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void addMatchOnTheMatchesScreen() throws Exception {
        long league = league(0, 2);
        // No groups and a ready league, so matches can be added at once.
        call(organiser, "updateCompetitionReady", league, "ready", 1);
        Activity matches = start(CompetitionMatchesActivity.class, panelItem(open(league), 3));
        await(() -> matches.findViewById(R.id.fabMenu).getVisibility() == View.VISIBLE);
        matches.findViewById(R.id.fabAddMatch).performClick();
        idle();
        // The new-match form is a fragment found by its tag.
        CompetitionNewMatchFragment form = (CompetitionNewMatchFragment) ((FragmentActivity)
                matches).getSupportFragmentManager().findFragmentByTag(CompetitionNewMatchFragment.TAG);
        View view = form.getView();
        settle(); // the teams arrive
        // Each team field is filled by picking its only suggestion.
        choose(view.findViewById(R.id.text_auto_complete_home_team), "Team 1");
        choose(view.findViewById(R.id.text_auto_complete_away_team), "Team 2");
        ((EditText) view.findViewById(R.id.date_edit_text)).setText("2030-02-03");
        ((EditText) view.findViewById(R.id.time_edit_text)).setText("18:30");
        view.findViewById(R.id.confirm_button).performClick();
        await(() -> !server.stored("match").isEmpty());
        JsonNode match = server.stored("match").get(0);
        List<Long> teams = teams(organiser, league);
        assertEquals(league, match.get("id_tournament").asLong());
        assertEquals(teams.get(0).longValue(), match.get("id_team").asLong());
        // Home and away keep the order in which they were chosen.
        assertEquals(teams.get(1).longValue(), match.get("id_opponent").asLong());

        RecyclerView list = matches.findViewById(R.id.adminRecyclerView);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // A long press selects the match, and delete removes it from the server.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        tapToolbarItem(matches, R.id.menu_delete);
        await(() -> server.stored("match").isEmpty());
    }

    @Test
    public void scheduleFromWeeklySlotsMeetsEveryPairOnce() throws Exception {
        long league = league(1, 4);
        // A ready one-group league of four teams with one venue, so the schedule has a pitch to
        // use.
        call(organiser, "updateCompetitionReady", league, "ready", 1);
        JsonNode venue = server.call("addVenue", auth(organiser).put("_id", event)
                .set("pitch", JSON.createObjectNode().put("name", "North pitch")));
        assertEquals(200, venue.get("result").asInt());
        Activity matches = start(CompetitionMatchesActivity.class, panelItem(open(league), 3));
        await(() -> matches.findViewById(R.id.fabMenu).getVisibility() == View.VISIBLE);
        // The calendar button starts the schedule screen; its intent is kept to deliver the result
        // back later.
        matches.findViewById(R.id.fabAddCalendar).performClick();
        Intent calendarIntent = shadowOf(matches).getNextStartedActivity();
        Activity calendar = start(CompetitionAddCalendar.class, calendarIntent);
        settle(); // the venues arrive

        calendar.findViewById(R.id.add_match_day).performClick();
        idle();
        AlertDialog slot = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner pitch = slot.findViewById(R.id.pitchSpinner);
        // Saving a slot with nothing chosen keeps the dialog open with the check-data message.
        slot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shows(slot.getWindow(), "Please check the data you entered"));
        // The pitch spinner has two entries, and index 1 is picked.
        assertEquals(2, pitch.getCount());
        pitch.setSelection(1);
        ((Spinner) slot.findViewById(R.id.daySpinner)).setSelection(3);
        ((EditText) slot.findViewById(R.id.timeEditText)).setText("18:00");
        slot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The day spinner's position 3 is stored as day 3.
        await(() -> !server.stored("matchday").isEmpty());
        assertEquals(3, server.stored("matchday").get(0).get("day").asInt());

        calendar.findViewById(R.id.generate_schedule_button).performClick();
        // Generating the schedule saves the matches and finishes the screen.
        await(calendar::isFinishing);
        List<JsonNode> created = List.copyOf(server.stored("match"));
        // Four teams meet each other once: 4 × 3 / 2 = 6 matches.
        assertEquals(6, created.size()); // 4 teams, one round robin
        Set<String> pairs = new HashSet<>();
        for (JsonNode m : created) {
            long a = m.get("id_team").asLong(), b = m.get("id_opponent").asLong();
            // Keys are built as the smaller id then the larger, so A-B and B-A collide; `add`
            // returns false on a repeated pair.
            assertTrue(pairs.add(Math.min(a, b) + "-" + Math.max(a, b)));
        }
        // The calendar's result goes to the matches screen by hand, which then reloads its list.
        shadowOf(matches).receiveResult(calendarIntent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        RecyclerView list = matches.findViewById(R.id.adminRecyclerView);
        await(() -> list.getAdapter().getItemCount() >= 6 && list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void scheduleOverThePlansMatchLimitWarns() throws Exception {
        long league = league(1, 11); // 55 matches, the free plan allows 45
        call(organiser, "updateCompetitionReady", league, "ready", 1);
        // The venue id is reused as the pitch of a weekly slot added straight on the server.
        long pitch = server.call("addVenue", auth(organiser).put("_id", event)
                .set("pitch", JSON.createObjectNode().put("name", "North pitch"))).get("_id").asLong();
        call(organiser, "addMatchDay", league, "pitch", pitch, "day", 2, "time", "18:00");
        // Opens the calendar directly with the competition model built from the `getCompetition`
        // answer, skipping the panel.
        Intent intent = new Intent(context, CompetitionAddCalendar.class).putExtra(
                "com.obvodor.footballtracker.COMPETITION", JSON.treeToValue(call(organiser, "getCompetition", league,
                        "widget", String.valueOf(league)), com.obvodor.footballtracker.model.Competition.class));
        Activity calendar = start(CompetitionAddCalendar.class, intent);
        calendar.findViewById(R.id.generate_schedule_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Your plan does not allow so many matches in one schedule. Upgrade your plan to generate it",
                alertMessage());
        // The warning stops generation: nothing is stored and the screen stays open.
        assertTrue(server.stored("match").isEmpty());
        assertFalse(calendar.isFinishing());
    }

    @Test
    public void playersSanctionsRankingsAndPaymentsOpenFromThePanel() throws Exception {
        long league = league(0, 2);
        List<Long> teams = teams(organiser, league);
        // A 0-0 match outside any group, with a red card (type 4) for Leo and a goal (type 1) for
        // Sam.
        long idMatch = played(organiser, league, teams.get(0), teams.get(1), 0, 0, 0);
        matchEvent(organiser, idMatch, teams.get(0), "Leo", 4);
        matchEvent(organiser, idMatch, teams.get(1), "Sam", 1);
        CompetitionActivity panel = open(league);

        // Panel positions 4, 5, 6 and 7 are players, sanctions, rankings and payments.
        Activity players = start(CompetitionPlayersActivity.class, panelItem(panel, 4));
        RecyclerView playerList = players.findViewById(R.id.adminRecyclerView);
        await(() -> playerList.findViewHolderForAdapterPosition(0) != null);
        assertTrue(allText(playerList), allText(playerList).contains("Leo"));

        Activity sanctions = start(CompetitionSanctionsActivity.class, panelItem(panel, 5));
        RecyclerView sanctionList = sanctions.findViewById(R.id.adminRecyclerView);
        await(() -> allText(sanctionList).contains("Leo (Team 1): Red card, 1 match"));
        assertTrue(allText(sanctionList).startsWith("Matchday 0")); // the header of the card's matchday

        Activity rankings = start(CompetitionRankingsActivity.class, panelItem(panel, 6));
        RecyclerView rankingList = rankings.findViewById(R.id.rankingRecyclerView);
        // The rankings list has five items.
        await(() -> rankingList.getAdapter().getItemCount() == 5);
        await(() -> allText(rankingList).contains("Sam")); // the top scorer

        Activity payments = start(CompetitionPaymentsActivity.class, panelItem(panel, 7));
        // The payments screen shows a `CompetitionPaymentsFragment` as its first fragment, with
        // its view created.
        Fragment placeholder = ((FragmentActivity) payments).getSupportFragmentManager()
                .getFragments().get(0);
        assertTrue(placeholder instanceof CompetitionPaymentsFragment);
        assertNotNull(placeholder.getView());
    }

    @Test
    public void settingsRenameTheCompetition() throws Exception {
        long league = league(1, 0);
        CompetitionActivity panel = open(league);
        // Panel position 8 opens settings for a result.
        tapPanelItem(panel, 8);
        IntentForResult started = shadowOf(panel)
                .getNextStartedActivityForResult();
        // The request code is kept to deliver the settings result back to the panel.
        assertEquals(801, started.requestCode);
        Intent intent = started.intent;
        Activity settings = start(CompetitionSettingsActivity.class, intent);
        EditText name = settings.findViewById(R.id.name);
        assertEquals("Division A", name.getText().toString());

        name.setText("Premier Division");
        // Saving from the menu sends the new name and finishes with `RESULT_OK`.
        shadowOf(settings).clickMenuItem(R.id.action_save);
        await(settings::isFinishing);
        assertEquals("Premier Division", competition(league).get("name").asText());
        assertEquals("2030-01-07", competition(league).get("fromStart").asText()); // the dates stay
        // `path` with default "" makes a missing end date read as empty.
        assertEquals("", competition(league).path("toEnd").asText(""));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // The settings result is handed back to the panel, which then shows the
        // `start_competition_ok` message.
        shadowOf(panel).receiveResult(intent, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(shows(panel.getWindow(), panel.getString(R.string.start_competition_ok,
                panel.getString(R.string.competition), panel.getString(R.string.admin))));
    }
}
