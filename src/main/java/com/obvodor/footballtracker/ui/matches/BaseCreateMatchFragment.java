/*
 * Base screen for creating a match: subclasses set the competition, add competition and teams to
 * the match, and decide what closing and success do. The user picks date and time through dialogs
 * prepared in onViewCreated; confirming builds a Match from the form, sends it through
 * ApiInterface.addMatch with the stored authentication and, on status 200, stores it through
 * dataHelper with the returned id before calling onMatchCreated. fillArray is the shared helper
 * subclasses use to load a spinner and select a default entry.
 */
package com.obvodor.footballtracker.ui.matches;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.KeyValue;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionMatchesFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.obvodor.footballtracker.R;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public abstract class BaseCreateMatchFragment extends BaseFragment implements View.OnClickListener {

    @BindView(2131296711)
    protected EditText dateEditText;
    @BindView(2131298125)
    protected EditText timeEditText;

    @BindView(2131296995)
    protected Spinner groupsSpinner;
    @BindView(2131297668)
    protected Spinner roundsSpinner;
    @BindView(2131297349)
    protected Spinner myTeamSpinner;
    @BindView(2131297430)
    protected Spinner opponentSpinner;
    @BindView(2131297515)
    protected AutoCompleteTextView placeEditText;

    @BindView(2131297179)
    protected View mainContainer;
    @BindView(R.id.confirm_button)
    protected View confirmButton;
    @BindView(2131296591)
    protected View closeButton;

    protected DatePickerDialog datePickerDialog;
    protected TimePickerDialog timePickerDialog;

    public CompetitionMatchesFragment.NewMatchListener newMatchListener;

    @Override
    public int getIdView() {
        return 2131493168;
    }

    /**
     * Called first in onViewCreated, so a subclass can use the bound views there but not the date
     * and time dialogs, which are built afterwards.
     */
    public abstract void setCompetition();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCompetition();
        mainContainer.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The current date and time become the initial values of both pickers.
        Calendar calendar = Calendar.getInstance();
        dateEditText.setOnClickListener(this);
        // The picker's month is zero-based like Calendar's, so it is passed to set unchanged; only
        // the date part of calendar1 is formatted into the field.
        datePickerDialog = new DatePickerDialog(parentActivity, (view1, year, monthOfYear, dayOfMonth) -> {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, monthOfYear, dayOfMonth);
            dateEditText.setText(Utils.dateToString(calendar1));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        timeEditText.setOnClickListener(this);
        // 24-hour picker; both parts are zero-padded, so hour 9 and minute 5 become 09:05.
        timePickerDialog = new TimePickerDialog(parentActivity, (view12, hourOfDay, minute) ->
                timeEditText.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute)), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

    }

    @Override
    public void onClick(View view) {
        // Clicks on the main container reach the default branch and do nothing.
        switch (view.getId()) {
            case 2131296711:
                datePickerDialog.show();
                break;
            case 2131298125:
                timePickerDialog.show();
                break;
            case R.id.confirm_button:
                createMatch();
                break;
            case 2131296591:
                onCloseButton();
                break;
            default:
                break;
        }

    }

    public abstract void onCloseButton();

    public abstract void onMatchCreated();

    /**
     * getMatch applies this first and passes its result to addTeamsToMatch, whose return value is
     * the match that gets used.
     */
    public abstract Match addCompetitionToMatch(Match match);

    public abstract Match addTeamsToMatch(Match match);


    /**
     * Reads the form fresh on each call; the date is one string built from a resource template
     * with the date text and time text as its two arguments.
     */
    private Match getMatch() {
        Match match = new Match();

        match.setPlace(placeEditText.getText().toString());
        match.setOwner(preferences.getId());
        match.setDate(getString(2131820728, dateEditText.getText().toString(), timeEditText.getText().toString()));
        return addTeamsToMatch(addCompetitionToMatch(match));
    }

    private void createMatch() {
        // The progress dialog stays up until onNext or onError dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(parentActivity, 2131886088);
        progressDialog.setMessage(getString(2131820634));
        progressDialog.show();

        ApiInterface clientUser = ApiClient.getClient().create(ApiInterface.class);
        // The request body is built by the authentication object from a map holding the match
        // under the key "match".
        AuthenticationObject authenticationObject = api.getAuthentication();

        HashMap<String, Object> map = new HashMap<>();
        map.put("match", getMatch());

        // The request runs on a new thread and results come back on the main thread, where
        // dialogs, toasts and dataHelper are used.
        clientUser.addMatch(authenticationObject.getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription request) {
                            // Unbounded demand, so the Status is delivered to onNext without
                            // further requests.
                            request.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // UI work is skipped once the fragment is detached, since getString needs
                        // an attached fragment.
                        if (isAdded()) {
                            progressDialog.dismiss();
                            Toast.makeText(FootballTrackerApplication.getContext(), getString(2131820967), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNext(Status status) {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            // Only status 200 counts as success; any other code shows the same
                            // message as a failed request.
                            if (status.status == 200) {
                                // The match is rebuilt from the form fields as they are now and
                                // given the id returned by the server before it is stored.
                                Match newMatch = getMatch();
                                newMatch.set_id(status.id);
                                dataHelper.insertMatch(newMatch);
                                Toast.makeText(FootballTrackerApplication.getContext(), getString(2131821309), Toast.LENGTH_LONG).show();
                                onMatchCreated();
                            } else {
                                Toast.makeText(FootballTrackerApplication.getContext(), getString(2131820967), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * getPosition finds def by equals and returns -1 when it is absent, in which case posDefault
     * is selected: with items A, B, C, def B selects 1, while def D with posDefault 0 selects 0.
     */
    public void fillArray(Spinner spinner, KeyValue[] items, KeyValue def, int posDefault) {
        ArrayAdapter<KeyValue> adapter;
        adapter = new ArrayAdapter<>(parentActivity, 2131493113, items);
        adapter.setDropDownViewResource(2131493296);
        spinner.setAdapter(adapter);
        int adapterPos = adapter.getPosition(def);
        spinner.setSelection(adapterPos >= 0 ? adapterPos : posDefault);
        adapter.notifyDataSetChanged();
    }


    public void setNewMatchListener(CompetitionMatchesFragment.NewMatchListener newMatchListener) {
        this.newMatchListener = newMatchListener;
    }
}
