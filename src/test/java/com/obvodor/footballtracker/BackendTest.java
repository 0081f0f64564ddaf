package com.obvodor.footballtracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import footballtracker.server.BackendServer;

/**
 * Base of the tests that reach the server: the backend replacement runs in this JVM on a free loopback port,
 * the app's one base-URL setting points at it, and every test starts from empty data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static final ObjectMapper JSON = new ObjectMapper();
    protected static BackendServer server;

    protected Context context;

    @Before
    public void startBackend() throws IOException, ClassNotFoundException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        server.reset();
        System.setProperty("footballtracker.server", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        forgetSnackbars();
    }

    /**
     * Waits, as waitFor does, until the background work of this test has posted its answers to the main looper:
     * the app's calls, each on one of RxJava's new threads, which ends after that, and the AsyncTasks and loaders of
     * the app and its libraries while they run (a pool thread that waits runs none). An answer posted later would run
     * while Robolectric sets up the next test, before that test has an application, and fail it.
     */
    @After
    public void letBackgroundWorkEnd() throws InterruptedException {
        waitFor(() -> !backgroundWorkRunning());
    }

    private static boolean backgroundWorkRunning() {
        return Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("RxNewThreadScheduler")
                        || thread.getName().contains("AsyncTask #") && thread.getState() == Thread.State.RUNNABLE);
    }

    /**
     * Material's SnackbarManager is one for the whole JVM. A snackbar that an earlier test left on screen stays
     * its current one, since Robolectric drops that test's looper messages, its timeout among them; this test's
     * first snackbar would then wait in line behind it, held only by a weak reference, and a garbage collection
     * in that wait lost it. Each test starts with no snackbar, as a newly started app has none.
     */
    private static void forgetSnackbars() throws ClassNotFoundException {
        Object snackbars = ReflectionHelpers.callStaticMethod(
                Class.forName("com.google.android.material.snackbar.SnackbarManager"), "getInstance");
        ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
        ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
    }

    /** Runs the work the app posted to the main thread (RxJava's AndroidSchedulers.mainThread() included). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of the view, through the window as the screen gets it. */
    protected static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Idles the main looper until the condition holds, for ten seconds at most: the app's calls reach the server
     * on other threads, and their answers come back through the main looper.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        idle();
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** True when a shown view under the root has a text containing the given one. */
    protected static boolean shows(View view, String text) {
        if (view == null || !view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Creates an account through the server's own sign-up handler and returns its session answer. */
    protected static JsonNode signUp(String email, String password, String name) {
        ObjectNode body = JSON.createObjectNode().put("email", email).put("password", password);
        body.putObject("player").put("name", name);
        return server.call("signUp", body);
    }

    /**
     * A signed-in user, stored in the app as its login stores one (BaseCompatActivity.initPlayer): the player
     * in the database, the token, id, role and username in the preferences, the onboarding done.
     */
    protected Player signIn(String email, String name) throws IOException {
        JsonNode session = signUp(email, "password1", name);
        Player player = JSON.treeToValue(session.get("profile"), Player.class);
        new DataHelper(context).updatePlayer(player);
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        preferences.setToken(session.get("token").asText());
        preferences.setId(player.get_id());
        preferences.setRole(player.getRole());
        preferences.setProfileOnboardingDone(true);
        preferences.setUsername(email);
        return player;
    }
}
