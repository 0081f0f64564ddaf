/*
 * Shows a match's per-player facts in home and away lists, along with set scores, a stat legend
 * and an MVP voting button. Each MatchUpdateEvent rebuilds everything through initPlayers. That
 * method resets the stat list, counts each player's match events by type, attaches a PlayerValue
 * to the matching SportStat, then splits those values between the two adapters by team id. The
 * open-vote argument makes the first rebuild open the MVP dialog, and a CloseVoteEvent marks the
 * vote as done and raises one nomination count locally. Bus registration follows onResume and
 * onPause, so events posted while paused are not received.
 */
package com.obvodor.footballtracker.ui.matches;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.LegendsAdapter;
import com.obvodor.footballtracker.adapters.MatchFactItemsAdapter;
import com.obvodor.footballtracker.events.CloseVoteEvent;
import com.obvodor.footballtracker.events.MatchUpdateEvent;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.events.UpdateMatchEditModeEvent;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.model.PlayerValue;
import com.obvodor.footballtracker.model.Set;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Notifications;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchFactsFragment extends MatchTabsFragment {

    @BindView(R.id.home_team_players_layout)
    RecyclerView homeTeamPlayersLayout;
    @BindView(R.id.away_team_players_layout)
    RecyclerView awayTeamPlayersLayout;
    @BindView(R.id.legends_layout)
    RecyclerView legendsRecyclerview;
    @BindView(R.id.add_score_button)
    TextView addScoreButton;
    @BindView(R.id.add_stats_button)
    TextView addStatsButton;
    @BindView(R.id.mvp_button)
    TextView mvpButton;
    @BindView(R.id.sets_container)
    LinearLayout setsContainer;
    @BindView(R.id.legends_container)
    View legendsContainer;

    /**
     * Shared application bus, used for the subscriptions below and to post the section events in
     * onClick.
     */
    protected Bus bus = FootballTrackerApplication.getBus();
    /**
     * Rebuilt on every initPlayers run and handed to the MVP dialog; onVoteReceived changes
     * nomination counts on these same objects.
     */
    protected ArrayList<Player> players;

    private MatchFactItemsAdapter homeFactsAdapter;
    /**
     * Backing lists shared with the two adapters. They are cleared and refilled in place, so each
     * adapter keeps the same list reference.
     */
    private ArrayList<PlayerValue> homePlayerWithStats = new ArrayList<>();
    private MatchFactItemsAdapter awayFactsAdapter;
    private ArrayList<PlayerValue> awayPlayerWithStats = new ArrayList<>();

    /**
     * Each SportStat in this list collects PlayerValues during initPlayers.
     */
    private List<SportStat> sportStats;
    /**
     * Read from the arguments once in onCreate and cleared when the MVP dialog opens, so the
     * dialog opens on its own at most once per fragment instance.
     */
    private boolean openVote;
    /**
     * Set when the current user's player has already voted, either from match data or from a
     * CloseVoteEvent; passed to the dialog.
     */
    private boolean voted;

    /**
     * The battle flag is stored in the arguments, but the only flag this class reads back is the
     * open-vote one.
     */
    public static MatchFactsFragment newInstance(Match match, boolean openVote, boolean isBattle){
        MatchFactsFragment fragment = new MatchFactsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.MATCH", match);
        bundle.putBoolean("com.obvodor.footballtracker.OPEN_MVP_VOTING",openVote);
        bundle.putBoolean("com.obvodor.footballtracker.BATTLE",isBattle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            openVote = bundle.getBoolean("com.obvodor.footballtracker.OPEN_MVP_VOTING", false);
        }
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_stats_match;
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

    @Subscribe
    public void onMatchUpdated(MatchUpdateEvent matchUpdate){
        initPlayers(matchUpdate.match);
    }

    @Subscribe
    public void updateEditMode(UpdateMatchEditModeEvent updateMatchEditModeEvent) {
        updateEditMode(updateMatchEditModeEvent.isEditMode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mvpButton.setOnClickListener(this);
        addScoreButton.setOnClickListener(this);
        addStatsButton.setOnClickListener(this);

        // A positive editor flag disables the score button. The stats button stays, since the
        // facts editor shows an editor only the list of the team they may edit.
        if(match.getIsEditor() > 0){
            addScoreButton.setEnabled(false);
        }

        // The adapters get the field lists themselves, so refilling those lists and calling
        // notifyDataSetChanged is enough to refresh them. The last argument is true for home and
        // false for away.
        homeFactsAdapter = new MatchFactItemsAdapter(parentActivity, homePlayerWithStats, true);
        homeTeamPlayersLayout.addItemDecoration(new SportsItemDecoration(0));
        // A one-column grid, which lays items out like a vertical list.
        homeTeamPlayersLayout.setLayoutManager(new GridLayoutManager(parentActivity,1,LinearLayoutManager.VERTICAL,false));
        homeTeamPlayersLayout.setAdapter(homeFactsAdapter);

        awayFactsAdapter = new MatchFactItemsAdapter(parentActivity, awayPlayerWithStats,false);
        awayTeamPlayersLayout.addItemDecoration(new SportsItemDecoration(0));
        awayTeamPlayersLayout.setLayoutManager(new GridLayoutManager(parentActivity,1,LinearLayoutManager.VERTICAL,false));
        awayTeamPlayersLayout.setAdapter(awayFactsAdapter);

        // The legend adapter keeps this first list instance; clearFacts later assigns a newly
        // fetched list to the field.
        sportStats = dataHelper.getSporFactsStatListsBySport(match.getIdSport(), match.getIdModality());
        GridLayoutManager linearLayoutManager = new GridLayoutManager(parentActivity,2,LinearLayoutManager.VERTICAL, false);
        int legendSpacing = getResources().getDimensionPixelSize(R.dimen.project_padding);
        legendsRecyclerview.addItemDecoration(new SportsItemDecoration(legendSpacing));
        legendsRecyclerview.setLayoutManager(linearLayoutManager);
        legendsRecyclerview.setAdapter(new LegendsAdapter(parentActivity ,sportStats));

        Utils.initPlaceholder(placeholderTextView);
    }

    private void clearFacts(){
        // Runs before each rebuild: the stat list is fetched again, the sets are removed, and the
        // MVP button is hidden until a matching player row shows it again.
        sportStats = dataHelper.getSporFactsStatListsBySport(match.getIdSport(), match.getIdModality());
        homeTeamPlayersLayout.removeAllViews();
        awayTeamPlayersLayout.removeAllViews();
        setsContainer.removeAllViews();
        mvpButton.setVisibility(View.GONE);
        players = new ArrayList<>();
    }

    protected void initPlayers(Match changedMatch) {
        if(changedMatch == null)
            return;

        clearFacts();

        LayoutInflater inflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The sets section is built only when the match has sets; showSets appends to
        // setsContainer, which clearFacts has just emptied.
        if(!changedMatch.getSets().isEmpty()){
            showSets(inflater,changedMatch.getSets());
        }

        for (PlayerMatch playerMatch : changedMatch.getPlayerMatches()) {
            Player player = new Player();
            player.set_id(playerMatch.getIdPlayer());
            player.setName(playerMatch.getName());
            player.setPhotoUrl(playerMatch.getPhotoUrl());
            player.setIdTeam(playerMatch.getIdTeam());
            // A player whose team id equals the match's team id gets the match's team name; any
            // other team id gets the opponent's name.
            player.setTeamName(
                    playerMatch.getIdTeam() == changedMatch.getIdTeam()
                            ? changedMatch.getTeamName()
                            : changedMatch.getOpponent());
            player.setMvpNom(playerMatch.getMvpNom());

            // The MVP button appears only while voting is open and only for the current user's own
            // player, and its text shows whether that player has voted yet.
            if(changedMatch.isMvpVotingOpen() && player.get_id() ==preferences.getId()){
                mvpButton.setVisibility(View.VISIBLE);
                if(playerMatch.isMvpVoted()){
                    voted = true;
                    mvpButton.setText(R.string.mvp_voted);
                } else {
                    mvpButton.setText(R.string.vote_your_mvp);
                }
            }


            if (!playerMatch.getMatchEvents().isEmpty()) {
                HashMap<Integer,Integer> stats = new HashMap<>();
                long id = playerMatch.getIdPlayer();
                if (id == player.get_id()) {
                    // Counts events by type; for example, events of types 2, 2 and 5 give {2: 2,
                    // 5: 1}.
                    for (MatchEvent event :  playerMatch.getMatchEvents()) {
                        if(stats.containsKey(event.getType())){
                            stats.put(event.getType(),stats.get(event.getType())+1);

                        } else {
                            stats.put(event.getType(),1);
                        }
                    }

                    // Only types listed in sportStats produce a PlayerValue; counts for other
                    // types are dropped. Each value carries the count, the stat's drawable and
                    // whether hasColor equals 1.
                    for (SportStat sportStat : sportStats) {
                        if(stats.containsKey(sportStat.getType())){
                            PlayerValue playerValue = new PlayerValue(player, stats.get(sportStat.getType()), sportStat.getDrawableId(parentActivity), sportStat.getHasColor() == 1);
                            sportStat.addPlayers(playerValue);
                        }
                    }

                }
            }

            // Every player is added whether or not they have events, so players covers the whole
            // match and not only those with facts.
            players.add(player);

        }

        // The outer loop runs over sportStats, so both lists are grouped by stat first and follow
        // player order within each stat.
        homePlayerWithStats.clear();
        awayPlayerWithStats.clear();
        for (SportStat sportStat : sportStats) {
            if(!sportStat.getPlayers().isEmpty()){
                for (PlayerValue playerValue : sportStat.getPlayers()) {
                    // Uses the same team id comparison as the team name above to decide home or
                    // away.
                    if(playerValue.player.getIdTeam() == changedMatch.getIdTeam())
                        homePlayerWithStats.add(playerValue);
                    else
                        awayPlayerWithStats.add(playerValue);
                }
            }
        }

        homeFactsAdapter.notifyDataSetChanged();
        awayFactsAdapter.notifyDataSetChanged();
        // The placeholder is hidden, and the legend shown, only when at least one fact exists;
        // nothing in this class makes the placeholder visible again.
        if(homePlayerWithStats.size() > 0 || awayPlayerWithStats.size() > 0){
            placeholderTextView.setVisibility(View.GONE);
            legendsContainer.setVisibility(View.VISIBLE);
        }

        // Runs after players is filled, so the dialog gets the full list; the match notification
        // is cancelled at the same time.
        if(openVote){
            openMvpDialog();
            Notifications notifications = new Notifications(parentActivity);
            notifications.cancelMatchNotification();
        }

    }

    @Subscribe
    public void onVoteReceived(CloseVoteEvent voteEvent){
        voted = true;
        mvpButton.setText(R.string.mvp_voted);

        for (Player player1 : players) {
            if(player1.get_id() == voteEvent.idPlayer){
                player1.setMvpNom(player1.getMvpNom()+1);
            }

        }


    }


    /**
     * Adds a header and then one row per set. Team names are cut to three characters: "Rovers"
     * becomes "Rov", while "FC" stays whole. The names come from the match field, not from the
     * match passed to initPlayers.
     */
    private void showSets(LayoutInflater inflater, ArrayList<Set> sets) {
        placeholderTextView.setVisibility(View.GONE);
        setsContainer.setVisibility(View.VISIBLE);
        View setView = inflater.inflate(R.layout.item_set_header,setsContainer,false);
        TextView homeTeamName = (TextView) setView.findViewById(R.id.match_header_home_team);
        TextView adversaryName = (TextView) setView.findViewById(R.id.match_header_away_team);
        String team =match.getTeamName().length() > 3
                ? match.getTeamName().substring(0,3)
                : match.getTeamName();
        String teamAway =match.getOpponent().length() > 3
                ? match.getOpponent().substring(0,3)
                : match.getOpponent();
        homeTeamName.setText(team);
        adversaryName.setText(teamAway);

        setsContainer.addView(setView);
        for(Set set : sets){
            View set_item = inflater.inflate(R.layout.item_set,setsContainer,false);
            TextView home_score = (TextView)set_item.findViewById(R.id.item_set_home);
            TextView away_score = (TextView)set_item.findViewById(R.id.item_set_away);
            home_score.setText(String.valueOf(set.getScoreHome()));
            away_score.setText(String.valueOf(set.getScoreAway()));

            setsContainer.addView(set_item);
        }
    }

    @Override
    public void onClick(View v) {
        // The score button posts section 1, and the stats and formation ids share section 3; this
        // class attaches no listener to add_formation_button.
        switch (v.getId()) {
            case R.id.add_score_button:
                FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(1));
                break;
            case R.id.add_stats_button:
            case R.id.add_formation_button:
                FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(3));
                break;
            case R.id.mvp_button:
                openMvpDialog();
                break;
        }
    }

    private void openMvpDialog() {
        // Any earlier fragment tagged "dialog" is removed in the same transaction. The new dialog
        // is shown under MatchMvpDialogFragment.TAG and added to the back stack, so back closes
        // it.
        FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
        Fragment prev = parentActivity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        MatchMvpDialogFragment newFragment = MatchMvpDialogFragment.newInstance(match,players,voted);
        newFragment.show(ft,MatchMvpDialogFragment.TAG);
        // Cleared so that later rebuilds from MatchUpdateEvent do not open the dialog again.
        openVote = false;
    }
}
