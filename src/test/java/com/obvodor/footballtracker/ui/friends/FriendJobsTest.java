/*
 * Runs the friend features in Robolectric against the test server: accepting, ignoring then
 * rejecting a request, finding and inviting a player, and opening a friend's profile. Requests are
 * made on the server by a second account, Bob, and copied by hand into the app's friends table,
 * which the pending list reads through a cursor. List rows are used only after the adapter holds
 * enough items and the list has been measured and laid out. Each check looks at the local row, the
 * screen, and the records the server keeps.
 */
package com.obvodor.footballtracker.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvodor.footballtracker.BackendTest;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.db.DbHelper;
import com.obvodor.footballtracker.model.Friend;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.friends.add.FindFriendsFootballtrackerCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The friends jobs. No drawer item opens FriendsFragment, so the tests put it in the main screen's
 * content frame, as the drawer does with its fragments.
 */
public class FriendJobsTest extends BackendTest {


    /** Bob, an account of the server; its session answer. */
    private static JsonNode bob() {
        ObjectNode body = JSON.createObjectNode().put("email", "bob@example.com").put("password", "password1");
        body.putObject("player").put("name", "Bob").put("nickname", "Bobby");
        return server.call("signUp", body);
    }

    /**
     * Turns a signUp answer into the token and id_player body the server's handlers take.
     */
    private static ObjectNode as(JsonNode session) {
        return JSON.createObjectNode().put("token", session.get("token").asText())
                .put("id_player", session.get("profile").get("_id").asLong());
    }

    /** A friend row of the app's database, as the friend lists read them. */
    private void storeFriend(long id, String name, Friend.FriendStatus status) {
        // The row goes straight into the friends table through DbHelper, with the status's numeric
        // value and the nickname set to the name.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("nickname", name);
        values.put("status_friend", status.getValue());
        new DbHelper(context).getWritableDatabase().insert("friends", null, values);
    }

    /**
     * Builds the main screen, then swaps FriendsFragment into its content frame; commitNow applies
     * the swap before it returns, so the lists exist when the caller looks them up.
     */
    private MainCompatActivity showFriends() {
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class,
                new Intent(context, MainCompatActivity.class)).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, FriendsFragment.newInstance(0), "friends").commitNow();
        // Idling lets the fragment's queued loading run.
        idle();
        return main;
    }

    /**
     * Returns the child view for an adapter position. It waits for enough items, measures to 1080
     * by 1920 with EXACTLY specs so children are laid out, and subtracts the first visible
     * position, because getChildAt counts only laid-out children; on an unscrolled list position 0
     * is child 0.
     */
    private static View row(AbsListView list, int position) throws InterruptedException {
        // The result of waitFor is ignored; if the items never come, getChildAt returns null and
        // the caller fails on it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void acceptAFriendRequest() throws Exception {
        Player me = signIn("ann@example.com", "Ann");
        JsonNode bob = bob();
        long idBob = bob.get("profile").get("_id").asLong();
        // Bob sends the request on the server, naming the signed-in user's id under _id.
        server.call("addFriend", as(bob).put("_id", me.get_id()));
        // The same request is copied locally as a PENDANT row, the state the pending grid lists.
        storeFriend(idBob, "Bob", Friend.FriendStatus.PENDANT);
        MainCompatActivity main = showFriends();
        View request = row(main.findViewById(R.id.friendPendingGrid), 0);
        request.findViewById(R.id.accept_button).performClick();
        DataHelper dataHelper = new DataHelper(context);
        // The local row turns ACCEPTED only after the server answers, so the status is polled
        // before the checks.
        waitFor(() -> dataHelper.getFriendById(idBob).getStatus() == Friend.FriendStatus.ACCEPTED);
        assertEquals(context.getString(R.string.friend_accepted_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(Friend.FriendStatus.ACCEPTED, dataHelper.getFriendById(idBob).getStatus());
        // After accepting, the server holds two friend records.
        assertEquals(2, server.stored("friend").size());

        // A fresh friends fragment is shown so the accepted friend is read from the friends grid.
        View friend = row(showFriends().findViewById(R.id.friendsGrid), 0);
        assertEquals("Bob", ((TextView) friend.findViewById(R.id.name_text_view)).getText().toString());
    }

    @Test
    public void ignoreThenRejectAFriendRequest() throws Exception {
        Player me = signIn("ann@example.com", "Ann");
        JsonNode bob = bob();
        long idBob = bob.get("profile").get("_id").asLong();
        server.call("addFriend", as(bob).put("_id", me.get_id()));
        storeFriend(idBob, "Bob", Friend.FriendStatus.PENDANT);
        MainCompatActivity main = showFriends();
        // The ignore button is kept in a variable so the same view can be watched for re-enabling
        // after the first tap.
        View ignore = row(main.findViewById(R.id.friendPendingGrid), 0).findViewById(R.id.ignore_button);
        DataHelper dataHelper = new DataHelper(context);
        ignore.performClick();
        waitFor(() -> dataHelper.getFriendById(idBob).getStatus() == Friend.FriendStatus.IGNORED);
        // The first tap sets the server record's status to 2 and the local row to IGNORED.
        assertEquals(2, server.stored("friend").get(0).path("status").asInt());
        waitFor(ignore::isEnabled);
        // the second tap rejects the request once the list has reloaded it as ignored
        AbsListView pending = main.findViewById(R.id.friendPendingGrid);
        // Polls the adapter's own cursor, not the database, because the tap acts on the row the
        // list has loaded; moveToFirst is false on an empty cursor, which keeps the wait going.
        waitFor(() -> {
            Cursor rows = ((CursorAdapter) pending.getAdapter()).getCursor();
            return rows != null && rows.moveToFirst() && rows.getInt(rows.getColumnIndex("status_friend"))
                    == Friend.FriendStatus.IGNORED.getValue();
        });
        // The row view is looked up again after the reload instead of reusing the earlier one.
        row(pending, 0).findViewById(R.id.ignore_button).performClick();
        // Rejecting removes the local row, so getFriendById returns null, and no friend record is
        // left on the server.
        waitFor(() -> dataHelper.getFriendById(idBob) == null);
        assertNull(dataHelper.getFriendById(idBob));
        assertTrue(server.stored("friend").isEmpty());
    }

    @Test
    public void findAndInviteAFriend() throws Exception {
        signIn("ann@example.com", "Ann");
        long idBob = bob().get("profile").get("_id").asLong();
        NewFriendCompatActivity menu = Robolectric.buildActivity(NewFriendCompatActivity.class,
                new Intent(context, NewFriendCompatActivity.class)).setup().get();
        // This button starts the search screen; the intent is checked, then the screen is built
        // from it.
        menu.findViewById(R.id.findFootballtracker).performClick();
        Intent find = shadowOf(menu).getNextStartedActivity();
        assertEquals(FindFriendsFootballtrackerCompatActivity.class.getName(), find.getComponent().getClassName());
        FindFriendsFootballtrackerCompatActivity search = Robolectric.buildActivity(
                FindFriendsFootballtrackerCompatActivity.class, find).setup().get();
        AbsListView list = search.findViewById(android.R.id.list);
        // Bob's row is found by nickname within the first two rows rather than taken to be first;
        // if neither matches, bobRow stays null and the next lookup throws.
        View bobRow = null;
        for (int i = 0; bobRow == null && i < 2; i++) {
            View row = row(list, i);
            if ("Bobby".contentEquals(((TextView) row.findViewById(R.id.player_nickname)).getText())) bobRow = row;
        }
        Button invite = bobRow.findViewById(R.id.player_action);
        invite.performClick();
        // The button's label turns to the pending string once the server has the request.
        waitFor(() -> context.getString(R.string.pending).contentEquals(invite.getText()));
        assertEquals(context.getString(R.string.pending), invite.getText().toString());
        List<ObjectNode> requests = server.stored("friend");
        assertEquals(1, requests.size());
        // The single request names Bob under id_friend.
        assertEquals(idBob, requests.get(0).path("id_friend").asLong());
    }

    @Test
    public void viewAFriendsProfile() throws Exception {
        signIn("ann@example.com", "Ann");
        JsonNode bob = bob();
        long idBob = bob.get("profile").get("_id").asLong();
        // Bob gets exactly one team, which the teams screen later counts.
        server.call("addTeam", as(bob).put("name", "Rovers"));
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class,
                new Intent(context, MainCompatActivity.class)).setup().get();
        // loadFriend ends by asking to start ShowFriendCompatActivity; peek reads the intent
        // without consuming it, so getNextStartedActivity can still take it.
        main.loadFriend(idBob);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null
                && ShowFriendCompatActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        ShowFriendCompatActivity friend = Robolectric.buildActivity(ShowFriendCompatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Bobby", ((TextView) friend.findViewById(R.id.friend_name)).getText().toString());
        // Bob has played no matches, so the match count reads 0.
        assertEquals("0", ((TextView) friend.findViewById(R.id.stat_matchs)).getText().toString());
        friend.findViewById(R.id.main_button_2).performClick();
        Intent profile = shadowOf(friend).getNextStartedActivity();
        assertEquals(FriendProfileCompatActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the friend as a Parcelable extra.
        assertNotNull(profile.getParcelableExtra("com.obvodor.footballtracker.FRIEND"));

        friend.findViewById(R.id.main_button_4).performClick();
        FriendTeamsCompatActivity teams = Robolectric.buildActivity(FriendTeamsCompatActivity.class,
                shadowOf(friend).getNextStartedActivity()).setup().get();
        assertEquals(context.getString(R.string.title_friend_teams, "Bobby"), teams.getTitle().toString());
        // The teams screen's data sits in the FriendInfoHolder singleton, which holds the one team
        // added above.
        assertEquals(1, FriendInfoHolder.getInstance().getTeams().length);
    }
}
