package com.obvodor.footballtracker.ui.competitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.model.Player;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Competition tests: an event with its competitions, made through the server's own handlers. */
public abstract class CompetitionTestBase extends BackendTest {

    /** The credentials of a session answer (signUp) as the app sends them. */
    protected static ObjectNode auth(JsonNode session) {
        return JSON.createObjectNode().put("token", session.get("token").asText())
                .put("id_player", session.get("profile").get("_id").asLong());
    }

    protected static long addEvent(JsonNode owner, String name) {
        return server.call("addEvent", auth(owner).put("name", name).put("city", "Madrid")).get("_id").asLong();
    }

    /** A league (type 1) with the given groups; more keys of the competition come in pairs. */
    protected static long addCompetition(JsonNode owner, long event, String name, int groups, Object... more) {
        ObjectNode body = auth(owner);
        ObjectNode competition = body.putObject("competition").put("name", name).put("id_competition", event)
                .put("typeTournament", 1).put("groups", groups).put("fromStart", "2030-01-07");
        for (int i = 0; i < more.length; i += 2) {
            competition.set((String) more[i], JSON.valueToTree(more[i + 1]));
        }
        return server.call("createCompetition", body).get("_id").asLong();
    }

    /** A call of the owner about the element id, with more body keys in pairs. */
    protected static JsonNode call(JsonNode owner, String method, long id, Object... more) {
        ObjectNode body = auth(owner).put("_id", id);
        for (int i = 0; i < more.length; i += 2) {
            body.set((String) more[i], JSON.valueToTree(more[i + 1]));
        }
        return server.call(method, body);
    }

    /** Ids of the competition's teams, as the server lists them. */
    protected static List<Long> teams(JsonNode owner, long competition) {
        List<Long> ids = new ArrayList<>();
        call(owner, "getCompetitionTeams", competition).get("teams").forEach(t -> ids.add(t.get("_id").asLong()));
        return ids;
    }

    /** A match of the competition, played with the given score; gives its id. */
    protected static long played(JsonNode owner, long competition, long home, long away, int group, int scoreHome,
            int scoreAway) {
        ObjectNode body = auth(owner);
        body.putObject("match").put("id_tournament", competition).put("id_team", home).put("id_opponent", away)
                .put("competitionGroup", group).put("date", "2030-01-08 18:00:00");
        long match = server.call("addMatch", body).get("_id").asLong();
        call(owner, "updateScore", match, "scoreLocal", scoreHome, "scoreVisitant", scoreAway);
        return match;
    }

    /** A new player of the team, named, who has an event of the type (1 goal, 4 red card) in the match. */
    protected static void matchEvent(JsonNode owner, long match, long team, String name, int type) {
        long player = call(owner, "addPlayerToTeam", team, "name", name).get("_id").asLong();
        ObjectNode body = auth(owner);
        body.putObject("match_event").put("idMatch", match).put("id_team", team).put("id_player", player)
                .put("type", type).put("minute", 30);
        server.call("createMatchEvent", body);
    }

    /** Taps the item as the screen's toolbar (or its action mode bar) shows it once the main looper has run. */
    protected static void tapToolbarItem(Activity activity, int item) {
        idle();
        View view = activity.findViewById(item);
        assertTrue(view != null && view.isShown());
        view.performClick();
    }

    /**
     * Runs the main looper (its clock moving on, so frames and delayed work run) until the
     * condition holds; fails after about five seconds.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        idle();
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 250) {
                throw new AssertionError("the screen did not reach the expected state");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts the screen of the intent, which must be the given one, as the app would. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper a little while, for work that shows nothing to wait on. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Signs the user up and in, as signIn does, and gives the session for the server's calls. */
    protected JsonNode signInSession(String email, String name) throws IOException {
        Player player = signIn(email, name);
        ObjectNode session = JSON.createObjectNode().put("token", new FootballtrackerPreferences(context).getToken());
        session.putObject("profile").put("_id", player.get_id());
        return session;
    }

    /** Whether the window (an activity's or a dialog's) shows the text. */
    protected static boolean shows(android.view.Window window, String text) {
        return allText(window.getDecorView()).contains(text);
    }

    /** The texts of root and the views under it, one a line. */
    protected static String allText(View root) {
        StringBuilder texts = new StringBuilder();
        if (root instanceof android.widget.TextView) {
            texts.append(((android.widget.TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.append(allText(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
