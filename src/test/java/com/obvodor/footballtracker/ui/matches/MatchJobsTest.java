/*
 * Drives the match screens in Robolectric against the test server: the Matches section of the main
 * screen, the new-match choices for a user and for a team, and the match screen's header, tabs,
 * forms, MVP vote and live events. Tests sign in as an organiser, and most build teams and a match
 * on the server through teamsAndMatch; team and player ids are read from the fields reds, blues,
 * rita and me. Each form is filled and confirmed, then the test waits for the server record, the
 * local row or the shown text, which change only once the server answers.
 */
package com.obvodor.footballtracker.ui.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.matches.arbitrate.AddMatchEventActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.obvodor.footballtracker.ui.teams.TeamCompatActivity;
import com.obvodor.footballtracker.ui.teams.TeamNewMatchFragment;
import com.obvodor.footballtracker.ui.teams.TeamNewTeamMatchFragment;
import com.obvodor.footballtracker.ui.teams.TeamNewTrainingMatchFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Matches through their screens against the backend replacement. */
public class MatchJobsTest extends MatchTestBase {

    /** The drawer's Matches section, as the main screen opens it. */
    private MainCompatActivity openMatches() {
        // navegation_position picks the drawer section the main screen opens on.
        return start(MainCompatActivity.class, new Intent(context, MainCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.navegation_position", R.id.matchs));
    }

    /**
     * Opens the new-match chooser with the add button, picks one option by view id and confirms;
     * the idles let the chooser, then the chosen form, appear.
     */
    private MainCompatActivity newMatch(int choice) {
        MainCompatActivity main = openMatches();
        main.findViewById(R.id.fabAdd).performClick();
        idle();
        main.findViewById(choice).performClick();
        main.findViewById(R.id.confirm_button).performClick();
        idle();
        return main;
    }

    /** My team, stored as the app stores its teams, chosen for a team match: its page with the new-match choice. */
    private TeamCompatActivity newMatchOfTeam(String country) throws Exception {
        // reds must already hold a team id, from teamsAndMatch or from the test, because the local
        // team takes that id.
        Team team = new Team();
        team.set_id(reds);
        team.setName("Reds");
        team.setCountry(country);
        // The signed-in user is the team's owner.
        team.setOwner(me.get_id());
        db().insertTeam(team);
        // A team match starts the team's page with the team id and action 1 as extras, which are
        // checked before the page is built.
        Intent next = shadowOf(newMatch(R.id.team_match_check)).getNextStartedActivity();
        assertEquals(reds, next.getLongExtra("com.obvodor.footballtracker.ID_TEAM", 0));
        assertEquals(1, next.getIntExtra("com.obvodor.footballtracker.ACTION", 0));
        TeamCompatActivity page = start(TeamCompatActivity.class, next);
        // The wait is for a second fragment on the page, the new-match choice that choose reaches.
        await(() -> page.getSupportFragmentManager().getFragments().size() > 1);
        return page;
    }

    /**
     * Picks an option on the team's new-match fragment and confirms; it does not idle, so callers
     * idle or wait before they read the result.
     */
    private static void choose(TeamCompatActivity page, int choice) {
        View view = page(page, TeamNewMatchFragment.class);
        view.findViewById(choice).performClick();
        view.findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void myMatchesListsTheStoredMatchesAndReloadsOnUpdate() throws Exception {
        signInAsOrganiser();
        // The match is inserted only into the local database, with id 7.
        Match match = new Match();
        match.set_id(7);
        match.setTeamName("Reds");
        match.setOpponent("Blues");
        match.setDate("2030-05-01 18:00:00");
        db().insertMatch(match);
        MainCompatActivity main = openMatches();
        assertTrue(await(() -> shown(root(main), "Reds") != null && shown(root(main), "Blues") != null));
        // With a match listed, the empty-list text must not be shown.
        assertNull(shown(root(main), context.getString(R.string.lt_empty_view_matchs_list)));

        // The same object is reused with id 8 and another team name, so it becomes a second row.
        match.set_id(8);
        match.setTeamName("Greens");
        db().insertMatch(match);
        // The UPDATE_MATCHS broadcast makes the list reload and show the second row.
        main.sendBroadcast(new Intent("com.obvodor.footballtracker.UPDATE_MATCHS"));
        assertTrue(await(() -> shown(root(main), "Greens") != null));
    }

    @Test
    public void followedMatchesComeFromTheServer() throws Exception {
        signInAsOrganiser();
        teamsAndMatch();
        // Following the Reds team on the server is what makes its match a followed one.
        call("followTeam", reds);
        MainCompatActivity main = openMatches();
        // Item 1 of the toolbar spinner switches the list to followed matches.
        find(main.findViewById(R.id.toolbar), Spinner.class).setSelection(1);
        assertTrue(await(() -> shown(root(main), "Blues") != null && shown(root(main), "Reds") != null));
    }

    @Test
    public void createTrainingMatchFromMyMatches() throws Exception {
        signInAsOrganiser();
        MainCompatActivity main = newMatch(R.id.training_match_check);
        // The form fragment is found by its TAG once newMatch has idled.
        View form = main.getSupportFragmentManager().findFragmentByTag(MatchNewTrainingMatchFragment.TAG).getView();
        type(form, R.id.date_edit_text, "2030-06-01");
        type(form, R.id.time_edit_text, "10:30");
        type(form, R.id.place_edit_text, "Park");
        type(form, R.id.training_team_edit, "Whites");
        type(form, R.id.training_opponent_edit, "Greens");
        form.findViewById(R.id.confirm_button).performClick();

        // Index 0 is the only stored match; the wait ends when the local database has a match with
        // the same id.
        await(() -> db().getMatchById(server.stored("match").get(0).get("_id").asLong()) != null);
        ObjectNode stored = server.stored("match").get(0);
        assertEquals("Greens", stored.get("opponent").asText());
        // Date and time typed in two fields are stored as one string with seconds added, so 10:30
        // becomes 10:30:00.
        assertEquals("2030-06-01 10:30:00", stored.get("date").asText());
        // The team name is checked in the local row; the server's record is checked for opponent
        // and date.
        assertEquals("Whites", db().getMatchById(stored.get("_id").asLong()).getTeamName());
        assertEquals(context.getString(R.string.match_created), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompetitionMatchIsNotOfferedYet() throws Exception {
        signInAsOrganiser();
        MainCompatActivity main = newMatch(R.id.competition_match_check);
        // A competition match leads to a dialog fragment tagged dialog, holding the coming-soon
        // text, instead of a form.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertNotNull(shown(dialog.getWindow().getDecorView(), context.getString(R.string.function_coming_soon)));
    }

    @Test
    public void createFriendlyMatchForMyTeam() throws Exception {
        signInAsOrganiser();
        teamsAndMatch();
        // The team gets a country here; the null-country test below shows that no opponents are
        // offered without one.
        TeamCompatActivity page = newMatchOfTeam("Spain");
        choose(page, R.id.team_match_check);
        // The opponent spinner fills from the server; the wait needs more than one item before any
        // choice is made.
        await(() -> ((Spinner) page.findViewById(R.id.opponent_spinner)).getCount() > 1);
        Spinner opponents = page.findViewById(R.id.opponent_spinner);
        // Blues is picked by its label, so the test does not depend on the order of the items.
        for (int i = 0; i < opponents.getCount(); i++) {
            if ("Blues".equals(opponents.getItemAtPosition(i))) {
                opponents.setSelection(i);
            }
        }
        View form = page(page, TeamNewTeamMatchFragment.class);
        type(form, R.id.date_edit_text, "2030-07-01");
        type(form, R.id.time_edit_text, "19:00");
        form.findViewById(R.id.confirm_button).performClick();

        // Index 1 because teamsAndMatch already stored a match at index 0.
        await(() -> db().getMatchById(server.stored("match").get(1).get("_id").asLong()) != null);
        ObjectNode friendly = server.stored("match").get(1);
        assertEquals(reds, friendly.get("id_team").asLong());
        assertEquals(blues, friendly.get("id_opponent").asLong());
        assertEquals("Blues", db().getMatchById(friendly.get("_id").asLong()).getOpponent());
    }

    @Test
    public void aTeamWithoutCountryGetsNoOpponents() throws Exception {
        signInAsOrganiser();
        // Only this team is created, without a country, and its id is put in reds before
        // newMatchOfTeam stores the team locally under it.
        reds = call("addTeam", 0, "name", "Reds").get("_id").asLong();
        choose(newMatchOfTeam(null), R.id.team_match_check);
        // Waits for any toast, then checks that it is the missing-country message.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.team_country_missing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createTrainingSessionOfMyTeam() throws Exception {
        signInAsOrganiser();
        teamsAndMatch();
        TeamCompatActivity page = newMatchOfTeam("Spain");
        choose(page, R.id.training_match_check);
        idle();
        View form = page(page, TeamNewTrainingMatchFragment.class);
        type(form, R.id.date_edit_text, "2030-07-02");
        type(form, R.id.time_edit_text, "20:00");
        form.findViewById(R.id.confirm_button).performClick();

        // Two matches: the one from teamsAndMatch and the new training.
        await(() -> server.stored("match").size() == 2);
        ObjectNode training = server.stored("match").get(1);
        assertEquals(reds, training.get("id_team").asLong());
        // A team's training names the same team on both sides, in id_team and id_opponent.
        assertEquals(reds, training.get("id_opponent").asLong());
        assertEquals("2030-07-02 20:00:00", training.get("date").asText());
    }

    @Test
    public void viewMatchShowsTeamsPlaceTabsAndShares() throws Exception {
        signInAsOrganiser();
        long id = teamsAndMatch();
        MatchCompatActivity activity = openMatch(id);
        assertEquals("Reds", text(root(activity), R.id.home_team_name));
        assertEquals("Blues", text(root(activity), R.id.away_team_name));
        assertEquals("Park", text(root(activity), R.id.match_place));
        assertNotNull(shown(root(activity), context.getString(R.string.fragment_match_tab_live_event)));
        // The share item is run through the menu of the toolbar's ActionMenuView.
        find(root(activity), ActionMenuView.class).getMenu().performIdentifierAction(R.id.action_share, 0);
        // The started intent wraps the share intent under EXTRA_INTENT, as an Intent.createChooser
        // intent does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with both team names and ends with a path holding the match id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Reds vs Blues"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/match/" + id));
    }

    @Test
    public void onlyThoseWithRightsGetTheEditControls() throws Exception {
        // Another account creates the match, so the organiser who signs in afterwards has no
        // rights over it.
        JsonNode bob = signUp("bob@example.com", "password1", "Bob");
        ObjectNode body = JSON.createObjectNode().put("token", bob.get("token").asText())
                .put("id_player", bob.get("profile").get("_id").asLong());
        body.putObject("match").put("teamName", "Reds").put("opponent", "Blues").put("id_team", 1).put("id_opponent", 1)
                .put("id_tournament", 1).put("id_sport", 1).put("date", "2030-05-01 18:00:00");
        long id = server.call("addMatch", body).get("_id").asLong();
        signInAsOrganiser();
        MatchCompatActivity activity = start(MatchCompatActivity.class,
                new Intent(context, MatchCompatActivity.class).putExtra("com.obvodor.footballtracker.ID_MATCH", id));
        await(() -> shown(root(activity), "Reds") != null);
        // The arbitrate button, the edit item and each add button are hidden, while share stays
        // visible.
        assertFalse(activity.findViewById(R.id.arbitrate_fab).isShown());
        Menu menu = find(root(activity), ActionMenuView.class).getMenu();
        assertFalse(menu.findItem(R.id.action_match_edit).isVisible());
        assertTrue(menu.findItem(R.id.action_share).isVisible());
        for (int add : new int[]{R.id.add_score_button, R.id.add_stats_button, R.id.add_lineups_button}) {
            assertFalse(activity.findViewById(add).isShown());
        }
    }

    @Test
    public void changeDateAndPlaceFromTheHeader() throws Exception {
        signInAsOrganiser();
        long id = teamsAndMatch();
        MatchCompatActivity activity = openMatch(id);
        activity.findViewById(R.id.match_header_container).performClick();
        // The header starts the selector for a result; the request is kept so the result can be
        // handed back later.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        TimeDateSelectorFragmentCompatActivity selector = start(TimeDateSelectorFragmentCompatActivity.class, picker.intent);
        selector.findViewById(R.id.finishMatchDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 6 is stored as month 07, and the time part keeps
        // the match's 18:00:00.
        date.updateDate(2030, 6, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(root(selector), R.id.finishMatchLocation, "Stadium");
        shadowOf(selector).clickMenuItem(R.id.menuSubmitButton);

        await(selector::isFinishing);
        // The selector updates the server's record itself, before the match screen gets any
        // result.
        assertEquals("Stadium", match(id).get("place").asText());
        assertEquals("2030-07-02 18:00:00", match(id).get("date").asText());
        // Robolectric does not pass results between activities, so the selector's result intent is
        // delivered by hand.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        idle();
        assertEquals("Stadium", text(root(activity), R.id.match_place));
    }

    @Test
    public void replaceATeamInEditMode() throws Exception {
        signInAsOrganiser();
        long competition = competition(0);
        long id = teamsAndMatch(competition);
        // The replacement team is added to the same competition as the match.
        long greens = call("addTeam", 0, "name", "Greens", "id_competition", competition).get("_id").asLong();
        MatchCompatActivity activity = openMatch(id);
        activity.findViewById(R.id.away_team_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView team = dialog.findViewById(R.id.edit_team_home);
        // The text is set again on every poll so the filter reruns until the suggestions narrow to
        // one team.
        await(() -> {
            team.setText("Gre");
            return team.getAdapter().getCount() == 1;
        });
        // Showing the drop-down, selecting row 0 and calling performCompletion pick the suggestion
        // as a tap on it would.
        team.showDropDown();
        idle();
        team.setListSelection(0);
        team.performCompletion();
        dialog.findViewById(R.id.save_teams_match_screen).performClick();

        // The wait is on id_opponent, the away side, turning to the new team's id.
        await(() -> match(id).get("id_opponent").asLong() == greens);
        assertEquals("Greens", match(id).get("opponent").asText());
        await(() -> text(root(activity), R.id.away_team_name).equals("Greens")); // shown once the server answers
        assertEquals("Greens", text(root(activity), R.id.away_team_name));
    }

    @Test
    public void enterTheScoreFromTheFactsTab() throws Exception {
        signInAsOrganiser();
        long id = teamsAndMatch();
        MatchCompatActivity activity = openMatch(id);
        // The facts tab's add-score button puts the score form over the match screen as a
        // fragment.
        page(activity, MatchFactsFragment.class).findViewById(R.id.add_score_button).performClick();
        idle();
        View score = page(activity, MatchAddScoreFragment.class);
        // the form hides the match screen under it
        assertTrue(score.getBackground() != null && score.getBackground().getOpacity() == PixelFormat.OPAQUE);
        ((NumberPicker) score.findViewById(R.id.home_score)).setValue(3);
        ((NumberPicker) score.findViewById(R.id.away_score)).setValue(1);
        score.findViewById(R.id.confirm_button).performClick();

        // The local match counts as played once the score is saved.
        await(() -> db().getMatchById(id).isPlayed());
        assertEquals(3, match(id).get("scoreLocal").asInt());
        assertEquals(1, match(id).get("scoreVisitant").asInt());
        assertTrue(await(() -> shown(root(activity), context.getString(R.string.score_updated)) != null));
        // The result reads home score, then away score: 3 - 1.
        assertEquals("3 - 1", text(root(activity), R.id.match_result));
        assertEquals(context.getString(R.string.match_status_finished), text(root(activity), R.id.match_status));
    }

    @Test
    public void enterPlayerStatsFromTheFactsTab() throws Exception {
        signInAsOrganiser();
        MatchCompatActivity activity = openMatch(teamsAndMatch());
        page(activity, MatchFactsFragment.class).findViewById(R.id.add_stats_button).performClick();
        idle();
        View facts = page(activity, MatchAddFactsFragment.class);
        // Rita's row is found by name in the home players list.
        View player = row(facts.findViewById(R.id.home_players_container), "Rita");
        player.findViewById(R.id.played_msthc).performClick();
        // The first-team control opens the player's stats card as a dialog, which is taken before
        // idling.
        player.findViewById(R.id.first_team_status_view).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        idle();
        // Typing 2 in the Goals row is the stat that the checks below count.
        type(row(card.findViewById(R.id.stats_recycler), "Goals"), R.id.fact_edit_text, "2");
        card.findViewById(R.id.confirm_button).performClick();
        facts.findViewById(R.id.confirm_button).performClick();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.match_facts_save_message), ShadowToast.getTextOfLatestToast());
        // A count of 2 yields two match events, each for Rita with type 1.
        assertEquals(2, server.stored("matchevent").size());
        assertTrue(server.stored("matchevent").stream().allMatch(e -> e.get("id_player").asLong() == rita
                && e.get("type").asInt() == 1));
    }

    @Test
    public void theEditorOfATeamEntersItsPlayersStats() throws Exception {
        JsonNode olga = signUp("olga@example.com", "password1", "Olga");
        signInAsOrganiser();
        teamsAndMatch();
        // The other account's team plays at home against reds, so the organiser's side is the away
        // team.
        ObjectNode body = JSON.createObjectNode().put("token", olga.get("token").asText())
                .put("id_player", olga.get("profile").get("_id").asLong());
        long olgas = server.call("addTeam", body.deepCopy().put("name", "Olgas")).get("_id").asLong();
        body.putObject("match").put("id_team", olgas).put("id_opponent", reds).put("id_tournament", 1)
                .put("id_sport", 1).put("date", "2030-06-01 18:00:00");
        MatchCompatActivity activity = openMatch(server.call("addMatch", body).get("_id").asLong());
        View page = page(activity, MatchFactsFragment.class);
        // Score entry stays disabled while stats stay enabled for this user.
        assertFalse(page.findViewById(R.id.add_score_button).isEnabled());
        assertTrue(page.findViewById(R.id.add_stats_button).isEnabled());
        page.findViewById(R.id.add_stats_button).performClick();
        idle();
        View facts = page(activity, MatchAddFactsFragment.class);
        // Only the away list, which holds Rita, is shown.
        assertNotNull(row(facts.findViewById(R.id.away_players_container), "Rita"));
        assertFalse(facts.findViewById(R.id.home_players_container).isShown());
    }

    @Test
    public void enterLineUpsFromTheLineUpTab() throws Exception {
        signInAsOrganiser();
        MatchCompatActivity activity = openMatch(teamsAndMatch());
        page(activity, MatchLineUpFragment.class).findViewById(R.id.add_lineups_button).performClick();
        idle();
        View lineUps = page(activity, MatchAddLineUpsFragment.class);
        row(lineUps.findViewById(R.id.home_players_container), "Rita").findViewById(R.id.cv_player_checkbox).performClick();
        row(lineUps.findViewById(R.id.away_players_container), "Bob").findViewById(R.id.cv_player_checkbox).performClick();
        lineUps.findViewById(R.id.confirm_button).performClick();

        await(() -> server.stored("lineup").size() == 2);
        // Both checked players are stored as first-team line-ups.
        assertTrue(server.stored("lineup").stream().allMatch(l -> l.get("firstTeam").asBoolean()));
        assertTrue(await(() -> shown(page(activity, MatchLineUpFragment.class), "Rita") != null
                && shown(page(activity, MatchLineUpFragment.class), "Bob") != null));
    }

    @Test
    public void writeTheSummaryFromTheSummaryTab() throws Exception {
        signInAsOrganiser();
        long id = teamsAndMatch();
        MatchCompatActivity activity = openMatch(id);
        page(activity, MatchSummaryFragment.class).findViewById(R.id.add_summary_button).performClick();
        idle();
        View summary = page(activity, MatchAddSummaryFragment.class);
        type(summary, R.id.summary, "A great game");
        summary.findViewById(R.id.confirm_button).performClick();

        // The summary is saved to the local match's comments and to the server's comments.
        assertTrue(await(() -> "A great game".equals(db().getMatchById(id).getComments())));
        assertEquals("A great game", match(id).get("comments").asText());
    }

    @Test
    public void fillScoresheetDetailsFromTheLineUpTab() throws Exception {
        signInAsOrganiser();
        long id = teamsAndMatch();
        MatchCompatActivity activity = openMatch(id);
        page(activity, MatchLineUpFragment.class).findViewById(R.id.add_scoresheets_button).performClick();
        idle();
        View details = page(activity, MatchAddScoresheetDetailsFragment.class);
        type(details, R.id.referee_football, "Pierluigi");
        type(details, R.id.pitch_state_football, "Wet");
        details.findViewById(R.id.confirm_button).performClick();

        // The sent message shows once the server has saved the details.
        assertTrue(await(() -> shown(root(activity), context.getString(R.string.add_answer_sent)) != null));
        // The referee and pitch-state fields are stored under referee and pitchState.
        assertEquals("Pierluigi", match(id).get("referee").asText());
        assertEquals("Wet", match(id).get("pitchState").asText());
    }

    @Test
    public void collectATeamSignatureFromTheLineUpTab() throws Exception {
        signInAsOrganiser();
        MatchCompatActivity activity = openMatch(teamsAndMatch());
        page(activity, MatchLineUpFragment.class).findViewById(R.id.add_signature_button).performClick();
        idle();
        Intent signature = shadowOf(activity).getNextStartedActivity();
        // The signature button starts one screen, flagged with the signature extra.
        assertTrue(signature.getBooleanExtra("com.obvodor.footballtracker.EXTRA_IS_SIGNATURE", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The device is reported as locked while the signature steps run.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        AddMatchEventActivity steps = start(AddMatchEventActivity.class, signature);
        steps.findViewById(R.id.home_team_container).performClick();
        await(() -> shown(root(steps), "Rita") != null);
        row(steps.findViewById(R.id.players_recycler_view), "Rita").performClick();
        await(() -> steps.findViewById(R.id.signature_view) != null);
        steps.findViewById(R.id.confirm_button).performClick();
        // This wait is expected to run out: it gives any send of the blank pad time to reach the
        // server before the assert checks that none did.
        await(() -> !server.stored("signature").isEmpty());
        assertTrue("an empty pad is not sent", server.stored("signature").isEmpty());
        View pad = steps.findViewById(R.id.signature_view);
        // A down then a move event draws a stroke from 5,5 to 30,20, so the pad is no longer
        // empty.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 20, 0));
        steps.findViewById(R.id.confirm_button).performClick();

        await(steps::isFinishing);
        // The signature is stored for reds and for Rita.
        assertEquals(reds, server.stored("signature").get(0).get("id_team").asLong());
        assertEquals(rita, server.stored("signature").get(0).get("id_player").asLong());
    }

    /** A played match in which the user and Rita played. */
    private long playedMatchOfMine() {
        long id = teamsAndMatch();
        // The line-up maps each player id, as a string, to 1 and is passed under scoreLocal in the
        // facts call.
        ObjectNode lineUp = JSON.createObjectNode().put(String.valueOf(me.get_id()), 1).put(String.valueOf(rita), 1);
        call("updateMatchFacts", id, "fact", 1, "homeTeam", reds, "awayTeam", blues, "scoreLocal", lineUp,
                "scoreVisitant", JSON.createObjectNode());
        // A 1 - 0 score with statusMatch 1 makes the match a played one.
        call("updateScore", id, "scoreLocal", 1, "scoreVisitant", 0, "statusMatch", 1);
        return id;
    }

    private void voteRita(FragmentActivity activity) throws InterruptedException {
        // Waits until the MVP dialog lists Rita.
        await(() -> shown(activity.getSupportFragmentManager().findFragmentByTag(MatchMvpDialogFragment.TAG).getView(),
                "Rita") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag(MatchMvpDialogFragment.TAG).getView();
        View done = dialog.findViewById(R.id.tv_done);
        // Done stays disabled until a player is checked.
        assertFalse(done.isEnabled());
        row(dialog.findViewById(R.id.rv_1), "Rita").findViewById(R.id.cv_mvp_checkbox).performClick();
        idle();
        done.performClick();
        await(() -> server.stored("vote").size() == 1);
        // The single vote names Rita under mvp.
        assertEquals(rita, server.stored("vote").get(0).get("mvp").asLong());
    }

    @Test
    public void voteTheMvpFromTheFactsTab() throws Exception {
        signInAsOrganiser();
        MatchCompatActivity activity = start(MatchCompatActivity.class, new Intent(context, MatchCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_MATCH", playedMatchOfMine()));
        await(() -> activity.findViewById(R.id.mvp_button).isShown());
        activity.findViewById(R.id.mvp_button).performClick();
        voteRita(activity);
        // After the vote, the button's label turns to the mvp_voted string.
        assertTrue(await(() -> text(root(activity), R.id.mvp_button).equals(context.getString(R.string.mvp_voted))));
    }

    @Test
    public void voteTheMvpFromThePushAction() throws Exception {
        signInAsOrganiser();
        // With OPEN_MVP_VOTING set the dialog opens as the screen starts, so no button is pressed.
        voteRita(start(MatchCompatActivity.class, new Intent(context, MatchCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_MATCH", playedMatchOfMine())
                .putExtra("com.obvodor.footballtracker.OPEN_MVP_VOTING", true)));
    }

    @Test
    public void deleteALiveEvent() throws Exception {
        signInAsOrganiser();
        long id = teamsAndMatch();
        // An event of type 1 at minute 12, for Rita of reds, is created on the server.
        call("createMatchEvent", 0, "match_event", JSON.createObjectNode().put("idMatch", id).put("id_team", reds)
                .put("id_player", rita).put("type", 1).put("minute", 12));
        View events = page(openMatch(id), MatchLiveEventFragment.class);
        // The live tab shows the minute as 12'.
        await(() -> shown(events, "12'") != null);
        events.findViewById(R.id.cv_match_event_simple_home_delete_button).performClick();

        assertTrue(await(() -> shown(events, "12'") == null));
        assertTrue(server.stored("matchevent").isEmpty());
        // After the delete, the server's home score is 0 and the local result reads 0 - 0.
        assertEquals(0, match(id).get("scoreLocal").asInt());
        assertEquals("0 - 0", db().getMatchById(id).getResult());
    }
}
