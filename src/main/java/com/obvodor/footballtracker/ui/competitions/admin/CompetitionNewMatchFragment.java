/*
 * Builds a match-creation form for one competition: it replaces the base form's team spinners with
 * two autocomplete fields, shows group and round spinners according to the competition's type, and
 * loads the competition's teams and venues in the background. setCompetition reads the competition
 * from the arguments that newInstance puts in the bundle. Both downloads read that competition, so
 * setCompetition must have run before onViewCreated starts them. Downloaded lists replace the
 * adapters' contents on the main thread. A suggestion picked in an autocomplete field is held in
 * homeTeam or awayTeam until addTeamsToMatch copies it into the Match.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.TeamsAutocompleteAdapter;
import com.obvodor.footballtracker.adapters.VenuesAutocompleteAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.KeyValue;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.model.TypeCompetition;
import com.obvodor.footballtracker.model.VenuesList;
import com.obvodor.footballtracker.ui.matches.BaseCreateMatchFragment;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

public class CompetitionNewMatchFragment extends BaseCreateMatchFragment implements View.OnClickListener{

    public static final String TAG = CompetitionNewMatchFragment.class.getSimpleName();

    @BindView(R.id.text_view_title)
    TextView titleTextView;

    @BindView(R.id.text_auto_complete_home_team)
    AutoCompleteTextView teamAutocompleteText;

    @BindView(R.id.text_auto_complete_away_team)
    AutoCompleteTextView opponentAutocompleteText;

    private Competition competition;
    private Team homeTeam;
    private Team awayTeam;
    private TeamsAutocompleteAdapter homeAdapter;
    private TeamsAutocompleteAdapter awayAdapter;
    private VenuesAutocompleteAdapter venuesAdapter;
    /**
     * Starts empty so the venue adapter can be built before the download returns; downloadPitches
     * later swaps in the server list.
     */
    private ArrayList<Pitch> pitchesList = new ArrayList<>();

    /**
     * Starts empty so both team adapters exist before the competition's teams arrive.
     */
    private TeamList teamList = new TeamList();

    /**
     * Held only so onDestroyView can cancel the team download if the view goes away while it is
     * still running.
     */
    private Subscription teamsSubscription;

    public static CompetitionNewMatchFragment newInstance(Competition competition){
        CompetitionNewMatchFragment competitionNewMatchFragment = new CompetitionNewMatchFragment();

        Bundle args = new Bundle();
        // The key must match the one setCompetition reads back.
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        competitionNewMatchFragment.setArguments(args);
        return competitionNewMatchFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        titleTextView.setText(R.string.create_match_in_competition);
        homeAdapter = new TeamsAutocompleteAdapter(parentActivity, R.layout.auto_complete_text_view,
                teamList.getTeams(), true);
        teamAutocompleteText.setAdapter(homeAdapter);
        // homeTeam changes only when a suggestion is picked; typed text that matches no pick
        // leaves it null or at the last pick.
        teamAutocompleteText.setOnItemClickListener((parent, view12, position, id) -> homeTeam = homeAdapter.getItem(position));

        awayAdapter = new TeamsAutocompleteAdapter(parentActivity, R.layout.auto_complete_text_view,
                teamList.getTeams(), true);
        opponentAutocompleteText.setAdapter(awayAdapter);
        opponentAutocompleteText.setOnItemClickListener((parent, view1, position, id) -> awayTeam = awayAdapter.getItem(position));

        venuesAdapter = new VenuesAutocompleteAdapter(parentActivity, R.layout.auto_complete_text_view, pitchesList);
        placeEditText.setAdapter(venuesAdapter);

        downloadTeamsInCompetition();
        downloadPitches();
    }

    @Override
    public void setCompetition(){
        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        myTeamSpinner.setVisibility(View.GONE);
        opponentSpinner.setVisibility(View.GONE);
        teamAutocompleteText.setVisibility(View.VISIBLE);
        opponentAutocompleteText.setVisibility(View.VISIBLE);

        TypeCompetition typeCompetition = dataHelper.getTypeCompetitionById(competition.getTypeTournament());
        if(typeCompetition != null){
            // A positive group count in the type turns on the group spinner; otherwise it is
            // hidden, and addCompetitionToMatch then stores group 0.
            if(typeCompetition.getGroup() > 0){
                groupsSpinner.setVisibility(View.VISIBLE);

                // Slot 0 is the label and slots 1..N are the groups; for example, 3 groups give
                // [label(0), 1, 2, 3].
                KeyValue[] groupKeyValues = new KeyValue[competition.getGroups() + 1];
                groupKeyValues[0] = new KeyValue(0, getString(R.string.group_label));
                for(int i = 1; i < competition.getGroups() + 1; i++){
                    groupKeyValues[i] = new KeyValue(i, String.valueOf(i));
                }
                fillArray(groupsSpinner, groupKeyValues, groupKeyValues[0], 0);
            }else{
                groupsSpinner.setVisibility(View.GONE);
            }
            if(typeCompetition.getKnockout() > 0){
                roundsSpinner.setVisibility(View.VISIBLE);

                Resources res = getResources();
                String packageName = this.getContext().getPackageName();

                // Two fixed slots come first, then one slot per round, filled from the last index
                // down. For example, with rounds = 3: i = 3 fills slot 4 with id 2 and round_3, i
                // = 2 fills slot 3 with id 3 and round_2, and i = 1 fills slot 2 with id 4 and
                // round_1.
                KeyValue[] roundKeyValues = new KeyValue[competition.getRounds() + 2];
                roundKeyValues[0] = new KeyValue(0, getString(R.string.group_label));
                roundKeyValues[1] = new KeyValue(1, getString(R.string.final_phase));
                int roundId = 2;
                for(int i = competition.getRounds(); i > 0; i--){
                    // The round label is looked up by name, so a round_N string resource must
                    // exist for every N up to getRounds().
                    int valueId = res.getIdentifier("round_" + i, "string", packageName);
                    roundKeyValues[i + 1] = new KeyValue(roundId, getString(valueId));
                    roundId ++;
                }
                fillArray(roundsSpinner, roundKeyValues, roundKeyValues[0], 0);
            }else{
                roundsSpinner.setVisibility(View.GONE);
            }
        }else{
            groupsSpinner.setVisibility(View.GONE);
            roundsSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public Match addTeamsToMatch(Match match){
        // A side that was never picked leaves the match's existing team fields untouched.
        if(homeTeam != null) {
            match.setIdTeam(homeTeam.get_id());
            match.setTeamName(homeTeam.getName());
        }
        if(awayTeam != null) {
            match.setOpponentId(awayTeam.get_id());
            match.setOpponent(awayTeam.getName());
        }
        return match;
    }

    @Override
    public Match addCompetitionToMatch(Match match){
        match.setIdCompetition(competition.getIdCompetition());
        match.setIdTournament(competition.get_id());

        if(groupsSpinner.getVisibility() == View.VISIBLE){
            // The stored group is the selected id plus one. The label entry stores 1 and group 2
            // stores 3. The cast relies on fillArray having filled the spinner with KeyValue
            // items.
            match.setGroup(((KeyValue) groupsSpinner.getSelectedItem()).getId() + 1);
        }else{
            match.setGroup(0);
        }

        if(roundsSpinner.getVisibility() == View.VISIBLE){
            // The same plus-one rule applies: with 3 rounds, picking round_1 (id 4) stores 5, and
            // picking the final phase (id 1) stores 2.
            match.setRound(((KeyValue) roundsSpinner.getSelectedItem()).getId() + 1);
        }else{
            match.setRound(0);
        }
        return match;
    }

    @Override
    public void onMatchCreated(){
        newMatchListener.onMatchCreated();
    }

    @Override
    public void onCloseButton(){
        newMatchListener.onMatchClosed();
    }

    @Override
    public void onDestroyView(){
        // Cancelling stops the team result from reaching adapters whose views are gone. Nulling
        // the field keeps a later call from cancelling the same subscription again.
        if(teamsSubscription != null){
            teamsSubscription.cancel();
            teamsSubscription = null;
        }
        super.onDestroyView();
    }

    private void downloadTeamsInCompetition(){
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        // The request identifies the competition through the id field of the authentication
        // object.
        authentication.setId(competition.get_id());
        Flowable<TeamList> call = apiService.getCompetitionTeams(authentication);
        // The request runs on a new thread, and its results arrive on the main thread because
        // onNext updates UI adapters.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {

                    @Override
                    public void onSubscribe(Subscription s){
                        teamsSubscription = s;
                        // An unbounded request lets the single team-list response be delivered
                        // without further demand.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t){
                        // Some throwables carry no message, so toString gives the user something
                        // to read.
                        String message = t.getLocalizedMessage() != null ? t.getLocalizedMessage() : t.toString();
                        Toast.makeText(parentActivity, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(TeamList teams){
                        // Both adapters receive the same downloaded list, so home and away
                        // suggestions always match.
                        teamList = teams;
                        homeAdapter.updateContent(teamList.getTeams());
                        awayAdapter.updateContent(teamList.getTeams());

                    }

                    @Override
                    public void onComplete(){

                    }
                });
    }

    private void downloadPitches(){
        final AuthenticationObject authObject = api.getAuthentication();
        authObject.setId(competition.get_id());

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Flowable<VenuesList> call = apiService.getEventVenues(authObject);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<VenuesList>() {

                    @Override
                    public void onSubscribe(Subscription s){
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t){
                        // Same fallback as the team download: toString is used when the error has
                        // no message.
                        String message = t.getLocalizedMessage() != null ? t.getLocalizedMessage() : t.toString();
                        Toast.makeText(parentActivity, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(VenuesList venuesList){
                        // The field is replaced rather than appended to, so the adapter shows only
                        // the latest server list.
                        pitchesList = venuesList.getPitches();
                        venuesAdapter.updateContent(pitchesList);
                    }

                    @Override
                    public void onComplete(){

                    }
                });
    }
}
