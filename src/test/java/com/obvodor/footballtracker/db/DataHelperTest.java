/*
 * Exercises DataHelper against the database the app itself creates. Each test inserts rows through
 * DataHelper, or straight into a table for friends. It reads them back through the cursors, lists
 * and lookups the screens use and compares the exact ids and their order. The seeding test also
 * runs every seeding step twice and again after deleteDB to check the reference data.
 */
package com.obvodor.footballtracker.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Friend;
import com.obvodor.footballtracker.model.MarketItem;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TypeMatchEventReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DataHelper on the real schema, as the screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    /**
     * The exact id lists asserted below rely on each test starting with an empty database;
     * Robolectric gives every test a new application.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataHelper dataHelper = new DataHelper(context);

    @Test
    public void teamsAreListedFollowedUpdatedAndDeleted() {
        // Id 1 is left out of the name search below, yet getPlayingTeams still returns it beside
        // 6, the other team not followed.
        dataHelper.insert(team(1, "Reserved", false));
        dataHelper.insert(team(5, "O'Brien FC", true));
        dataHelper.insert(team(6, "Rovers", false));

        assertEquals("O'Brien FC", dataHelper.getTeamById(5).getName());
        // The apostrophe in the name round-trips, and "'brien" finds "O'Brien FC", so the search
        // ignores case and takes a quote in its text.
        assertEquals(ids(5, 6), ids(dataHelper.getTeamsCursor("")));
        assertEquals(ids(5), ids(dataHelper.getTeamsCursor("'brien")));
        assertEquals(ids(5), dataHelper.getFollowedTeams());
        assertEquals(ids(1, 6), dataHelper.getPlayingTeams());

        dataHelper.update(team(6, "Athletic Rovers", true));
        // Expected order 6, 5 matches the new names in alphabetical order: "Athletic Rovers" now
        // comes before "O'Brien FC", as "O'Brien FC" came before "Rovers".
        assertEquals(ids(6, 5), ids(dataHelper.getTeamsCursor("")));
        assertEquals(ids(6, 5), dataHelper.getFollowedTeams());

        // delete is given an empty Team and the id; afterwards lookup gives null and existTeamById
        // is false, while team 6 remains.
        dataHelper.delete(new Team(), 5);
        assertNull(dataHelper.getTeamById(5));
        assertFalse(dataHelper.existTeamById(5));
        assertTrue(dataHelper.existTeamById(6));
    }

    @Test
    public void competitionsKeepTheReservedRowsOutOfTheLists() {
        dataHelper.initStandardInfo();
        // Called twice on purpose: the filter list at the end holds rows 0 and 1 only once each.
        dataHelper.initStandardInfo();
        assertEquals("All competitions", dataHelper.getEventById(0).getName());
        assertEquals("Others", dataHelper.getEventById(1).getName());

        dataHelper.insert(event(10, "Spring League", 2, false));
        dataHelper.insertEvents(event(11, "Winter Cup", 1, true));
        // Reserved rows 0 and 1 never appear here; a second argument of 0 lists both new events, 1
        // only event 10, and 2 with "cup" only event 11.
        assertEquals(ids(10, 11), ids(dataHelper.getEventsCursor("", 0)));
        assertEquals(ids(10), ids(dataHelper.getEventsCursor("", 1)));
        assertEquals(ids(11), ids(dataHelper.getEventsCursor("cup", 2)));
        // Only event 10, the one not followed, is in the managed list; the followed list holds
        // only 11.
        assertEquals(ids(10), ids(dataHelper.getManagedEventsCursor("")));
        assertEquals(ids(11), dataHelper.getFollowedCompetitions());
        assertTrue(dataHelper.existCompetitionByName("Winter Cup"));

        // Inserting an existing id through insertEvents replaces the row, as the new name shows.
        dataHelper.insertEvents(event(11, "Winter Cup 2", 1, true));
        assertEquals("Winter Cup 2", dataHelper.getEventById(11).getName());
        dataHelper.delete(new Event(), 11);
        assertNull(dataHelper.getEventById(11));
        // Unlike the lists above, the filter cursor includes reserved rows 0 and 1, beside the
        // remaining event 10.
        assertEquals(ids(0, 1, 10), ids(dataHelper.getFilterCursor("competition")));
    }

    @Test
    public void matchesAreUpsertedSearchedAndFiltered() {
        dataHelper.insertMatch(match(1, 5, 7, "Lions", "Tigers", "City Cup", "2024-05-01 10:00:00"));
        dataHelper.insertMatch(match(2, 6, 8, "Bears", "Wolves", "League", "2024-06-01 10:00:00"));
        // updateMatch on id 3, which does not exist yet, inserts it.
        dataHelper.updateMatch(match(3, 5, 8, "Lions", "Bears", "League", "2024-07-01 10:00:00"));

        Match played = match(1, 5, 7, "Lions", "Tigers", "City Cup", "2024-05-01 10:00:00");
        played.setPlayed(true);
        played.setResult("3-1");
        dataHelper.updateMatch(played);
        Match stored = dataHelper.getMatchById(1);
        assertTrue(stored.isPlayed());
        // Description is built from team name, result and opponent: "Lions" + "3-1" + "Tigers".
        assertEquals("Lions 3-1 Tigers", stored.getDescription());
        assertEquals(7, stored.getIdCompetition());

        // Order 3, 2, 1 is both newest date first and highest id first for this data.
        assertEquals(ids(3, 2, 1), ids(dataHelper.getSearchMatchCursor("")));
        // "city" matches the competition name "City Cup" and "wolves" the opponent, both in lower
        // case.
        assertEquals(ids(1), ids(dataHelper.getSearchMatchCursor("city")));
        assertEquals(ids(2), ids(dataHelper.getSearchMatchCursor("wolves")));
        // The filter fragment is appended straight after "_id > 0", so it carries its own joining
        // word; with 5 and 8 only match 3, of team 5 in competition 8, passes, and (-1, 0, -1, 0)
        // passes all three.
        assertEquals(ids(3), ids(dataHelper.getCursor("matchs", "_id > 0" + dataHelper.getMatchFilter(0, 5, 8, -1), "_id")));
        assertEquals(ids(1, 2, 3), ids(dataHelper.getCursor("matchs", "_id > 0" + dataHelper.getMatchFilter(-1, 0, -1, 0), "_id")));
    }

    @Test
    public void notificationsAreKeyedByIdAndTypeAndMarkedRead() {
        dataHelper.insert(notification(10, 1, "2024-01-01"));
        // Same id 10 with type 2 is a second row, not a replacement: rows are keyed by id and
        // type, and both show up in the cursor.
        dataHelper.insertNotification(notification(10, 2, "2024-02-01"));
        dataHelper.insertNotification(notification(0, 1, "2024-04-01"));
        assertTrue(dataHelper.hasPendingNotifications());
        assertEquals("2024-02-01", dataHelper.getNotificationById(10, 2).getDate());
        assertNull(dataHelper.getNotificationById(11, 1));
        // Row with id 0 is stored and counts as pending, but the cursor lists only the two rows of
        // id 10.
        assertEquals(ids(10, 10), ids(dataHelper.getNotificationsCursor()));

        dataHelper.readNotification(10);
        dataHelper.readNotification(0);
        // readNotification(10) marks both types of id 10 read, and readNotification(0) covers the
        // last pending row.
        assertFalse(dataHelper.hasPendingNotifications());

        dataHelper.update(notification(12, 1, "2024-03-01"));
        // update on the unknown id 12 inserts it; it comes first, which fits newest date first,
        // March before February and January.
        assertEquals(ids(12, 10, 10), ids(dataHelper.getNotificationsCursor()));
        dataHelper.clearAllNotifications();
        assertFalse(dataHelper.hasPendingNotifications());
        // Clearing marks every row read rather than deleting it: row 12 is still found, now read.
        assertTrue(dataHelper.getNotificationById(12, 1).isRead());
    }

    @Test
    public void friendRequestsAreAcceptedIgnoredAndRejected() {
        // Friends are written straight into the table, status stored as its getValue code, since
        // the test reads them back only through DataHelper.
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        friend(db, 1, "Ana", Friend.FriendStatus.ACCEPTED);
        friend(db, 2, "Bea", Friend.FriendStatus.PENDANT);
        friend(db, 3, "Carl", Friend.FriendStatus.IGNORED);
        friend(db, 4, "Dan", Friend.FriendStatus.PENDANT);

        assertEquals(ids(1), ids(dataHelper.getFriendsAcceptedCursor("")));
        // Pending list shows both PENDANT rows, 2 then 4, before the IGNORED 3; the count below
        // covers only the two PENDANT rows.
        assertEquals(ids(2, 4, 3), ids(dataHelper.getPendantFriendsCursor("")));
        // "an" finds only Dan here; Ana matches too but is accepted and so absent from this list.
        assertEquals(ids(4), ids(dataHelper.getPendantFriendsCursor("an")));
        assertEquals(2, dataHelper.getNumberPendingFriends());

        dataHelper.acceptFriend(2);
        dataHelper.ignoreFriend(4);
        dataHelper.rejectFriend(3);
        assertEquals(Friend.FriendStatus.ACCEPTED, dataHelper.getFriendById(2).getStatus());
        assertEquals(Friend.FriendStatus.IGNORED, dataHelper.getFriendById(4).getStatus());
        // Rejecting deletes the row, while accepting and ignoring only change its status.
        assertNull(dataHelper.getFriendById(3));
        assertFalse(dataHelper.hasUnreadFriends());
        // Map keys are Long, so the lookup needs 2L; an Integer key would never match.
        assertEquals("Bea", dataHelper.getFriendsMap().get(2L));
        assertEquals(2, dataHelper.getFriendsMap().size());
    }

    @Test
    public void marketOffersAndDemandsAreSeparatedAndSearched() {
        dataHelper.insertMarketItem(marketItem(1, 0, "Goalkeeper gloves", "Lugo", "2024-01-02"));
        // Item 2 has a team and lands among demands; items with team 0 are offers.
        dataHelper.insertMarketItem(marketItem(2, 9, "Striker wanted", "Vigo", "2024-01-03"));
        dataHelper.insertMarketItem(marketItem(3, 0, "Boots", "Vigo", "2024-01-05"));
        // Order 3, 1 fits the newest last date first, 2024-01-05 before 2024-01-02; "lugo" matches
        // the city.
        assertEquals(ids(3, 1), ids(dataHelper.getMarketOffersCursor("")));
        assertEquals(ids(1), ids(dataHelper.getMarketOffersCursor("lugo")));
        assertEquals(ids(2), ids(dataHelper.getmMarketDemandsCursor("vigo")));

        dataHelper.updateMarketItem(marketItem(1, 0, "Gloves", "Lugo", "2024-01-02"));
        assertEquals("Gloves", dataHelper.getMarketItemById(1).getTitle());
        dataHelper.deleteMarketItem(1);
        assertNull(dataHelper.getMarketItemById(1));
        assertEquals(ids(3), ids(dataHelper.getMarketOffersCursor("")));
    }

    @Test
    public void seedingFillsTheReferenceRowsOnce() {
        for (int i = 0; i < 2; i++) {
            // Seeding twice must not duplicate rows: the four sports and seven competition types
            // below are counts after both runs.
            seed();
        }
        assertEquals(4, count(dataHelper.getSportsCursor()));
        assertTrue(dataHelper.getSportById(1).isAllow_draw());
        assertEquals(3, dataHelper.getSportById(1).getPts_win());
        assertEquals(5, dataHelper.getSportById(3).getSets());
        assertEquals(3, dataHelper.getModalitiesByIdSport(1).size());
        assertEquals("Football 7", dataHelper.getFormatById(2).getLocalizedName("en"));
        assertEquals(7, count(dataHelper.getTypeCompetitionsCursor()));
        assertEquals(1, dataHelper.getTypeCompetitionById(3).getGroup());
        assertEquals(1, dataHelper.getTypeCompetitionById(3).getKnockout());

        // The modality has no stats of its own: the sport's default set (modality 0) is used.
        assertEquals(Arrays.asList("points", "assists", "rebounds", "personal_fouls", "technical_fouls", "mvp"),
                names(dataHelper.getSporFactsStatListsBySport(2, 4)));
        assertEquals(Arrays.asList("free_throws"), names(dataHelper.getSporFactsPercentageListsBySport(2, 4)));
        // Seven is the six fact stats above plus the one percentage stat.
        assertEquals(7, dataHelper.getSporStatLists(2, 4).size());
        assertEquals(3, dataHelper.getSporTeamStatsListsBySport(3, 6).size());

        // A country without its own age groups gets the generic ones, youngest first.
        assertEquals(8, dataHelper.getCategories("ES").size());
        // The first category has age 8, the youngest, and the generic set holds eight.
        assertEquals(8, dataHelper.getCategories("ES").get(0).getAge());

        List<TypeMatchEventReason> reasons = dataHelper.getTypeMatchEventReasons(3);
        assertEquals(4, reasons.size());
        // Reasons of type 3 come in order, the first with reason id 1.
        assertEquals(1, reasons.get(0).getIdReason());
        assertEquals(5, dataHelper.getTypeMatchEventReasons(4).size());

        // deleteDB empties the reference tables and the reserved competition rows alike; seeding
        // again brings both back.
        dataHelper.deleteDB();
        assertNull(dataHelper.getSportById(1));
        assertNull(dataHelper.getEventById(0));
        seed();
        assertEquals(4, dataHelper.getTypeMatchEventReasons(3).size());
        assertEquals("All competitions", dataHelper.getEventById(0).getName());
    }

    private void seed() {
        dataHelper.initStandardInfo();
        dataHelper.initMultiSports();
        dataHelper.initSportStats();
        dataHelper.addDBCategories();
        dataHelper.addTypeCompetitions();
        dataHelper.addTypeMatchEvents();
    }

    /**
     * Builds expected ids as Long so the list equals what the Cursor overload reads.
     */
    private static List<Long> ids(long... ids) {
        List<Long> list = new ArrayList<>();
        for (long id : ids) {
            list.add(id);
        }
        return list;
    }

    /**
     * moveToNext starts before the first row, so every row is read; the cursor is closed here so
     * callers can pass one inline.
     */
    private static List<Long> ids(Cursor cursor) {
        List<Long> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        }
        cursor.close();
        return list;
    }

    /**
     * Takes the row count and closes the cursor, for inline use like ids.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static List<String> names(List<SportStat> stats) {
        List<String> names = new ArrayList<>();
        for (SportStat stat : stats) {
            names.add(stat.getName());
        }
        return names;
    }

    private static Team team(long id, String name, boolean followed) {
        Team team = new Team();
        team.set_id(id);
        team.setName(name);
        team.setFollowed(followed);
        return team;
    }

    private static Event event(long id, String name, int type, boolean followed) {
        Event event = new Event();
        event.set_id(id);
        event.setName(name);
        event.setType(type);
        event.setFollowed(followed);
        return event;
    }

    private static Match match(long id, long idTeam, long idCompetition, String team, String opponent,
                               String competition, String date) {
        Match match = new Match();
        match.set_id(id);
        match.setIdTeam(idTeam);
        match.setIdCompetition(idCompetition);
        match.setTeamName(team);
        match.setOpponent(opponent);
        match.setCompetitionName(competition);
        match.setDate(date);
        return match;
    }

    private static Notification notification(long id, int type, String date) {
        Notification notification = new Notification();
        notification.set_id(id);
        notification.setIntType(type);
        notification.setDate(date);
        return notification;
    }

    /**
     * Goes around DataHelper with a raw insert into the friends table, filling only id, name and
     * status.
     */
    private static void friend(SQLiteDatabase db, long id, String name, Friend.FriendStatus status) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("name", name);
        cv.put("status_friend", status.getValue());
        db.insert("friends", null, cv);
    }

    private static MarketItem marketItem(long id, long idTeam, String title, String city, String last) {
        MarketItem item = new MarketItem();
        // MarketItem takes its id through setId, unlike the other models' set_id.
        item.setId(id);
        item.setIdTeam(idTeam);
        item.setTitle(title);
        item.setCity(city);
        item.setLast(last);
        return item;
    }
}
