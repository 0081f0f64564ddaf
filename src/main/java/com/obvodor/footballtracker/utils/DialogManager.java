package com.obvodor.footballtracker.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

/**
 * Plain alert dialogs shared by the screens.
 */
public final class DialogManager {

    private DialogManager() {
    }

    /**
     * A question with the given message; the caller adds its buttons and shows it.
     */
    public static AlertDialog.Builder createConfirm(Activity activity, int resIdMessage) {
        return new AlertDialog.Builder(activity).setMessage(resIdMessage);
    }

    public static void showAlert(Activity activity, int resIdMessage) {
        showAlert(activity, activity.getString(resIdMessage));
    }

    /**
     * A message with an OK button. Nothing is shown once the activity is finishing.
     */
    public static void showAlert(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * A message whose OK (or dismissal) closes the activity.
     */
    public static void showAlertAndFinishActivity(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> activity.finish())
                .show();
    }

    /**
     * A message whose OK (or dismissal) goes back to the main screen and closes the activity.
     */
    public static void showAlertAndOpenMainActivity(BaseCompatActivity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> {
                    activity.startMain(false, R.id.home);
                    activity.finish();
                })
                .show();
    }
}
