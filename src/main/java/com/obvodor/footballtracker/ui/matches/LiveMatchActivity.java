/*
 * Runs a live-match screen that either shows a match passed in by the intent or saved state, or
 * polls the server every 15 seconds for the next match. Once a match is shown, a per-second
 * countdown runs until both teams are confirmed present through setTeamReady. Confirming both
 * switches the screen to score buttons, while expiry of the countdown settles the current set for
 * the sides that did not confirm. Results are entered per set or, for a match without sets, as one
 * score, and endMatch or the countdown sends them through updateMatch, whose reply may load the
 * next match or resume polling. Which teams are present is kept only in the visibility of the
 * presence buttons and score views, and later steps read that back, so changing those visibilities
 * changes the match logic.
 */
package com.obvodor.footballtracker.ui.matches;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Set;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class LiveMatchActivity extends BaseCompatActivity implements View.OnClickListener {

    private final static String TAG = LiveMatchActivity.class.getSimpleName();

    @BindView(R.id.live_match_container)
    View liveMatchContainer;
    @BindView(R.id.live_waiting_message)
    TextView waitingMessage;
    @BindView(R.id.live_match_info)
    TextView competitionInfo;
    @BindView(R.id.live_place_info)
    TextView placeInfoTextView;
    @BindView(R.id.live_home_team)
    TextView homeTeamTextView;
    @BindView(R.id.live_away_team)
    TextView awayTeamTextView;
    @BindView(R.id.home_score)
    TextView homeScoreTextView;
    @BindView(R.id.away_score)
    TextView awayScoreTextView;
    @BindView(R.id.live_home_presence)
    TextView homePresenceButton;
    @BindView(R.id.live_away_presence)
    TextView awayPresenceButton;
    @BindView(R.id.home_presence_progress_bar)
    ProgressBar homePresenceProgressBar;
    @BindView(R.id.away_presence_progress_bar)
    ProgressBar awayPresenceProgressBar;
    @BindView(R.id.progress_bar_container)
    View progressBarContainer;
    @BindView(R.id.home_increase_button)
    TextView homeIncreaseButton;
    @BindView(R.id.home_decrease_button)
    TextView homeDecreaseButton;
    @BindView(R.id.away_increase_button)
    TextView awayIncreaseButton;
    @BindView(R.id.away_decrease_button)
    TextView awayDecreaseButton;
    @BindView(R.id.home_buttons_container)
    View homeButtonsContainer;
    @BindView(R.id.away_buttons_container)
    View awayButtonsContainer;
    @BindView(R.id.live_set_status)
    TextView statusTextView;
    @BindView(R.id.functions_container)
    View stopWatchContainer;
    @BindView(R.id.watch_minutes)
    TextView minutesTextView;
    @BindView(R.id.watch_seconds)
    TextView secondsTextView;
    @BindView(R.id.confirm_button)
    TextView confirmButton;

    @BindView(R.id.cancel_button)
    TextView cancelButton;

    @BindView(R.id.live_sets_container)
    View setsContainer;

    @BindView(R.id.home_sets_container)
    LinearLayout homeSetsContainer;

    @BindView(R.id.away_sets_container)
    LinearLayout awaySetsContainer;

    /**
     * The match on screen; its scores and sets are edited in place before being sent, and it is
     * replaced by any server reply whose id is above 0.
     */
    private Match match;
    /**
     * Read only to format the group or round line in initFields, and saved with the match on
     * rotation.
     */
    private Competition competition;
    private Handler handler = new Handler();
    /**
     * Seconds left on the countdown; taken from the match in initFields and reset to the break
     * length between sets by updateTime.
     */
    private int currentSeconds;
    /**
     * Replies without a match received while polling; waitingNextMatch stops polling once this
     * reaches 3.
     */
    private int numAttempts = 0;
    /**
     * Index of the set being played, recomputed by initSets and used by endMatch and updateTime to
     * pick the set they write into.
     */
    private int currentSet;

    /**
     * Handle on the polling interval, disposed when a match arrives, when polling gives up, and in
     * onDestroy.
     */
    private Disposable disposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        match = getIntent().getParcelableExtra("com.obvodor.footballtracker.MATCH");
        competition = getIntent().getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
        // Saved state replaces the intent extras, so a recreated screen keeps the edited scores
        // and remaining seconds instead of the match as first passed in.
        if (savedInstanceState != null) {
            match = savedInstanceState.getParcelable("com.obvodor.footballtracker.MATCH");
            competition = savedInstanceState.getParcelable("com.obvodor.footballtracker.COMPETITION");
        }
        cancelButton.setOnClickListener(this);
        if (match != null) {
            initFields();
        } else {
            // No match yet, so polling starts with no initial delay.
            requestNextMatchesPeriodically(0);
        }

        // A score view saved as VISIBLE means that team had confirmed, so its presence button is
        // hidden again. If both had confirmed, the started layout of startMatch is rebuilt here,
        // and the countdown that initFields just posted is removed again.
        if (savedInstanceState != null && match != null) {
            if (savedInstanceState.getInt("homeVisibility") == View.VISIBLE) {
                homePresenceButton.setVisibility(View.INVISIBLE);
                homeScoreTextView.setVisibility(View.VISIBLE);
            }
            if (savedInstanceState.getInt("awayVisibility") == View.VISIBLE) {
                awayPresenceButton.setVisibility(View.INVISIBLE);
                awayScoreTextView.setVisibility(View.VISIBLE);
            }
            if (savedInstanceState.getInt("homeVisibility") == View.VISIBLE &&
                    savedInstanceState.getInt("awayVisibility") == View.VISIBLE) {
                homeButtonsContainer.setVisibility(View.VISIBLE);
                awayButtonsContainer.setVisibility(View.VISIBLE);
                stopWatchContainer.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                initSets();
                confirmButton.setEnabled(true);
            }
        }
    }

    /**
     * Fills the header, place, teams and scores from match and starts the countdown. It runs again
     * for every next match through showNextMatch and registers the same listeners each time.
     */
    private void initFields() {
        String competitionInfoText = match.getCompetitionName();
        String matchDayFormatted;
        // A round below 1 is shown as a match day, prefixed by the group label only when the
        // competition has more than one group; any other round gets its label from
        // Utils.getRoundFormatted.
        if (match.getRound() < 1) {
            if (competition.getGroups() > 1) {
                matchDayFormatted = match.getFormattedGroup(this, competition.getGroupFormat(), match.getDivisionName()) + " - " +
                        getString(R.string.text_match_day, match.getMatchDay());
            } else {
                matchDayFormatted = getString(R.string.text_match_day, match.getMatchDay());
            }
        } else {
            matchDayFormatted = Utils.getRoundFormatted(this, competition, match.getRound(), match.getDivisionName(), match.getDivisionRound());
        }
        // An empty label leaves only the competition name, with no trailing newline.
        if (!TextUtils.isEmpty(matchDayFormatted)) {
            competitionInfoText += "\n" + matchDayFormatted;
        }

        competitionInfo.setText(competitionInfoText);
        if (!TextUtils.isEmpty(match.getPlace())) {
            // Only the text after the first dash is shown, trimmed: "North - Main Field" shows
            // "Main Field", and "A-B-C" shows "B".
            if (match.getPlace().contains("-")) {
                placeInfoTextView.setText(match.getPlace().split("-")[1].trim());
            } else {
                placeInfoTextView.setText(match.getPlace());
            }
        } else {
            placeInfoTextView.setVisibility(View.GONE);
        }
        homeTeamTextView.setText(match.getTeamName());
        awayTeamTextView.setText(match.getOpponent());
        // On recreation these are the in-progress scores written by onSaveInstanceState, so the
        // entry survives rotation.
        homeScoreTextView.setText(String.valueOf(match.getScoreLocal()));
        awayScoreTextView.setText(String.valueOf(match.getScoreVisitant()));
        statusTextView.setText(getString(R.string.text_serie_result, match.getNumSets(), 0));
        homePresenceButton.setOnClickListener(this);
        awayPresenceButton.setOnClickListener(this);
        homeIncreaseButton.setOnClickListener(this);
        awayIncreaseButton.setOnClickListener(this);
        homeDecreaseButton.setOnClickListener(this);
        awayDecreaseButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Confirm stays disabled until onClick sees exactly one side at zero.
        confirmButton.setEnabled(false);
        currentSeconds = match.getCurrentSecs();
        // post runs the first tick at once, and that tick already subtracts one, so 90 stored
        // seconds first display as 01:29.
        handler.post(runnable);
    }

    /**
     * Rebuilds one score row per set in each column from match.getSets() and recomputes
     * currentSet, so it must run after any set score changes.
     */
    private void initSets() {
        currentSet = 0;
        homeSetsContainer.removeAllViews();
        awaySetsContainer.removeAllViews();
        int resourceId = R.layout.set_row_layout;
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (Set set : match.getSets()) {
            View homeView = vi.inflate(resourceId, homeSetsContainer, false);
            TextView textView = (TextView) homeView.findViewById(R.id.set_row_score);
            textView.setText(String.valueOf(set.getScoreHome()));
            homeSetsContainer.addView(homeView);

            View awayView = vi.inflate(resourceId, awaySetsContainer, false);
            textView = (TextView) awayView.findViewById(R.id.set_row_score);
            textView.setText(String.valueOf(set.getScoreAway()));
            awaySetsContainer.addView(awayView);

            // currentSet ends as the number of sets in which either side has 0 or -1; for example
            // sets (3,0), (0,0), (5,2) give 2.
            if (set.getScoreHome() == 0 || set.getScoreAway() == 0 ||
                    set.getScoreHome() == -1 || set.getScoreAway() == -1) {
                currentSet = currentSet + 1;
            }
        }
        setsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The text views are the only store of the score being entered; parseInt throws if they
        // ever hold non-numeric text.
        int homeScore = Integer.parseInt(homeScoreTextView.getText().toString());
        int awayScore = Integer.parseInt(awayScoreTextView.getText().toString());
        boolean enableConfirmationButton = false;
        switch (view.getId()) {
            // Both presence buttons are disabled so that only one ready request is in flight at a
            // time.
            case R.id.live_home_presence:
                disablePresenceButton();
                homePresenceProgressBar.setVisibility(View.VISIBLE);
                setTeamReady(match.getIdTeam());
                return;
            case R.id.live_away_presence:
                disablePresenceButton();
                awayPresenceProgressBar.setVisibility(View.VISIBLE);
                setTeamReady(match.getOpponentId());
                return;
            case R.id.home_increase_button:
                if (homeScore >= 0) {
                    homeScore = homeScore + 1;
                }
                break;
            case R.id.home_decrease_button:
                // Decrease stops at zero, so the score entered never goes negative.
                if (homeScore > 0) {
                    homeScore = homeScore - 1;
                }
                break;
            case R.id.away_increase_button:
                if (awayScore >= 0) {
                    awayScore = awayScore + 1;
                }
                break;
            case R.id.away_decrease_button:
                if (awayScore > 0) {
                    awayScore = awayScore - 1;
                }
                break;
            case R.id.confirm_button:
                endMatch();
                return;
            case R.id.cancel_button:
                cancelMatch();
                return;
        }
        // Reached only by the four score buttons; every other case returns above.
        homeScoreTextView.setText(String.valueOf(homeScore));
        awayScoreTextView.setText(String.valueOf(awayScore));
        // Confirm is enabled only when exactly one side is zero: 3-0 and 0-2 enable it, while 0-0
        // and 2-1 disable it.
        if ((homeScore == 0 && awayScore != 0) ||
                homeScore != 0 && awayScore == 0) {
            enableConfirmationButton = true;
        }
        confirmButton.setEnabled(enableConfirmationButton);
    }

    /**
     * Called after the server accepts a ready request. Making the presence button INVISIBLE marks
     * the team as present, and the match starts when the other team's button is already INVISIBLE,
     * so whichever confirmation comes second starts it.
     */
    private void updateTeamStatus(long idTeam) {
        if (idTeam == match.getIdTeam()) {
            homePresenceProgressBar.setVisibility(View.GONE);
            homePresenceButton.setVisibility(View.INVISIBLE);
            homeScoreTextView.setVisibility(View.VISIBLE);
            if (awayPresenceButton.getVisibility() == View.INVISIBLE) {
                startMatch();
            }
        } else {
            awayPresenceProgressBar.setVisibility(View.GONE);
            awayPresenceButton.setVisibility(View.INVISIBLE);
            awayScoreTextView.setVisibility(View.VISIBLE);
            if (homePresenceButton.getVisibility() == View.INVISIBLE) {
                startMatch();
            }
        }
    }

    /**
     * Switches from the waiting countdown to score entry; removing the runnable means the
     * countdown can no longer settle sets.
     */
    private void startMatch() {
        homeButtonsContainer.setVisibility(View.VISIBLE);
        awayButtonsContainer.setVisibility(View.VISIBLE);
        stopWatchContainer.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
        if (match.getNumSets() > 0) {
            initSets();
        }
    }

    /**
     * With sets, the shown score goes into the set at currentSet and entry resets to 0-0. After
     * initSets recomputes currentSet, the result is sent when currentSet equals the set count, or,
     * in a round above 0, as soon as one side holds a majority. Without sets, or with currentSet
     * past the list, the shown score is sent directly.
     */
    private void endMatch() {
        if (match.getNumSets() > 0 && currentSet < match.getSets().size()) {
            Set set = match.getSets().get(currentSet);
            set.setScoreHome(Integer.parseInt(homeScoreTextView.getText().toString()));
            set.setScoreAway(Integer.parseInt(awayScoreTextView.getText().toString()));
            homeScoreTextView.setText("0");
            awayScoreTextView.setText("0");
            confirmButton.setEnabled(false);
            initSets();
            if (currentSet == match.getNumSets() ||
                    (match.getRound() > 0 && hasBestTeamWon())) {
                updateMatch();
            }
        } else {
            updateMatch();
        }
    }

    /**
     * Tied sets count for neither side. pointsToWin uses integer division: 3 sets need 2, 4 need
     * 3, and 5 need 3. Only an exact match with that number counts.
     */
    private boolean hasBestTeamWon() {
        if (currentSet == 0) {
            return false;
        }
        int scoreLocal = 0;
        int scoreVisitant = 0;
        for (Set set : match.getSets()) {
            if (set.getScoreHome() > set.getScoreAway()) {
                scoreLocal++;
            } else if (set.getScoreHome() < set.getScoreAway()) {
                scoreVisitant++;
            }
        }
        int pointsToWin = (match.getNumSets() / 2) + 1;
        return scoreLocal == pointsToWin || scoreVisitant == pointsToWin;
    }

    private void setMatchScore() {
        int numSetsHome = 0;
        int numSetsAway = 0;
        // The final score is the number of sets each side won, so sets (5,2), (1,3), (4,4) give
        // 1-1.
        for (Set set : match.getSets()) {
            if (set.getScoreHome() > set.getScoreAway()) {
                numSetsHome++;
            } else if (set.getScoreHome() < set.getScoreAway()) {
                numSetsAway++;
            }
        }
        // A match without sets keeps the score shown, as set with the +/- buttons.
        if (match.getSets().isEmpty()) {
            numSetsHome = Integer.parseInt(homeScoreTextView.getText().toString());
            numSetsAway = Integer.parseInt(awayScoreTextView.getText().toString());
        }
        match.setScoreLocal(numSetsHome);
        match.setScoreVisitant(numSetsAway);
        match.setPlayed(true);
        // A presence button still VISIBLE means that team never confirmed, and the match is stored
        // with status 8 instead of 1.
        if (homePresenceButton.getVisibility() == View.VISIBLE || awayPresenceButton.getVisibility() == View.VISIBLE) {
            match.setStatusMatch(8);
        } else {
            match.setStatusMatch(1);
        }
    }

    private void updateMatch() {
        // Runs first because getRequestMap reads the scores, sets and status from match.
        setMatchScore();
        progressBarContainer.setVisibility(View.VISIBLE);
        apiService.updateLiveMatch(getRequestMap(match))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Match>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Asking for Long.MAX_VALUE accepts every reply the Flowable emits without
                        // further requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Match match) {
                        // Only a 200 reply moves the match on. An id above 0 is the next match, -1
                        // shows the cancel button, and any other id resumes polling after 15
                        // seconds.
                        if (match != null && match.getStatus() == 200) {
                            if (match.get_id() > 0) {
                                // The parameter shadows the field, so the field is named through
                                // LiveMatchActivity.this.
                                LiveMatchActivity.this.match = match;
                                showNextMatch();
                            } else if (match.get_id() == -1) {
                                cancelButton.setVisibility(View.VISIBLE);
                            } else {
                                cancelButton.setVisibility(View.GONE);
                                requestNextMatchesPeriodically(15);
                            }
                            progressBarContainer.setVisibility(View.GONE);
                        } else {
                            Utils.showSnackBarFeedback(liveMatchContainer, getString(R.string.error_general));
                            progressBarContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(liveMatchContainer, getString(R.string.error_general));
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Restarts polling at once; the cancel button is shown only after polling has stopped or the
     * server answered -1.
     */
    private void cancelMatch() {
        requestNextMatchesPeriodically(0);
    }


    /**
     * Resets the attempt count, shows the waiting message and calls waitingNextMatch after
     * initialDuration seconds and then every 15 seconds. updateMatch passes 15, so polling after a
     * result waits one full period.
     */
    private void requestNextMatchesPeriodically(int initialDuration) {
        numAttempts = 0;
        waitingMessage.setVisibility(View.VISIBLE);
        liveMatchContainer.setVisibility(View.GONE);
        int time = 15;
        // Observable.interval emits on the RxJava computation scheduler by default;
        // waitingNextMatch only starts a request there, and its reply is handled on the main
        // thread.
        disposable = Observable.interval(initialDuration, time, TimeUnit.SECONDS)
                .subscribe(aLong -> waitingNextMatch());
    }


    /**
     * Sends the team id together with the authentication fields for the current match id.
     */
    private void setTeamReady(long idTeam) {
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(match.get_id());

        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("id_team", idTeam);

        apiService.setTeamReady(authenticationObject.getAuthenticationMap(requestMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {

                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // Buttons are re-enabled whatever the outcome; the button of a team that
                        // just confirmed is already hidden.
                        if (status.status == 200) {
                            updateTeamStatus(idTeam);
                        } else {
                            Utils.showSnackBarFeedback(liveMatchContainer, getString(R.string.error_general));
                            homePresenceProgressBar.setVisibility(View.GONE);
                            awayPresenceProgressBar.setVisibility(View.GONE);
                        }
                        enablePresenceButton();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(liveMatchContainer, getString(R.string.error_general));
                        progressBarContainer.setVisibility(View.GONE);
                        homePresenceProgressBar.setVisibility(View.GONE);
                        awayPresenceProgressBar.setVisibility(View.GONE);
                        enablePresenceButton();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void disablePresenceButton() {
        homePresenceButton.setEnabled(false);
        awayPresenceButton.setEnabled(false);
        homePresenceButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorButtonTextDisabled));
        awayPresenceButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorButtonTextDisabled));
    }

    private void enablePresenceButton() {
        homePresenceButton.setEnabled(true);
        awayPresenceButton.setEnabled(true);
        homePresenceButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorButtonText));
        awayPresenceButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorButtonText));
    }

    /**
     * The request carries only the uid and the authentication fields, because getRequestMap gets
     * null.
     */
    private void waitingNextMatch() {
        apiService.getNextMatch(getRequestMap(null))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Match>() {

                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Match match) {
                        // A null reply changes nothing, not even numAttempts.
                        if (match != null) {
                            if (match.get_id() > 0) {
                                LiveMatchActivity.this.match = match;
                                showNextMatch();
                            } else {
                                // An id of -1 or a fourth reply without a match ends polling.
                                // Replies one to three raise numAttempts to 3, and the next stops
                                // the interval; with no initial delay that is the poll at 45
                                // seconds. The cancel button then lets the user restart polling.
                                if (match.get_id() == -1 || numAttempts == 3) {
                                    if (disposable != null) {
                                        disposable.dispose();
                                    }
                                    handler.removeCallbacks(runnable);
                                    cancelButton.setVisibility(View.VISIBLE);
                                } else {
                                    numAttempts = numAttempts + 1;
                                    cancelButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(liveMatchContainer, getString(R.string.error_general));
                        progressBarContainer.setVisibility(View.GONE);
                        waitingMessage.setVisibility(View.VISIBLE);
                        liveMatchContainer.setVisibility(View.GONE);
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        handler.removeCallbacks(runnable);
                        cancelButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * With a match, the authentication id becomes the match id and the scores, status and any sets
     * are added; with null only the uid is set. Every map carries the device's Android id as uid
     * and is then wrapped by getAuthenticationMap.
     */
    private HashMap<String, Object> getRequestMap(Match match) {
        AuthenticationObject authenticationObject = api.getAuthentication();

        HashMap<String, Object> requestMap = new HashMap<>();
        if (match != null) {
            authenticationObject.setId(match.get_id());
            requestMap.put("scoreLocal", match.getScoreLocal());
            requestMap.put("scoreVisitant", match.getScoreVisitant());
            if (!match.getSets().isEmpty()) {
                requestMap.put("sets", match.getSets());
            }
            requestMap.put("statusMatch", match.getStatusMatch());
        }
        requestMap.put("uid", FootballTrackerApplication.getAndroidId());
        return authenticationObject.getAuthenticationMap(requestMap);
    }

    // Ticks the stopwatch once per second.
    public Runnable runnable = new Runnable() {

        // Each tick is posted 1000 ms after updateTime returns, so ticks run slightly over a
        // second apart. When updateTime resets currentSeconds to a break length, this same call
        // posts the next tick and the break countdown begins.
        @Override
        public void run() {
            updateTime();
            if (currentSeconds >= 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Counts one second down. Passing below zero settles the current set: if neither team
     * confirmed, both scores become -1; otherwise each confirmed team gets 10 and an unconfirmed
     * side keeps its stored score.
     */
    public void updateTime() {
        currentSeconds = currentSeconds - 1;
        // This runs inside run(), which posts the next tick after this method returns only while
        // currentSeconds is not below zero.
        if (currentSeconds < 0) {
            handler.removeCallbacks(runnable);
            // Without sets, or once currentSet reaches the set count, expiry sends the result at
            // once.
            if (match.getNumSets() > 0 && currentSet < match.getNumSets()) {
                Set set = match.getSets().get(currentSet);
                if (homePresenceButton.getVisibility() == View.VISIBLE && awayPresenceButton.getVisibility() == View.VISIBLE) {
                    set.setScoreHome(-1);
                    set.setScoreAway(-1);
                } else {
                    if (homePresenceButton.getVisibility() == View.INVISIBLE) {
                        set.setScoreHome(10);
                    }
                    if (awayPresenceButton.getVisibility() == View.INVISIBLE) {
                        set.setScoreAway(10);
                    }
                }
                initSets();
                if (currentSet == match.getNumSets() ||
                        (match.getRound() > 0 && hasBestTeamWon())) {
                    updateMatch();
                } else {
                    // A break of 2 minutes restarts the countdown at 120 seconds for the next set.
                    currentSeconds = match.getBreakDuration() * 60;
                }
            } else {
                updateMatch();
            }
        } else {
            // 125 seconds show as "02" and "05".
            int minutes = currentSeconds / 60;
            int seconds = currentSeconds % 60;
            minutesTextView.setText(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
            secondsTextView.setText(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        }
    }

    /**
     * Returns the screen to the pre-start layout for the new match. Polling and the countdown are
     * stopped before initFields posts the runnable again, so only one countdown runs.
     */
    private void showNextMatch() {
        numAttempts = 0;
        currentSet = 0;
        if (disposable != null) {
            disposable.dispose();
        }
        handler.removeCallbacks(runnable);
        waitingMessage.setVisibility(View.GONE);
        liveMatchContainer.setVisibility(View.VISIBLE);
        homeScoreTextView.setVisibility(View.GONE);
        awayScoreTextView.setVisibility(View.GONE);
        homePresenceButton.setVisibility(View.VISIBLE);
        awayPresenceButton.setVisibility(View.VISIBLE);
        homePresenceButton.setEnabled(true);
        awayPresenceButton.setEnabled(true);
        homePresenceProgressBar.setVisibility(View.GONE);
        awayPresenceProgressBar.setVisibility(View.GONE);
        homeButtonsContainer.setVisibility(View.INVISIBLE);
        awayButtonsContainer.setVisibility(View.INVISIBLE);
        stopWatchContainer.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        setsContainer.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        initFields();
    }

    /**
     * The entry scores and remaining seconds are written into match so that initFields shows them
     * again after recreation. The score visibilities record which teams had confirmed. While
     * polling there is no match and nothing is saved, so a recreated screen polls again.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (match != null) {
            match.setScoreLocal(Integer.parseInt(homeScoreTextView.getText().toString()));
            match.setScoreVisitant(Integer.parseInt(awayScoreTextView.getText().toString()));
            match.setCurrentSecs(currentSeconds);
            outState.putParcelable("com.obvodor.footballtracker.MATCH", match);
            outState.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
            outState.putInt("homeVisibility", homeScoreTextView.getVisibility());
            outState.putInt("awayVisibility", awayScoreTextView.getVisibility());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_match;
    }

    /**
     * Stops polling and the countdown first, so neither touches views after the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
