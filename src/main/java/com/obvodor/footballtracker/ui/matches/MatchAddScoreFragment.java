/*
 * Lets a user edit a match's score, its penalties or per-set scores, and its status, then sends
 * them to the server. onViewCreated reads the match from the arguments, fills the crests, names
 * and number pickers, shows either the sets editor or the penalty pickers, and maps the status
 * onto a spinner. On confirm, updateScore copies the pickers, spinner and set adapters back into
 * the same Match object and posts it through ApiInterface. On a 200 reply it stores the match
 * through dataHelper and posts an OpenMatchAdminSectionEvent on the bus.
 */
package com.obvodor.footballtracker.ui.matches;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.adapters.MatchSetsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Set;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.obvodor.footballtracker.R;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class MatchAddScoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The bound views are assigned by MatchAddScoreFragment_ViewBinding and set back to null by
     * its unbind, so they are usable only between those two calls.
     */
    @BindView(R.id.progress_bar_container)
    View progressBarContainer;
    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.home_name)
    TextView homeName;
    @BindView(R.id.away_name)
    TextView awayName;
    @BindView(R.id.main_container)
    View mainContainer;
    @BindView(R.id.penalty_container)
    View penaltyContainer;

    @BindView(R.id.home_crest_container)
    View homeCrestContainer;
    @BindView(R.id.away_crest_container)
    View awayCrestContainer;
    @BindView(R.id.home_score)
    NumberPicker homeScore;
    @BindView(R.id.away_score)
    NumberPicker awayScore;
    @BindView(R.id.home_penalty)
    NumberPicker homePenalty;
    @BindView(R.id.away_penalty)
    NumberPicker awayPenalty;
    @BindView(R.id.sets_edit_container)
    View setsEditContainer;
    @BindView(R.id.home_sets_recycler_view)
    RecyclerView homeSetsRecyclerView;
    @BindView(R.id.away_sets_recycler_view)
    RecyclerView awaySetsRecyclerView;
    @BindView(R.id.match_status_spinner)
    Spinner matchStatusSpinner;

    /**
     * Created in onCreate and created again before each score update.
     */
    private ApiInterface apiService;
    private Bus bus;
    /**
     * Read from the arguments in onViewCreated, then edited in place by initStatus and
     * updateScore; the same object is sent in the request and saved locally.
     */
    private Match match;
    private boolean isBattle;

    public MatchAddScoreFragment() {

    }

    /**
     * The keys here are the ones onViewCreated reads; isBattle falls back to false if absent.
     */
    public static MatchAddScoreFragment newInstance(final Match currentMatch,
                                                    final boolean isBattle) {
        MatchAddScoreFragment fragment = new MatchAddScoreFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.MATCH", currentMatch);
        args.putBoolean("com.obvodor.footballtracker.BATTLE", isBattle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus = FootballTrackerApplication.getBus();
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }


    @Override
    public int getIdView() {
        return 2131492910;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before the match check, so the buttons respond even when no match
        // argument was given.
        mainContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        if (getArguments() != null) {
            match = getArguments().getParcelable("com.obvodor.footballtracker.MATCH");
            isBattle = getArguments().getBoolean("com.obvodor.footballtracker.BATTLE", false);
        }
        if (match == null) {
            return;
        }
        
        setCrest(homeCrestContainer, match.getCrestHome(), match.getTeamName());
        setCrest(awayCrestContainer, match.getCrestAway(), match.getOpponent());

        homeName.setText(match.getTeamName());
        awayName.setText(match.getOpponent());

        // Ranges are set before the values because a NumberPicker clamps setValue to its current
        // range, which starts at 0 to 0; a stored score of 3 assigned first would become 0.
        setNumberPicker(homeScore);
        setNumberPicker(awayScore);

        homeScore.setValue(match.getScoreLocal());
        awayScore.setValue(match.getScoreVisitant());

        if (isBattle) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
            // A LEFT_OF anchor of 0 removes that rule, so CENTER_HORIZONTAL alone places the
            // button in the middle.
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }

        // Sets take priority: a match with any sets gets the sets editor, otherwise a positive
        // round shows the penalty pickers, and with neither, no container is made visible here.
        if (!match.getSets().isEmpty()) {
            setsEditContainer.setVisibility(View.VISIBLE);
            initSets(homeSetsRecyclerView, true);
            initSets(awaySetsRecyclerView, false);
        } else if (match.getRound() > 0) {
            penaltyContainer.setVisibility(View.VISIBLE);
            setNumberPicker(homePenalty);
            setNumberPicker(awayPenalty);
            homePenalty.setValue(match.getPenaltyHome());
            awayPenalty.setValue(match.getPenaltyAway());
        }

        initStatus();
    }

    /**
     * Values run from 0 to 999, and the wheel stops at the ends instead of wrapping from 999 back
     * to 0.
     */
    private void setNumberPicker(NumberPicker numberPicker) {
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(999);
        numberPicker.setWrapSelectorWheel(false);
    }

    private void setCrest(View crestContainer, String url, String name) {
        ImageView crest = crestContainer.findViewById(R.id.crest_image);
        TextView crestText = crestContainer.findViewById(R.id.crest_text);
        // The text crest is shown first, so a name-based crest is present when there is no URL; an
        // image is requested only for a non-empty URL.
        crestText.setVisibility(View.VISIBLE);
        Utils.initDefaultCrest(crestText, name, true);
        if (!TextUtils.isEmpty(url)) {
            Utils.loadImage(parentActivity, url, crest, -1, crestText);
        }
    }

    private void initStatus() {
        Drawable spinnerBg = matchStatusSpinner.getBackground();
        // SRC_ATOP tints the spinner background with the colour while keeping its shape.
        spinnerBg.setColorFilter(ContextCompat.getColor(parentActivity, 2131100511), PorterDuff.Mode.SRC_ATOP);

        // Spinner labels come from this string array, while status codes come from an int array
        // indexed by the same position, so both arrays must keep the same length and order.
        String[] matchStatus = getResources().getStringArray(2130903060);

        ArrayAdapter<String> matchStatusAdapter = new ArrayAdapter<>(parentActivity, 2131493113, matchStatus);
        matchStatusAdapter.setDropDownViewResource(2131493299);
        matchStatusSpinner.setAdapter(matchStatusAdapter);

        final int selectedPosition = getSpinnerStatusPosition(match.getStatusMatch());

        // When the status is not known, the spinner selects status 1 by default.
        if (selectedPosition == 0) {
            match.setStatusMatch(selectedPosition);
            // The selection is posted to the view's queue, so it runs after the current UI work
            // rather than during setup.
            matchStatusSpinner.post(() -> matchStatusSpinner.setSelection(getSpinnerStatusPosition(1)));
        } else {
            matchStatusSpinner.post(() -> matchStatusSpinner.setSelection(selectedPosition));
        }

        matchStatusAdapter.notifyDataSetChanged();
    }

    private void initSets(final RecyclerView recyclerView, boolean isHome) {
        // A one-span vertical grid lays the sets out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new MatchSetsAdapter(getContext(), match.getSets(), isHome));
    }

    @Override
    public void onClick(View view) {
        // mainContainer also routes here but matches no case, so its clicks are only consumed.
        switch (view.getId()) {
            case R.id.close_button:
                bus.post(new OpenMatchAdminSectionEvent(-1));
                break;
            case R.id.confirm_button:
                updateScore();
                break;
        }
    }

    private HashMap<String, Object> getRequestMap(final Match lastMatch) {
        // The authentication object's id is set to the match id before getAuthenticationMap wraps
        // the payload.
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(lastMatch.get_id());
        HashMap<String, Object> map = new HashMap<>();
        map.put("scoreLocal", lastMatch.getScoreLocal());
        map.put("scoreVisitant", lastMatch.getScoreVisitant());
        // Penalties are always sent; when the pickers were not shown, they carry whatever the
        // match already held.
        map.put("penaltyHome", lastMatch.getPenaltyHome());
        map.put("penaltyAway", lastMatch.getPenaltyAway());
        if (!lastMatch.getSets().isEmpty()) {
            map.put("sets", lastMatch.getSets());
        }
        map.put("statusMatch", lastMatch.getStatusMatch());
        return authenticationObject.getAuthenticationMap(map);
    }

    private int getMatchStatusFromSpinner() {
        // The spinner position indexes the status code array, so position 2 yields that array's
        // third code.
        int positionResult = matchStatusSpinner.getSelectedItemPosition();
        return getResources().getIntArray(2130903061)[positionResult];
    }

    private int getSpinnerStatusPosition(final int status) {
        // Resources are read only while the fragment is attached, since Fragment.getResources
        // needs a context; when detached, the method returns 0, as it does for an unmatched
        // status.
        if (isAdded()) {
            int[] arrayStatus = getResources().getIntArray(2130903061);
            for (int t = 0; t < arrayStatus.length; t++) {
                if (status == arrayStatus[t]) {
                    return t;
                }
            }
        }
        return 0;
    }

    /**
     * Sends the score to the server.
     */
    private void updateScore() {
        // The edited values are written into match before the request, so the object keeps them
        // even if the request fails.
        progressBarContainer.setVisibility(View.VISIBLE);
        match.setScoreLocal(homeScore.getValue());
        match.setScoreVisitant(awayScore.getValue());
        // Penalties are read back only under the same condition that showed the penalty pickers in
        // onViewCreated.
        if (match.getSets().isEmpty() && match.getRound() > 0) {
            match.setPenaltyHome(homePenalty.getValue());
            match.setPenaltyAway(awayPenalty.getValue());
        }
        match.setStatusMatch(getMatchStatusFromSpinner());

        if (!match.getSets().isEmpty()) {
            // Each adapter returns scores keyed by set number, and every Set takes its home and
            // away score from the entry matching its own getNumSet.
            final HashMap<Integer, Integer> homeSets = ((MatchSetsAdapter) homeSetsRecyclerView.getAdapter()).getSetsScores();
            final HashMap<Integer, Integer> awaySets = ((MatchSetsAdapter) awaySetsRecyclerView.getAdapter()).getSetsScores();
            for (Set set : match.getSets()) {
                set.setScoreHome(homeSets.get(set.getNumSet()));
                set.setScoreAway(awaySets.get(set.getNumSet()));
            }
        }

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The call runs on a new thread, and its results are delivered on the main thread, where
        // the views are touched.
        apiService.updateScore(getRequestMap(match))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // A Flowable emits nothing until demand is requested, so unbounded demand
                        // is requested here.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The reply can arrive after the fragment is detached; the isAdded check
                        // keeps getString and the view updates from running then.
                        if (isAdded()) {
                            Toast.makeText(parentActivity, getString(2131820990), Toast.LENGTH_LONG).show();
                            progressBarContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNext(Status status) {
                        if (isAdded()) {
                            // Only a 200 status marks the match played and saves it locally. A
                            // result of 100 then posts event 15, and any other result posts 7.
                            // Other statuses only hide the progress bar.
                            if (status.status == 200) {
                                match.setPlayed(true);
                                dataHelper.updateMatch(match);
                                if (status.result == 100) {
                                    bus.post(new OpenMatchAdminSectionEvent(15));
                                } else {
                                    bus.post(new OpenMatchAdminSectionEvent(7));
                                }
                            }
                            progressBarContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
