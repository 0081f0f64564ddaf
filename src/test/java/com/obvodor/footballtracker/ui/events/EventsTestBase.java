package com.obvodor.footballtracker.ui.events;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.FootballtrackerPreferences;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Shared steps of the event and organiser job tests. */
public abstract class EventsTestBase extends BackendTest {

    /** Idles the main looper until the condition holds (HTTP calls run on other threads), at most ~2 s. */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition);
        return condition.getAsBoolean();
    }

    /** True when a shown view of the activity (snackbars included) or of the latest dialog shows the text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text) || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    protected String text(int resId) {
        return context.getString(resId);
    }

    /** An organiser's account (role 4), created through the server's sign-up handler. */
    protected static JsonNode signUpOrganiser(String email, String name) {
        ObjectNode body = JSON.createObjectNode().put("email", email).put("password", "password1");
        body.putObject("player").put("name", name).put("role", 4).put("city", "Madrid").put("country", "Spain");
        return server.call("signUp", body);
    }

    /** Credentials of a session the server gave (signUp), as a request body. */
    protected static ObjectNode as(JsonNode session) {
        return JSON.createObjectNode().put("token", session.get("token").asText())
                .put("id_player", session.get("profile").get("_id").asLong());
    }

    /** Credentials of the user signed in to the app, as a request body. */
    protected ObjectNode asUser() {
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        return JSON.createObjectNode().put("token", preferences.getToken()).put("id_player", preferences.getId());
    }

    /** An event created through the server's own handler by the user of the credentials. */
    protected static long addEvent(ObjectNode credentials, String name) {
        ObjectNode body = credentials.deepCopy().put("name", name).put("city", "Madrid").put("country", "Spain")
                .put("country_code", "ES");
        return server.call("addEvent", body).get("_id").asLong();
    }

    /** Opens an event as the app does (BaseCompatActivity.openEvent) and waits for it to show its name. */
    protected EventCompatActivity openEvent(long id, String name) throws InterruptedException {
        Intent intent = new Intent(context, EventCompatActivity.class)
                .putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", id);
        EventCompatActivity activity = Robolectric.buildActivity(EventCompatActivity.class, intent).setup().get();
        await(() -> shows(activity, name));
        return activity;
    }
}
