/*
 * Shows a dialog where the user picks how a competition is structured: number of groups, knockout
 * rounds, consolation option, divisions and maximum teams per division. The Competition and
 * TypeCompetition come from the arguments bundle. A TypeCompetition flag equal to 1 reveals the
 * matching spinner, and every spinner is preselected from the value already stored on the
 * Competition. On confirm, each visible spinner must hold a real choice rather than its
 * placeholder. The five values are then written onto the Competition, which is passed to the
 * listener given through setInterface, and the dialog closes; otherwise a snackbar appears and the
 * dialog stays open.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.KeyValue;
import com.obvodor.footballtracker.model.TypeCompetition;
import com.obvodor.footballtracker.ui.events.AddCompetitionStepThreeFragment;
import com.obvodor.footballtracker.utils.Utils;

public class TypeCompetitionDialogFragment extends DialogFragment
{

    /**
     * Receives the updated Competition on confirm. It stays null unless setInterface is called,
     * and it is not part of the arguments bundle.
     */
    private AddCompetitionStepThreeFragment.OnCompetitionSelectedInterface onCompetitionSelectedInterface;

    public TypeCompetitionDialogFragment()
    {
    }

    /**
     * Both objects are stored as parcelables under the same keys that onCreateDialog reads back.
     * The updated Competition reaches the caller only through the listener callback.
     */
    public static TypeCompetitionDialogFragment newInstance(final Competition competition, final TypeCompetition
            typeCompetition)
    {

        TypeCompetitionDialogFragment frag = new TypeCompetitionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        args.putParcelable("com.obvodor.footballtracker.TYPE_COMPETITION", typeCompetition);
        frag.setArguments(args);
        return frag;
    }

    public void setInterface(AddCompetitionStepThreeFragment.OnCompetitionSelectedInterface instance)
    {
        this.onCompetitionSelectedInterface = instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        // Requires arguments built by newInstance with both keys present, because competition and
        // typeCompetition are dereferenced below without null checks.
        final Competition competition       = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        TypeCompetition   typeCompetition   = getArguments().getParcelable("com.obvodor.footballtracker.TYPE_COMPETITION");
        // The layout is inflated with no parent, and setView on the AlertDialog later supplies
        // one.
        View              view              = ((LayoutInflater) FootballTrackerApplication.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(2131493397, null);
        final View              snackBarAnchor                  = view.findViewById(R.id
                .snackBarAnchorContainer);
        final View              groupSpinnerContainer           = view.findViewById(R.id
                .groupSpinnerContainer);
        final Spinner           groupSpinner                    = view.findViewById(R.id
                .groupSpinner);
        final View              knockoutSpinnerContainer        = view.findViewById(R.id
                .knockoutSpinnerContainer);
        final Spinner           knockoutSpinner                 = view.findViewById(R.id
                .knockoutSpinner);
        final View              consolationSpinnerContainer     = view.findViewById(R.id
                .consolationSpinnerContainer);
        final Spinner           consolationSpinner              = view.findViewById(R.id
                .consolationSpinner);
        final View              divisionsSpinnerContainer       = view.findViewById(R.id
                .divisionsSpinnerContainer);
        final Spinner           divisionsSpinner                = view.findViewById(R.id.
                divisionsSpinner);
        final View              maxTeamDivisionsSpinnerContainer = view.findViewById(R.id
                .maxTeamDivisionsSpinnerContainer);
        final Spinner           maxTeamDivisionsSpinner         = view.findViewById(R.id
                .maxTeamDivisionsSpinner);

        // A container is shown only when its flag is exactly 1, and any other value hides it. A
        // hidden container makes isFieldValid pass that spinner regardless of its selection.
        groupSpinnerContainer.setVisibility(typeCompetition.getGroup() == 1 ? View.VISIBLE : View.GONE);
        knockoutSpinnerContainer.setVisibility(typeCompetition.getKnockout() == 1 ? View.VISIBLE : View.GONE);
        consolationSpinnerContainer.setVisibility(typeCompetition.getConsolation() == 1 ? View.VISIBLE : View.GONE);
        divisionsSpinnerContainer.setVisibility(typeCompetition.getDivisions() == 1 ? View.VISIBLE : View.GONE);
        maxTeamDivisionsSpinnerContainer.setVisibility(typeCompetition.getMaxTeamDivisions() == 1 ? View.VISIBLE :
                View.GONE);

        // Index 0 of every key array is a placeholder whose id marks "no choice". Group ids 1 to
        // 16 equal their labels.
        final KeyValue[] groupKeys = {
                new KeyValue(0, getString(2131821866)),
                new KeyValue(1, "1"),
                new KeyValue(2, "2"),
                new KeyValue(3, "3"),
                new KeyValue(4, "4"),
                new KeyValue(5, "5"),
                new KeyValue(6, "6"),
                new KeyValue(7, "7"),
                new KeyValue(8, "8"),
                new KeyValue(9, "9"),
                new KeyValue(10, "10"),
                new KeyValue(11, "11"),
                new KeyValue(12, "12"),
                new KeyValue(13, "13"),
                new KeyValue(14, "14"),
                new KeyValue(15, "15"),
                new KeyValue(16, "16")
        };

        // Ids 1 to 6 are round counts. formatKnockoutInfo labels each with its count followed by a
        // stage text, so id 3 shows as "3 (" plus the resolved text plus ")".
        final KeyValue[] knockoutKeys = {
                new KeyValue(0, getString(2131821866)),
                new KeyValue(1, formatKnockoutInfo(2131821767, 1)),
                new KeyValue(2, formatKnockoutInfo(2131821785, 2)),
                new KeyValue(3, formatKnockoutInfo(2131821797, 3)),
                new KeyValue(4, formatKnockoutInfo(2131821809, 4)),
                new KeyValue(5, formatKnockoutInfo(2131821815, 5)),
                new KeyValue(6, formatKnockoutInfo(2131821820, 6))
        };

        // The consolation placeholder uses -1 because 0 is itself a selectable value, and
        // validation passes -1 as the sentinel to match. The ids are not contiguous, so a stored
        // value is found by matching, never used as an index.
        final KeyValue[] consolationKeys = {
                new KeyValue(-1, getString(2131821866)),
                new KeyValue(0, getString(2131821519)),
                new KeyValue(1, getString(2131821781)),
                new KeyValue(2, getString(2131821793)),
                new KeyValue(1000, getString(2131821743))
        };

        final KeyValue[] divisionsKeys = {
                new KeyValue(0, getString(2131821866)),
                new KeyValue(2, "2"),
                new KeyValue(3, "3")
        };

        final KeyValue[] maxTeamDivisionsKeys = {
                new KeyValue(0, getString(2131821866)),
                new KeyValue(2, "2"),
                new KeyValue(4, "4"),
                new KeyValue(8, "8"),
                new KeyValue(16, "16"),
                new KeyValue(32, "32")
        };

        // Each call selects the stored competition value when an entry matches it, and position 0
        // (the placeholder) when none does. For example, getGroups() == 4 selects position 4,
        // while getGroups() == 20 selects the placeholder.
        fillArray(groupSpinner, groupKeys, new KeyValue(competition.getGroups(), ""), 0);
        fillArray(knockoutSpinner, knockoutKeys, new KeyValue(competition.getRounds(), "")
                , 0);
        fillArray(consolationSpinner, consolationKeys, new KeyValue(competition
                .getConsolation(), ""), 0);
        fillArray(divisionsSpinner, divisionsKeys, new KeyValue(competition.getDivisions(), "")
                , 0);
        fillArray(maxTeamDivisionsSpinner, maxTeamDivisionsKeys, new KeyValue(competition
                .getMaxTeamDivisions(), ""), 0);


        // A null positive listener keeps the button but leaves its click handling to the show
        // listener below. The negative button only dismisses and invokes no callback.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), 2131886088)
                .setTitle(2131822080)
                .setMessage(2131822079)
                .setView(view)
                .setPositiveButton(2131820579, null)
                .setNegativeButton(2131820737, (dialogInterface, i) -> dismiss()).create();

        // The positive button gets its own listener so the dialog stays open while the input is invalid
        dialog.setOnShowListener(dialogInterface -> {

            // getButton returns the button only after the dialog has been shown, which is why this
            // lookup happens inside the show listener.
            Button b = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view1 ->
            {
                final int idGroup        = ((KeyValue) groupSpinner.getSelectedItem()).getId();
                final int idKnockout     = ((KeyValue) knockoutSpinner.getSelectedItem()).getId();
                final int idConsolation  = ((KeyValue) consolationSpinner.getSelectedItem()).getId();
                final int idDivision     = ((KeyValue) divisionsSpinner.getSelectedItem()).getId();
                final int idMaxDivisions = ((KeyValue) maxTeamDivisionsSpinner.getSelectedItem()).getId();

                // Checks stop at the first failing field. Passing -1 for consolation lets its real
                // value 0 count as a choice.
                if(isFieldValid(groupSpinnerContainer, idGroup, 0)
                        && isFieldValid(knockoutSpinnerContainer, idKnockout, 0)
                        && isFieldValid(consolationSpinnerContainer, idConsolation, -1)
                        && isFieldValid(divisionsSpinnerContainer, idDivision, 0)
                        && isFieldValid(maxTeamDivisionsSpinnerContainer, idMaxDivisions, 0))
                {
                    // All five values are written, including those of hidden spinners. A hidden
                    // spinner holds the competition's stored value when it is in the list, and
                    // otherwise the placeholder id (0, or -1 for consolation).
                    competition.setGroups(idGroup);
                    competition.setRounds(idKnockout);
                    competition.setConsolation(idConsolation);
                    competition.setDivisions(idDivision);
                    competition.setMaxTeamDivisions(idMaxDivisions);
                    //Dismiss once everything is OK.
                    if(onCompetitionSelectedInterface != null)
                    {
                        onCompetitionSelectedInterface.onTypeCompetitionSelected(competition);
                    }
                    dismiss();
                } else
                {
                    // The snackbar is anchored inside the dialog's own layout, and the dialog
                    // stays open so the selection can be corrected.
                    Utils.showSnackBarFeedback(snackBarAnchor, getString(2131821020));
                }
            });
        });
        return dialog;
    }

    /**
     * stage is a string resource id placed in brackets after roundNumber, so a roundNumber of 2
     * gives "2 (" plus the resolved text plus ")".
     */
    public String formatKnockoutInfo(int stage, int roundNumber)
    {
        return roundNumber + " (" + getString(stage) + ")";
    }

    /**
     * A field passes when its container is hidden or its value is strictly greater than
     * defaultValue. With defaultValue 0, the value 0 fails and 1 passes.
     */
    private boolean isFieldValid(View parent, int value, int defaultValue)
    {
        return parent.getVisibility() == View.GONE || value > defaultValue;
    }

    /**
     * getPosition compares items through KeyValue's equals against selectedKey. When nothing
     * matches it returns -1, and defaultValue is then used as a position, not as an id.
     */
    public void fillArray(final Spinner spinner, KeyValue[] keys, final KeyValue selectedKey,
                          final int defaultValue)
    {
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                2131493300, keys);
        spinnerArrayAdapter.setDropDownViewResource(2131493299);
        spinner.setAdapter(spinnerArrayAdapter);
        int spinnerPosition = spinnerArrayAdapter.getPosition(selectedKey);
        spinner.setSelection(spinnerPosition >= 0 ? spinnerPosition : defaultValue);
        spinnerArrayAdapter.notifyDataSetChanged();
    }

}
