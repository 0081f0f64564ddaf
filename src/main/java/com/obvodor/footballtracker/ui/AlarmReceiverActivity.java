/*
 * Shows a full-screen alarm for a match, even over the lock screen, then clears that match's alarm
 * and hands the message to a notification before closing. onCreate has to set up the window and
 * content view before binding, and only then does cleanAlarm read the intent extras. cleanAlarm
 * loads the match by id, clears its alarm flag, saves it back and posts the notification.
 */
package com.obvodor.footballtracker.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.utils.Notifications;

public class AlarmReceiverActivity extends AppCompatActivity {

	@BindView(R.id.message_text)
	TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call
        // cannot move below it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The mask is the same as the flag set, so only these bits change: the screen turns on,
        // and the window shows over the keyguard and dismisses it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
            WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_alarm_receiver);

        // Binding needs the inflated layout, so it comes after setContentView.
        ButterKnife.bind(this);

        cleanAlarm();
    }

    private void cleanAlarm() {
        DataHelper dataHelper = new DataHelper(this);

        Notifications notifications = new Notifications(this);

        // If the extra is missing, the id defaults to 0.
        long idMatch = getIntent().getLongExtra("EXTRA_ID_MATCH", 0);
        String alarmText = getIntent().getStringExtra("EXTRA_ALARM_TEXT");
        messageText.setText(alarmText);

        Match match = dataHelper.getMatchById(idMatch);
        match.setAlarm(false);

        // The cleared flag is written back so the stored match no longer shows an alarm as set.
        dataHelper.updateMatch(match);

        notifications.showAlarmNotificationMessage(match.get_id(), getString(R.string.alarm_notify_title), alarmText);
        // The activity closes right away; the user then sees the text through the notification
        // posted above.
        finish();
    }
}
