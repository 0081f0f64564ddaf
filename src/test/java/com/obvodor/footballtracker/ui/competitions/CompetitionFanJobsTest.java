/*
 * Drives the competition screens as a signed-in user would, with Robolectric: follower views,
 * following, searching and enrolling, plus a few organiser actions. Each test first seeds data
 * through `server` calls made with the organiser's session. It then signs the acting user in,
 * starts an activity from an intent, and taps or types into its views. Because loading finishes
 * later on the main looper, every check waits through `await` before asserting on the views or on
 * the records the server stored. The `organiser` and `event` fields are set by `publishedLeague`
 * and read by later steps of the same test, such as `openEvent` and `addCompetition`.
 */
package com.obvodor.footballtracker.ui.competitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.TiedGroupsAdapter;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.competitions.registration.TeamsToRegister;
import com.obvodor.footballtracker.ui.dialogs.CompetitionsEventDialogFragment;
import com.obvodor.footballtracker.ui.events.AddEditEventActivity;
import com.obvodor.footballtracker.ui.events.EventCompatActivity;
import com.obvodor.footballtracker.ui.fan.SearchCompetitionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Competitions as a fan, against the backend replacement. */
public class CompetitionFanJobsTest extends CompetitionTestBase {

    /**
     * Session answer of the event's owner, used for every seeding call. JUnit 4 makes a new
     * instance per test, so it never carries over between tests.
     */
    private JsonNode organiser;
    /**
     * Id of the event the competitions belong to. `openEvent` and the menu-edit check read it, so
     * it must be set before either runs.
     */
    private long event;

    /** The event "Spring Cup" of an organiser with one published league of four teams. */
    private long publishedLeague(int groups, Object... more) {
        // Signs up a fresh organiser, which leaves the app's own session untouched. The `more`
        // pairs reach `addCompetition` as extra competition keys, for example "registration",
        // true.
        return publishedLeague(signUp("org@example.com", "password1", "Org"), groups, more);
    }

    /**
     * The owner may be a session from `signInSession`, in which case the app itself is logged in
     * as the organiser when the screen opens. Order matters: the competition needs the event's id,
     * and the teams are added to the already published league.
     */
    private long publishedLeague(JsonNode owner, int groups, Object... more) {
        organiser = owner;
        event = addEvent(organiser, "Spring Cup");
        long league = addCompetition(organiser, event, "Division A", groups, more);
        // Publishing comes before any fan signs in; the fan-side lists and dialogs look for it.
        call(organiser, "updateCompetitionVisibility", league, "visibility", true);
        // Gives teams named from "Team"; later checks expect "Team 1" first and index up to four
        // teams from `teams()`.
        call(organiser, "addSampleTeams", league, "numberTeams", 4, "nameTeams", "Team");
        return league;
    }

    /**
     * Opens the competition by id, with the admin flag as given. It returns only once the tab bar
     * has at least one tab, because tabs are filled in after `setup()` returns.
     */
    private CompetitionActivity open(long competition, boolean showAdmin) throws InterruptedException {
        Intent intent = new Intent(context, CompetitionActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_COMPETITION", competition)
                .putExtra("com.obvodor.footballtracker.SHOW_ADMIN", showAdmin);
        // `setup()` runs the activity through create, start, resume and visible in one go.
        CompetitionActivity activity = Robolectric.buildActivity(CompetitionActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.competition_tabs);
        await(() -> tabs.getTabCount() > 0);
        return activity;
    }

    /**
     * Titles in tab order, so comparing lists checks order as well as content. Every tab is
     * assumed to carry a `TextView` custom view; anything else throws here.
     */
    private static List<String> tabTitles(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.competition_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        return titles;
    }

    /** Selects the tab and gives the page fragment of that class. */
    private <T extends Fragment> T tab(CompetitionActivity activity, int title, Class<T> page) throws Exception {
        // The page is found by its visible title, so a renamed string resource changes which tab
        // gets selected.
        TabLayout tabs = activity.findViewById(R.id.competition_tabs);
        // A title that is not shown gives `indexOf` -1 and `getTabAt` null, so the test stops here
        // with a `NullPointerException` instead of the `AssertionError` below.
        tabs.getTabAt(tabTitles(activity).indexOf(activity.getString(title))).select();
        // Lets the selection's page change run before the fragments are searched.
        idle();
        // The pages are children of the fragment tagged `CompetitionActivity.TAG`. The first one
        // of the asked class is returned, whether or not it is the selected page.
        Fragment competition = activity.getSupportFragmentManager().findFragmentByTag(CompetitionActivity.TAG);
        for (Fragment fragment : competition.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Left edge in window coordinates. This lets a header cell and a data cell in different
     * parents be compared for column alignment.
     */
    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone as StartApp shows one: a table row fits its width
    public void viewCompetitionShowsItsTabsAndSiblings() throws Exception {
        // A one-group league, then a second competition with no groups and two rounds. Only the
        // league goes to `open`; the second is reached through the spinner.
        long league = publishedLeague(1);
        long cup = addCompetition(organiser, event, "Division B", 0, "rounds", 2);
        call(organiser, "updateCompetitionVisibility", cup, "visibility", true);
        // From here the app's session is the fan's; seeding used the organiser's own session
        // answer.
        signIn("fan@example.com", "Fan");

        CompetitionActivity activity = open(league, true);
        // The league's tabs, checked in order.
        assertEquals(List.of("Table", "Results", "Fixtures", "Ranking", "Sanctions"), tabTitles(activity));
        CompetitionTableFragment table = tab(activity, R.string.table, CompetitionTableFragment.class);
        RecyclerView tables = table.elementRecyclerView;
        // Waiting for a view with the won column means a team row is bound, not just the empty or
        // loading state.
        await(() -> tables.getChildCount() > 0 && tables.findViewById(R.id.won) != null);
        assertFalse(table.textPlaceholder.isShown()); // the loading text went with the empty state
        ViewGroup rows = tables.findViewById(R.id.teams_container);
        View last = rows.getChildAt(rows.getChildCount() - 1);
        Rect shown = new Rect();
        // A visible rect whose height equals the view's full height means the last team row is not
        // clipped at this window size.
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight()); // all four rows on screen
        // Column alignment is checked by equal left edges of the header cell and the row's value
        // cell.
        assertEquals(left(tables.findViewById(R.id.header_0)), left(tables.findViewById(R.id.won))); // W over won
        assertEquals(left(tables.findViewById(R.id.table_title_points)), left(tables.findViewById(R.id.points)));
        Spinner spinner = activity.findViewById(R.id.tournament_spinner);
        // The spinner lists both published competitions of the event, and the opened one is
        // selected first.
        await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        assertEquals("Division A", spinner.getSelectedItem().toString());

        spinner.setSelection(1);
        // Selecting the other competition reloads the tabs. The wait ends on the new first tab
        // before the whole list is compared.
        await(() -> tabTitles(activity).contains("Knockout"));
        assertEquals(List.of("Knockout", "Results", "Fixtures", "Ranking", "Sanctions"), tabTitles(activity));
    }

    @Test
    public void finishedCompetitionOpensOnItsSummary() throws Exception {
        // One match, team 0 beats team 1 by one goal, and Leo's goal (type 1) is recorded. The
        // league is then given ready state 3, which the tabs below treat as finished.
        long league = publishedLeague(1);
        List<Long> teams = teams(organiser, league);
        matchEvent(organiser, played(organiser, league, teams.get(0), teams.get(1), 1, 0, 0), teams.get(0), "Leo", 1);
        call(organiser, "updateCompetitionReady", league, "ready", 3);
        signIn("fan@example.com", "Fan");

        CompetitionActivity activity = open(league, true);
        // A finished league opens on Summary and no longer shows Fixtures.
        assertEquals(List.of("Summary", "Table", "Results", "Ranking", "Sanctions"), tabTitles(activity));
        await(() -> shows(activity.getWindow(), "Leo")); // the top scorer
    }

    @Test
    public void followAndUnfollowWithTheButton() throws Exception {
        // The fan follows the league through the floating button.
        long league = publishedLeague(1);
        Player fan = signIn("fan@example.com", "Fan");
        CompetitionActivity activity = open(league, true);
        View follow = activity.findViewById(R.id.fab_follow_competition);

        follow.performClick();
        String followed = activity.getString(R.string.follow_competition);
        // A follow_competition message must appear before the stored record is read.
        await(() -> shows(activity.getWindow(), followed));
        // The first stored follow links the fan's player id to the league's id.
        JsonNode stored = server.stored("follow").get(0);
        assertEquals(fan.get_id(), stored.get("id_player").asLong());
        assertEquals(league, stored.get("id_element").asLong());

        // A second tap on the same button removes the follow, so the stored list empties.
        follow.performClick();
        await(() -> server.stored("follow").isEmpty());
    }

    @Test
    public void rankingCardOpensTheFullRanking() throws Exception {
        // A single goal by Leo makes him the one top scorer.
        long league = publishedLeague(1);
        List<Long> teams = teams(organiser, league);
        matchEvent(organiser, played(organiser, league, teams.get(0), teams.get(1), 1, 0, 0), teams.get(0), "Leo", 1);
        signIn("fan@example.com", "Fan");
        CompetitionActivity activity = open(league, true);
        RecyclerView rankings = tab(activity, R.string.ranking, CompetitionRankingFragment.class).rankingRecyclerView;
        await(() -> rankings.findViewHolderForAdapterPosition(0) != null);

        // The first card of the Ranking page is the top scorers card.
        View card = rankings.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Top scorers", ((TextView) card.findViewById(R.id.title_text_view)).getText().toString());
        card.findViewById(R.id.full_ranking_container).performClick();

        // `start` checks that the tap's intent targets the full ranking screen before building it.
        Activity ranking = start(CompetitionFullRankingActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView list = ranking.findViewById(R.id.ranking_list);
        // One ranked player, since only one goal was scored.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Goals", ((TextView) ranking.findViewById(R.id.sublegend)).getText().toString());
        // The list's whole text is passed as the message, so a failure shows what was listed.
        assertTrue(allText(list), allText(list).contains("Leo") && allText(list).contains("1 (1.00)"));
    }

    @Test
    public void tieBannerLeadsToBreakingTheTie() throws Exception {
        // The organiser is the app's own session here, so the banner and the tie screen's save run
        // as the organiser.
        long league = publishedLeague(signInSession("org@example.com", "Org"), 2);
        List<Long> teams = teams(organiser, league);
        // `i / 2 + 1` places teams 0 and 1 in group 1 and teams 2 and 3 in group 2.
        for (int i = 0; i < 4; i++) {
            call(organiser, "updateTeamGroup", league, "idTeam", teams.get(i), "idGroupNew", i / 2 + 1);
        }
        // Both groups end level (1-1 in group 1, 0-0 in group 2), so each has a tie.
        played(organiser, league, teams.get(0), teams.get(1), 1, 1, 1);
        played(organiser, league, teams.get(2), teams.get(3), 2, 0, 0);
        CompetitionActivity activity = open(league, false);
        TextView banner = tab(activity, R.string.table, CompetitionTableFragment.class).tableIssues;
        // The banner counts only once it is visible with text, after the table is computed.
        await(() -> banner.getVisibility() == View.VISIBLE && banner.getText().length() > 0);

        banner.performClick();
        // The banner's tap must start the tie screen.
        Activity tie = start(CompetitionTableTiedActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView rows = tie.findViewById(R.id.recycler_view);
        assertEquals(6, rows.getAdapter().getItemCount()); // two group headers, two teams each
        ((TiedGroupsAdapter) rows.getAdapter()).onViewMoved(2, 1); // the second team dragged up
        // Saving from the toolbar sends the new order and finishes the screen.
        tapToolbarItem(tie, R.id.action_save);
        await(tie::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(tie).getResultCode());
        // Rows were group 1 header, team 0, team 1, group 2 header, team 2, team 3. Moving row 2
        // to row 1 puts team 1 first, so group "1" of `tieOrder` must list team 1 then team 0.
        JsonNode order = server.stored("competition").get(0).get("tieOrder").get("1");
        assertEquals(teams.get(1).longValue(), order.get(0).asLong());
        assertEquals(teams.get(0).longValue(), order.get(1).asLong());
    }

    /** Group 1 has a winner and group 2 a tie: only group 2's table card tells of tied teams. */
    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    public void eachGroupTableTellsOnlyOfItsOwnTie() throws Exception {
        // Same two-group layout as the tie banner test, but only group 2 is level: 2-0 in group 1,
        // 1-1 in group 2.
        long league = publishedLeague(signInSession("org@example.com", "Org"), 2);
        List<Long> teams = teams(organiser, league);
        for (int i = 0; i < 4; i++) {
            call(organiser, "updateTeamGroup", league, "idTeam", teams.get(i), "idGroupNew", i / 2 + 1);
        }
        played(organiser, league, teams.get(0), teams.get(1), 1, 2, 0);
        played(organiser, league, teams.get(2), teams.get(3), 2, 1, 1);
        RecyclerView tables = tab(open(league, false), R.string.table, CompetitionTableFragment.class).elementRecyclerView;
        // One table card per group.
        await(() -> tables.getChildCount() == 2);
        View first = tables.findViewHolderForAdapterPosition(0).itemView;
        View second = tables.findViewHolderForAdapterPosition(1).itemView;
        assertFalse(first.findViewById(R.id.tied_tournament_teams_textView).isShown());
        assertTrue(second.findViewById(R.id.tied_tournament_teams_textView).isShown());
    }

    @Test
    public void editFromTheCompetitionMenuOpensItsEvent() throws Exception {
        long league = publishedLeague(signInSession("org@example.com", "Org"), 0);
        CompetitionActivity activity = open(league, false);
        // Lets the options menu be built before its item is clicked.
        idle();
        // `clickMenuItem` returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditEventActivity.class.getName(), edit.getComponent().getClassName());
        // The default -1 makes a missing event extra fail the comparison.
        assertEquals(event, edit.getLongExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", -1));
    }

    @Test
    public void addMatchFromTheCompetitionMenu() throws Exception {
        long league = publishedLeague(signInSession("org@example.com", "Org"), 0);
        CompetitionActivity activity = open(league, false);
        // The add item opens the match form inside the competition fragment.
        tapToolbarItem(activity, R.id.menu_add);
        idle();
        // The form is the child fragment tagged "CompetitionFragment" under the fragment tagged
        // `CompetitionActivity.TAG`.
        View view = activity.getSupportFragmentManager().findFragmentByTag(CompetitionActivity.TAG)
                .getChildFragmentManager().findFragmentByTag("CompetitionFragment").getView();
        Spinner home = view.findViewById(R.id.my_team_spinner);
        Spinner away = view.findViewById(R.id.opponent_spinner);
        // Waiting for four opponents means the teams have loaded.
        await(() -> away.getAdapter() != null && away.getAdapter().getCount() == 4);
        // Index 2 is the third team, which becomes `id_opponent` below.
        away.setSelection(2);
        ((EditText) view.findViewById(R.id.date_edit_text)).setText("2030-02-03");
        ((EditText) view.findViewById(R.id.time_edit_text)).setText("18:30");
        ((EditText) view.findViewById(R.id.place_edit_text)).setText("North pitch");
        // Confirming sends the match.
        view.findViewById(R.id.confirm_button).performClick();
        // Nothing on screen signals the save, so the wait is on the stored record.
        await(() -> !server.stored("match").isEmpty());

        JsonNode match = server.stored("match").get(0);
        List<Long> teams = teams(organiser, league);
        assertEquals(league, match.get("id_tournament").asLong());
        // The home spinner was left at its first team.
        assertEquals(teams.get(0).longValue(), match.get("id_team").asLong());
        assertEquals(teams.get(2).longValue(), match.get("id_opponent").asLong());
        assertEquals("North pitch", match.get("place").asText());
        // The typed date and time are stored together with seconds added.
        assertEquals("2030-02-03 18:30:00", match.get("date").asText());
        assertEquals("Team 1", home.getSelectedItem().toString());
    }

    @Test
    public void searchEventsAndFollowOne() throws Exception {
        publishedLeague(1);
        // The event itself is made public, in addition to the league that `publishedLeague`
        // already published.
        server.call("updateEventVisibility", auth(organiser).put("_id", event).put("visibility", true));
        // A second organiser's event, so the popular list below has two entries and the search has
        // one to leave out.
        addEvent(signUp("other@example.com", "password1", "Other"), "Winter League");
        Player fan = signIn("fan@example.com", "Fan");
        Activity activity = Robolectric.buildActivity(SearchCompetitionActivity.class).setup().get();
        RecyclerView popular = activity.findViewById(R.id.info_recycler_view);
        // The popular list must be loaded before typing, so the results list is filled by the
        // search.
        await(() -> popular.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.edit_text_search)).setText("spring");
        // The lower-case "spring" must find "Spring Cup" and nothing else.
        RecyclerView results = activity.findViewById(R.id.tournaments_recycler_view);
        await(() -> results.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, results.getAdapter().getItemCount());
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(allText(row).contains("Spring Cup"));
        // The row's follow control follows the event itself.
        row.findViewById(R.id.add_element_following).performClick();
        await(() -> !server.stored("follow").isEmpty());

        JsonNode follow = server.stored("follow").get(0);
        // The stored kind is "event" and the element id is the event's id, not the league's.
        assertEquals("event", follow.get("kind").asText());
        assertEquals(event, follow.get("id_element").asLong());
        assertEquals(fan.get_id(), follow.get("id_player").asLong());
    }

    /**
     * Opens the event screen for the `event` field, which must already be set by the test.
     */
    private Activity openEvent() throws InterruptedException {
        return Robolectric.buildActivity(EventCompatActivity.class, new Intent(context, EventCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", event)).setup().get();
    }

    /** The rows of the event's competitions dialog, once the event's league is listed and the button is tapped. */
    private static RecyclerView dialogRows(Activity eventScreen, int button) throws InterruptedException {
        // The dialog button is tapped only after the event's league name shows and the button is
        // shown.
        await(() -> shows(eventScreen.getWindow(), "Division A")
                && eventScreen.findViewById(button).isShown());
        eventScreen.findViewById(button).performClick();
        // Lets the dialog fragment's transaction commit so it can be found by tag.
        idle();
        // The dialog is tagged with `CompetitionsEventDialogFragment`'s simple name; its rows live
        // in the dialog's window, not the activity's.
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) eventScreen).getSupportFragmentManager()
                .findFragmentByTag(CompetitionsEventDialogFragment.class.getSimpleName());
        RecyclerView rows = dialog.getDialog().findViewById(R.id.competitionsFollowRecyclerView);
        // Returns only when the first row is bound.
        await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        return rows;
    }

    @Test
    public void followACompetitionFromTheEventDialog() throws Exception {
        long league = publishedLeague(1);
        signIn("fan@example.com", "Fan");
        RecyclerView rows = dialogRows(openEvent(), R.id.follow);

        // In the follow dialog, each row's follow button follows that competition.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_button).performClick();
        await(() -> !server.stored("follow").isEmpty());
        JsonNode follow = server.stored("follow").get(0);
        // The stored kind here is "competition", with the league's id.
        assertEquals("competition", follow.get("kind").asText());
        assertEquals(league, follow.get("id_element").asLong());
    }

    @Test
    public void enrollButtonOfALeagueListsTheUsersTeams() throws Exception {
        // Registration is switched on for the league through the extra key pair.
        publishedLeague(1, "registration", true);
        JsonNode captain = signInSession("captain@example.com", "Captain");
        // The team is created as the captain, so it is one of the signed-in user's teams.
        long rovers = server.call("addTeam", auth(captain).put("name", "Rovers")).get("_id").asLong();
        Activity eventScreen = openEvent();
        RecyclerView rows = dialogRows(eventScreen, R.id.enrollButton);
        // In the enroll dialog the same row button starts registration.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_button).performClick();

        Intent register = shadowOf(eventScreen).getNextStartedActivity();
        // No team id goes with the intent, so the registration screen must list the user's teams
        // to choose from.
        assertFalse(register.hasExtra("com.obvodor.footballtracker.ID_TEAM"));
        Activity teams = start(TeamsToRegister.class, register);
        RecyclerView list = teams.findViewById(R.id.team_recyclerView);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(allText(list).contains("Rovers"));
        // Picking the team registers it and finishes the screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(teams::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(teams).getResultCode());
        assertEquals(100, shadowOf(teams).getResultIntent().getIntExtra("result", 0));
        assertEquals(rovers, server.stored("entry").get(4).get("id_team").asLong()); // after the 4 sample teams
    }

    @Test
    public void enrollLinkRegistersTheFanInABattle() throws Exception {
        // Built by hand because a battle has no groups and no sample teams.
        organiser = signUp("org@example.com", "password1", "Org");
        event = addEvent(organiser, "Spring Cup");
        // "battle", true and "registration", true are the extra keys of this competition.
        long battle = addCompetition(organiser, event, "Battle", 0, "battle", true, "registration", true);
        call(organiser, "updateCompetitionVisibility", battle, "visibility", true);
        Player fan = signIn("fan@example.com", "Fan");
        Activity eventScreen = openEvent();
        View[] enroll = new View[1];
        // The array holds the view found inside the lambda, so it can be clicked after the wait.
        await(() -> (enroll[0] = eventScreen.findViewById(R.id.enroll)) != null && enroll[0].isShown());
        enroll[0].performClick();

        Intent register = shadowOf(eventScreen).getNextStartedActivity();
        assertEquals(TeamsToRegister.class.getName(), register.getComponent().getClassName());
        // The controller is kept so the screen can later be taken through pause, stop and destroy.
        ActivityController<TeamsToRegister> registration = Robolectric.buildActivity(TeamsToRegister.class, register).setup();
        Activity teams = registration.get();
        // For a battle the screen registers and finishes on its own, with no team to pick.
        await(teams::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(teams).getResultCode());
        JsonNode entry = server.stored("entry").get(0);
        assertEquals(battle, entry.get("id_tournament").asLong());
        // The entry's team id is the fan's own player id.
        assertEquals(fan.get_id(), entry.get("id_team").asLong());
        // The finished screen goes, as the system ends it, and its own snackbar with it: the event screen's
        // snackbar would otherwise wait behind that one, weakly held, and a garbage collection lost it.
        registration.pause().stop().destroy();
        // Runs the teardown's posted work before the result arrives.
        idle();
        // The result goes to the event screen by hand, because both screens were built separately.
        shadowOf(eventScreen).receiveResult(register, Activity.RESULT_OK, shadowOf(teams).getResultIntent());
        String enrolled = eventScreen.getString(R.string.enroll_success);
        await(() -> shows(eventScreen.getWindow(), enrolled));

        // a second time: the server answers 103 (already enrolled) and the screen stays
        Activity again = start(TeamsToRegister.class, register);
        // A refused registration changes nothing to wait on, so the looper just runs for a while.
        settle();
        assertFalse(again.isFinishing());
        // Still one entry: the second attempt stored nothing.
        assertEquals(1, server.stored("entry").size());
    }
}
