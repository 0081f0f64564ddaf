/*
 * Drives the main activity through Robolectric to check the settings rows, the rate-app reminder
 * and the feedback form against the backend replacement held in server. openMain builds
 * MainCompatActivity at a drawer position and lets posted work settle. openSettings signs in and
 * stamps a reminder time before opening settings. dialog finds an attached fragment by type, and a
 * null result is how the tests tell that a dialog was dismissed. Each test clicks views, then
 * checks started intents, preferences and what the server stored.
 */
package com.obvodor.footballtracker.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.ContentJobsBase;
import com.obvodor.footballtracker.ui.player.ProfileCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings, rating the app and feedback through their screens against the backend replacement. */
public class SettingsJobsTest extends ContentJobsBase {

    /**
     * The drawer position travels as an int extra named KEY followed by the literal suffix as
     * written here.
     */
    private MainCompatActivity openMain(int position) {
        Intent intent = new Intent(context, MainCompatActivity.class)
                .putExtra(KEY + "navegation_position", position);
        MainCompatActivity main = Robolectric.buildActivity(MainCompatActivity.class, intent).setup().get();
        // Idling after setup runs the work posted while the activity was created, before callers
        // look up views or dialogs.
        idle();
        return main;
    }

    /** The settings screen from the drawer, the rate reminder already shown today. */
    private MainCompatActivity openSettings() throws Exception {
        signIn("ann@example.com", "Ann");
        // Stamping the last reminder with the current time keeps the rate reminder from opening by
        // itself over the settings screen, so later clicks reach the settings rows.
        new FootballtrackerPreferences(context).setLastReminder(System.currentTimeMillis());
        return openMain(R.id.settings);
    }

    /**
     * Walks the fragments attached to the activity and returns the first instance of the given
     * type. It returns null when none is attached.
     */
    private static <T extends Fragment> T dialog(MainCompatActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheVersionShowsTheDeviceId() throws Exception {
        // ANDROID_ID is fixed so the text that the version taps reveal can be matched.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        MainCompatActivity main = openSettings();
        TextView version = main.findViewById(R.id.version_text_view);
        assertEquals("Version 1.0", version.getText().toString());
        // Three taps leave the id hidden and the fourth reveals it, so both sides of the tap count
        // are checked.
        for (int tap = 0; tap < 3; tap++) {
            version.performClick();
        }
        assertFalse(main.findViewById(R.id.uuid_text_view).isShown());
        version.performClick();
        assertTrue(shows(main.findViewById(R.id.uuid_text_view), "device-7"));

        main.findViewById(R.id.terms_text_view).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewCompatActivity.class.getName(), web.getComponent().getClassName());
        // The url extra is an int, expected to be 3 here; getIntExtra returns 0 when the extra is
        // absent.
        assertEquals(3, web.getIntExtra(KEY + "url", 0));
        main.findViewById(R.id.credits_text_view).performClick();
        assertEquals(CreditsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.profile_text_view).performClick();
        assertEquals(ProfileCompatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateRemindsEveryFiveDaysAndOpensThePlayStore() throws Exception {
        signIn("ann@example.com", "Ann");
        // This test does not stamp a reminder, so a fresh sign-in makes the home screen show the
        // rate dialog. After it is dismissed, opening home again shows none.
        RateAppDialog reminder = dialog(openMain(R.id.home), RateAppDialog.class);
        assertNotNull(reminder);
        reminder.dismiss();
        assertNull(dialog(openMain(R.id.home), RateAppDialog.class));

        MainCompatActivity main = openMain(R.id.settings);
        main.findViewById(R.id.rate_text_view).performClick();
        idle();
        // Tapping the rate choice is expected to start a market URI for the app's own package,
        // leave showedRateApp reading false and close the dialog.
        dialog(main, RateAppDialog.class).getView().findViewById(R.id.rateAppFirstView).performClick();
        idle();
        assertEquals("market://details?id=" + context.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(new FootballtrackerPreferences(context).showedRateApp());
        assertNull(dialog(main, RateAppDialog.class));
    }

    @Test
    public void feedbackNeedsTextAndIsSent() throws Exception {
        MainCompatActivity main = openSettings();
        main.findViewById(R.id.rate_text_view).performClick();
        idle();
        dialog(main, RateAppDialog.class).getView().findViewById(R.id.openFeedbackFirstView).performClick();
        idle();
        FeedbackDialog feedback = dialog(main, FeedbackDialog.class);
        View form = feedback.getView();

        // Sending an empty form must show the feedback_empty text inside the dialog's window and
        // store nothing on the server.
        form.findViewById(R.id.positiveTextView).performClick();
        idle();
        assertTrue(shows(feedback.getDialog().getWindow().getDecorView(), main.getString(R.string.feedback_empty)));
        assertTrue(server.stored("feedback").isEmpty());

        ((EditText) form.findViewById(R.id.feedbackEditText)).setText("Please add a dark theme");
        form.findViewById(R.id.positiveTextView).performClick();
        // The filled form is checked by polling with await instead of idle, because the stored
        // entry is not expected to exist right after the click.
        assertTrue(await(() -> !server.stored("feedback").isEmpty()));
        assertEquals("Please add a dark theme", server.stored("feedback").get(0).path("feedback").asText());
        assertNull(dialog(main, FeedbackDialog.class));
    }
}
