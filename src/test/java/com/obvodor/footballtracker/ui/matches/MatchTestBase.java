package com.obvodor.footballtracker.ui.matches;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Player;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the match and live-scoring tests: data made through the server's own handlers. */
@Config(qualifiers = "h2000dp")
public abstract class MatchTestBase extends BackendTest {

    /** The screens a test started: closed after it, so none stays on the app's Otto bus for the next test. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    protected Player me;
    protected long reds, blues, rita, bob;

    /**
     * Starts a screen as the system does (created, started, resumed, visible) and lets its first frame run
     * before the server answers, as on a device (the server waits while this thread holds it).
     */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        synchronized (server) {
            controller.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or torn down by the app itself
            }
        }
    }

    /**
     * Runs the main looper, its clock moving on so frames and delayed work run, until the condition holds
     * (HTTP calls run on other threads), at most ~2 s. A condition reading what is not there yet is false.
     */
    protected static boolean await(BooleanSupplier done) throws InterruptedException {
        idle();
        for (int i = 0; i < 100 && !holds(done); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return holds(done);
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown view under root whose text contains the given one, or null. */
    protected static View shown(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of that type under root, or null. */
    protected static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The view of the screen's fragment (or one of its pages) of that class. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected DataHelper db() {
        return new DataHelper(context);
    }

    /** A server call of the signed-in user about the element id, with more body keys in pairs. */
    protected JsonNode call(String method, long id, Object... more) {
        ObjectNode body = JSON.createObjectNode().put("token", new FootballtrackerPreferences(context).getToken())
                .put("id_player", me.get_id()).put("_id", id);
        for (int i = 0; i < more.length; i += 2) {
            body.set((String) more[i], JSON.valueToTree(more[i + 1]));
        }
        return server.call(method, body);
    }

    /** Signs in and prepares the local sport data the main screen sets up on each start. */
    protected void signInAsOrganiser() throws IOException {
        me = signIn("ana@example.com", "Ana");
        db().initMultiSports();
        db().initSportStats();
        db().addTypeMatchEvents();
    }

    /** Two football teams of the user, Reds (with Rita) and Blues (with Bob), and a match between them. */
    protected long teamsAndMatch() {
        return teamsAndMatch(1);
    }

    /** The same in a competition (its teams entered in it), or in none for 1. */
    protected long teamsAndMatch(long tournament) {
        reds = call("addTeam", 0, "name", "Reds", "country", "Spain", "id_competition", tournament).get("_id").asLong();
        blues = call("addTeam", 0, "name", "Blues", "country", "Spain", "id_competition", tournament).get("_id").asLong();
        rita = call("addPlayerToTeam", reds, "name", "Rita", "shirtNumber", 9).get("_id").asLong();
        bob = call("addPlayerToTeam", blues, "name", "Bob", "shirtNumber", 4).get("_id").asLong();
        ObjectNode match = JSON.createObjectNode().put("id_team", reds).put("id_opponent", blues)
                .put("id_competition", 1).put("id_tournament", tournament).put("id_sport", 1)
                .put("date", "2030-05-01 18:00:00").put("place", "Park");
        return call("addMatch", 0, "match", match).get("_id").asLong();
    }

    /** A league of the user's own event, its matches played in that many sets (0: none). */
    protected long competition(int sets) {
        long event = call("addEvent", 0, "name", "Cup", "city", "Madrid").get("_id").asLong();
        ObjectNode competition = JSON.createObjectNode().put("name", "Spring league").put("id_competition", event)
                .put("typeTournament", 1).put("groups", 1).put("fromStart", "2030-01-07").put("num_sets", sets);
        return call("createCompetition", 0, "competition", competition).get("_id").asLong();
    }

    /** The match screen as BaseCompatActivity.openMatch starts it, once the match and its players are in. */
    protected MatchCompatActivity openMatch(long id) throws InterruptedException {
        MatchCompatActivity activity = start(MatchCompatActivity.class,
                new Intent(context, MatchCompatActivity.class).putExtra("com.obvodor.footballtracker.ID_MATCH", id));
        await(() -> shown(root(activity), "Reds") != null && activity.findViewById(R.id.arbitrate_fab).isShown());
        return activity;
    }

    /** The stored match. */
    protected ObjectNode match(long id) {
        return server.stored("match").stream().filter(o -> o.get("_id").asLong() == id).findFirst().orElse(null);
    }
}
