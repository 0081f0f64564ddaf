/*
 * Shows a title and message with accept and cancel buttons and passes both choices to the host
 * activity, which must be a BaseCompatActivity, or the cast throws ClassCastException. The message
 * is chosen as in CustomAlertFragment: a resource id, or a literal string when the "message" key
 * is missing.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public class CustomDialogFragment extends DialogFragment {

    public static CustomDialogFragment newInstance(int title, int message) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public static CustomDialogFragment newInstance(int title, String message) {
        CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("messageStr", message);
        dialog.setArguments(args);
        return dialog;
    }

    public CustomDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        // -1 means the String factory was used; for example, newInstance(t, "text") leaves
        // "message" unset, so "messageStr" is shown.
        int messageId = getArguments().getInt("message", -1);

        String message = messageId == -1 ? getArguments().getString("messageStr") : getString(messageId);

        // 2131886088: the app's own alert dialog theme
        return new AlertDialog.Builder(getActivity(), 2131886088)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.accept, (dialog, which) ->
                        ((BaseCompatActivity) getActivity()).doPositiveClick(title))
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        ((BaseCompatActivity) getActivity()).doNegativeClick())
                .create();
    }

}
