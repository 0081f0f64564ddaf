/*
 * Shows an informational alert with a title and a message and a single accept button that closes
 * it. The message comes either from a string resource or from a literal string.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obvodor.footballtracker.R;

public class CustomAlertFragment extends DialogFragment {

    /**
     * Stores the message as a resource id under "message".
     */
    public static CustomAlertFragment newInstance(int title, int message) {
        CustomAlertFragment dialog = new CustomAlertFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Stores a literal message under "messageStr" and leaves "message" unset.
     */
    public static CustomAlertFragment newInstance(int title, String message) {
        CustomAlertFragment dialog = new CustomAlertFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("messageStr", message);
        dialog.setArguments(args);
        return dialog;
    }

    public CustomAlertFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int title = getArguments().getInt("title");
        // -1 marks that no resource id was given; for example, the String factory gives -1 here,
        // so the literal under "messageStr" is shown instead.
        int messageId = getArguments().getInt("message", -1);

        String message = messageId == -1 ? getArguments().getString("messageStr") : getString(messageId);

        // 2131886088: the app's own alert dialog theme
        return new AlertDialog.Builder(getActivity(), 2131886088)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.accept, (dialog, which) ->
                        dismiss())

                .create();
    }

}
