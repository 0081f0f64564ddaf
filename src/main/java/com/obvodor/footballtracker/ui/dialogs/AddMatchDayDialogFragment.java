/*
 * Collects a pitch, a weekday and a time for one match day of a competition and posts them to the
 * server. The caller passes the competition and its pitches through newInstance. onCreateDialog
 * fills two spinners, each with a placeholder entry at id 0. The accept button checks the input
 * and, if it is valid, calls addMatchDay, which sends the request off the main thread. A
 * successful reply is passed to the MatchDaysInterface and the dialog closes; a failed request
 * shows a snackbar and leaves the dialog open.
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
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.KeyValue;
import com.obvodor.footballtracker.model.LongKeyValue;
import com.obvodor.footballtracker.model.MatchDay;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionAddCalendarFragment;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class AddMatchDayDialogFragment extends DialogFragment {

    private static final String TAG = AddMatchDayDialogFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreateDialog. addMatchDay later sends its id, so it relies on
     * onCreateDialog having run first.
     */
    private Competition competition;
    /**
     * Anchor for the snackbars from both the input check and the network error handler.
     */
    private View dialogContainer;
    /**
     * Optional and null-checked before use. It is not kept in the arguments, so a recreated
     * instance has none until setInterface is called again.
     */
    private CompetitionAddCalendarFragment.MatchDaysInterface matchDaysInterface;

    /**
     * onCreateDialog sizes an array from the pitch list, so the list must not be null.
     */
    public static AddMatchDayDialogFragment newInstance(Competition competition, ArrayList<Pitch> pitches) {
        AddMatchDayDialogFragment dialog = new AddMatchDayDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        args.putParcelableArrayList("com.obvodor.footballtracker.PITCHES", pitches);
        dialog.setArguments(args);
        return dialog;
    }

    public AddMatchDayDialogFragment() {
    }

    public void setInterface(CompetitionAddCalendarFragment.MatchDaysInterface matchDaysInterface) {
        this.matchDaysInterface = matchDaysInterface;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        ArrayList<Pitch> pitches = getArguments().getParcelableArrayList("com.obvodor.footballtracker.PITCHES");

        LayoutInflater inflater = (LayoutInflater) FootballTrackerApplication.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View alertLayout = inflater.inflate(R.layout.dialog_add_matchday, null);
        dialogContainer = alertLayout.findViewById(R.id.dialogContainer);
        Spinner pitchSpinner = alertLayout.findViewById(R.id.pitchSpinner);
        Spinner daySpinner = alertLayout.findViewById(R.id.daySpinner);
        EditText timeEditText = alertLayout.findViewById(R.id.timeEditText);
        String[] weekDays = getResources().getStringArray(R.array.weekdays);

        // Slot 0 holds a placeholder with id 0, so the array is one longer than the list; for
        // example, 3 pitches give length 4 and fill indices 1 to 3.
        LongKeyValue[] pitchesArray = new LongKeyValue[pitches.size() + 1];
        pitchesArray[0] = new LongKeyValue(0L, getString(R.string.select_item));
        int index = 1;
        for (Pitch pitch : pitches) {
            LongKeyValue longKeyValue = new LongKeyValue(pitch.get_id(), pitch.getName());
            pitchesArray[index] = longKeyValue;
            index++;
        }

        // The weekdays resource is read only at indices 1 to 7, so it needs at least 8 entries.
        // Its entry 0 is not used here; slot 0 gets the id-0 placeholder instead.
        KeyValue[] daysArray = new KeyValue[8];
        daysArray[0] = new KeyValue(0, getString(R.string.select_item));
        daysArray[1] = new KeyValue(1, weekDays[1]);
        daysArray[2] = new KeyValue(2, weekDays[2]);
        daysArray[3] = new KeyValue(3, weekDays[3]);
        daysArray[4] = new KeyValue(4, weekDays[4]);
        daysArray[5] = new KeyValue(5, weekDays[5]);
        daysArray[6] = new KeyValue(6, weekDays[6]);
        daysArray[7] = new KeyValue(7, weekDays[7]);

        // With a null item, getPosition returns -1 because no entry is null, so the spinner falls
        // back to position 0, the placeholder.
        fillArray(pitchSpinner, pitchesArray, null, 0);
        fillArray(daySpinner, daysArray, null, 0);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_matchday)
                .setView(alertLayout)
                .setPositiveButton(R.string.accept, null)
                .setNegativeButton(R.string.cancel, (dialog1, which) ->
                        dismiss())
                .create();

        // Positive button is wired here so the dialog stays open when input is invalid
        dialog.setOnShowListener(dialogInterface -> {
            AlertDialog d = (AlertDialog) dialogInterface;
            Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                // The casts match the array types given to fillArray for each spinner.
                long pitchId = ((LongKeyValue) pitchSpinner.getSelectedItem()).getId();
                int dayId = ((KeyValue) daySpinner.getSelectedItem()).getId();
                // Id 0 can only come from a placeholder entry, so this rejects an empty choice or
                // an empty time and keeps the dialog open. The time text is sent as typed; its
                // format is not checked here.
                if (pitchId == 0 || dayId == 0 || TextUtils.isEmpty(timeEditText.getText().toString())) {
                    Utils.showSnackBarFeedback(dialogContainer, getString(R.string.check_params));
                } else {
                    MatchDay matchDay = new MatchDay(pitchId, dayId, timeEditText.getText().toString());
                    addMatchDay(matchDay);
                }
            });

        });

        return dialog;
    }

    /**
     * Selects item if the adapter finds it (by equals); otherwise it selects the fallback
     * position.
     */
    public void fillArray(Spinner spinner, LongKeyValue[] keyValues, LongKeyValue item, int position) {
        ArrayAdapter<LongKeyValue> longKeyValueAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, keyValues);
        longKeyValueAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(longKeyValueAdapter);
        int itemPosition = longKeyValueAdapter.getPosition(item);

        spinner.setSelection(itemPosition >= 0 ? itemPosition : position);
        longKeyValueAdapter.notifyDataSetChanged();
    }

    /**
     * Same logic as the LongKeyValue overload, for the int-keyed day entries.
     */
    public void fillArray(Spinner spinner, KeyValue[] keyValues, KeyValue item, int position) {
        ArrayAdapter<KeyValue> keyValueAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, keyValues);
        keyValueAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(keyValueAdapter);
        int itemPosition = keyValueAdapter.getPosition(item);
        spinner.setSelection(itemPosition >= 0 ? itemPosition : position);
        keyValueAdapter.notifyDataSetChanged();
    }

    private void addMatchDay(MatchDay matchDay) {
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(getActivity());

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Api api = new Api(preferences);
        AuthenticationObject authentication = api.getAuthentication();
        // The competition id goes on the authentication object before the request map is built
        // from it.
        authentication.setId(competition.get_id());

        Map<String, Object> map = new HashMap<>();
        map.put("pitch", matchDay.getPitch());
        map.put("day", matchDay.getDay());
        map.put("time", matchDay.getTime());

        // The pitch, day and time map is passed through getAuthenticationMap of the authentication
        // object that carries the competition id.
        Flowable<Status> call = apiService.addMatchDay(authentication.getAuthenticationMap(map));
        // The request runs on a new thread, and results are handled on the main thread because
        // they touch views.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {

                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Requests an unbounded amount, so the reply is delivered without asking
                        // again.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // The reply can arrive after the fragment is detached. Returning here
                        // avoids calling getString or dismiss on a fragment that is no longer
                        // added.
                        if (!isAdded()) return;

                        // Only HTTP_OK reports the match day, with status.value, and closes the
                        // dialog. Any other status leaves the dialog open and shows nothing.
                        if (status.status == HttpURLConnection.HTTP_OK) {
                            if (matchDaysInterface != null)
                                matchDaysInterface.onMatchDayAdded(matchDay, status.value);
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) return;

                        // Errors show a snackbar and keep the dialog open, so the user can tap
                        // accept again.
                        Utils.showSnackBarFeedback(dialogContainer, getString(R.string.error));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
