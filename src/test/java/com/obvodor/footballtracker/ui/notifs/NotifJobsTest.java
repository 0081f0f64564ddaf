/*
 * Covers the notifications inbox, team invitations, push messages and match alarms end to end
 * against the backend replacement from ContentJobsBase. invitation seeds a team invitation for the
 * signed-in user on the server, and push feeds one data pair into a freshly set-up FCM listener
 * service. Tests then check the notification shade through Robolectric's shadow, the local
 * database through DataHelper and the server copy through getNotif. Notification actions run by
 * sending their PendingIntents, as a tap in the shade would.
 */
package com.obvodor.footballtracker.ui.notifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.MyFcmListenerService;
import com.obvodor.footballtracker.OnAlarmReceiver;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.ui.AlarmReceiverActivity;
import com.obvodor.footballtracker.ui.ContentJobsBase;
import com.obvodor.footballtracker.ui.matches.NewMatchCompatActivity;
import com.obvodor.footballtracker.ui.signup.WelcomeCompatActivity;
import com.obvodor.footballtracker.ui.teams.TeamCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The inbox, invitations, push messages and match alarms (FCM, alarms) against the backend replacement. */
public class NotifJobsTest extends ContentJobsBase {

    /**
     * Set by invitation and read by the membership check; holds the id of the team the invitation
     * is for.
     */
    private long team;

    /** Olga's team invites the signed-in user; gives the invitation's id on the server. */
    private long invitation() {
        // Earlier calls get a deepCopy of the owner node; the last call writes into owner itself,
        // as it is not used again.
        ObjectNode owner = asNewUser("olga@example.com", "Olga");
        server.call("addTeam", owner.deepCopy().put("name", "Reserves")); // team id 4 never opens a screen
        team = server.call("addTeam", owner.deepCopy().put("name", "Rovers")).get("_id").asLong();
        server.call("invitePlayerToTeam", owner.put("id_team", team)
                .put("_id", new FootballtrackerPreferences(context).getId()));
        // Takes the first stored notification, so the invitation must be the only one on the
        // server.
        return server.stored("notification").get(0).get("_id").asLong();
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /**
     * Each push sets up a new service instance, so no listener state carries from one push to the
     * next.
     */
    private static void push(String key, String value) {
        Robolectric.setupService(MyFcmListenerService.class)
                .onMessageReceived(new RemoteMessage.Builder("app").addData(key, value).build());
    }

    private JsonNode serverNotification(long id) {
        return server.call("getNotif", asUser().put("_id", id));
    }

    /**
     * An insert push stores the invitation locally with status 0 and posts notification 7 with two
     * actions; the first action must accept it locally and on the server, add the membership and
     * remove the notification.
     */
    @Test
    public void aPushedInvitationIsStoredAndItsAcceptActionJoinsTheTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = invitation();
        push("inviteteam", "{\"operation\":\"insert\",\"_id\":" + id + "}");
        DataHelper db = new DataHelper(context);
        assertTrue(await(() -> notifications().getNotification(7) != null));
        assertEquals(0, db.getNotificationById(id, 2).getStatus());
        android.app.Notification shown = notifications().getNotification(7);
        assertEquals(2, shown.actions.length);
        assertEquals(TeamCompatActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        shown.actions[0].actionIntent.send();
        assertTrue(await(() -> db.getNotificationById(id, 2).getStatus() == 1));
        assertEquals(1, serverNotification(id).get("status").asInt());
        assertTrue(server.stored("member").stream().anyMatch(m -> m.get("id_team").asLong() == team
                && m.get("id_player").asLong() == new FootballtrackerPreferences(context).getId()));
        assertNull(notifications().getNotification(7));
    }

    @Test
    public void anActionThatCannotReachTheServerIsToldInAToast() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = invitation();
        push("inviteteam", "{\"operation\":\"insert\",\"_id\":" + id + "}");
        assertTrue(await(() -> notifications().getNotification(7) != null));
        // With the server property pointing at that address, the action's call fails, so the
        // general error toast shows and the local status stays 0.
        System.setProperty("footballtracker.server", "http://localhost:1/"); // no network

        notifications().getNotification(7).actions[0].actionIntent.send();
        assertTrue(await(() -> context.getString(R.string.error_general).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, new DataHelper(context).getNotificationById(id, 2).getStatus());
    }

    @Test
    public void theInboxListsAnInvitationRejectsItAndOpensTheTeam() throws Exception {
        signIn("ann@example.com", "Ann");
        long id = invitation();
        DataHelper db = new DataHelper(context);
        // The invitation is copied into the local database directly, without a push.
        db.insert(JSON.treeToValue(serverNotification(id), Notification.class));
        // A notification posted before the inbox opens shows that opening the inbox clears the
        // shade.
        manager().notify(4, new android.app.Notification());

        NotifCompatActivity inbox = Robolectric.buildActivity(NotifCompatActivity.class,
                new Intent(context, NotifCompatActivity.class)).setup().get();
        assertEquals(0, notifications().size());
        ListView list = inbox.findViewById(android.R.id.list);
        assertTrue(await(() -> list.getChildCount() == 1));
        assertTrue(shows(list, "Rovers"));
        assertTrue(list.getChildAt(0).findViewById(R.id.buttonsContainer).isShown());

        list.getChildAt(0).findViewById(R.id.rejectButton).performClick();
        // Rejecting sets status 2 locally and on the server and hides the answer buttons.
        assertTrue(await(() -> db.getNotificationById(id, 2).getStatus() == 2
                && !list.getChildAt(0).findViewById(R.id.buttonsContainer).isShown()));
        assertEquals(2, serverNotification(id).get("status").asInt());

        // The row click marks it read locally at once; the server's read flag is polled, as it
        // changes after the click.
        list.performItemClick(list.getChildAt(0), 0, id);
        assertTrue(db.getNotificationById(id, 2).isRead());
        Intent team = shadowOf(inbox).getNextStartedActivity();
        assertEquals(TeamCompatActivity.class.getName(), team.getComponent().getClassName());
        assertTrue(await(() -> serverNotification(id).get("read").asBoolean()));
    }

    @Test
    public void pushedVersionGeneralAndLogoutMessagesAreHandled() throws Exception {
        signIn("ann@example.com", "Ann");
        // The version push stores its versioncode, 42, in shared preferences.
        push("version", "{\"versioncode\":42}");
        idle();
        assertEquals(42, context.getSharedPreferences("footballtracker", Context.MODE_PRIVATE).getInt("new_version", 0));

        // A title with no message posts nothing.
        push("title", "ignored without a message");
        idle();
        assertNull(notifications().getNotification(4));
        // With both title and message, the operation value becomes the data of the notification's
        // content intent.
        RemoteMessage general = new RemoteMessage.Builder("app").addData("title", "Final").addData("message", "Tonight")
                .addData("operation", "https://www.league-site.example/league/1").build();
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(general);
        idle();
        android.app.Notification shown = notifications().getNotification(4);
        assertEquals("https://www.league-site.example/league/1",
                shadowOf(shown.contentIntent).getSavedIntent().getDataString());

        // Logout sets the stored id to -1 and starts the welcome screen from the application
        // context.
        push("logout", "1");
        idle();
        assertEquals(-1, new FootballtrackerPreferences(context).getId());
        assertEquals(WelcomeCompatActivity.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMatchAlarmClearsItsFlagAndNotifies() throws Exception {
        // Needs no sign-in: a match with id 5 is stored locally with its alarm flag on.
        DataHelper db = new DataHelper(context);
        Match match = new Match();
        match.set_id(5);
        match.setAlarm(true);
        db.insertMatch(match);
        Intent alarm = new Intent(context, OnAlarmReceiver.class).putExtra("EXTRA_ID_MATCH", 5L)
                .putExtra("EXTRA_ALARM_TEXT", "Kick-off at 18:00");
        // The broadcast clears the flag and posts notification 1, which opens the match form for
        // id 5.
        context.sendBroadcast(alarm);
        idle();
        assertFalse(db.getMatchById(5).isAlarm());
        Intent open = shadowOf(notifications().getNotification(1).contentIntent).getSavedIntent();
        assertEquals(NewMatchCompatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5, open.getLongExtra(KEY + "ID_MATCH", 0));

        // The flag is set again and the shade cleared, so the activity alone must show the text,
        // finish at once, clear the flag and post exactly one notification.
        match.setAlarm(true);
        db.updateMatch(match);
        manager().cancelAll();
        AlarmReceiverActivity screen = Robolectric.buildActivity(AlarmReceiverActivity.class,
                alarm.setClass(context, AlarmReceiverActivity.class)).setup().get();
        assertEquals("Kick-off at 18:00", ((TextView) screen.findViewById(R.id.message_text)).getText().toString());
        assertTrue(screen.isFinishing());
        assertFalse(db.getMatchById(5).isAlarm());
        assertEquals(1, notifications().size());
    }
}
