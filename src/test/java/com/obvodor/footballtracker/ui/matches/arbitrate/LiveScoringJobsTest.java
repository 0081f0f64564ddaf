/*
 * Drives live scoring and refereeing end to end through the app's screens against the backend
 * replacement from MatchTestBase, checking both what the screens show and what the server stores.
 * Each test signs in as an organiser, builds teams and a match, opens a screen, and hands results
 * between activities itself with receiveResult, because Robolectric only records an activity
 * started for a result. The refereeing test registers the clock service's binder with the
 * application shadow before the referee screen starts, so the screen's bind reaches that same
 * instance. It then delivers each command the screen starts to that service through its
 * ServiceController. Helpers read the started-service queue and open the add-event steps from the
 * match's Live events tab.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.competitions.CompetitionActivity;
import com.obvodor.footballtracker.ui.matches.LiveMatchActivity;
import com.obvodor.footballtracker.ui.matches.MatchCompatActivity;
import com.obvodor.footballtracker.ui.matches.MatchTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Live scoring and refereeing through their screens against the backend replacement. The clock
 * service class is instrumented, so its System.currentTimeMillis() reads Robolectric's clock.
 */
@Config(instrumentedPackages = "com.obvodor.footballtracker.ui.matches.arbitrate.ArbitrateMatchService")
public class LiveScoringJobsTest extends MatchTestBase {

    /** The next command the screen sent to the clock service (binding it sends none). */
    private static Intent nextServiceCommand() {
        Intent intent;
        // Each pass consumes one queued intent, so entries with no action, no component, or a
        // component other than the clock service are dropped and a later call cannot see them. The
        // loop returns null once the queue is empty, and callers use the result without a null
        // check.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && (intent.getAction() == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(ArbitrateMatchService.class.getName())));
        return intent;
    }

    /** The Live events tab's "add" (section 20): the add-event steps, started over a locked screen. */
    private ShadowActivity.IntentForResult addFromTheLiveEventsTab(MatchCompatActivity match) {
        // The tab is found by its label text, so this depends on the string resource, not on the
        // tab's position.
        shown(root(match), context.getString(R.string.fragment_match_tab_live_event)).performClick();
        idle();
        match.findViewById(R.id.tv_add_live_event).performClick();
        idle();
        // The keyguard is locked only after the tap, and the setting stays on the shadow for the
        // rest of the test.
        shadowOf(context.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // Only the recorded intent comes back; the caller must start AddMatchEventActivity from
        // it.
        return shadowOf(match).getNextStartedActivityForResult();
    }

    /** Picks Goals in the steps' last page; the dialog asks for the minute. */
    private static AlertDialog pickGoal(AddMatchEventActivity steps) throws InterruptedException {
        // The grid may not hold the Goals label yet, so the click waits until it is shown.
        await(() -> shown(root(steps), "Goals") != null);
        row(steps.findViewById(R.id.type_match_events_grid), "Goals").performClick();
        // The minute dialog is taken as the latest dialog, so any other dialog opening in between
        // would be returned instead.
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Referees a match with the clock running: start, a goal at the clock's minute, then save,
     * checking server status, the foreground notification and the score handed back to the match
     * screen.
     */
    @Test
    public void refereeAMatchWithARunningClock() throws Exception {
        signInAsOrganiser();
        long id = teamsAndMatch();
        MatchCompatActivity match = openMatch(id);
        match.findViewById(R.id.arbitrate_fab).performClick();
        // The fab only records the referee intent; the screen is started from it further down.
        ShadowActivity.IntentForResult referee = shadowOf(match).getNextStartedActivityForResult();

        // The system's part: the clock service, created on demand and bound to the screen.
        ServiceController<ArbitrateMatchService> clock = Robolectric.buildService(ArbitrateMatchService.class).create();
        // Without this registration the screen's bindService call would not reach the instance the
        // test drives with startCommand.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, ArbitrateMatchService.class), clock.get().onBind(null));
        ArbitrateMatchActivity screen = start(ArbitrateMatchActivity.class, referee.intent);
        assertEquals("Reds", text(root(screen), R.id.tv_home_team));
        screen.findViewById(R.id.btn_play).performClick();
        // The play button sends a start command rather than changing the clock directly, so the
        // test must deliver it to startCommand itself.
        Intent play = nextServiceCommand();
        assertEquals("ACTION_START_FOREGROUND_SERVICE", play.getAction());
        clock.withIntent(play).startCommand(0, 1);
        // Status 10 on the server is what the test expects once the start command has run.
        await(() -> match(id).get("statusMatch").asInt() == 10);
        assertEquals(102, shadowOf(clock.get()).getLastForegroundNotificationId());
        assertEquals(2, shadowOf(clock.get()).getLastForegroundNotification().actions.length);

        // Advancing the main looper moves Robolectric's clock, so 65 seconds show as 01 minutes
        // and 05 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(await(() -> (text(root(screen), R.id.tv_minutes) + ":" + text(root(screen), R.id.tv_seconds)).equals("01:05")));
        screen.findViewById(R.id.fab_add_event).performClick();
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        // At 01:05 the minute passed to the add-event steps is 1, the whole minutes elapsed: 65 /
        // 60 = 1.
        assertEquals(1, add.intent.getIntExtra("com.obvodor.footballtracker.EXTRA_TYPE_MINUTE", 0));
        // the goal as the add-event steps store it and hand its score back
        call("createMatchEvent", 0, "match_event", JSON.createObjectNode().put("idMatch", id).put("id_team", reds)
                .put("id_player", rita).put("type", 1).put("minute", 1));
        // The score 1-0 comes back as a result, and the screen splits it into home 1 and away 0.
        shadowOf(screen).receiveResult(add.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.obvodor.footballtracker.EXTRA_SCORE", "1-0"));
        assertEquals("1", text(root(screen), R.id.tv_home_score));
        assertEquals("0", text(root(screen), R.id.tv_away_score));

        screen.findViewById(R.id.btn_save).performClick();
        // The save command must reach the service, so the wait for the screen to finish depends on
        // this delivery.
        clock.withIntent(nextServiceCommand()).startCommand(0, 2);
        assertTrue(await(screen::isFinishing));
        assertTrue(match(id).get("played").asBoolean());
        assertEquals(1, match(id).get("statusMatch").asInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1-0", shadowOf(screen).getResultIntent().getStringExtra("com.obvodor.footballtracker.EXTRA_SCORE"));
        // The referee screen's result is passed on to the match screen, which shows it with spaces
        // around the dash.
        shadowOf(match).receiveResult(referee.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(await(() -> text(root(match), R.id.match_result).equals("1 - 0")));
    }

    /**
     * Adds a goal through the full add-event steps: team, player, Goals, then a minute that is
     * first left empty.
     */
    @Test
    public void recordAGoalFromTheLiveEventsTab() throws Exception {
        signInAsOrganiser();
        long id = teamsAndMatch();
        MatchCompatActivity match = openMatch(id);
        ShadowActivity.IntentForResult add = addFromTheLiveEventsTab(match);
        // The tab passes -1 for the minute, where the referee screen passed the elapsed minute;
        // the default of 0 would mean the extra is missing.
        assertEquals(-1, add.intent.getIntExtra("com.obvodor.footballtracker.EXTRA_TYPE_MINUTE", 0));
        AddMatchEventActivity steps = start(AddMatchEventActivity.class, add.intent);
        steps.findViewById(R.id.home_team_container).performClick();
        await(() -> shown(root(steps), "Rita") != null);
        row(steps.findViewById(R.id.players_recycler_view), "Rita").performClick();
        AlertDialog minute = pickGoal(steps);
        // Confirming with no minute keeps the dialog open and shows the required-fields message.
        minute.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> shown(minute.getWindow().getDecorView(), context.getString(R.string.fields_required)) != null));
        type(minute.getWindow().getDecorView(), R.id.regularMinuteInput, "23");
        minute.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(steps::isFinishing);
        // The typed 23 reaches the stored event, and the server raises the home score to 1 for
        // this goal by a home-team player.
        assertEquals(23, server.stored("matchevent").get(0).get("minute").asInt());
        assertEquals(1, match(id).get("scoreLocal").asInt());
        assertEquals("1-0", shadowOf(steps).getResultIntent().getStringExtra("com.obvodor.footballtracker.EXTRA_SCORE"));
        shadowOf(match).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(steps).getResultIntent());
        assertTrue(await(() -> text(root(match), R.id.match_result).equals("1 - 0")));
    }

    /**
     * Checks both validations: Next with no player chosen, and a goal confirmed after jumping past
     * the player choice.
     */
    @Test
    public void addEventStepsAskForWhatIsMissing() throws Exception {
        signInAsOrganiser();
        AddMatchEventActivity steps = start(AddMatchEventActivity.class, addFromTheLiveEventsTab(openMatch(teamsAndMatch())).intent);
        steps.findViewById(R.id.home_team_container).performClick();
        await(() -> shown(root(steps), "Rita") != null);
        // Next is pressed after picking the team but before picking a player.
        steps.findViewById(R.id.next_fab).performClick();
        assertTrue(await(() -> shown(root(steps), context.getString(R.string.error_select_option)) != null));

        ViewPager pager = steps.findViewById(R.id.pager);
        // Jumping straight to page 2 leaves the player unchosen, so the goal must fail the final
        // check.
        pager.setCurrentItem(2);
        AlertDialog minute = pickGoal(steps);
        type(minute.getWindow().getDecorView(), R.id.regularMinuteInput, "5");
        minute.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> shown(root(steps), context.getString(R.string.fix_fields_events)) != null));
        // The failed check moves the pager back to page 1 and stores nothing.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(server.stored("matchevent").isEmpty());
    }

    /**
     * A competition panel opens the live-scoring kiosk, which records both teams' presence and
     * then takes a set score.
     */
    @Test
    public void runLiveScoringAtAVenue() throws Exception {
        signInAsOrganiser();
        long competition = competition(1);
        long id = teamsAndMatch(competition);
        Activity panel = start(CompetitionActivity.class, new Intent(context, CompetitionActivity.class)
                .putExtra("com.obvodor.footballtracker.ID_COMPETITION", competition));
        // The admin list must hold 10 rows, and the tenth (index 9) opens live scoring, so the
        // test is tied to that row count and order.
        await(() -> ((RecyclerView) panel.findViewById(R.id.admin_list)).getChildCount() == 10);
        ((RecyclerView) panel.findViewById(R.id.admin_list)).getChildAt(9).performClick();
        Intent live = shadowOf(panel).getNextStartedActivity();
        assertEquals(LiveMatchActivity.class.getName(), live.getComponent().getClassName());

        Activity kiosk = start(LiveMatchActivity.class, live);
        await(() -> text(root(kiosk), R.id.live_home_team).equals("Reds"));
        // The away presence button is enabled only after the home presence is sent, and the score
        // buttons appear after both.
        kiosk.findViewById(R.id.live_home_presence).performClick();
        await(() -> kiosk.findViewById(R.id.live_away_presence).isEnabled());
        kiosk.findViewById(R.id.live_away_presence).performClick();
        await(() -> kiosk.findViewById(R.id.home_buttons_container).isShown());
        assertEquals(2, match(id).get("readyTeams").size());
        View confirm = kiosk.findViewById(R.id.confirm_button);
        // Trace: home +1 gives 1-0 and enables confirm; away +1 gives 1-1 and disables it; away -1
        // returns to 1-0; home +1 gives 2-0.
        kiosk.findViewById(R.id.home_increase_button).performClick();
        assertTrue(confirm.isEnabled());
        kiosk.findViewById(R.id.away_increase_button).performClick();
        assertFalse("1-1: no score is 0", confirm.isEnabled());
        kiosk.findViewById(R.id.away_decrease_button).performClick();
        kiosk.findViewById(R.id.home_increase_button).performClick();
        assertEquals("2", text(root(kiosk), R.id.home_score));
        confirm.performClick();

        await(() -> kiosk.findViewById(R.id.cancel_button).isShown());
        assertTrue(match(id).get("played").asBoolean());
        // The set keeps its score of 2, while scoreLocal counts sets won, so a 2-0 set makes the
        // match 1-0.
        assertEquals(2, match(id).get("sets").get(0).get("score_home").asInt());
        assertEquals("sets won", 1, match(id).get("scoreLocal").asInt());
        assertEquals(0, match(id).get("scoreVisitant").asInt());
        assertEquals(1, match(id).get("statusMatch").asInt());
    }

    /**
     * With no match to score the kiosk waits: the cancel button is hidden before the pending work
     * runs and shown with the waiting message after it.
     */
    @Test
    public void liveScoringStopsWaitingWhenNoMatchIsLeft() throws Exception {
        signInAsOrganiser();
        Activity kiosk = start(LiveMatchActivity.class, new Intent(context, LiveMatchActivity.class));
        assertFalse(kiosk.findViewById(R.id.cancel_button).isShown());
        assertTrue(await(() -> kiosk.findViewById(R.id.cancel_button).isShown()));
        assertTrue(kiosk.findViewById(R.id.live_waiting_message).isShown());
    }
}
