/*
 * Shows a dialog that completes a match event: it asks for a reason from those stored for the
 * event type, an optional numeric value and, when the event has no minute yet, the minute and
 * period. The Match, MatchEvent and SportStat come from the arguments bundle. The SportStat's
 * value decides whether the value field appears, and a minute of -1 on the event decides whether
 * timing is asked. On confirm the visible inputs are checked, the results are written onto the
 * MatchEvent, the event is passed to the listener given through setInterface, and the dialog
 * closes. Otherwise a snackbar appears and the dialog stays open.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.KeyValue;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.model.TypeMatchEventReason;
import com.obvodor.footballtracker.ui.matches.arbitrate.AddMatchEventStepThreeFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class TypeMatchEventDialogFragment extends DialogFragment
{

    /**
     * Receives the completed MatchEvent on confirm. It is null unless setInterface is called.
     */
    private AddMatchEventStepThreeFragment.OnEventTypeSelectedInterface onEventTypeSelectedInterface;

    public TypeMatchEventDialogFragment()
    {
    }

    public static TypeMatchEventDialogFragment newInstance(final Match match, final MatchEvent matchEvent,
                                                           final SportStat typeMatchEvent)
    {

        TypeMatchEventDialogFragment frag = new TypeMatchEventDialogFragment();
        Bundle                       args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.MATCH", match);
        args.putParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT", matchEvent);
        args.putParcelable("com.obvodor.footballtracker.EXTRA_TYPE_MATCH_EVENT", typeMatchEvent);
        frag.setArguments(args);
        return frag;
    }

    public void setInterface(AddMatchEventStepThreeFragment.
                                     OnEventTypeSelectedInterface instance)
    {
        this.onEventTypeSelectedInterface = instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        // All three arguments must be present, because match, matchEvent and typeMatchEvent are
        // dereferenced without null checks.
        final Match    match     = getArguments().getParcelable("com.obvodor.footballtracker.MATCH");
        final MatchEvent matchEvent = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT");
        final SportStat typeMatchEvent = getArguments().getParcelable(
                "com.obvodor.footballtracker.EXTRA_TYPE_MATCH_EVENT");
        View              view              = ((LayoutInflater) FootballTrackerApplication.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(2131493399, null);
        final View              snackBarAnchor    = view.findViewById(R
                .id.snackBarAnchorContainer);
        final View              otherSpinnerContainer = view.findViewById(R
                .id.otherSpinnerContainer);
        final Spinner           otherSpinner          = view
                .findViewById(R.id.otherSpinner);
        final View              eventValueContainer = view.findViewById(R.id.eventValueContainer);
        final EditText          eventValue = view.findViewById(R.id.eventValue);
        final View              regularMinuteInputContainer = view.findViewById(R.id
                .regularMinuteInputContainer);
        final EditText          regularMinuteInput = view.findViewById(R.id.regularMinuteInput);
        final View              regularTimeSpinnerContainer = view.findViewById(R.id
                .regularTimeSpinnerContainer);
        final Spinner           regularTimeSpinner = view.findViewById(R.id.regularTimeSpinner);


        // The value field is shown only when the SportStat value is above 0. The validation below
        // uses the same test to decide whether text is required.
        eventValueContainer.setVisibility(typeMatchEvent.getValue() > 0 ? View.VISIBLE : View.GONE);

        // A minute of -1 means the event has no timing yet. The period spinner then gets one entry
        // for each of match.getNumberPeriods().
        if(matchEvent.getMinute() == -1)
        {
            //if there's no given timing, ask for it
            regularMinuteInputContainer.setVisibility(View.VISIBLE);
            regularTimeSpinnerContainer.setVisibility(View.VISIBLE);
            fillRegularSpinnerWithNPeriods(regularTimeSpinner, match
                    .getNumberPeriods());
        } else
        {
            regularMinuteInputContainer.setVisibility(View.GONE);
            regularTimeSpinnerContainer.setVisibility(View.GONE);
        }

        // Reasons for the event's type are loaded each time the dialog is built. An empty list
        // hides the reason spinner, so the placeholder id 0 is then accepted.
        ArrayList<TypeMatchEventReason> typeMatchEventReasons = new DataHelper(getContext())
                .getTypeMatchEventReasons(matchEvent.getType());

        otherSpinnerContainer.setVisibility(typeMatchEventReasons.isEmpty() ?  View.GONE : View.VISIBLE);
        // The array is one longer than the list so slot 0 can hold the placeholder. Reasons follow
        // with ids 1 to n in list order, so an id is a position, not a field of the reason: three
        // reasons give ids 1, 2 and 3.
        final KeyValue[] otherKeys = new KeyValue[typeMatchEventReasons.size() + 1];
        otherKeys[0] = new KeyValue(0, getString(2131821866));
        int i = 1;
        for(TypeMatchEventReason typeMatchEventReason : typeMatchEventReasons)
        {
            otherKeys[i] = new KeyValue(i, typeMatchEventReason.getLocalizedName(Locale.getDefault().getLanguage()));
            i++;
        }
        // The probe id 0 and the fallback position 0 both land on the placeholder.
        fillArray(otherSpinner, otherKeys, new KeyValue(0, ""), 0);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), 2131886088)
                .setTitle(2131822090)
                .setMessage(2131822091)
                .setView(view)
                .setPositiveButton(2131820579, null)
                .setNegativeButton(2131820737, (dialogInterface, i1) -> dismiss()).create();

        // The positive button gets its own listener so the dialog stays open while the input is invalid
        dialog.setOnShowListener(dialogInterface -> {

            Button b = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view1 ->
            {
                final int idReason = ((KeyValue) otherSpinner.getSelectedItem()).getId();
                // The checks require a reason when its spinner is visible, text when a value is
                // expected, and a minute when none is known. The period spinner has no placeholder
                // and needs no check.
                if(isFieldValid(otherSpinnerContainer, idReason, 0)
                        && (typeMatchEvent.getValue() <= 0
                        || !TextUtils.isEmpty(eventValue.getText()))
                        && (matchEvent.getMinute() != -1 || !TextUtils.isEmpty(regularMinuteInput
                        .getText())))
                {

                    if(matchEvent.getMinute() == -1)
                    {
                        // The period is stored as the 0-based spinner position, so the first
                        // period is 0.
                        matchEvent.setMinute(Integer.valueOf(regularMinuteInput.getText()
                                .toString()));
                        matchEvent.setPeriod(regularTimeSpinner.getSelectedItemPosition());
                    }
                    // idReason is the list position chosen above, or 0 when the reason spinner was
                    // hidden.
                    matchEvent.setIdReason(idReason);
                    // Any non-empty value text is stored, whether or not the SportStat asked for a
                    // value.
                    if(!TextUtils.isEmpty(eventValue.getText().toString()))
                    {
                        matchEvent.setValue(Integer.valueOf(eventValue.getText().toString()));
                    }
                    if(onEventTypeSelectedInterface != null)
                    {
                        onEventTypeSelectedInterface.onTypeSelected(matchEvent);
                    }
                    dismiss();
                } else
                {
                    Utils.showSnackBarFeedback(snackBarAnchor, getString(2131821020));
                }
            });
        });
        return dialog;
    }

    private boolean isFieldValid(View parent, int value, int defaultValue)
    {
        return parent.getVisibility() == View.GONE || value > defaultValue;
    }

    private void fillArray(final Spinner spinner, KeyValue[] keys, final KeyValue
            selectedKey, final int defaultValue)
    {
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                2131493300, keys);
        spinnerArrayAdapter.setDropDownViewResource(2131493299);
        spinner.setAdapter(spinnerArrayAdapter);
        int spinnerPosition = spinnerArrayAdapter.getPosition(selectedKey);
        spinner.setSelection(spinnerPosition >= 0 ? spinnerPosition : defaultValue);
        spinnerArrayAdapter.notifyDataSetChanged();
    }


    /**
     * Builds one label per period from a formatted string resource numbered from 1. For example, 2
     * periods give labels formatted with 1 and 2, at positions 0 and 1. Nothing is preselected, so
     * the first period shows initially.
     */
    public void fillRegularSpinnerWithNPeriods(Spinner timeSpinner, final int numberPeriods)
    {
        //populate the match timer spinner component for a regular game
        String periods[] = new String[numberPeriods];
        for(int i = 0; i < numberPeriods; i++)
        {
            periods[i] = getString(2131821599, (i + 1));
        }
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                2131493300, periods);
        spinnerArrayAdapter.setDropDownViewResource(2131493299);
        timeSpinner.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.notifyDataSetChanged();
    }

}
