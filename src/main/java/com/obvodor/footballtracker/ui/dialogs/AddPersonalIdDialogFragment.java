/*
 * Asks the user for a personal id in a text field and, when accept is tapped, passes the text to
 * an optional PersonalIdListener and then closes.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.signup.ProfileOnboardingPlayerFragment;

public class AddPersonalIdDialogFragment extends DialogFragment {

    /**
     * Assigned from the layout in onCreateDialog and public, so code holding the fragment can
     * reach it.
     */
    public View container;
    /**
     * Set through setPersonalIdListener; it may stay null, in which case accept only closes the
     * dialog.
     */
    public ProfileOnboardingPlayerFragment.PersonalIdListener listener;

    public static AddPersonalIdDialogFragment newInstance() {
        AddPersonalIdDialogFragment dialog = new AddPersonalIdDialogFragment();
        return dialog;
    }

    public AddPersonalIdDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) FootballTrackerApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View alertLayout = inflater.inflate(R.layout.dialog_add_personal_id, null);
        container = alertLayout.findViewById(R.id.container);
        EditText personalIdEditText = alertLayout.findViewById(R.id.personalIdEditText);
        // 2131886088: the app's own alert dialog theme
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), 2131886088)
                .setTitle(R.string.personal_id)
                .setMessage(R.string.personal_id_message)
                .setView(alertLayout)
                .setPositiveButton(R.string.accept, null)
                .setNegativeButton(R.string.cancel, (dialog1, which) ->
                        dismiss())
                .create();

        // The positive button exists only once the dialog is shown, so its click handler is
        // attached here rather than in the builder.
        dialog.setOnShowListener(dialogInterface -> {
            AlertDialog d = (AlertDialog) dialogInterface;
            Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                // The text is passed on as typed, even when empty; this dialog does no checking.
                if (listener != null)
                    listener.onPersonalIdUpdated(personalIdEditText.getText().toString());
                dismiss();
            });

        });

        return dialog;
    }

    public void setPersonalIdListener(ProfileOnboardingPlayerFragment.PersonalIdListener listener) {
        this.listener = listener;
    }
}
