/*
 * Shows one player's statistics, optionally narrowed to a team chosen in a spinner. onViewCreated
 * fills the team spinner from the local teams cursor, sets a one-entry second spinner, hooks team
 * selection to downloadPlayer and makes a first unfiltered request. downloadPlayer asks the API
 * for the player profile off the main thread. setPlayerStats then writes the returned counts into
 * the text views on the main thread and hides the ranking row.
 */
package com.obvodor.footballtracker.ui.player;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Statistic;
import com.obvodor.footballtracker.ui.BaseFragment;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class StatsFragment extends BaseFragment {

    public static final String TAG = StatsFragment.class.getSimpleName();
    
    @BindView(R.id.stats_my_spinner)
    AppCompatSpinner myStatsSpinner;
    @BindView(R.id.stats_other_spinner)
    AppCompatSpinner otherSpinner;
    @BindView(R.id.statitics_json_goals)
    TextView myGoals;
    @BindView(R.id.statitics_json_apps)
    TextView myApps;
    @BindView(R.id.statitics_json_assists)
    TextView myAssists;
    @BindView(R.id.statistics_json_yellows)
    TextView myYellows;
    @BindView(R.id.statics_json_reds)
    TextView myReds;
    @BindView(R.id.statitics_json_injuries)
    TextView myInjuries;
    @BindView(R.id.statitics_json_wins)
    TextView myWins;
    @BindView(R.id.statitics_json_draws)
    TextView myDraws;
    @BindView(R.id.statitics_json_losses)
    TextView myLosses;
    @BindView(R.id.statitics_json_ranking)
    TextView myRanking;
    @BindView(R.id.ranking_textview)
    TextView rankingTitle;

    /**
     * Stores the player in the fragment arguments under the same key StatsActivity reads from its
     * intent, so the player stays with the fragment when the framework recreates it.
     */
    public static StatsFragment newInstance(Player player) {
        StatsFragment fragment = new StatsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getIdView() {
        return R.layout.fragment_stats;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parentActivity.fillSmallSpinner(myStatsSpinner, dataHelper.getFilterCursor("teams"));
        myStatsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long idTeam) {
                // idTeam is the adapter's row id for the selected item and is passed on directly
                // as the team id.
                downloadPlayer(idTeam);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        parentActivity.fillSpinnerWithStringArray(otherSpinner, new String[] {getString(R.string.view_nick)});
        // The initial request passes 0, which downloadPlayer treats as no team filter.
        downloadPlayer(0);
    }

    private void downloadPlayer(long teamId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // The authentication object receives the stored user id before the request map is passed
        // through getAuthenticationMap to build the query.
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(preferences.getId());
        Map<String, Object> map = new HashMap<>();
        // id_friend carries the stored user's own id, the same value given to the authentication
        // object.
        map.put("id_friend", preferences.getId());
        // id_team is added only for a positive id. For example, teamId 7 sends id_team 7, while
        // the 0 from the first call leaves the key out.
        if (teamId > 0)
            map.put("id_team", teamId);
        apiService.getPlayerProfile(authenticationObject.getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Player>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Requesting Long.MAX_VALUE removes any demand limit, so every Player the
                        // Flowable emits reaches onNext.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Player player) {
                        setPlayerStats(player);
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * Each count is written as its decimal string; apps come from matches played and losses from
     * defeats. The ranking value and its title are set to GONE, so they take no space in the
     * layout.
     */
    private void setPlayerStats(Player player) {
        Statistic statistics = player.getStats();
        myGoals.setText(String.valueOf(statistics.getGoalsScored()));
        myApps.setText(String.valueOf(statistics.getMatchesPlayed()));
        myAssists.setText(String.valueOf(statistics.getAssists()));
        myInjuries.setText(String.valueOf(statistics.getInjured()));
        myYellows.setText(String.valueOf(statistics.getYellowCard()));
        myReds.setText(String.valueOf(statistics.getRedCard()));
        myWins.setText(String.valueOf(statistics.getWins()));
        myDraws.setText(String.valueOf(statistics.getDraws()));
        myLosses.setText(String.valueOf(statistics.getDefeats()));
        myRanking.setVisibility(View.GONE);
        rankingTitle.setVisibility(View.GONE);
    }
}
