/*
 * Runs a referee's live match screen: it shows the teams, score, period and a clock fed by
 * ArbitrateMatchService, and sends play, pause, reset and stop commands to that service as
 * start-service intents carrying an action string. On create it either binds to a service that is
 * already running, which then supplies the match and squads, or reads them from the launch intent;
 * otherwise the service is started and bound only on the first play press. Each clock tick reaches
 * updateTime, which also keeps the local playing flag in step with the service. Ending the match
 * posts a finished status to the API and returns the final score to the caller, while score
 * changes arrive from AddMatchEventActivity results and from bus events received while resumed.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.MatchUpdateEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatchesList;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.matches.MatchLineUpFragment;
import com.obvodor.footballtracker.ui.matches.MatchLiveEventFragment;
import com.obvodor.footballtracker.ui.views.FtTabLayout;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ArbitrateMatchActivity extends BaseCompatActivity {

    private static final String TAG = ArbitrateMatchActivity.class.getSimpleName();

    /**
     * Shared event bus; this screen receives MatchUpdateEvent only between onResume and onPause,
     * and posts one itself after refreshing player matches.
     */
    private Bus bus = FootballTrackerApplication.getBus();

    @BindView(R.id.btn_play) TextView playPauseButton;
    @BindView(R.id.btn_save) TextView saveButton;
    @BindView(R.id.tv_minutes) TextView minutesTextView;
    @BindView(R.id.tv_seconds) TextView secondsTextView;
    @BindView(R.id.tv_home_team) TextView homeTeamTextView;
    @BindView(R.id.tv_away_team) TextView awayTeamTextView;
    @BindView(R.id.tv_home_score) TextView homeScoreTextView;
    @BindView(R.id.tv_away_score) TextView awayScoreTextView;
    @BindView(R.id.tv_status) TextView statusTextView;
    @BindView(R.id.main_container) View mainContainer;
    @BindView(R.id.spinner_period) Spinner periodSpinner;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.tabs) FtTabLayout matchRefereeTabs;
    @BindView(R.id.fab_add_event) FloatingActionButton fabAddEvent;

    /**
     * Null until onServiceConnected runs, so nothing outside the connection callback may rely on
     * it.
     */
    private ArbitrateMatchService service;
    private Match match;
    private Sport sport;
    /**
     * Clock subscription opened on each service connection and disposed in onDestroy.
     */
    private Disposable disposable;
    private ServiceConnection serviceConnection;


    /**
     * Both lists are replaced wholesale from the intent or the service, so they hold whatever
     * those sources return.
     */
    private ArrayList<Player> homePlayers = new ArrayList<>();
    private ArrayList<Player> awayPlayers = new ArrayList<>();
    /**
     * Last elapsed seconds reported by the service; it stays 0 until the first tick, and the save
     * button uses 0 to decide between finish and endMatch.
     */
    private int currentSeconds;
    /**
     * Local mirror of the service clock state: flipped at once on a press, then overwritten by
     * every updateTime.
     */
    private boolean playing;

    @Override
    public int getLayoutId() {
        return 2131492925;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding completes asynchronously, so in a new instance sport has not been loaded yet and
        // this check normally fails; updateTime shows the button once the first tick arrives.
        if (isServiceRunning(ArbitrateMatchService.class)) {
            bindServiceToActivity();
            if (sport != null && sport.isWithEvents()) {
                fabAddEvent.show();
            }
        } else {
            match = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH");
            homePlayers = getIntent().getParcelableArrayListExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS");
            awayPlayers = getIntent().getParcelableArrayListExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS");

            if (match != null) {
                updateMatchInfo();
                initTabs();
            }
        }

        // With the service running, the press sends ACTION_PAUSE or ACTION_PLAY chosen from the
        // current flag and flips the flag; otherwise the first press starts and binds the service
        // and sets the same label that changePlayingStatus(true) uses.
        playPauseButton.setOnClickListener(v -> {
            if (isServiceRunning(ArbitrateMatchService.class)) {
                Intent intent = new Intent(this, ArbitrateMatchService.class);
                intent.setAction(playing ? "ACTION_PAUSE" : "ACTION_PLAY");
                startService(intent);
                changePlayingStatus(!playing);
            } else {
                startService();
                playPauseButton.setText(2131821583);
                playing = true;
            }
        });

        // Acts as "next period" while the selected period index is before the last one of a timed
        // multi-period match, e.g. 3 periods at index 1 moves to index 2 and resets the service
        // clock; otherwise it stops the service and ends or simply closes the match.
        saveButton.setOnClickListener(v -> {
            int period = periodSpinner.getSelectedItemPosition();
            if (match.getNumberPeriods() > 1 && match.getPeriodDuration() > 0 && period < match.getNumberPeriods() - 1) {
                changePlayingStatus(false);

                int newPeriod = periodSpinner.getSelectedItemPosition() + 1;
                periodSpinner.setSelection(newPeriod);

                Intent intent = new Intent(this, ArbitrateMatchService.class);
                intent.setAction("ACTION_RESET");
                startService(intent);

                // The digits are cleared at once instead of waiting for the next tick, and any red
                // overrun colour is reset.
                minutesTextView.setText("00");
                secondsTextView.setText("00");

                minutesTextView.setTextColor(Color.WHITE);
                secondsTextView.setTextColor(Color.WHITE);

            } else {
                playing = false;
                playPauseButton.setText(2131821759);
                stopService();

                // A match whose clock never ran is closed without any server update.
                if (currentSeconds > 0) {
                    endMatch();
                } else {
                    finish();
                }
            }
        });

        fabAddEvent.setOnClickListener(l -> {
            addEvent();
        });
        // The button's icon is set here in code, after its click listener.
        fabAddEvent.setImageDrawable(getDrawable(2131231240));
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    /**
     * Passes the match, both squads, the elapsed whole minute and the selected period; request
     * code 304 is matched in onActivityResult to refresh the score and player data.
     */
    private void addEvent() {
        Intent intent = new Intent(this, AddMatchEventActivity.class);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH", match);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS", homePlayers);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS", awayPlayers);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_TYPE_MINUTE", getMinutes());
        intent.putExtra("com.obvodor.footballtracker.EXTRA_PERIOD", periodSpinner.getSelectedItemPosition());
        startActivityForResult(intent, 304);
    }

    private void changePlayingStatus(boolean isPlaying) {
        playPauseButton.setText(isPlaying ? 2131821583 : 2131821759);
        this.playing = isPlaying;
    }

    /**
     * Whole minutes elapsed, e.g. 125 s gives 2; the zero branch gives the same result as the
     * division.
     */
    private int getMinutes() {
        return currentSeconds == 0 ? 0 : currentSeconds / 60;
    }

    /**
     * Loads sport, which decides whether the events tab and add button appear, then fills the
     * header; the period spinner is shown only for more than one period.
     */
    public void updateMatchInfo() {
        if (match == null) return;

        sport = dataHelper.getSportById(match.getIdSport());
        homeTeamTextView.setText(match.getTeamName());
        awayTeamTextView.setText(match.getOpponent());
        homeScoreTextView.setText(String.valueOf(match.getScoreLocal()));
        awayScoreTextView.setText(String.valueOf(match.getScoreVisitant()));
        statusTextView.setText(match.getMatchViewDate());

        if (match.getNumberPeriods() > 1) {
            periodSpinner.setVisibility(View.VISIBLE);
            fillSpinnerWithNPeriods(periodSpinner, match.getNumberPeriods());
        } else {
            periodSpinner.setVisibility(View.GONE);
        }

        // This check runs on every call, so each call from onCreate or from a service connection
        // with that launch action opens the event editor.
        if ("ACTION_ADD_EVENT".equals(getIntent().getStringExtra("com.obvodor.footballtracker.ACTION"))) {
            addEvent();
        }
    }

    /**
     * Called for each service tick and once right after binding; the seconds are split into
     * zero-padded parts, e.g. 605 becomes "10" and "05".
     */
    public void updateTime(ArbitrateMatchService.ArbitrateMatchInfo info) {
        currentSeconds = info.seconds;
        int minutes = currentSeconds / 60;
        int seconds = currentSeconds % 60;

        minutesTextView.setText(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
        secondsTextView.setText(seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        statusTextView.setText(getStatusText(info.status));
        changePlayingStatus(info.playing);

        // Red only during the minute equal to the period duration: with a duration of 45 the clock
        // is red from 45:00 to 45:59 and white again at 46:00.
        if (match.getNumberPeriods() > 0 && match.getPeriodDuration() > 0 && minutes == match.getPeriodDuration()) {
            minutesTextView.setTextColor(Color.RED);
            secondsTextView.setTextColor(Color.RED);
        } else {
            minutesTextView.setTextColor(Color.WHITE);
            secondsTextView.setTextColor(Color.WHITE);
        }

        if (sport != null && sport.isWithEvents()) {
            fabAddEvent.show();
        }
    }

    /**
     * Maps service status codes 1 to 8 to strings; any other value, 0 included, falls back to the
     * match date shown in the header.
     */
    private String getStatusText(int status) {
        switch (status) {
            case 1:
                return getString(2131821331);
            case 2:
                return getString(2131821335);
            case 3:
                return getString(2131821330);
            case 4:
                return getString(2131821332);
            case 5:
                return getString(2131821333);
            case 6:
                return getString(2131821336);
            case 7:
                return getString(2131821334);
            case 8:
                return getString(2131821515);
            default:
                return match != null ? match.getMatchViewDate() : "";
        }
    }

    /**
     * Binds before starting, so the connection is in place to receive ticks; BIND_AUTO_CREATE
     * means the bind alone also creates the service. The start intent hands over the match and
     * both squads.
     */
    private void startService() {
        bindServiceToActivity();

        Intent intent = new Intent(this, ArbitrateMatchService.class);
        intent.setAction("ACTION_START_FOREGROUND_SERVICE");
        intent.putExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH", match);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS", homePlayers);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS", awayPlayers);
        startService(intent);
    }

    /**
     * The stop is delivered as a command through startService; the binding itself is released only
     * in onDestroy.
     */
    private void stopService() {
        Intent intent = new Intent(this, ArbitrateMatchService.class);
        intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        startService(intent);
    }

    private void bindServiceToActivity() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                // A new clock subscription opens on each connection, with ticks moved to the main
                // thread before updateTime touches views.
                service = ((ArbitrateMatchService.LocalBinder) binder).getService();

                disposable = service.observeSeconds().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(info -> updateTime(info));

                // Prefer the match held by the running service; fall back to the launch intent
                match = service.getMatch();
                // When the service returns no match, the launch intent supplies the match and both
                // squads instead.
                if (match == null) {
                    match = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH");
                    homePlayers = getIntent().getParcelableArrayListExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS");
                    awayPlayers = getIntent().getParcelableArrayListExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS");

                } else {
                    homePlayers = service.getHomePlayers();
                    awayPlayers = service.getAwayPlayers();
                }

                if (match != null) {
                    // Pushes the current service state at once, so the clock and play label are
                    // correct before the next tick.
                    updateTime(service.getArbitrateStatus());
                    updateMatchInfo();
                    initTabs();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
            }
        };
        bindService(new Intent(this, ArbitrateMatchService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void cleanServiceBinder() {
        if (disposable != null) {
            disposable.dispose();
        }
        // Unbinds only while the service is reported running and a connection was created.
        if (isServiceRunning(ArbitrateMatchService.class) && serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    private void endMatch() {
        // A progress dialog stays up until the request answers or fails.
        ProgressDialog dialog = new ProgressDialog(this, 2131886088);
        dialog.setMessage(getString(2131821266));
        dialog.show();

        final AuthenticationObject authenticationObject = api.getAuthentication();
        // The authentication object carries this match's id, so the status update targets this
        // match.
        authenticationObject.setId(match.get_id());

        HashMap<String, Object> finishedMatch = new HashMap<>();
        // Status 1 is what this screen sends to mark the match as finished.
        finishedMatch.put("status", 1);

        apiService.updateMatchStatus(authenticationObject.getAuthenticationMap(finishedMatch))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item at once, with no backpressure limit.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // Callbacks may arrive after the activity began finishing; all UI work is
                        // skipped then.
                        if (!isFinishing()) {
                            dialog.dismiss();
                            // Only a body status of 200 counts as success; the caller then
                            // receives the score as "home-away", e.g. "2-1", read from the two
                            // score views.
                            if (status.status == 200) {
                                Utils.showSnackBarFeedback(mainContainer, getString(2131821344));

                                Intent data = new Intent();
                                data.putExtra("com.obvodor.footballtracker.EXTRA_SCORE", homeScoreTextView.getText() + "-" + awayScoreTextView.getText());
                                setResult(RESULT_OK, data);
                                finish();
                            } else {
                                // A non-200 status shows the same message as a network error in
                                // onError.
                                Utils.showSnackBarFeedback(mainContainer, getString(2131820969));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                            Utils.showSnackBarFeedback(mainContainer, getString(2131820969));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The title resource ids double as keys for getItem, so the list order sets the tab order; the
     * third tab is added only for sports with events.
     */
    private void initTabs() {
        final ArrayList<Integer> pageTitle = new ArrayList<>();
        pageTitle.add(2131821316);
        pageTitle.add(2131821324);
        if (sport != null && sport.isWithEvents()) {
            pageTitle.add(2131821326);
        }

        MatchRefereePageAdapter pagerAdapter = new MatchRefereePageAdapter(getSupportFragmentManager(), match, pageTitle);
        pager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every page alive while swiping.
        pager.setOffscreenPageLimit(pageTitle.size());
        matchRefereeTabs.setupWithViewPager(pager);

        // Replaces each tab with an inflated TextView whose text comes from the same list, index i
        // matching page i.
        for (int i = 0; i < matchRefereeTabs.getTabCount(); i++) {
            TabLayout.Tab tab = matchRefereeTabs.getTabAt(i);
            if (tab != null) {
                TextView tabView = (TextView) LayoutInflater.from(this).inflate(2131492989, null, false);
                tabView.setText(pageTitle.get(i));
                tab.setCustomView(tabView);
            }
        }
        pager.setCurrentItem(0);
    }

    /**
     * Builds a fresh fragment per page from the match captured at construction, keyed by the
     * page's title id.
     */
    private class MatchRefereePageAdapter extends FragmentStatePagerAdapter {

        private Match matchInPageAdapter;
        private ArrayList<Integer> adapterPageTitles;

        MatchRefereePageAdapter(FragmentManager fm, Match m, ArrayList<Integer> pageTitle) {
            super(fm);
            this.matchInPageAdapter = m;
            adapterPageTitles = pageTitle;
        }

        @Override
        public int getCount() {
            return adapterPageTitles.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            switch (adapterPageTitles.get(position)) {
                case 2131821316:
                    return AddRefereeMatchEventFragment.newInstance(matchInPageAdapter);
                case 2131821324:
                    return MatchLineUpFragment.newInstance(matchInPageAdapter, false);
                case 2131821326:
                    return MatchLiveEventFragment.newInstance(matchInPageAdapter, false, false);
            }
            // An unknown title id falls back to the first page's fragment.
            return AddRefereeMatchEventFragment.newInstance(matchInPageAdapter);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged recreate all pages.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        cleanServiceBinder();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the event editor opened by addEvent are handled.
        if (resultCode == RESULT_OK && requestCode == 304) {
            String score = data.getStringExtra("com.obvodor.footballtracker.EXTRA_SCORE");
            // A non-empty score replaces the match result, and the header is redrawn from the
            // parsed local and visitant scores; player matches are refreshed even without a score.
            if (!TextUtils.isEmpty(score)) {
                match.setResult(score);
                homeScoreTextView.setText(String.valueOf(match.getScoreLocal()));
                awayScoreTextView.setText(String.valueOf(match.getScoreVisitant()));
            }
            updatePlayerMatches();
        }
    }

    @Subscribe
    public void updateScore(MatchUpdateEvent event) {
        // Only a differing result is copied and redrawn; the event this screen posts carries its
        // own match object, so it changes nothing here.
        if (event.match != null) {
            if (!event.match.getResult().equals(match.getResult())) {
                match.setResult(event.match.getResult());
                homeScoreTextView.setText(String.valueOf(match.getScoreLocal()));
                awayScoreTextView.setText(String.valueOf(match.getScoreVisitant()));
            }
        }
    }

    /**
     * Fetches the player-match list for this match id, stores it on the match and broadcasts it
     * with the match events to other bus subscribers; failures leave the match unchanged.
     */
    private void updatePlayerMatches() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(match.get_id());
        apiService.getPlayerMatches(authenticationObject).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlayerMatchesList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PlayerMatchesList playerMatchesList) {
                        match.setPlayerMatches(playerMatchesList.getPlayerMatches());
                        bus.post(new MatchUpdateEvent(match, playerMatchesList.getMatchEvents()));
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
