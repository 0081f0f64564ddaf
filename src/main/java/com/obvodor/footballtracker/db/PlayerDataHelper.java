/*
 * Maps Player objects to and from the "player" table and keeps two app preferences in step with
 * it. Writes go through the held SQLiteDatabase, and lookups go through DataHelper's selection and
 * cursor helpers. Every insert or update also stores the player's role in
 * FootballtrackerPreferences. updatePlayer works as an upsert keyed on _id and falls back to
 * insertPlayer when getPlayerById finds no row. updatePlayerId rewrites the primary key and
 * records the new id, plus a reload-history flag, in the preferences.
 */
package com.obvodor.footballtracker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.utils.Utils;

/**
 * Extracted functionality related to Player
 */

class PlayerDataHelper {
    private SQLiteDatabase db;
    private DataHelper dataHelper;

    PlayerDataHelper(SQLiteDatabase database, DataHelper dataHelper) {
        this.db = database;
        this.dataHelper = dataHelper;
    }

    /**
     * A null player returns 0 and writes nothing; otherwise the result is the row id from
     * SQLiteDatabase.insert, which is -1 on failure.
     */
    long insertPlayer(Player player) {
        if (player == null) return 0l;
        ContentValues values = getPlayerValues(player);
        FootballtrackerPreferences prefs = new FootballtrackerPreferences(FootballTrackerApplication.getContext());
        // The role preference is set before the insert runs, so it changes even if the insert
        // fails.
        prefs.setRole(player.getRole());
        long id = db.insert("player", null, values);
        return id;
    }

    void updatePlayer(Player player) {
        // existPlayer is false for null, so updatePlayer(null) reaches insertPlayer, which returns
        // 0 without writing anything.
        if (!existPlayer(player)) {
            insertPlayer(player);
            return;
        }
        String where = dataHelper.createSelection("_id", String.valueOf(player.get_id()));
        ContentValues values = getPlayerValues(player);
        db.update("player", values, where, null);
        FootballtrackerPreferences prefs = new FootballtrackerPreferences(FootballTrackerApplication.getContext());
        prefs.setRole(player.getRole());
    }

    /**
     * Moves the row from oldPlayerId to newPlayerId; for example, _id 12 becomes 340. The
     * preferences get the new id and the reload-history flag even when no row had the old id,
     * because the update's row count is not checked.
     */
    void updatePlayerId(long oldPlayerId, long newPlayerId) {
        String where = dataHelper.createSelection("_id", String.valueOf(oldPlayerId));
        ContentValues values = new ContentValues();
        values.put("_id", newPlayerId);

        db.update("player", values, where, null);
        FootballtrackerPreferences pref = new FootballtrackerPreferences(FootballTrackerApplication.getContext());
        pref.setId(newPlayerId);
        pref.setReloadHistory(true);
    }

    private boolean existPlayer(Player player) {
        return player != null && getPlayerById(player.get_id()) != null;
    }


    /**
     * Column names do not all follow the field names: "surname" holds the last name, "last" the
     * last update, "category" the age group id and "id_doc" the personal id. public is stored as 1
     * or 0.
     */
    private ContentValues getPlayerValues(Player player) {
        ContentValues values = new ContentValues();
        values.put("_id", player.get_id());
        values.put("city", player.getCity());
        values.put("country", player.getCountry());
        values.put("name", player.getName());
        values.put("surname", player.getLastName());
        values.put("nickname", player.getNickname());
        values.put("position", player.getPosition());
        values.put("footed", player.getFooted());
        values.put("birth", player.getBirth());
        values.put("height", player.getHeight());
        values.put("weight", player.getWeight());
        values.put("photo", player.getPhoto());
        values.put("last", player.getLastUpdate());

        values.put("public", player.isPublic() ? 1 : 0);
        values.put("role", player.getRole());
        values.put("photoUrl", player.getPhotoUrl());
        values.put("bannerUrl", player.getBannerUrl());

        values.put("positionInt", player.getPositionInt());
        values.put("defaultTeam", player.getDefaultTeam());
        values.put("surname", player.getLastName());
        values.put("category", player.getIdAgeGroup());
        values.put("role", player.getRole());
        values.put("id_doc", player.getPersonalId());
        values.put("validated", player.getValidated());
        values.put("size", player.getSize());
        return values;
    }

    /**
     * Returns null when no row has this id.
     */
    Player getPlayerById(long playerId) {
        String where = dataHelper.createSelection("_id", String.valueOf(playerId));
        Cursor data = dataHelper.getCursor("player", where, null);
        Player player = fillPlayerByCursor(data);
        Utils.closeCursor(data);
        return player;
    }

    private Player fillPlayerByCursor(Cursor data) {
        try {
            if (data != null && data.moveToFirst()) {
                Player player = new Player();
                player.set_id(Utils.getIntColumn(data, "_id"));
                player.setName(Utils.getStringColumn(data, "name"));
                player.setLastName(Utils.getStringColumn(data, "surname"));
                player.setNickname(Utils.getStringColumn(data, "nickname"));
                player.setPosition(Utils.getStringColumn(data, "position"));
                player.setFooted(Utils.getIntColumn(data, "footed"));
                player.setWeight(Utils.getIntColumn(data, "weight"));
                player.setHeight(Utils.getIntColumn(data, "height"));
                player.setCity(Utils.getStringColumn(data, "city"));
                player.setCountry(Utils.getStringColumn(data, "country"));
                player.setBirth(Utils.getStringColumn(data, "birth"));
                player.setLastUpdate(Utils.getStringColumn(data, "last"));

                // public reads back as true only for a stored 1, the reverse of the 1 or 0 written
                // by getPlayerValues.
                player.setPublic(1 == Utils.getIntColumn(data, "public"));
                player.setPhotoUrl(Utils.getStringColumn(data, "photoUrl"));
                player.setBannerUrl(Utils.getStringColumn(data, "bannerUrl"));
                player.setRole(Utils.getIntColumn(data, "role"));
                player.setPositionInt(Utils.getIntColumn(data, "positionInt"));
                player.setDefaultTeam(Utils.getIntColumn(data, "defaultTeam"));
                player.setLastName(Utils.getStringColumn(data, "surname"));
                player.setPersonalId(Utils.getStringColumn(data, "id_doc"));
                player.setValidated(Utils.getIntColumn(data, "validated"));
                player.setIdAgeGroup(Utils.getIntColumn(data, "category"));
                player.setSize(Utils.getStringColumn(data, "size"));

                return player;
            }
        } finally {
            // The cursor is closed here on every path, so it cannot be used after this method
            // returns.
            Utils.closeCursor(data);
        }

        return null;
    }
}
