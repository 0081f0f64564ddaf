/*
 * Stores and reads rows of the "notifications" table as Notification objects. Lookups and
 * selection strings go through DataHelper, while inserts and updates go through the held
 * SQLiteDatabase. getNotificationValues and fillNotificationByCursor are the two halves of one
 * column mapping, so a column added to one must be added to the other. updateNotification works as
 * an upsert: it first looks the row up by id and type and inserts when nothing matches.
 * clearAllNotifications and readNotification write the read flag as 1, and hasPendingNotifications
 * counts the rows where it is 0.
 */
package com.obvodor.footballtracker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.utils.Utils;

/**
 * Extracted functionality related to Notification
 */
class NotificationDataHelper {

  private SQLiteDatabase db;
  private DataHelper dataHelper;
  NotificationDataHelper(SQLiteDatabase database, DataHelper dataHelper) {
    this.db = database;
    this.dataHelper = dataHelper;
  }

  /**
   * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails; _id comes
   * from the notification itself rather than being generated.
   */
  long insertNotification(Notification notification) {
    ContentValues values = getNotificationValues(notification);
    return db.insert("notifications", null, values);
  }

  /**
   * True when at least one row has read equal to 0; the cursor is only counted and then closed.
   */
  boolean hasPendingNotifications() {
    String selection = dataHelper.createSelection("read", "0");
    Cursor c = dataHelper.getCursor("notifications", selection, null);
    boolean hasPending = c.getCount() > 0;
    Utils.closeCursor(c);
    return hasPending;
  }

  void updateNotification(Notification notification) {
    // The existence check requires both _id and type to match, while the update below selects on
    // _id alone.
    if (!existNotification(notification)){
      insertNotification(notification);
      return;
    }
    String selection = dataHelper.createSelection("_id", String.valueOf(notification.get_id()));
    ContentValues values = getNotificationValues(notification);
    db.update("notifications", values, selection, null);
  }

  /**
   * Rows are filtered by a condition on _id against 0 and sorted by date descending; the caller
   * owns the returned cursor and must close it.
   */
  Cursor getNotificationsCursor() {
    String where = dataHelper.createDifferentSelection("_id", "0");
    Cursor cur = dataHelper.getCursor("notifications", where, "date DESC");
    return cur;
  }

  void clearAllNotifications() {
    ContentValues cv = new ContentValues();
    cv.put("read", 1);
    // A null where clause makes SQLiteDatabase.update apply to every row, so every notification
    // becomes read.
    db.update("notifications", cv, null, null);
  }

  void readNotification(long id) {
    String where = dataHelper.createSelection("_id", String.valueOf(id));
    ContentValues cv = new ContentValues();
    cv.put("read", 1);
    db.update("notifications", cv, where, null);
  }

  private boolean existNotification(Notification notification) {
    return getNotificationById(notification.get_id(), notification.getType()) != null;
  }

  private ContentValues getNotificationValues(Notification notification) {
    ContentValues notificationValues = new ContentValues();
    notificationValues.put("_id", notification.get_id());
    notificationValues.put("message", notification.getMessage());
    notificationValues.put("extra_message", notification.getExtraMessage());
    notificationValues.put("read", notification.getRead());
    notificationValues.put("type", notification.getType());
    notificationValues.put("date", notification.getDate());
    notificationValues.put("id_element", notification.getIdElement());
    notificationValues.put("id_friend", notification.getIdFriend());
    notificationValues.put("last_update", notification.getLastUpdate());
    notificationValues.put("status", notification.getStatus());
    notificationValues.put("photoUrl", notification.getPhotoUrl());
    return notificationValues;
  }

  /**
   * Returns null when no row matches both id and type, since fillNotificationByCursor builds an
   * object only after moveToFirst succeeds.
   */
  Notification getNotificationById(long notificationId, int notificationType) {
    String where = dataHelper.createSelection("_id", String.valueOf(notificationId)) + " AND "
        + dataHelper.createSelection("type", String.valueOf(notificationType));
    Cursor data = dataHelper.getCursor("notifications", where, null);
    Notification notification = fillNotificationByCursor(data);
    Utils.closeCursor(data);
    return notification;
  }

  private Notification  fillNotificationByCursor(Cursor data) {
    try {
      if (data != null && data.moveToFirst()) {
        Notification notification = new Notification();
        notification.set_id(Utils.getLongColumn(data, "_id"));
        notification.setMessage(Utils.getStringColumn(data, "message"));
        notification.setExtraMessage(Utils.getStringColumn(data, "extra_message"));
        notification.setDate(Utils.getStringColumn(data, "date"));
        // read becomes true only when the stored value is exactly 1; 0 or any other value gives
        // false.
        notification.setRead(1 == Utils.getIntColumn(data, "read"));
        notification.setIntType(Utils.getIntColumn(data, "type"));
        notification.setLastUpdate(Utils.getStringColumn(data, "last_update"));
        notification.setStatus(Utils.getIntColumn(data, "status"));
        notification.setIdElement(Utils.getLongColumn(data, "id_element"));
        notification.setIdFriend(Utils.getLongColumn(data, "id_friend"));
        notification.setPhotoUrl(Utils.getStringColumn(data, "photoUrl"));

        return notification;
      }
    } finally {
      // Closing in finally releases the cursor on every path, including the one that returns null.
      Utils.closeCursor(data);
    }

    return null;
  }
}
