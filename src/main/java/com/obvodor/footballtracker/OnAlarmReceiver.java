/*
 * Handles a fired match alarm. It loads the match named by the intent's id, clears the match's
 * alarm flag in the database, and shows an alarm notification carrying the text passed in the
 * intent.
 */
package com.obvodor.footballtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.utils.Notifications;

public class OnAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 when the extra is absent.
        long idMatch = intent.getLongExtra("EXTRA_ID_MATCH", 0);
        String text = intent.getStringExtra("EXTRA_ALARM_TEXT");
        DataHelper dataHelper = new DataHelper(context);
        Notifications notifications = new Notifications(context);
        Match match = dataHelper.getMatchById(idMatch);
        match.setAlarm(false);
        dataHelper.updateMatch(match);
        notifications.showAlarmNotificationMessage(match.get_id(), context.getString(2131821753), text);
    }
}
