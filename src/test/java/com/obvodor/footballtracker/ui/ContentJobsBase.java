package com.obvodor.footballtracker.ui;


import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.FootballtrackerPreferences;

import java.util.function.BooleanSupplier;

/** Shared steps of the news, cart, gallery, plan, notification and settings job tests. */
public abstract class ContentJobsBase extends BackendTest {

    /** The prefix of the app's intent extras and argument keys. */
    protected static final String KEY = "com.obvodor.footballtracker.";

    /** Idles the main looper until the condition holds (HTTP calls run on other threads), at most ~3 s. */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition);
        return condition.getAsBoolean();
    }

    /** A request body with the credentials of the user signed in to the app. */
    protected ObjectNode asUser() {
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        return JSON.createObjectNode().put("token", preferences.getToken()).put("id_player", preferences.getId());
    }

    /** A request body with the credentials of another user, signed up on the server only. */
    protected static ObjectNode asNewUser(String email, String name) {
        JsonNode session = signUp(email, "password1", name);
        return JSON.createObjectNode().put("token", session.get("token").asText())
                .put("id_player", session.get("profile").get("_id").asLong());
    }

    /** A public event of the signed-in user with one published news item; gives the news id. */
    protected long addEventWithNews(String headline) {
        long event = server.call("addEvent", asUser().put("name", "Cup").put("city", "Leeds")
                .put("country", "UK").put("country_code", "GB")).get("_id").asLong();
        return server.call("addNews", asUser().put("_id", event).put("headline", headline)
                .put("content", "<p>Text of " + headline + "</p>").put("published", 1)).get("_id").asLong();
    }
}
