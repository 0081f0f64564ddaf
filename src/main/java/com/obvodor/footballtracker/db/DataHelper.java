/*
 * Keeps the app's local SQLite data behind one object that screens create with a Context. The
 * constructor opens the shared writable database and builds one helper per table group. Those
 * helpers get this facade back and call its selection builders and getCursor, while the remaining
 * tables are read and written here with bound arguments through query and search. Methods that
 * return a Cursor leave closing it to the caller, whereas the single-row getters written here
 * close theirs before returning. initMultiSports, initSportStats and the add methods seed
 * reference tables inside a transaction, each only while its table is empty.
 */
package com.obvodor.footballtracker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.model.Badge;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Format;
import com.obvodor.footballtracker.model.Friend;
import com.obvodor.footballtracker.model.FtLive;
import com.obvodor.footballtracker.model.MarketItem;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Modality;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TypeCompetition;
import com.obvodor.footballtracker.model.TypeMatchEventReason;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Facade over the local database that the screens use. Teams, competitions, players,
 * notifications, sports, categories and stats go through the package helpers; the other tables
 * (matchs, friends, market, badges, seasons, ftLive, modality, type_competitions,
 * type_match_event_reason) are read and written here. It also seeds the reference rows.
 */
public class DataHelper {

    /**
     * Kept for migrateRole, which reads the preferences through it, and passed to the competition
     * helper.
     */
    private final Context context;
    /**
     * Writable handle from the shared open helper; the team, competition, player and notification
     * helpers receive this same handle, so their writes and the ones here go through one database
     * object.
     */
    private final SQLiteDatabase db;

    /**
     * Built in the constructor after db is opened; the sport and category helpers get no handle of
     * their own and reach the database through this facade.
     */
    private final TeamDataHelper teamDataHelper;
    private final EventDataHelper eventDataHelper;
    private final PlayerDataHelper playerDataHelper;
    private final NotificationDataHelper notificationDataHelper;
    private final SportDataHelper sportDataHelper;
    private final CategoryDataHelper categoryDataHelper;
    /**
     * Player stats helper bound to the sport_stats table by name; team stats live in
     * sport_team_stats and have their own helper.
     */
    private final SportStatsBaseDataHelper sportStatsDataHelper;
    private final SportTeamStatsDataHelper sportTeamStatsDataHelper;

    /**
     * One open helper (and so one connection) for the whole app, as SQLiteOpenHelper expects;
     * it is made again only when the application context changes.
     */
    private static DbHelper dbHelper;
    /**
     * Application context the current dbHelper was built with; it is compared by reference, so a
     * different Context object causes a new helper.
     */
    private static Context dbContext;

    /**
     * Synchronized on the class because the two static fields are read and replaced together;
     * without it, DataHelpers created on two threads at once could each build their own DbHelper.
     */
    private static synchronized SQLiteDatabase openDatabase(Context context) {
        // Falls back to the given context when getApplicationContext() returns null, so dbContext
        // is not set from a null value.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (dbHelper == null || dbContext != appContext) {
            dbHelper = new DbHelper(appContext);
            dbContext = appContext;
        }
        // SQLiteOpenHelper keeps the opened database, so later calls return the same handle; the
        // first call may create or upgrade the schema and can throw if the file cannot be opened.
        return dbHelper.getWritableDatabase();
    }

    /**
     * Each instance shares the static database but has its own helper set. Helpers receive this
     * while later fields are still null, so a helper's constructor must not call facade methods
     * that rely on helpers built after it.
     */
    public DataHelper(Context context) {
        this.context = context;
        this.db = openDatabase(context);
        teamDataHelper = new TeamDataHelper(db, this);
        eventDataHelper = new EventDataHelper(db, this, context);
        playerDataHelper = new PlayerDataHelper(db, this);
        notificationDataHelper = new NotificationDataHelper(db, this);
        sportDataHelper = new SportDataHelper(this);
        categoryDataHelper = new CategoryDataHelper(this);
        sportStatsDataHelper = new SportStatsBaseDataHelper(this, "sport_stats");
        sportTeamStatsDataHelper = new SportTeamStatsDataHelper(this);
    }

    /*
     * Selection builders and generic queries used by the package helpers. The helpers pass the
     * result straight to getCursor, so values are escaped into the SQL text.
     */

    public String createSelection(String column, String value) {
        // sqlEscapeString quotes the value and doubles any quote inside it, so column name and
        // value O'Neil give name = 'O''Neil'.
        return column + " = " + DatabaseUtils.sqlEscapeString(value);
    }

    public String createDifferentSelection(String column, String value) {
        // A row whose column is NULL matches neither this nor createSelection, because a
        // comparison with NULL is not true in SQL.
        return column + " <> " + DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Same comparison as createSelection; the helpers use it on flag columns such as followed.
     */
    public String createColumSelection(String column, String value) {
        return createSelection(column, value);
    }

    /**
     * Name filter appended to a selection: empty for an empty search, else " AND name LIKE ..."
     * matching the text anywhere in the name.
     */
    String getSearchFilter(String search) {
        // TextUtils.isEmpty treats null and "" alike. The text is not escaped for LIKE, so a % or
        // _ typed by the user still acts as a wildcard; search "ana" gives " AND name LIKE
        // '%ana%'", which needs a base selection in front of it.
        if (TextUtils.isEmpty(search)) {
            return "";
        }
        return " AND name LIKE " + DatabaseUtils.sqlEscapeString("%" + search + "%");
    }

    /**
     * Selects every column with no bound arguments, because the helpers build the values into the
     * selection text; the caller closes the cursor.
     */
    Cursor getCursor(String table, String selection, String order) {
        return db.query(table, null, selection, null, null, null, order);
    }

    /**
     * queryNumEntries runs a COUNT(*) over the table, so no rows are read into a cursor.
     */
    boolean isTableEmpty(String table) {
        return DatabaseUtils.queryNumEntries(db, table) == 0;
    }

    /**
     * Same query as getCursor, but the selection uses ? placeholders filled from args in order.
     */
    private Cursor query(String table, String selection, String[] args, String order) {
        return db.query(table, null, selection, args, null, null, order);
    }

    /**
     * Turns each value into its String.valueOf text for binding; args(42L) gives {"42"}, and a
     * null element becomes the text "null", not SQL NULL.
     */
    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * Query on the selection and its arguments, narrowed to rows where one of the text columns
     * contains the search text; an empty search adds no condition.
     */
    private Cursor search(String table, String selection, String search, String order, String[] columns,
                          Object... selectionArgs) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and the loop below appends
        // one pattern per column.
        List<String> values = new ArrayList<>(Arrays.asList(args(selectionArgs)));
        if (!TextUtils.isEmpty(search)) {
            StringBuilder text = new StringBuilder();
            for (String column : columns) {
                // Builds one LIKE per column joined by OR, each with its own pattern; columns
                // {teamName, opponent} and search "cel" give "teamName LIKE ? OR opponent LIKE ?"
                // with two "%cel%" values.
                text.append(text.length() > 0 ? " OR " : "").append(column).append(" LIKE ?");
                values.add("%" + search + "%");
            }
            // Parentheses keep the OR group from mixing with the base condition's AND, as in
            // "status_friend = ? AND (name LIKE ? OR nickname LIKE ?)"; the base arguments sit
            // first in values, matching the placeholder order.
            selection = (selection == null ? "" : selection + " AND ") + "(" + text + ")";
        }
        // With an empty search only the base selection applies, and when that is null too, every
        // row of the table comes back.
        return db.query(table, null, selection, values.toArray(new String[0]), null, null, order);
    }

    /**
     * Empties every table (the schema stays), as on logout. The reference rows are seeded again
     * by the init and add methods.
     */
    public void deleteDB() {
        // Skips SQLite's own sqlite_ tables and android_metadata, where Android keeps the database
        // locale.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' "
                + "AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        List<String> tables = new ArrayList<>();
        // All names are read and the cursor closed before the first delete runs, so no delete
        // happens while the listing cursor is open.
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        Utils.closeCursor(c);
        for (String table : tables) {
            // A null where clause removes every row; each table is emptied by its own statement,
            // outside a transaction.
            db.delete(table, null, null);
        }
    }

    /*
     * Generic element operations: the element's class picks the table.
     */

    public void insert(Element element) {
        // A Player is written through updatePlayer rather than an insert; an element of any other
        // class is ignored.
        if (element instanceof Team) {
            insertTeam((Team) element);
        } else if (element instanceof Event) {
            insertEvents((Event) element);
        } else if (element instanceof Player) {
            updatePlayer((Player) element);
        }
    }

    public void insert(Notification notification) {
        insertNotification(notification);
    }

    /**
     * Same dispatch as insert, except teams and competitions go to their update methods; other
     * classes are ignored.
     */
    public void update(Element element) {
        if (element instanceof Team) {
            updateTeam((Team) element);
        } else if (element instanceof Event) {
            updateEvent((Event) element);
        } else if (element instanceof Player) {
            updatePlayer((Player) element);
        }
    }

    public void update(Notification notification) {
        notificationDataHelper.updateNotification(notification);
    }

    /**
     * Forwards to update; the Notification overload below does the same for notifications.
     */
    public void updateElement(Element element) {
        update(element);
    }

    public void updateElement(Notification notification) {
        update(notification);
    }

    /**
     * Removes the local row of a team or competition with this id.
     */
    public void delete(Element element, long id) {
        // The element only chooses the table by its class; the row removed is the one with the
        // given id. Other classes do nothing.
        if (element instanceof Team) {
            deleteTeam(id);
        } else if (element instanceof Event) {
            eventDataHelper.deleteEvent(id);
        }
    }

    /*
     * Teams
     */

    public void insertTeam(Team team) {
        teamDataHelper.insertTeam(team);
    }

    public void updateTeam(Team team) {
        teamDataHelper.updateTeam(team);
    }

    public void deleteTeam(long idTeam) {
        teamDataHelper.deleteTeam(idTeam);
    }

    public boolean existTeamById(long id) {
        return teamDataHelper.existTeamById(id);
    }

    public Team getTeamById(long idTeam) {
        return teamDataHelper.getTeamById(idTeam);
    }

    public Team fillTeamFromCursor(Cursor cursor) {
        return teamDataHelper.fillTeamByCursor(cursor);
    }

    public Cursor getTeamsCursor(String search) {
        return teamDataHelper.getTeamsCursor(search);
    }

    public ArrayList<Long> getFollowedTeams() {
        return teamDataHelper.getFollowedTeams();
    }

    public ArrayList<Long> getPlayingTeams() {
        return teamDataHelper.getPlayingTeams();
    }

    /**
     * _id and name of every row of "teams" or "competition", for filter spinners. Row 0 (the
     * "all" entry) comes first, the rest by name.
     */
    public Cursor getFilterCursor(String table) {
        // (_id = 0) yields 1 only for row 0, so sorting it DESC puts that row first; rows 0 "All",
        // 5 "Alpha" and 3 "Beta" come back in that order. The table name goes into the SQL as
        // given.
        return db.query(table, new String[]{"_id", "name"}, null, null, null, null,
                "(_id = 0) DESC, name ASC");
    }

    /*
     * Competitions
     */

    public void insertEvents(Event event) {
        eventDataHelper.insertEvent(event);
    }

    public void updateEvent(Event event) {
        eventDataHelper.updateEvent(event);
    }

    public Event getEventById(long id) {
        return eventDataHelper.getEventById(id);
    }

    public Event fillEventByCursor(Cursor cursor) {
        return eventDataHelper.fillEventByCursor(cursor);
    }

    public Cursor getEventsCursor(String search, int type) {
        return eventDataHelper.getEventsCursor(search, type);
    }

    public Cursor getManagedEventsCursor(String search) {
        return eventDataHelper.getManagingEventsCursor(search);
    }

    public ArrayList<Long> getFollowedCompetitions() {
        return eventDataHelper.getFollowedEvents();
    }

    public boolean existCompetitionByName(String name) {
        return eventDataHelper.existEventByName(name);
    }

    /*
     * Players
     */

    public Player getPlayerById(long id) {
        return playerDataHelper.getPlayerById(id);
    }

    public void updatePlayer(Player player) {
        playerDataHelper.updatePlayer(player);
    }

    /**
     * Copies the stored player's role into the preferences when they hold none yet, as for a
     * session started before the role was kept there.
     */
    public void migrateRole() {
        // A role above 0 in the preferences counts as already set, so the stored player is not
        // read.
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        if (preferences.getRole() > 0) {
            return;
        }
        // Looks up the player whose id is the one in the preferences; no row, or a stored role of
        // 0 or below, leaves the preferences unchanged.
        Player player = getPlayerById(preferences.getId());
        if (player != null && player.getRole() > 0) {
            preferences.setRole(player.getRole());
        }
    }

    /*
     * Notifications
     */

    public void insertNotification(Notification notification) {
        notificationDataHelper.insertNotification(notification);
    }

    public Notification getNotificationById(long id, int type) {
        return notificationDataHelper.getNotificationById(id, type);
    }

    public Cursor getNotificationsCursor() {
        return notificationDataHelper.getNotificationsCursor();
    }

    public boolean hasPendingNotifications() {
        return notificationDataHelper.hasPendingNotifications();
    }

    public void clearAllNotifications() {
        notificationDataHelper.clearAllNotifications();
    }

    public void readNotification(long id) {
        notificationDataHelper.readNotification(id);
    }

    /*
     * Matches (table matchs)
     */

    public void insertMatch(Match match) {
        // CONFLICT_REPLACE deletes an existing row with the same _id before inserting, so the
        // whole row is rewritten rather than merged.
        db.insertWithOnConflict("matchs", null, getMatchValues(match), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Rewrites the row with the match's id, or inserts it when there is none.
     */
    public void updateMatch(Match match) {
        // update returns how many rows it changed; 0 means no row has this id, so the match goes
        // through insertMatch instead.
        int rows = db.update("matchs", getMatchValues(match), "_id = ?", args(match.get_id()));
        if (rows == 0) {
            insertMatch(match);
        }
    }

    public Match getMatchById(long id) {
        // Returns null when no row has this id; the finally closes the cursor even if reading a
        // column throws.
        Cursor c = query("matchs", "_id = ?", args(id), null);
        try {
            return c.moveToFirst() ? fillMatchFromCursor(c) : null;
        } finally {
            Utils.closeCursor(c);
        }
    }

    /**
     * Matches whose team, opponent or competition name contains the search text, newest first.
     */
    public Cursor getSearchMatchCursor(String search) {
        // A null base selection means an empty search returns every match; ties on date are broken
        // by competition id.
        return search("matchs", null, search, "date DESC, id_competition ASC",
                new String[]{"teamName", "opponent", "competition_name"});
    }

    /**
     * Selection fragment (" AND ..." conditions, empty when nothing is chosen) for the season,
     * team, competition and owner filters. Ids of 0 or below, such as a spinner with no
     * selection or the "all" row, add no condition.
     */
    public String getMatchFilter(long idSeason, long idTeam, long idCompetition, long idOwner) {
        // The ids are longs, so they are appended without quoting. idSeason 3, idTeam 0,
        // idCompetition 7 and idOwner -1 give " AND id_season = 3 AND id_competition = 7"; the
        // result begins with AND and needs a base condition before it.
        StringBuilder filter = new StringBuilder();
        if (idSeason > 0) filter.append(" AND id_season = ").append(idSeason);
        if (idTeam > 0) filter.append(" AND id_team = ").append(idTeam);
        if (idCompetition > 0) filter.append(" AND id_competition = ").append(idCompetition);
        if (idOwner > 0) filter.append(" AND owner = ").append(idOwner);
        return filter.toString();
    }

    public Cursor getSeasonsCursor() {
        // Seasons with the highest year first, and same-year ones by name.
        return query("seasons", null, null, "year DESC, name ASC");
    }

    /**
     * Lists the same columns that fillMatchFromCursor reads; a column added to one must be added
     * to the other, or it is lost on the round trip. Booleans are stored as 1 or 0.
     */
    private ContentValues getMatchValues(Match match) {
        ContentValues cv = new ContentValues();
        // The match's own id goes in as _id, so the local row keeps that id and updateMatch can
        // find it again.
        cv.put("_id", match.get_id());
        cv.put("opponent", match.getOpponent());
        cv.put("id_opponent", match.getOpponentId());
        cv.put("result", match.getResult());
        cv.put("date", match.getDate());
        cv.put("place", match.getPlace());
        cv.put("id_team", match.getIdTeam());
        cv.put("id_competition", match.getIdCompetition());
        cv.put("owner", match.getOwner());
        cv.put("alarm", match.isAlarm() ? 1 : 0);
        cv.put("competition_name", match.getCompetitionName());
        cv.put("teamName", match.getTeamName());
        cv.put("modality", match.getIdModality());
        cv.put("competitionGroup", match.getGroup());
        cv.put("comments", match.getComments());
        cv.put("played", match.isPlayed() ? 1 : 0);
        cv.put("penaltyHome", match.getPenaltyHome());
        cv.put("penaltyAway", match.getPenaltyAway());
        cv.put("id_sport", match.getIdSport());
        cv.put("num_sets", match.getNumSets());
        cv.put("statusMatch", match.getStatusMatch());
        cv.put("round", match.getRound());
        cv.put("crestHome", match.getCrestHome());
        cv.put("crestAway", match.getCrestAway());
        return cv;
    }

    /**
     * Reads the row the cursor is on; the caller positions and closes the cursor.
     */
    public Match fillMatchFromCursor(Cursor c) {
        Match match = new Match();
        match.set_id(Utils.getLongColumn(c, "_id"));
        match.setOpponent(Utils.getStringColumn(c, "opponent"));
        match.setOpponentId(Utils.getLongColumn(c, "id_opponent"));
        match.setResult(Utils.getStringColumn(c, "result"));
        match.setDate(Utils.getStringColumn(c, "date"));
        match.setPlace(Utils.getStringColumn(c, "place"));
        match.setIdTeam(Utils.getLongColumn(c, "id_team"));
        match.setIdCompetition(Utils.getLongColumn(c, "id_competition"));
        match.setOwner(Utils.getLongColumn(c, "owner"));
        // Only a stored 1 reads as true; 0 or any other number reads as false.
        match.setAlarm(Utils.getIntColumn(c, "alarm") == 1);
        match.setCompetitionName(Utils.getStringColumn(c, "competition_name"));
        match.setTeamName(Utils.getStringColumn(c, "teamName"));
        match.setIdModality(Utils.getIntColumn(c, "modality"));
        match.setGroup(Utils.getIntColumn(c, "competitionGroup"));
        match.setComments(Utils.getStringColumn(c, "comments"));
        match.setPlayed(Utils.getIntColumn(c, "played") == 1);
        match.setPenaltyHome(Utils.getIntColumn(c, "penaltyHome"));
        match.setPenaltyAway(Utils.getIntColumn(c, "penaltyAway"));
        match.setIdSport(Utils.getIntColumn(c, "id_sport"));
        match.setNumSets(Utils.getIntColumn(c, "num_sets"));
        match.setStatusMatch(Utils.getIntColumn(c, "statusMatch"));
        match.setRound(Utils.getIntColumn(c, "round"));
        match.setCrestHome(Utils.getStringColumn(c, "crestHome"));
        match.setCrestAway(Utils.getStringColumn(c, "crestAway"));
        return match;
    }

    /*
     * Friends (table friends, status_friend holds Friend.FriendStatus)
     */

    public Friend getFriendById(long id) {
        // Returns a Friend with only its status filled, every other field at its default; null
        // when no row has this id.
        Cursor c = query("friends", "_id = ?", args(id), null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Friend friend = new Friend();
            friend.setStatus(Friend.FriendStatus.fromInt(Utils.getIntColumn(c, "status_friend")));
            return friend;
        } finally {
            Utils.closeCursor(c);
        }
    }

    /**
     * Accepted friends whose name or nickname contains the search text.
     */
    public Cursor getFriendsAcceptedCursor(String search) {
        // The ACCEPTED value is bound as the base argument, ahead of the two search patterns.
        return search("friends", "status_friend = ?", search, "name ASC", new String[]{"name", "nickname"},
                Friend.FriendStatus.ACCEPTED.getValue());
    }

    /**
     * Requests still to answer: pending ones first, then ignored ones.
     */
    public Cursor getPendantFriendsCursor(String search) {
        // The order puts rows whose status equals PENDANT first, since that comparison yields 1,
        // then sorts each part by name; pending Zoe, ignored Ann and pending Bob come back as Bob,
        // Zoe, Ann.
        return search("friends", "status_friend IN (?, ?)", search,
                "status_friend = " + Friend.FriendStatus.PENDANT.getValue() + " DESC, name ASC",
                new String[]{"name", "nickname"},
                Friend.FriendStatus.PENDANT.getValue(), Friend.FriendStatus.IGNORED.getValue());
    }

    public int getNumberPendingFriends() {
        // Counts only PENDANT rows, leaving ignored requests out; the long count is cast to int.
        return (int) DatabaseUtils.queryNumEntries(db, "friends", "status_friend = ?",
                args(Friend.FriendStatus.PENDANT.getValue()));
    }

    /**
     * Based on the pending count, not on the read column that setFriendStatus writes.
     */
    public boolean hasUnreadFriends() {
        return getNumberPendingFriends() > 0;
    }

    public void acceptFriend(long id) {
        setFriendStatus(id, Friend.FriendStatus.ACCEPTED);
    }

    public void ignoreFriend(long id) {
        setFriendStatus(id, Friend.FriendStatus.IGNORED);
    }

    /**
     * The row is removed outright, so a rejected request keeps no status and no longer shows in
     * any friend list or count.
     */
    public void rejectFriend(long id) {
        db.delete("friends", "_id = ?", args(id));
    }

    /**
     * Sets the new status and marks the row read in one update; an id with no row changes nothing
     * and raises no error.
     */
    private void setFriendStatus(long id, Friend.FriendStatus status) {
        ContentValues cv = new ContentValues();
        cv.put("status_friend", status.getValue());
        cv.put("read", 1);
        db.update("friends", cv, "_id = ?", args(id));
    }

    /**
     * Id to name of every accepted friend.
     */
    public HashMap<Long, String> getFriendsMap() {
        // Built from its own query on ACCEPTED rows; a HashMap keeps no order, so callers needing
        // sorted names must sort them.
        HashMap<Long, String> friends = new HashMap<>();
        Cursor c = query("friends", "status_friend = ?", args(Friend.FriendStatus.ACCEPTED.getValue()), null);
        while (c.moveToNext()) {
            friends.put(Utils.getLongColumn(c, "_id"), Utils.getStringColumn(c, "name"));
        }
        Utils.closeCursor(c);
        return friends;
    }

    /*
     * Market (table market). Offers are items with no team; demands carry the team that asks.
     */

    public void insertMarketItem(MarketItem item) {
        // Replaces any row with the same _id, as insertMatch does for matches.
        db.insertWithOnConflict("market", null, getMarketValues(item), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateMarketItem(MarketItem item) {
        // Unlike updateMatch, an item with no row is not inserted; the update just changes
        // nothing.
        db.update("market", getMarketValues(item), "_id = ?", args(item.getId()));
    }

    public void deleteMarketItem(long id) {
        db.delete("market", "_id = ?", args(id));
    }

    /**
     * Reads the columns getMarketValues writes; null when no row has this id.
     */
    public MarketItem getMarketItemById(long id) {
        Cursor c = query("market", "_id = ?", args(id), null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            MarketItem item = new MarketItem();
            item.setId(Utils.getLongColumn(c, "_id"));
            item.setTitle(Utils.getStringColumn(c, "title"));
            item.setMessage(Utils.getStringColumn(c, "message"));
            item.setStatus(Utils.getIntColumn(c, "status"));
            item.setEmail(Utils.getStringColumn(c, "email"));
            item.setCity(Utils.getStringColumn(c, "city"));
            item.setCountry(Utils.getStringColumn(c, "country"));
            item.setPhone(Utils.getStringColumn(c, "phone"));
            item.setLast(Utils.getStringColumn(c, "last"));
            item.setIdPlayer(Utils.getLongColumn(c, "id_player"));
            item.setIdTeam(Utils.getLongColumn(c, "id_team"));
            item.setName(Utils.getStringColumn(c, "name"));
            return item;
        } finally {
            Utils.closeCursor(c);
        }
    }

    public Cursor getMarketOffersCursor(String search) {
        // IFNULL turns a missing team into 0, so offers are rows whose id_team is NULL, 0 or
        // negative and demands those above 0; the two lists never share a row and together cover
        // the table.
        return search("market", "IFNULL(id_team, 0) <= 0", search, "last DESC",
                new String[]{"title", "message", "city"});
    }

    public Cursor getmMarketDemandsCursor(String search) {
        return search("market", "id_team > 0", search, "last DESC", new String[]{"title", "message", "city"});
    }

    /**
     * Must name the same columns that getMarketItemById reads back.
     */
    private ContentValues getMarketValues(MarketItem item) {
        ContentValues cv = new ContentValues();
        cv.put("_id", item.getId());
        cv.put("title", item.getTitle());
        cv.put("message", item.getMessage());
        cv.put("status", item.getStatus());
        cv.put("email", item.getEmail());
        cv.put("city", item.getCity());
        cv.put("country", item.getCountry());
        cv.put("phone", item.getPhone());
        cv.put("last", item.getLast());
        cv.put("id_player", item.getIdPlayer());
        cv.put("id_team", item.getIdTeam());
        cv.put("name", item.getName());
        return cv;
    }

    /*
     * Badges and live tournaments
     */

    public Badge getBadgeById(long id) {
        Cursor c = query("badges", "_id = ?", args(id), null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Badge badge = new Badge();
            badge.setId(Utils.getLongColumn(c, "_id"));
            badge.setName(Utils.getStringColumn(c, "name"));
            badge.setDescription(Utils.getStringColumn(c, "description"));
            // A locked badge is stored as 1; any other value reads as unlocked.
            badge.setLock(Utils.getIntColumn(c, "lock") == 1);
            return badge;
        } finally {
            Utils.closeCursor(c);
        }
    }

    public FtLive getLiveTournamentById(long id) {
        Cursor c = query("ftLive", "_id = ?", args(id), null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            // Only id, name and photo URL are read into the FtLive.
            FtLive live = new FtLive();
            live.set_id(Utils.getLongColumn(c, "_id"));
            live.setName(Utils.getStringColumn(c, "name"));
            live.setPhotoUrl(Utils.getStringColumn(c, "photoUrl"));
            return live;
        } finally {
            Utils.closeCursor(c);
        }
    }

    /*
     * Sports, modalities, categories and stats
     */

    public Sport getSportById(long id) {
        return sportDataHelper.getSportById(id);
    }

    public Sport fillSportFromCursor(Cursor cursor) {
        return sportDataHelper.fillSportFromCursor(cursor);
    }

    public Cursor getSportsCursor() {
        // Every sport row in id order, so the seeded sports come back as 1 to 4.
        return query("sport", null, null, "_id ASC");
    }

    public Modality getModalitiesById(long id) {
        Cursor c = query("modality", "_id = ?", args(id), null);
        try {
            return c.moveToFirst() ? fillModalityFromCursor(c) : null;
        } finally {
            Utils.closeCursor(c);
        }
    }

    /**
     * Modalities of one sport in id order, such as 1, 2 and 3 for sport 1 after initMultiSports;
     * an empty list when the sport has none.
     */
    public ArrayList<Modality> getModalitiesByIdSport(long idSport) {
        ArrayList<Modality> modalities = new ArrayList<>();
        Cursor c = query("modality", "id_sport = ?", args(idSport), "_id ASC");
        while (c.moveToNext()) {
            modalities.add(fillModalityFromCursor(c));
        }
        Utils.closeCursor(c);
        return modalities;
    }

    /**
     * Shared by both modality getters; the caller positions and closes the cursor.
     */
    private Modality fillModalityFromCursor(Cursor c) {
        Modality modality = new Modality();
        modality.setId(Utils.getLongColumn(c, "_id"));
        modality.setName(Utils.getStringColumn(c, "name"));
        modality.setIdSport(Utils.getLongColumn(c, "id_sport"));
        modality.setSpanish(Utils.getStringColumn(c, "spanish"));
        modality.setEnglish(Utils.getStringColumn(c, "english"));
        modality.setPortuguese(Utils.getStringColumn(c, "portuguese"));
        modality.setMatchDay(Utils.getIntColumn(c, "matchday"));
        return modality;
    }

    /**
     * The competition format is its modality row, named in the three languages.
     */
    public Format getFormatById(long id) {
        // Reads the same modality row as getModalitiesById but copies only the three names into
        // the Format; null when the id is missing.
        Cursor c = query("modality", "_id = ?", args(id), null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Format format = new Format();
            format.setSpanish(Utils.getStringColumn(c, "spanish"));
            format.setEnglish(Utils.getStringColumn(c, "english"));
            format.setPortuguese(Utils.getStringColumn(c, "portuguese"));
            return format;
        } finally {
            Utils.closeCursor(c);
        }
    }

    public AgeGroup getCategoryById(long id) {
        return categoryDataHelper.getCategoryById(id);
    }

    public ArrayList<AgeGroup> getCategories(String countryCode) {
        return categoryDataHelper.getAgeGroupsArray(countryCode);
    }

    public ArrayList<AgeGroup> getAllCategories() {
        // Same helper call as getCategories, with a null country code.
        return categoryDataHelper.getAgeGroupsArray(null);
    }

    public SportStat fillSportStatsFromCursor(Cursor cursor) {
        return sportStatsDataHelper.fillSportStatsFromCursor(cursor);
    }

    public Cursor getSportStatsCursorByIdSport(long idSport, long idModality) {
        return sportStatsDataHelper.getSportStatsCursorByIdSport(idSport, idModality);
    }

    public List<SportStat> getSporStatLists(long idSport, long idModality) {
        return sportStatsDataHelper.getSportStatsListByIdSport(idSport, idModality);
    }

    public List<SportStat> getSporFactsStatListsBySport(long idSport, long idModality) {
        return sportStatsDataHelper.getSporFactsStatListsBySport(idSport, idModality);
    }

    public List<SportStat> getSporFactsPercentageListsBySport(long idSport, long idModality) {
        return sportStatsDataHelper.getSporFactsPercentageListsBySport(idSport, idModality);
    }

    public List<SportStat> getSporTeamStatsListsBySport(long idSport, long idModality) {
        // Team stats come from the sport_team_stats helper, unlike the stat methods above, which
        // use the sport_stats one.
        return sportTeamStatsDataHelper.getSportStatsListByIdSport(idSport, idModality);
    }

    /*
     * Competition types and match event reasons
     */

    public Cursor getTypeCompetitionsCursor() {
        // All competition types in id order; after seeding these are 1 to 5, 12 and 15.
        return query("type_competitions", null, null, "_id ASC");
    }

    public TypeCompetition getTypeCompetitionById(int id) {
        Cursor c = query("type_competitions", "_id = ?", args(id), null);
        try {
            return c.moveToFirst() ? fillTypeCompetitionFromCursor(c) : null;
        } finally {
            Utils.closeCursor(c);
        }
    }

    /**
     * Reads the columns typeCompetition writes: competitionGroup, knockout, consolation, division
     * and max_teams_division feed the group, knockout, consolation, divisions and team-limit
     * setters.
     */
    public TypeCompetition fillTypeCompetitionFromCursor(Cursor c) {
        TypeCompetition type = new TypeCompetition();
        type.setId(Utils.getIntColumn(c, "_id"));
        type.setName(Utils.getStringColumn(c, "name"));
        type.setEnglish(Utils.getStringColumn(c, "english"));
        type.setSpanish(Utils.getStringColumn(c, "spanish"));
        type.setPortuguese(Utils.getStringColumn(c, "portuguese"));
        type.setGroup(Utils.getIntColumn(c, "competitionGroup"));
        type.setKnockout(Utils.getIntColumn(c, "knockout"));
        type.setConsolation(Utils.getIntColumn(c, "consolation"));
        type.setDivisions(Utils.getIntColumn(c, "division"));
        type.setMaxTeamDivisions(Utils.getIntColumn(c, "max_teams_division"));
        return type;
    }

    /**
     * Reasons that can go with a match event of this stat type, in their seeded order.
     */
    public ArrayList<TypeMatchEventReason> getTypeMatchEventReasons(int type) {
        ArrayList<TypeMatchEventReason> reasons = new ArrayList<>();
        // Filters on type only, not on sport; with the seeded rows, type 4 returns five reasons
        // with id_reason 1 to 5.
        Cursor c = query("type_match_event_reason", "type = ?", args(type), "id_reason ASC");
        while (c.moveToNext()) {
            TypeMatchEventReason reason = new TypeMatchEventReason();
            reason.setId(Utils.getLongColumn(c, "_id"));
            reason.setIdReason(Utils.getIntColumn(c, "id_reason"));
            reason.setIdSport(Utils.getLongColumn(c, "id_sport"));
            reason.setType(Utils.getIntColumn(c, "type"));
            reason.setEnglish(Utils.getStringColumn(c, "english"));
            reason.setSpanish(Utils.getStringColumn(c, "spanish"));
            reason.setPortuguese(Utils.getStringColumn(c, "portuguese"));
            reasons.add(reason);
        }
        Utils.closeCursor(c);
        return reasons;
    }

    /*
     * Reference data. Each method fills its tables once, when they are empty, so calling it on
     * every start costs one count query.
     */

    /**
     * Writes the reserved competition rows, 0 ("all competitions") and 1 ("others"), with their
     * names in the current language.
     */
    public void initStandardInfo() {
        // Both rows go through the competition helper; no empty-table check is made here.
        eventDataHelper.insertAllEvents();
        // A new Event with only id 1 set; its other fields keep Event's defaults when it is
        // stored.
        Event others = new Event();
        others.set_id(1);
        eventDataHelper.insertEvent(others);
    }

    /**
     * Sports (ids 1 football, 2 basketball, 3 volleyball, 4 handball) and their modalities.
     */
    public void initMultiSports() {
        // Only the sport table is checked, so modalities are seeded only together with sports: if
        // sport has rows but modality is empty, modality stays empty.
        if (!isTableEmpty("sport")) {
            return;
        }
        // One transaction makes the inserts commit together; if anything throws before
        // setTransactionSuccessful, endTransaction rolls everything back and sport stays empty, so
        // the next call seeds again. SQLiteDatabase.insert reports a failed row by returning -1
        // rather than throwing, so such a row does not undo the rest.
        db.beginTransaction();
        try {
            ContentValues football = localized(1, "football", "Fútbol", "Football", "Futebol");
            // Football: 3 points for a win, 1 for a draw, 0 for a loss, with draws allowed.
            points(football, 3, 1, 0, true);
            // Each listed column is set to 1; columns not listed are left out of the insert and
            // take the table's default.
            flags(football, "scorers", "keepers", "fair_play", "mvps", "stats_first_team", "stats_minutes",
                    "stats_mvp", "stats_goals", "stats_own_goal", "stats_goal_received", "stats_assists",
                    "stats_injured", "stats_yellow_cards", "stats_red_cards", "include_fairplay",
                    "automatic_sanctions", "ranking", "position", "foot", "size", "events");
            db.insert("sport", null, football);

            ContentValues basketball = localized(2, "basketball", "Baloncesto", "Basketball", "Basquetebol");
            // Basketball: 2 for a win, 0 for a draw, 1 for a loss, with no draws.
            points(basketball, 2, 0, 1, false);
            basketball.put("stats_points_icon", "ic_ball");
            flags(basketball, "scorers", "mvps", "stats_first_team", "stats_minutes", "stats_mvp", "stats_points",
                    "stats_assists", "stats_personal_foul", "stats_technical_foul", "stats_sportsmanlike_foul",
                    "stats_disqualifying_foul", "ranking", "position", "hand", "size", "events");
            db.insert("sport", null, basketball);

            ContentValues volleyball = localized(3, "volleyball", "Voleibol", "Volleyball", "Voleibol");
            // Volleyball: 3 for a win and no draws; sets holds 5.
            points(volleyball, 3, 0, 0, false);
            volleyball.put("sets", 5);
            volleyball.put("legend_sets", "Sets");
            flags(volleyball, "mvps", "stats_mvp", "stats_points", "stats_points_by_aces",
                    "stats_points_by_blocks", "stats_points_by_attacks", "ranking", "position", "hand", "size",
                    "events");
            db.insert("sport", null, volleyball);

            ContentValues handball = localized(4, "handball", "Balonmano", "Handball", "Andebol");
            // Handball uses 2, 1 and 0 points with draws allowed.
            points(handball, 2, 1, 0, true);
            flags(handball, "scorers", "keepers", "fair_play", "mvps", "stats_first_team", "stats_minutes",
                    "stats_mvp", "stats_goals", "stats_goal_received", "stats_assists", "stats_yellow_cards",
                    "stats_red_cards", "stats_blue_cards", "include_fairplay", "ranking", "position", "hand",
                    "size", "events");
            db.insert("sport", null, handball);

            // Arguments are modality id, sport id and players per side, then the names; ids 1 to 3
            // are football, 4 and 5 basketball, 6 and 7 volleyball, 8 handball.
            modality(1, 1, 11, "football_11", "Fútbol 11", "Football 11", "Futebol 11");
            modality(2, 1, 7, "football_7", "Fútbol 7", "Football 7", "Futebol 7");
            modality(3, 1, 5, "futsal", "Fútbol sala", "Futsal", "Futsal");
            modality(4, 2, 5, "basketball_5x5", "5x5", "5x5", "5x5");
            modality(5, 2, 3, "basketball_3x3", "3x3", "3x3", "3x3");
            modality(6, 3, 6, "volleyball_indoor", "Pista", "Indoor", "Quadra");
            modality(7, 3, 2, "volleyball_beach", "Playa", "Beach", "Praia");
            modality(8, 4, 7, "handball_7", "Balonmano 7", "Handball 7", "Andebol 7");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Player stats per sport (modality 0, the default set for every modality) and the team stats
     * of the volleyball table. Stat types are shared by sports: 1 goals, 2 assists, 3 yellow card,
     * 4 red card, 5 own goal, 6 goals conceded, 7 MVP, 8 pass accuracy, 10 points, 11 rebounds,
     * 12 personal foul, 13 technical foul, 14 free throws, 15 aces, 16 blocks, 17 attack points,
     * 18 two-minute suspension, 19 blue card.
     */
    public void initSportStats() {
        // The two tables are checked and filled separately, so one can be seeded while the other
        // already has rows.
        if (isTableEmpty("sport_stats")) {
            db.beginTransaction();
            try {
                // Arguments: row id, sport, stat type, name, icon, format, has_color, then names.
                // Row 1 is football goals, type 1, shown as a number with no colour; the row id
                // also becomes orderStat.
                stat("sport_stats", 1, 1, 1, "goals", "ic_ball", "number", 0, "Goles", "Goals", "Gols");
                stat("sport_stats", 2, 1, 2, "assists", "ic_player", "number", 0, "Asistencias", "Assists", "Assistências");
                stat("sport_stats", 3, 1, 3, "yellow_cards", "yellow_card", "value", 1, "Tarjeta amarilla", "Yellow card", "Cartão amarelo");
                stat("sport_stats", 4, 1, 4, "red_cards", "red_card", "value", 1, "Tarjeta roja", "Red card", "Cartão vermelho");
                stat("sport_stats", 5, 1, 5, "own_goals", "ic_ball", "number", 0, "Goles en propia", "Own goals", "Gols contra");
                stat("sport_stats", 6, 1, 6, "goals_conceded", "ic_std_goals_keepers", "number", 0, "Goles encajados", "Goals conceded", "Gols sofridos");
                stat("sport_stats", 7, 1, 7, "mvp", "ic_medal", "value", 0, "MVP", "MVP", "MVP");
                stat("sport_stats", 8, 1, 8, "pass_accuracy", "ic_player", "percentage", 0, "Precisión de pase", "Pass accuracy", "Precisão de passe");

                // Basketball rows 9 to 15 reuse the shared types where they apply: assists keep
                // type 2 and MVP type 7, while points is type 10.
                stat("sport_stats", 9, 2, 10, "points", "ic_ball", "number", 0, "Puntos", "Points", "Pontos");
                stat("sport_stats", 10, 2, 2, "assists", "ic_player", "number", 0, "Asistencias", "Assists", "Assistências");
                stat("sport_stats", 11, 2, 11, "rebounds", "ic_player", "number", 0, "Rebotes", "Rebounds", "Ressaltos");
                stat("sport_stats", 12, 2, 12, "personal_fouls", "ic_flag", "number", 1, "Faltas personales", "Personal fouls", "Faltas pessoais");
                stat("sport_stats", 13, 2, 13, "technical_fouls", "ic_flag", "value", 1, "Falta técnica", "Technical foul", "Falta técnica");
                stat("sport_stats", 14, 2, 7, "mvp", "ic_medal", "value", 0, "MVP", "MVP", "MVP");
                stat("sport_stats", 15, 2, 14, "free_throws", "ic_ball", "percentage", 0, "Tiros libres", "Free throws", "Lances livres");

                // Volleyball rows 16 to 20, all for sport 3.
                stat("sport_stats", 16, 3, 10, "points", "ic_ball", "number", 0, "Puntos", "Points", "Pontos");
                stat("sport_stats", 17, 3, 15, "aces", "ic_ball", "number", 0, "Saques directos", "Aces", "Aces");
                stat("sport_stats", 18, 3, 16, "blocks", "ic_player", "number", 0, "Bloqueos", "Blocks", "Blocos");
                stat("sport_stats", 19, 3, 17, "attack_points", "ic_ball", "number", 0, "Puntos de ataque", "Attack points", "Pontos de ataque");
                stat("sport_stats", 20, 3, 7, "mvp", "ic_medal", "value", 0, "MVP", "MVP", "MVP");

                // Handball rows 21 to 28; the card and suspension stats carry has_color 1.
                stat("sport_stats", 21, 4, 1, "goals", "ic_ball", "number", 0, "Goles", "Goals", "Golos");
                stat("sport_stats", 22, 4, 2, "assists", "ic_player", "number", 0, "Asistencias", "Assists", "Assistências");
                stat("sport_stats", 23, 4, 6, "goals_conceded", "ic_std_goals_keepers", "number", 0, "Goles encajados", "Goals conceded", "Golos sofridos");
                stat("sport_stats", 24, 4, 3, "yellow_cards", "yellow_card", "value", 1, "Tarjeta amarilla", "Yellow card", "Cartão amarelo");
                stat("sport_stats", 25, 4, 18, "suspensions", "ic_time", "number", 1, "Exclusiones", "Suspensions", "Exclusões");
                stat("sport_stats", 26, 4, 4, "red_cards", "red_card", "value", 1, "Tarjeta roja", "Red card", "Cartão vermelho");
                stat("sport_stats", 27, 4, 19, "blue_cards", "blue_card", "value", 1, "Tarjeta azul", "Blue card", "Cartão azul");
                stat("sport_stats", 28, 4, 7, "mvp", "ic_medal", "value", 0, "MVP", "MVP", "MVP");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        if (isTableEmpty("sport_team_stats")) {
            db.beginTransaction();
            try {
                // The three team stats are all for sport 3, with ids and types 1 to 3.
                stat("sport_team_stats", 1, 3, 1, "PtsStats", "ic_ball", "number", 0, "Puntos", "Points", "Pontos");
                stat("sport_team_stats", 2, 3, 2, "SetsWon", "ic_ball", "number", 0, "Sets ganados", "Sets won", "Sets ganhos");
                stat("sport_team_stats", 3, 3, 3, "SetsLost", "ic_ball", "number", 0, "Sets perdidos", "Sets lost", "Sets perdidos");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Age groups valid for every country ("all") and sport (0), youngest first by age.
     */
    public void addDBCategories() {
        if (!isTableEmpty("categories")) {
            return;
        }
        db.beginTransaction();
        try {
            // Arguments: id, age, then names; ages run 8, 10, 12, 14, 16, 19, then 99 for seniors
            // and 100 for veterans.
            category(1, 8, "Prebenjamín", "Under 8", "Sub-8");
            category(2, 10, "Benjamín", "Under 10", "Sub-10");
            category(3, 12, "Alevín", "Under 12", "Sub-12");
            category(4, 14, "Infantil", "Under 14", "Sub-14");
            category(5, 16, "Cadete", "Under 16", "Sub-16");
            category(6, 19, "Juvenil", "Under 19", "Sub-19");
            category(7, 99, "Sénior", "Senior", "Sénior");
            category(8, 100, "Veteranos", "Veterans", "Veteranos");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Competition types; flags of 1 mark the settings each type asks for (groups, knockout,
     * consolation, divisions, teams per division).
     */
    public void addTypeCompetitions() {
        if (!isTableEmpty("type_competitions")) {
            return;
        }
        db.beginTransaction();
        try {
            // After the names come the group, knockout, consolation, division and max-teams flags;
            // row 3 sets group, knockout and consolation, and row 5 sets division and max teams.
            // Ids jump from 5 to 12 and 15, so code that looks a type up by id must use these
            // numbers.
            typeCompetition(1, "league", "Liga", "League", "Liga", 0, 0, 0, 0, 0);
            typeCompetition(2, "knockout", "Eliminatoria", "Knockout", "Eliminatória", 0, 1, 0, 0, 0);
            typeCompetition(3, "groups_knockout", "Grupos y eliminatoria", "Groups and knockout", "Grupos e eliminatória", 1, 1, 1, 0, 0);
            typeCompetition(4, "groups", "Fase de grupos", "Group stage", "Fase de grupos", 1, 0, 0, 0, 0);
            typeCompetition(5, "divisions", "Liga por divisiones", "League with divisions", "Liga por divisões", 0, 0, 0, 1, 1);
            typeCompetition(12, "league_playoff", "Liga y play-off", "League and play-off", "Liga e playoff", 0, 1, 0, 0, 0);
            typeCompetition(15, "matchdays", "Circuito por jornadas", "Matchday circuit", "Circuito por jornadas", 0, 0, 0, 0, 0);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reasons offered for card events (stat types 3 yellow and 4 red), for every sport.
     */
    public void addTypeMatchEvents() {
        if (!isTableEmpty("type_match_event_reason")) {
            return;
        }
        db.beginTransaction();
        try {
            // Arguments: stat type, reason number within that type, then names; yellow-card
            // reasons are 1 to 4 and red-card ones 1 to 5.
            reason(3, 1, "Conducta antideportiva", "Unsporting behaviour", "Comportamento antidesportivo");
            reason(3, 2, "Protestar", "Dissent", "Protesto");
            reason(3, 3, "Infracción reiterada", "Persistent infringement", "Infração persistente");
            reason(3, 4, "Retrasar la reanudación", "Delaying the restart", "Atrasar o reinício");
            reason(4, 1, "Juego brusco grave", "Serious foul play", "Jogo brusco grave");
            reason(4, 2, "Conducta violenta", "Violent conduct", "Conduta violenta");
            reason(4, 3, "Evitar un gol", "Denying a goal", "Impedir um golo");
            reason(4, 4, "Lenguaje ofensivo", "Offensive language", "Linguagem ofensiva");
            reason(4, 5, "Segunda amarilla", "Second yellow card", "Segundo amarelo");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Columns that every seeded sport, modality, stat and competition type share: id, internal
     * name and the three language names.
     */
    private static ContentValues localized(long id, String name, String spanish, String english, String portuguese) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("name", name);
        cv.put("spanish", spanish);
        cv.put("english", english);
        cv.put("portuguese", portuguese);
        return cv;
    }

    /**
     * Points per result and whether a draw is allowed, stored as 1 or 0.
     */
    private static void points(ContentValues sport, int win, int draw, int lost, boolean allowDraw) {
        sport.put("pts_win", win);
        sport.put("pts_draw", draw);
        sport.put("pts_lost", lost);
        sport.put("allow_draw", allowDraw ? 1 : 0);
    }

    private static void flags(ContentValues sport, String... columns) {
        for (String column : columns) {
            sport.put(column, 1);
        }
    }

    private void modality(long id, long idSport, int players, String name, String spanish, String english, String portuguese) {
        ContentValues cv = localized(id, name, spanish, english, portuguese);
        cv.put("id_sport", idSport);
        cv.put("num_players", players);
        // matchday and competition_system start at 0 for every seeded modality.
        cv.put("matchday", 0);
        cv.put("competition_system", 0);
        db.insert("modality", null, cv);
    }

    private void stat(String table, long id, int idSport, int type, String name, String icon, String format,
                      int hasColor, String spanish, String english, String portuguese) {
        ContentValues cv = localized(id, name, spanish, english, portuguese);
        cv.put("id_sport", idSport);
        cv.put("type", type);
        cv.put("icon", icon);
        cv.put("format", format);
        // orderStat copies the row id, so stats are ordered the way they are seeded.
        cv.put("orderStat", id);
        cv.put("id_modality", 0);
        cv.put("has_color", hasColor);
        db.insert(table, null, cv);
    }

    private void category(long id, int age, String spanish, String english, String portuguese) {
        AgeGroup ageGroup = new AgeGroup();
        ageGroup.setId(id);
        ageGroup.setAge(age);
        ageGroup.setSpanish(spanish);
        ageGroup.setEnglish(english);
        ageGroup.setPortuguese(portuguese);
        ageGroup.setCountryCode("all");
        ageGroup.setIdSport(0);
        // Builds the values through the category helper's getCategoryValues so the columns match
        // what it reads back, then adds name with the English label.
        ContentValues cv = categoryDataHelper.getCategoryValues(ageGroup);
        cv.put("name", english);
        db.insert("categories", null, cv);
    }

    private void typeCompetition(int id, String name, String spanish, String english, String portuguese,
                                 int group, int knockout, int consolation, int division, int maxTeamsDivision) {
        ContentValues cv = localized(id, name, spanish, english, portuguese);
        cv.put("competitionGroup", group);
        cv.put("knockout", knockout);
        cv.put("consolation", consolation);
        cv.put("division", division);
        cv.put("max_teams_division", maxTeamsDivision);
        db.insert("type_competitions", null, cv);
    }

    private void reason(int type, int idReason, String spanish, String english, String portuguese) {
        // No _id is put here, so the database assigns it; id_reason is the number the list is
        // sorted by.
        ContentValues cv = new ContentValues();
        cv.put("id_reason", idReason);
        cv.put("id_sport", 0);
        cv.put("type", type);
        cv.put("spanish", spanish);
        cv.put("english", english);
        cv.put("portuguese", portuguese);
        db.insert("type_match_event_reason", null, cv);
    }
}
