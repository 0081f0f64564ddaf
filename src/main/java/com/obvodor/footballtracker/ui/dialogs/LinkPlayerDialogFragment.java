/*
 * Asks for a personal id to link a player and passes the entered text, unchecked, to an optional
 * PersonalIdListener before closing. It works like AddPersonalIdDialogFragment, but with its own
 * layout and title and no message line.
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

public class LinkPlayerDialogFragment extends DialogFragment {

    /**
     * Looked up from the layout in onCreateDialog and left public for callers holding the
     * fragment.
     */
    public View container;
    /**
     * May stay null, in which case accept only dismisses. Set it through setPersonalIdListener
     * before the user taps accept.
     */
    public ProfileOnboardingPlayerFragment.PersonalIdListener listener;

    public static LinkPlayerDialogFragment newInstance() {
        LinkPlayerDialogFragment dialog = new LinkPlayerDialogFragment();
        return dialog;
    }

    public LinkPlayerDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) FootballTrackerApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View alertLayout = inflater.inflate(R.layout.dialog_link_player, null);
        container = alertLayout.findViewById(R.id.container);
        EditText personalIdEditText = alertLayout.findViewById(R.id.personalIdEditText);
        // 2131886088: the app's own alert dialog theme
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), 2131886088)
                .setTitle(R.string.link_player)
                .setView(alertLayout)
                .setPositiveButton(R.string.accept, null)
                .setNegativeButton(R.string.cancel, (dialog1, which) ->
                        dismiss())
                .create();

        // The positive button has no builder listener and is wired once shown, because getButton
        // returns it only after show.
        dialog.setOnShowListener(dialogInterface -> {
            AlertDialog d = (AlertDialog) dialogInterface;
            Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                // Even empty text is passed on; the dialog closes afterwards in every case.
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
