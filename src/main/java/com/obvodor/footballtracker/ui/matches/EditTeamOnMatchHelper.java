/*
 * Lets a user replace the home or away team of one match through a dialog with team name
 * suggestions. The constructor starts downloading the competition's teams at once; when they
 * arrive they replace teamList and refresh the dialog's adapter if one exists. showEditTeamAlert
 * stores the current team for the edited side, and each picked suggestion overwrites that stored
 * team and its crest. The save button sends the stored team to the server through updateMatchTeam.
 * A 200 status reports the team to the listener, and every delivered reply posts an
 * OpenMatchAdminSectionEvent on the application bus.
 */
package com.obvodor.footballtracker.ui.matches;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.TeamsAutocompleteAdapter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class EditTeamOnMatchHelper {

    private static String TAG = EditTeamOnMatchHelper.class.getSimpleName();
    private Context context;
    private EditMatchTeamListener listener;
    private Api api;
    private long idMatch;
    /**
     * Starts as an empty TeamList and is replaced when the competition download delivers. A dialog
     * opened before then is built from the empty list and filled later through
     * adapter.updateContent.
     */
    private TeamList teamList;
    /**
     * Rebuilt on each showEditTeamAlert call. The download callback refreshes the last one built,
     * or nothing if no dialog has been shown yet.
     */
    private TeamsAutocompleteAdapter adapter;
    private Bus bus;
    /**
     * The chosen team for each side. Each one is seeded when the dialog opens, overwritten by
     * every suggestion click and read by the save button.
     */
    private Team homeTeam;
    private Team awayTeam;

    /**
     * The download starts here, so the team list may still be loading when showEditTeamAlert is
     * first called.
     */
    EditTeamOnMatchHelper(Context parentContext, Api api, EditMatchTeamListener listener, long idMatch, long idCompetition) {
        this.teamList = new TeamList();
        this.bus = FootballTrackerApplication.getBus();
        this.context = parentContext;
        this.api = api;
        this.listener = listener;
        this.idMatch = idMatch;
        downloadTeamsInCompetition(idCompetition);
    }

    /**
     * isLocal selects the side being edited. The homeTeam parameter is the current team of that
     * side, which is the away team when isLocal is false. url is its crest, shown until another
     * team is picked.
     */
    public void showEditTeamAlert(boolean isLocal, Team homeTeam, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_MaterialComponents_Dialog_Alert);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.edit_match_team, null);
        final ImageView badge = view.findViewById(R.id.home_team_badge_text);
        final TextView name = view.findViewById(R.id.home_team_badge);
        final AutoCompleteTextView autoCompleteTextView = view.findViewById(R.id.edit_team_home);

        // Seeding the stored team means saving without picking a suggestion sends the current team
        // back unchanged.
        if (isLocal)
            this.homeTeam = homeTeam;
        else
            this.awayTeam = homeTeam;

        adapter = new TeamsAutocompleteAdapter(context, 2131296424, teamList.getTeams(), isLocal);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setText(homeTeam.getName());
        // Moves the cursor to the end of the prefilled name.
        autoCompleteTextView.setSelection(autoCompleteTextView.getText().length());
        // Only a picked suggestion changes the text, the crest and the stored team. Free typing
        // changes none of them, so only listed teams can reach the server.
        autoCompleteTextView.setOnItemClickListener((parent, v, position, id) -> {
            Team clickedTeam = adapter.getItem(position);
            autoCompleteTextView.setText(clickedTeam.getName());
            Utils.setTeamCrest(context, badge, name, clickedTeam.getPhotoUrl(), clickedTeam.getName(), isLocal);
            if (isLocal)
                this.homeTeam = clickedTeam;
            else
                this.awayTeam = clickedTeam;
        });

        Utils.setTeamCrest(context, badge, name, url, homeTeam.getName(), isLocal);

        builder.setView(view);
        // show() creates and displays the dialog in one step. The returned dialog is kept so both
        // buttons can dismiss it.
        final AlertDialog dialog = builder.show();

        View okButton = view.findViewById(R.id.save_teams_match_screen);

        okButton.setOnClickListener(v -> {
            // The listener hears about the choice once the server accepts it. The dialog
            // closes without waiting for the reply.
            updateMatchTeam(isLocal ? this.homeTeam : awayTeam, isLocal);
            dialog.dismiss();
        });

        View cancelButton = view.findViewById(R.id.cancel_teams_match_screen);

        cancelButton.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Fetches the competition's teams using the authentication object, with idCompetition as its
     * id. The request runs on a new thread and results are delivered on the main thread, where the
     * adapter is updated.
     */
    private void downloadTeamsInCompetition(long idCompetition) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject body = api.getAuthentication();
        body.setId(idCompetition);
        Flowable flowable = service.getCompetitionTeams(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        flowable.subscribe(new FlowableSubscriber<TeamList>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests every item up front, so backpressure never holds the reply back.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(TeamList teamList1) {
                teamList = teamList1;
                // The adapter only exists once the dialog has been shown
                if (adapter != null) {
                    adapter.updateContent(teamList1.getTeams());
                }
            }

            @Override
            public void onError(Throwable t) {
                t.getCause();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends isLocal and the team's id and name to the server. getAuthenticationMap merges them
     * with the authentication data, whose id is set to this match.
     */
    private void updateMatchTeam(Team team, boolean isLocal) {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject body = api.getAuthentication();
        body.setId(idMatch);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("isLocal", isLocal);
        parameters.put("id_team", team.get_id());
        parameters.put("teamName", team.getName());
        Flowable flowable = service.updatematchteam(body.getAuthenticationMap(parameters))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        flowable.subscribe(new FlowableSubscriber<Status>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Status status) {
                // Only status 200 notifies the listener; other statuses still fall through to the
                // event below.
                if (status.status == 200) {
                    listener.onTeamSelected(team, isLocal);
                }
                // Posted for any delivered status but not when the request errors.
                // ListMyMatchesFragment answers this event by popping the new-match screen if it
                // is present.
                bus.post(new OpenMatchAdminSectionEvent(19));
            }

            @Override
            public void onError(Throwable t) {
                t.getCause();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
