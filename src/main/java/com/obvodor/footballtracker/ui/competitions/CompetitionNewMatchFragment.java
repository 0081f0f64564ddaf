/*
 * Lets the user create a match inside a competition by filling the spinners of
 * BaseCreateMatchFragment from the competition passed in the fragment arguments. setCompetition
 * reads that competition, starts an asynchronous fetch of its teams, and shows or hides the group
 * and round spinners according to the competition's counts. The fetched teams fill both team
 * spinners and are kept in elements in the same order, so addTeamsToMatch can turn the selected
 * spinner positions back into team ids. addCompetitionToMatch copies the competition ids, group,
 * round and sport into the Match. Creation and closing are announced on the application bus, which
 * this fragment is registered on only while resumed.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;
import android.view.View;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.ui.matches.BaseCreateMatchFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

public class CompetitionNewMatchFragment extends BaseCreateMatchFragment implements View.OnClickListener {

    private final static String TAG = CompetitionNewMatchFragment.class.getSimpleName();
    private Competition competition;
    /**
     * Application-wide Otto bus, used both for this fragment's registration and for the events it
     * posts.
     */
    private final Bus bus = FootballTrackerApplication.getBus();
    /**
     * Teams in fetch order: index i is the same team as position i in both team spinners. It stays
     * empty until a successful response arrives.
     */
    private ArrayList<Element> elements = new ArrayList<>();

    public static CompetitionNewMatchFragment newInstance(Competition competition) {
        CompetitionNewMatchFragment fragment = new CompetitionNewMatchFragment();
        Bundle args = new Bundle();
        // The key must match the one setCompetition reads back.
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps each unregister paired with an
        // earlier register, and limits any subscriptions to the time the fragment is resumed.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void setCompetition() {
        //Get Competition info
        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");

        // With no competition in the arguments, nothing is fetched and the spinners keep their
        // current state.
        if (competition != null) {
            // Runs asynchronously, so the team spinners are filled later in onNext, while the
            // group and round spinners are set up immediately below.
            getTeamsInCompetition();
            //Config Group
            if (competition.getGroups() > 0) {
                // A count of, for example, 4 groups is handed to fillSpinnerWithNElements. A count
                // of zero or less hides the spinner instead.
                parentActivity.fillSpinnerWithNElements(groupsSpinner, competition.getGroups());
            } else {
                groupsSpinner.setVisibility(View.GONE);
            }
            if (competition.getRounds() > 0) {
                parentActivity.fillSpinnerWithNElements(roundsSpinner, competition.getRounds());
            } else {
                roundsSpinner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Match addTeamsToMatch(Match match) {
        if(elements == null){
            return match;
        }
        int myTeamPosition = myTeamSpinner.getSelectedItemPosition();
        // The bounds check skips the team when nothing is selected (position -1) or when the list
        // has not arrived yet and elements is empty. In that case the match is returned without
        // team fields. With position 2 selected, the id comes from elements.get(2).
        if (myTeamPosition >= 0 && myTeamPosition < elements.size()) {
            match.setIdTeam(elements.get(myTeamSpinner.getSelectedItemPosition()).get_id());
            // The name is the spinner's text, which onNext filled from the same element's name.
            match.setTeamName(myTeamSpinner.getSelectedItem().toString());
        }

        int opponentPosition = opponentSpinner.getSelectedItemPosition();
        if (opponentPosition >= 0 && opponentPosition < elements.size()) {
            match.setOpponentId(elements.get(opponentSpinner.getSelectedItemPosition()).get_id());
            match.setOpponent(opponentSpinner.getSelectedItem().toString());
        }
        return match;
    }

    @Override
    public Match addCompetitionToMatch(Match match) {
        // Expects setCompetition to have found a competition, because competition is dereferenced
        // without a check.
        match.setIdCompetition(competition.getIdCompetition());
        match.setIdTournament(competition.get_id());
        //Group
        if (competition.getGroups() > 0) {
            // Stores the selected item's id, not its position, narrowed to int. When the
            // competition has no groups, the hidden spinner is ignored and 0 is stored.
            match.setGroup((int) groupsSpinner.getSelectedItemId());
        } else {
            match.setGroup(0);
        }
        //Round
        if (competition.getRounds() > 0) {
            match.setRound((int) roundsSpinner.getSelectedItemId());
        } else {
            match.setRound(0);
        }
        match.setIdSport(competition.getIdSport());
        return match;
    }


    /**
     * Get the teams of the competition
     */
    private void getTeamsInCompetition() {
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The authentication object comes from the base class's api and is tagged with the
        // competition's _id before the request.
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(competition.get_id());

        // The network call runs on a new thread and results are delivered on the main thread,
        // where the spinners can be touched.
        apiService.getTeamsInCompetition(authenticationObject).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items. The isAdded checks in the
                        // callbacks guard against the fragment having been detached meanwhile.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        Utils.showSnackBarFeedback(CompetitionNewMatchFragment.this, 2131820985);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(TeamList teamList) {
                        //Check the fragment is still attached
                        if (!isAdded()) {
                            return;
                        }
                        // Any status other than 200 in the response body is treated like a network
                        // error and shows the same feedback.
                        if (teamList.status == 200) {
                            String[] teams = new String[teamList.getTeams().size()];
                            //Add the teams to the spinner
                            for (int i = 0; i < teamList.getTeams().size(); i++) {
                                Element element = (Team) teamList.getTeams().get(i);
                                // Appended in the same loop that fills teams[i], so list indexes
                                // and spinner positions line up.
                                elements.add(element);
                                teams[i] = element.getName();
                            }

                            // Both spinners get the same names, so the own team and the opponent
                            // are both picked from the competition's teams.
                            parentActivity.fillDarkSpinnerWithStringArray(myTeamSpinner, teams);
                            parentActivity.fillDarkSpinnerWithStringArray(opponentSpinner, teams);
                        } else {
                            Utils.showSnackBarFeedback(CompetitionNewMatchFragment.this, 2131820985);
                        }
                    }
                });
    }

    @Override
    public void onMatchCreated() {
        // Posts the value 11, while onCloseButton posts -1. Receivers on the bus tell the two
        // cases apart by that value.
        bus.post(new OpenMatchAdminSectionEvent(11));
    }

    @Override
    public void onCloseButton() {
        bus.post(new OpenMatchAdminSectionEvent(-1));
    }

}
