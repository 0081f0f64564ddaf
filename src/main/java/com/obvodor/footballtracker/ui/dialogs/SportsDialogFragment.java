/*
 * Lets the user pick an age category, a modality and, when the caller asks for it, a number of
 * sets, then hands the chosen ids to an AddCompetitionStepTwoFragment callback. Each spinner holds
 * KeyValue items whose first entry is a placeholder with id 0, and fillArray preselects the entry
 * matching the competition's current value. The OK handler is attached after the dialog is shown,
 * so a missing choice only shows a snackbar. setInterface must be called before OK is pressed,
 * because the callback is used without a null check.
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

import androidx.fragment.app.DialogFragment;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.KeyValue;
import com.obvodor.footballtracker.model.Modality;
import com.obvodor.footballtracker.ui.events.AddCompetitionStepTwoFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class SportsDialogFragment extends DialogFragment {

    /**
     * Receives the selected ids; it is set through setInterface and is not kept in the arguments.
     */
    private AddCompetitionStepTwoFragment.OnSportsSelectedInterface sportsSelectedInterface;


    /**
     * numSets acts as a switch: 0 hides the sets spinner, any other value shows it.
     */
    public static SportsDialogFragment newInstance(ArrayList<Modality> modalities, ArrayList<AgeGroup> categories, Competition competition, int numSets) {

        SportsDialogFragment fragment = new SportsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.obvodor.footballtracker.MODALITIES", modalities);
        args.putParcelableArrayList("com.obvodor.footballtracker.CATEGORIES", categories);
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        args.putInt("com.obvodor.footballtracker.SETS", numSets);
        fragment.setArguments(args);
        return fragment;
    }


    public void setInterface(AddCompetitionStepTwoFragment.OnSportsSelectedInterface sportsSelectedInterface) {
        this.sportsSelectedInterface = sportsSelectedInterface;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String lang = Locale.getDefault().getLanguage();

        ArrayList<AgeGroup> arrangedCategories = getArguments().getParcelableArrayList("com.obvodor.footballtracker.CATEGORIES");
        ArrayList<Modality> modalities = getArguments().getParcelableArrayList("com.obvodor.footballtracker.MODALITIES");
        final Competition competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        final int numSets = getArguments().getInt("com.obvodor.footballtracker.SETS");

        // One slot more than the list so index 0 can hold the placeholder; with three modalities
        // the array has four entries and their ids sit at indices 1 to 3.
        KeyValue[] modalityArray = new KeyValue[modalities.size() + 1];
        modalityArray[0] = new KeyValue(0, getString(R.string.spinner_default_message));
        int i = 1;
        for (Modality modality : modalities) {
            // Id 0 is taken by the placeholder, and the OK handler treats any id of 0 or below as
            // no choice.
            modalityArray[i] = new KeyValue((int) modality.getId(), modality.getLocalizedName(lang));
            i++;
        }


        KeyValue[] categoryArray = new KeyValue[arrangedCategories.size() + 1];
        categoryArray[0] = new KeyValue(0, getString(R.string.spinner_default_message));
        i = 1;
        for (AgeGroup category : arrangedCategories) {
            categoryArray[i] = new KeyValue((int) category.getId(), category.getLocalizedName(lang));
            i++;
        }

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) FootballTrackerApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.sports_configuration_dialog, null);

        final View container = mView.findViewById(R.id.view_container);
        final View layoutModalities = mView.findViewById(R.id.layout_modalities);
        final Spinner spinnerCategories = mView.findViewById(R.id.spinner_categories);
        final Spinner spinnerModalities = mView.findViewById(R.id.spinner_modalities);
        final Spinner spinnersNumSets = mView.findViewById(R.id.spinner_num_sets);
        final View layoutSets = mView.findViewById(R.id.layout_num_sets);

        if (numSets == 0) {
            layoutSets.setVisibility(View.GONE);
        } else {
            // The placeholder plus the choices 1 through 5, each using its number as both id and
            // label.
            KeyValue[] numSetsArray = new KeyValue[6];
            numSetsArray[0] = new KeyValue(0, getString(R.string.spinner_default_message));
            for (i = 1; i < 6; i++) {
                numSetsArray[i] = new KeyValue(i, String.valueOf(i));
            }
            // The probe KeyValue has an empty label, so whether the competition's current value is
            // found depends on how KeyValue compares instances.
            fillArray(spinnersNumSets, numSetsArray, new KeyValue(competition.getNumSets(), ""));
        }

        // With one modality or none the row is hidden and the modality check on OK is skipped; the
        // id passed on is then whatever fillArray preselected, possibly the placeholder 0.
        layoutModalities.setVisibility(modalities.size() > 1 ? View.VISIBLE : View.GONE);

        fillArray(spinnerCategories, categoryArray, new KeyValue(competition.getCategory(), ""));
        fillArray(spinnerModalities, modalityArray, new KeyValue(competition.getModality(), ""));

        AlertDialog adb = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setTitle(R.string.configuration_title)
                .setMessage(R.string.configuration_description)
                .setView(mView)
                .setPositiveButton(R.string.dialog_ok, null)
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dismiss())
                .create();


        adb.setOnShowListener(dialog -> {

            Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setOnClickListener(v -> {

                int category = ((KeyValue) spinnerCategories.getSelectedItem()).getId();
                int modality = ((KeyValue) spinnerModalities.getSelectedItem()).getId();
                // -1 marks that no set count applies when the sets row is hidden.
                int sets = numSets != 0 ? ((KeyValue) spinnersNumSets.getSelectedItem()).getId() : -1;

                // Example: with two modalities, a chosen category and the modality spinner still
                // on the placeholder, modality is 0, so the snackbar shows and the dialog stays
                // open.
                if ((modalities.size() > 1 && modality <= 0) || category <= 0 ||
                        (numSets > 0 && sets <= 0)) {
                    Utils.showSnackBarFeedback(container, getString(R.string.error_empty_fields));
                } else {
                    sportsSelectedInterface.onModalitySelected(modality, category, sets);
                    dismiss();
                }
            });
        });

        return adb;
    }


    /**
     * ArrayAdapter.getPosition returns -1 when no item equals selectionKeyValue, and in that case
     * the selection falls back to the placeholder at position 0.
     */
    private void fillArray(Spinner spinner, KeyValue[] competition_teams, KeyValue selectionKeyValue) {

        ArrayAdapter<KeyValue> dataAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.layout_text_view_centered,
                competition_teams);

        dataAdapter.setDropDownViewResource(R.layout.layout_spinner_row);
        spinner.setAdapter(dataAdapter);
        int position = dataAdapter.getPosition(selectionKeyValue) < 0 ? 0 : dataAdapter.getPosition(selectionKeyValue);
        spinner.setSelection(position);
        dataAdapter.notifyDataSetChanged();
    }
}
