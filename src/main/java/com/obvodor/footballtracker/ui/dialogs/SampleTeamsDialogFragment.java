/*
 * Shows a dialog asking for a team name and a team count, prefilled with the competition's name
 * and 4, and on OK asks the server to add that many sample teams to the competition. The OK
 * handler is attached after the dialog is shown, so invalid input only shows a snackbar and the
 * dialog stays open. A valid submit tells the listener it is waiting, starts the request in
 * addSampleTeams and dismisses at once. The response later reaches the listener through
 * onTeamListUpdated or onErrorReceived.
 */
package com.obvodor.footballtracker.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionTeamsFragment;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class SampleTeamsDialogFragment extends DialogFragment {

    /**
     * Anchor for snackbar messages; it is assigned in onCreateDialog, so it is null until the
     * dialog has been built.
     */
    public View container;
    /**
     * Set only through setOnTeamsUpdateListener and not kept in the arguments, so it can be null;
     * every use checks it first.
     */
    private CompetitionTeamsFragment.OnTeamListUpdated onTeamsUpdateListener;

    /**
     * The competition goes into the arguments bundle because Android restores arguments when it
     * recreates the fragment, while plain fields are lost.
     */
    public static SampleTeamsDialogFragment newInstance(Competition competition) {

        SampleTeamsDialogFragment fragment = new SampleTeamsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION",competition);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Competition competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) FootballTrackerApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.sample_teams_dialog, null);

        container = mView.findViewById(R.id.view_container);

        final EditText nameTeams = mView.findViewById(R.id.edit_text_name);
        final EditText numberTeams = mView.findViewById(R.id.edit_text_number);

        nameTeams.setText(competition.getName());
        numberTeams.setText("4");


        // The positive button gets a null listener here so that the default handling, which closes
        // the dialog on every press, can be replaced in the show listener, where getButton returns
        // the shown button.
        AlertDialog adb = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                .setTitle(R.string.sample_teams_title)
                .setMessage(R.string.sample_teams_description)
                .setView(mView)
                .setPositiveButton(R.string.dialog_ok, null)
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dismiss())
                .create();


        adb.setOnShowListener(dialog -> {

            Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setOnClickListener(v -> {

                if (!TextUtils.isEmpty(nameTeams.getText().toString()) &&
                        !TextUtils.isEmpty(numberTeams.getText().toString())) {

                    final int teamCount;
                    try {
                        // Both fields are non-empty here, but text such as "abc" or "99999999999"
                        // (beyond int range) still throws and is reported with the same
                        // empty-fields message.
                        teamCount = Integer.parseInt(numberTeams.getText().toString());
                    } catch (NumberFormatException e) {
                        Utils.showSnackBarFeedback(container, getString(R.string.error_empty_fields));
                        return;
                    }

                    // Signals the listener before the request starts, so the caller can show
                    // progress until onTeamListUpdated or onErrorReceived arrives.
                    if (onTeamsUpdateListener != null)
                        onTeamsUpdateListener.onWaitingResult();

                    addSampleTeams(competition,
                            teamCount,
                            nameTeams.getText().toString());

                    // The dialog closes without waiting for the response; the subscriber below
                    // only talks to the listener.
                    dismiss();
                } else {
                    Utils.showSnackBarFeedback(container, getString(R.string.error_empty_fields));
                }
            });
        });

        return adb;
    }


    /**
     * Builds an authenticated request from the stored preferences, points it at the competition
     * through its id, and adds the team count and base name as the "numberTeams" and "nameTeams"
     * entries of the payload.
     */
    private void addSampleTeams(Competition competition, int numberTeams, String nameTeams) {
        FootballtrackerPreferences sharedPreferences = new FootballtrackerPreferences(FootballTrackerApplication.getContext());
        Api api = new Api(sharedPreferences);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(competition.get_id());


        HashMap<String, Object> datos = new HashMap<>();
        datos.put("numberTeams", numberTeams);
        datos.put("nameTeams", nameTeams);

        // The call runs on a new thread and delivers its results on the main thread, so the
        // listener callbacks can touch views.
        apiService.addSampleTeams(authenticationObject.getAuthenticationMap(datos))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription subscription) {
                        // Asks for unbounded demand so the Flowable emits without waiting for
                        // further request calls.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The dialog is already dismissed here, so use the application context
                        if (onTeamsUpdateListener != null)
                            onTeamsUpdateListener.onErrorReceived(FootballTrackerApplication.getContext().getString(R.string.sample_teams_error));
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Any emitted Status counts as success; its content is not inspected before
                    // the listener refreshes.
                    @Override
                    public void onNext(Status status) {

                        if (onTeamsUpdateListener != null)
                            onTeamsUpdateListener.onTeamListUpdated();
                    }
                });
    }


    public void setOnTeamsUpdateListener(CompetitionTeamsFragment.OnTeamListUpdated onTeamListUpdated) {

        this.onTeamsUpdateListener = onTeamListUpdated;
    }
}
