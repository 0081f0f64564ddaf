/*
 * Stores competitions, called events here, in the competition table and reads them back. Inserts
 * and updates go through a ContentValues mapping, and every read goes through one cursor-to-Event
 * reader. Rows 0 and 1 are reserved: 0 holds the "all competitions" entry and 1 holds the
 * localized "others" entry, and both are left out of the list cursors. The event type is kept in
 * the monthStart column.
 */
package com.obvodor.footballtracker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

class EventDataHelper {

    /**
     * Writable database used directly for insert, update and delete. Reads go through
     * dataHelper.getCursor instead.
     */
    private SQLiteDatabase db;
    private DataHelper dataHelper;
    /**
     * Used only to resolve localized names for the reserved rows 0 and 1.
     */
    private Context context;

    EventDataHelper(SQLiteDatabase db, DataHelper dataHelper, Context context) {
        this.db = db;
        this.dataHelper = dataHelper;
        this.context = context;
    }

    /**
     * Also returns true when only the reserved rows 0 or 1 are stored.
     */
    public boolean isEvent() {
        return !dataHelper.isTableEmpty("competition");
    }

    /**
     * Stores the reserved row 0 under the localized "all competitions" name; insertEvent turns
     * this into an update if row 0 already exists.
     */
    void insertAllEvents() {
        Event all = new Event();
        all.set_id(0);
        all.setName(context.getString(R.string.all_competitions));
        insertEvent(all);
    }

    /**
     * Acts as an upsert keyed on _id: it looks the row up first, then inserts or updates. For row
     * 1 the incoming name is always replaced with the localized "others" string before saving.
     */
    void insertEvent(Event event) {
        if (event.get_id() == 1) {
            String name = context.getString(R.string.others);
            event.setName(name);
        }
        ContentValues cv = getEventValues(event);
        Event stored = dataHelper.getEventById(event.get_id());
        if (stored == null)
            try {
                db.insert("competition", null, cv);
            } catch (SQLiteConstraintException e) {
                String msg = "Error updating the event " + event.getName();
            }
        else {
            updateEvent(event);
        }

    }

    /**
     * Only the columns in getEventValues are written, so other columns, such as played, goals or
     * modality, keep their stored values. Any exception is caught, so a failed update leaves the
     * row unchanged without telling the caller.
     */
    void updateEvent(Event event) {
        try {
            String whereClause = dataHelper.createSelection("_id", String.valueOf(event.get_id()));
            ContentValues cv = getEventValues(event);
            db.update("competition", cv, whereClause, null);
        } catch (Exception e) {
            String msg = "Error updating the competition " + event.getName();
        }

    }

    /**
     * The public and allowMatchs flags are stored from booleans, and fillEventByCursor reads them
     * back as ints compared with 1.
     */
    private ContentValues getEventValues(Event event) {
        ContentValues cv = new ContentValues();
        cv.put("_id", event.get_id());
        cv.put("name", event.getName());
        cv.put("city", event.getCity());
        cv.put("country", event.getCountry());
        cv.put("photo", event.getPhoto());
        cv.put("email", event.getEmail());
        // Monthstart as type
        cv.put("monthStart", event.getType());
        cv.put("web", event.getWeb());
        cv.put("owner", event.getOwner());
        cv.put("public", event.isPublic());
        cv.put("allowMatchs", event.isAllowMatches());
        cv.put("address", event.getAddress());
        cv.put("postalCode", event.getPostCode());
        cv.put("province", event.getProvince());
        cv.put("phone", event.getPhone());
        cv.put("contactName", event.getContactName());
        cv.put("photoUrl", event.getPhotoUrl());
        cv.put("bannerUrl", event.getBannerUrl());
        cv.put("url", event.getUrl());
        cv.put("followed", event.getFollowed());
        cv.put("country_code", event.getCountry_code());
        cv.put("show_details", event.getShowDetails());
        cv.put("show_news", event.getShowNews());
        cv.put("show_competitions", event.getShowCompetitions());
        cv.put("facts", event.getFacts());

        return cv;

    }

    /**
     * Deleting an _id that does not exist removes nothing and raises no error.
     */
    void deleteEvent(long _id) {
        String where = dataHelper.createSelection("_id", String.valueOf(_id));
        db.delete("competition", where, null);
    }

    /**
     * Lists events by name while leaving out the reserved rows 0 and 1. Type 1 matches stored
     * types 2, 3 or 4. Any type above 1 matches only stored type 1. Zero or a negative type adds
     * no type filter.
     */
    Cursor getEventsCursor(String search, int type) {
        // No se tienen en cuenta el All Competitions ni el otro
        String selection = dataHelper.createDifferentSelection("_id", "0") +
                " AND " + dataHelper.createDifferentSelection("_id", "1");
        // getSearchFilter's text is appended straight onto the selection with no separator added
        // here.
        selection = selection + dataHelper.getSearchFilter(search);
        if (type > 0) {

            if (type == 1) {
                selection = selection + " AND (monthStart = 2 or monthStart = 3 or monthStart = 4)";
            } else {
                selection = selection + " AND " + dataHelper.createSelection("monthStart", "1");
            }
        }


        return dataHelper.getCursor("competition", selection, "name ASC");
    }

    /**
     * Lists only rows whose followed value is 0, leaving out the reserved rows 0 and 1, with the
     * search filter appended the same way as in getEventsCursor.
     */
    Cursor getManagingEventsCursor(String search) {
        // No se tienen en cuenta el All Competitions ni el otro
        String selection = dataHelper.createDifferentSelection("_id", "0") +
                " AND " + dataHelper.createDifferentSelection("_id", "1");
        selection = selection + " AND " + dataHelper.createSelection("followed", "0");
        selection = selection + dataHelper.getSearchFilter(search);

        return dataHelper.getCursor("competition", selection, "followed DESC, name ASC");
    }

    Event getEventById(long _id) {
        String selection = dataHelper.createSelection("_id", String.valueOf(_id));
        Cursor cursor = dataHelper.getCursor("competition", selection, null);
        Event event = null;
        try {
            if (cursor.moveToFirst()) {
                event = fillEventByCursor(cursor);
            }
        } finally {
            Utils.closeCursor(cursor);
        }
        return event;
    }

    /**
     * Matches the name exactly through createSelection and reports true if any row matches,
     * including duplicates.
     */
    boolean existEventByName(String name) {
        String selection = dataHelper.createSelection("name", name);
        Cursor cursor = dataHelper.getCursor("competition", selection, null);
        boolean exist = cursor.getCount() > 0;
        Utils.closeCursor(cursor);
        return exist;
    }

    boolean existEventById(long id) {
        String selection = dataHelper.createSelection("_id", String.valueOf(id));
        Cursor cursor = dataHelper.getCursor("competition", selection, null);
        boolean exist = cursor.getCount() > 0;
        Utils.closeCursor(cursor);
        return exist;
    }

    /**
     * Needs the cursor already positioned on a row. Flag columns become true only when the stored
     * value is exactly 1, so NULL or any other number reads as false.
     */
    Event fillEventByCursor(Cursor cursor) {
        Event e = new Event();
        e.set_id(Utils.getLongColumn(cursor, "_id"));
        e.setCity(Utils.getStringColumn(cursor, "city"));
        e.setName(Utils.getStringColumn(cursor, "name"));
        e.setCountry(Utils.getStringColumn(cursor, "country"));
        e.setEmail(Utils.getStringColumn(cursor, "email"));
        e.setWeb(Utils.getStringColumn(cursor, "web"));
        e.setOwner(Utils.getLongColumn(cursor, "owner"));
        e.setPublic(Utils.getIntColumn(cursor, "public") == 1);
        e.setAllowMatches(Utils.getIntColumn(cursor, "allowMatchs") == 1);
        e.setAddress(Utils.getStringColumn(cursor, "address"));
        e.setPostCode(Utils.getStringColumn(cursor, "postalCode"));
        e.setProvince(Utils.getStringColumn(cursor, "province"));
        e.setPhone(Utils.getStringColumn(cursor, "phone"));
        e.setType(Utils.getIntColumn(cursor, "monthStart"));
        e.setContactName(Utils.getStringColumn(cursor, "contactName"));
        e.setPhotoUrl(Utils.getStringColumn(cursor, "photoUrl"));
        e.setBannerUrl(Utils.getStringColumn(cursor, "bannerUrl"));
        e.setUrl(Utils.getStringColumn(cursor, "url"));
        e.setFollowed(Utils.getIntColumn(cursor, "followed") == 1);
        e.setCountry_code(Utils.getStringColumn(cursor, "country_code"));
        e.setShowDetails(Utils.getIntColumn(cursor, "show_details"));
        e.setShowCompetitions(Utils.getIntColumn(cursor, "show_competitions"));
        e.setShowNews(Utils.getIntColumn(cursor, "show_news"));
        e.setFacts(Utils.getStringColumn(cursor, "facts"));
        return e;
    }

    /**
     * Returns only the _id values of followed rows, in name order, and closes the cursor before
     * returning. It gives an empty list when no row is followed.
     */
    ArrayList<Long> getFollowedEvents() {
        String selection = dataHelper.createColumSelection("followed", "1");
        Cursor cursor = dataHelper.getCursor("competition", selection, "followed DESC, name ASC");
        ArrayList<Long> competitions = new ArrayList<>();
        while (cursor.moveToNext()) {
            competitions.add(Utils.getLongColumn(cursor, "_id"));
        }
        Utils.closeCursor(cursor);
        return competitions;
    }


}
