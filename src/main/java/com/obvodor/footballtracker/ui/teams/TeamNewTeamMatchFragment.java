/*
 * Builds a team match for a given team on top of BaseCreateMatchFragment: the team is fixed and
 * shown read-only, and the opponent is picked from a spinner of teams from the same country. The
 * team arrives as a Parcelable argument from newInstance and is read in setCompetition. Once the
 * view exists, getTeamsInCountry queries the API, and its response fills the elements list and the
 * opponent spinner in the same order. addTeamsToMatch later maps the spinner position back into
 * elements to copy the opponent's id and name. Creation and closing are reported as
 * OpenMatchAdminSectionEvent codes on the Otto bus.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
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
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class TeamNewTeamMatchFragment extends BaseCreateMatchFragment implements View.OnClickListener {

    public static final String TAG = TeamNewTeamMatchFragment.class.getSimpleName();
    @BindView(R.id.team_edit_text)
    EditText teamEditText;
    @BindView(R.id.title_text_view)
    TextView titleTextView;

    private Bus bus;
    private Team team;
    /**
     * Teams from the last successful search, in the same order as the opponent spinner entries;
     * starts empty and is replaced on each successful response.
     */
    private ArrayList<Element> elements;

    public static TeamNewTeamMatchFragment newInstance(Team team) {
        TeamNewTeamMatchFragment fragment = new TeamNewTeamMatchFragment();
        Bundle bundle = new Bundle();
        // The same key is read back in setCompetition.
        bundle.putParcelable("com.obvodor.footballtracker.TEAM", team);
        fragment.setArguments(bundle);

        return fragment;
    }

    public TeamNewTeamMatchFragment() {
        bus = FootballTrackerApplication.getBus();
        elements = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setText with an int treats the value as a string resource id.
        titleTextView.setText(2131820597);

        // Called on every view creation, so each new view triggers a fresh search.
        getTeamsInCountry();
    }

    @Override
    public void setCompetition() {
        // team is assigned only here. A missing argument leaves it null, so getTeamsInCountry
        // skips the search and addTeamsToMatch leaves the team fields unset.
        team = getArguments().getParcelable("com.obvodor.footballtracker.TEAM");
        // Of the inherited spinners only the opponent spinner stays visible; the team is shown in
        // a disabled text field instead.
        myTeamSpinner.setVisibility(View.GONE);
        groupsSpinner.setVisibility(View.GONE);
        roundsSpinner.setVisibility(View.GONE);
        teamEditText.setVisibility(View.VISIBLE);
        teamEditText.setEnabled(false);

        if (team != null) {

            teamEditText.setText(team.getName());
        }
    }

    @Override
    public Match addTeamsToMatch(Match match) {
        if (team != null) {
            match.setIdTeam(team.get_id());
            match.setTeamName(team.getName());

            // The position indexes elements directly because both were filled in the same loop.
            // For example, with three teams returned and the third entry selected, position 2
            // gives the third team's id and name.
            final int position = opponentSpinner.getSelectedItemPosition();
            // The size check leaves the opponent unset when the search has not returned yet, or
            // returned fewer teams than the spinner position.
            if (elements != null && !elements.isEmpty() && elements.size() > position) {
                final Element selectedElement = elements.get(position);
                match.setOpponentId(selectedElement.get_id());
                match.setOpponent(selectedElement.getName());
            }
        }

        return match;
    }

    @Override
    public Match addCompetitionToMatch(Match match) {
        // Both ids are fixed at 1 for matches made here.
        match.setIdCompetition(1);
        match.setIdTournament(1);

        return match;
    }

    @Override
    public void onMatchCreated() {
        // Creation is reported with code 11 and closing (below) with -1, the same codes
        // TeamNewTrainingMatchFragment posts.
        bus.post(new OpenMatchAdminSectionEvent(11));
    }

    @Override
    public void onCloseButton() {
        bus.post(new OpenMatchAdminSectionEvent(-1));
    }

    private void getTeamsInCountry() {
        // Without a team or a non-empty country no request is made; a long toast with a string
        // resource is shown instead.
        if (team == null || TextUtils.isEmpty(team.getCountry())) {
            Toast.makeText(FootballTrackerApplication.getContext(), getString(2131821496), Toast.LENGTH_LONG).show();
            return;
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        final AuthenticationObject authentication = api.getAuthentication();
        final Map<String, Object> parameters = new HashMap<>();
        // The search is filtered only by the team's country.
        parameters.put("country", team.getCountry());

        // The request runs on a new thread and its callbacks are delivered on the main thread, so
        // the spinner can be updated directly in onNext.
        apiInterface.searchTeams(authentication.getAuthenticationMap(parameters))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests unbounded demand, so every emitted item is delivered without
                        // further requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(TeamNewTeamMatchFragment.this, 2131820969);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(TeamList responseArrayList) {
                        // Responses arriving after the fragment is detached are dropped, since
                        // getString and the views need an attached fragment.
                        if (!isAdded()) {
                            return;
                        }

                        // Any status other than 200 leaves elements and the spinner unchanged and
                        // shows the same feedback as a failed request.
                        if (responseArrayList.status == 200) {
                            String[] arraySort = new String[responseArrayList.getTeams().size()];
                            // Clearing first keeps elements aligned with the new spinner entries
                            // instead of appending to an earlier result.
                            elements.clear();

                            for (int i = 0; i < responseArrayList.getTeams().size(); i++) {
                                elements.add(responseArrayList.getTeams().get(i));

                                arraySort[i] = responseArrayList.getTeams().get(i).getName();
                            }

                            // The names array has one entry per team, index for index with
                            // elements.
                            parentActivity.fillDarkSpinnerWithStringArray(opponentSpinner, arraySort);
                        } else {
                            Utils.showSnackBarFeedback(TeamNewTeamMatchFragment.this, 2131820969);
                        }
                    }
                });
    }
}
