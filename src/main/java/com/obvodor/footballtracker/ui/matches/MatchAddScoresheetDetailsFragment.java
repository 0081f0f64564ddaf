/*
 * Shows and edits the officials and match-report details of one match, then sends them to the
 * server. The match arrives through the fragment arguments, and its sport id decides which of two
 * field groups is prefilled and which is hidden: sport id 2 keeps the basketball group, and any
 * other id keeps the football group. On confirm, updateDetails reads the visible group back into a
 * parameter map and sends it with the authentication data on a background thread. The reply is
 * handled on the main thread. Navigation goes out as events on the shared bus, which this fragment
 * listens to only between onResume and onPause.
 */
package com.obvodor.footballtracker.ui.matches;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.obvodor.footballtracker.R;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

/**
 * Clicks from the two containers and the two buttons all go through the single onClick below,
 * which switches on the view id.
 */
public class MatchAddScoresheetDetailsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MatchAddScoresheetDetailsFragment.class.getSimpleName();

    /**
     * Set from the arguments in onViewCreated. initSportFields, getJsonObject and updateDetails
     * all read it without a null check.
     */
    private Match match;

    @BindView(R.id.progress_bar_container)
    View progressBarContainer;

    @BindView(R.id.close_button)
    ImageView closeButton;

    @BindView(R.id.confirm_button)
    TextView confirmButton;

    @BindView(R.id.mainContainer)
    View mainContainer;

    @BindView(R.id.summary_container)
    View summaryContainer;

    @BindView(R.id.details_football)
    View detailsFootball;

    @BindView(R.id.details_basket)
    View detailsBasket;

    @BindView(R.id.referee_basket)
    EditText refereeEditText;

    @BindView(R.id.second_referee_basket)
    EditText secondRefereeEditText;

    @BindView(R.id.table_judge_basket)
    EditText tableJudgeEditText;

    @BindView(R.id.table_judge_assistant_basket)
    EditText tableJudgeAssistantEditText;

    @BindView(R.id.timekeeper_basket)
    EditText timekeepertEditText;

    @BindView(R.id.seconds_operator_basket)
    EditText secondsOperatorEditText;

    @BindView(R.id.referee_football)
    EditText refereeFootballEditText;

    @BindView(R.id.second_referee_football)
    EditText secondRefereeFootballEditText;

    @BindView(R.id.third_referee_football)
    EditText thirdRefereeFootballEditText;

    @BindView(R.id.fourth_referee_football)
    EditText fourthRefereeFootballEditText;

    @BindView(R.id.pitch_state_football)
    EditText pitchStateEditText;

    @BindView(R.id.viewers_incidents_football)
    EditText viewersIncidentsEditText;

    @BindView(R.id.incidents_football)
    EditText incidentsEditText;

    @BindView(R.id.ball_football)
    EditText ballEditText;

    /**
     * The application-wide bus. Posting OpenMatchAdminSectionEvent on it is the only way this
     * fragment signals navigation.
     */
    private Bus bus = FootballTrackerApplication.getBus();


    /**
     * @return A new instance of fragment
     */
    public static MatchAddScoresheetDetailsFragment newInstance(Match match) {
        // The match travels as a Parcelable under this key, and onViewCreated reads it back with
        // the same key. Because it is kept in the arguments, it survives recreation of the
        // fragment.
        MatchAddScoresheetDetailsFragment fragment = new MatchAddScoresheetDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.MATCH", match);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so bus events reach the fragment only when it is in the
        // foreground. onPause undoes this, so every register is matched by one unregister.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        summaryContainer.setOnClickListener(this);
        // mainContainer gets a listener, but no case in onClick matches its id, so a tap on it
        // only consumes the click.
        mainContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Without a match, the method returns before initSportFields, so nothing is prefilled and
        // neither field group is hidden.
        match = getArguments().getParcelable("com.obvodor.footballtracker.MATCH");
        if(match == null)
            return;

        initSportFields();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                // Closing posts the section value -1. A successful save in updateDetails posts 24
                // instead.
                bus.post(new OpenMatchAdminSectionEvent(-1));
                break;
            case R.id.summary_container:
                // Refills the visible fields from match, which overwrites any unsaved edits, and
                // moves focus back to the referee field.
                initSportFields();
                break;
            case R.id.confirm_button:
                updateDetails();
                break;
        }
    }

    private void initSportFields() {
        // Sport id 2 selects basketball; any other id, 0 included, is treated as football. Hiding
        // detailsFootball here is also what updateDetails later checks to decide which fields to
        // send.
        if (match.getIdSport() == 2) {
            detailsFootball.setVisibility(View.GONE);

            refereeEditText.setText(match.getReferee());
            secondRefereeEditText.setText(match.getSecondJudge());
            tableJudgeEditText.setText(match.getTableJudge());
            tableJudgeAssistantEditText.setText(match.getTableJudgeAssistant());
            timekeepertEditText.setText(match.getTimekeeper());
            secondsOperatorEditText.setText(match.getSecondsOperator());

            setFocusOnSummary(refereeEditText);

        } else {
            detailsBasket.setVisibility(View.GONE);

            refereeFootballEditText.setText(match.getReferee());
            secondRefereeFootballEditText.setText(match.getAssistantReferee1());
            thirdRefereeFootballEditText.setText(match.getAssistantReferee2());
            fourthRefereeFootballEditText.setText(match.getFourthOfficial());
            pitchStateEditText.setText(match.getPitchState());
            viewersIncidentsEditText.setText(match.getViewersIncidents());
            incidentsEditText.setText(match.getIncidents());
            ballEditText.setText(match.getBall());

            setFocusOnSummary(refereeFootballEditText);
        }
    }

    /**
     * Moves focus to the field and asks for the soft keyboard with SHOW_IMPLICIT, a request the
     * system may decline because the user did not ask for the keyboard explicitly.
     */
    private void setFocusOnSummary(EditText editText) {
        editText.requestFocus();
        InputMethodManager imgr = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * @return JSONObject with the authentication data, the match id and its comments
     * @throws JSONException if a value can't be put
     */
    public JSONObject getJsonObject() throws JSONException {
        // Starts from the authentication JSON that api returns, then adds the match id and
        // comments to that same object.
        JSONObject jsonObject = api.getAuthenticationObject();
        jsonObject.put("_id", match.get_id());
        jsonObject.put("comments", match.getComments());
        return jsonObject;
    }

    public void updateDetails() {
        // The overlay is shown before the request; the subscriber hides it on error or on
        // completion.
        progressBarContainer.setVisibility(View.VISIBLE);

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authentication = api.getAuthentication();
        // The authentication object carries the match id as its id, so the request names the match
        // being updated.
        authentication.setId(match.get_id());


        HashMap<String, Object> params = new HashMap<>();
        // The visibility of detailsFootball, set by initSportFields, switches between sports. GONE
        // means basketball, so the basketball referee field is chosen.
        final EditText refereeEditText = detailsFootball.getVisibility() == View.GONE ? this.refereeEditText : refereeFootballEditText;
        params.put("referee", refereeEditText.getText().toString());

        // Each branch writes its own referee value under the same key, so the map ends with a
        // single referee entry. For sport id 2, detailsFootball is GONE, and the map ends with six
        // keys: referee, tableJudge, tableJudgeAssistant, timekeeper, secondsOperator and
        // secondJudge. For football it ends with eight keys.
        if (detailsFootball.getVisibility() == View.VISIBLE) {
            params.put("referee", refereeFootballEditText.getText().toString());
            params.put("assistantReferee1", secondRefereeFootballEditText.getText().toString());
            params.put("assistantReferee2", thirdRefereeFootballEditText.getText().toString());
            params.put("fourthOfficial", fourthRefereeFootballEditText.getText().toString());
            params.put("pitchState", pitchStateEditText.getText().toString());
            params.put("viewersIncidents", viewersIncidentsEditText.getText().toString());
            params.put("incidents", incidentsEditText.getText().toString());
            params.put("ball", ballEditText.getText().toString());
        } else {
            params.put("referee", this.refereeEditText.getText().toString());
            params.put("tableJudge", tableJudgeEditText.getText().toString());
            params.put("tableJudgeAssistant", tableJudgeAssistantEditText.getText().toString());
            params.put("timekeeper", timekeepertEditText.getText().toString());
            params.put("secondsOperator", secondsOperatorEditText.getText().toString());
            params.put("secondJudge", secondRefereeEditText.getText().toString());
        }

        // The details map goes through getAuthenticationMap before it is passed to
        // updateMatchDetails.
        Flowable<Status> sportTypeCall = apiService.updateMatchDetails(authentication.getAuthenticationMap(params));
        // The request runs on a new thread, and its callbacks run on the main thread because they
        // touch views.
        sportTypeCall
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests unbounded demand, so the reply is delivered as soon as it
                        // arrives.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A stream that fails ends with onError and never reaches onComplete, so
                        // the overlay has to be hidden here as well.
                        progressBarContainer.setVisibility(View.GONE);
                        Utils.showSnackBarFeedback(MatchAddScoresheetDetailsFragment.this, 2131820969);
                    }

                    @Override
                    public void onComplete() {
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // Only a status of 200 counts as success. Any other value shows the same
                        // feedback as a network error and leaves the fragment open.
                        if (status.status == 200) {
                            bus.post(new OpenMatchAdminSectionEvent(24));
                        } else {
                            Utils.showSnackBarFeedback(MatchAddScoresheetDetailsFragment.this, 2131820969);
                        }
                    }

                });
    }


    @Override
    public int getIdView() {
        return 2131492912;
    }
}
