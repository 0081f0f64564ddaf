/*
 * Lists the teams that can join one competition and enrolls a chosen team, handing the server's
 * result back to the caller. onCreate reads the competition id and an optional team id from the
 * launching intent, sets up the list and the add button, then starts the team load. Both network
 * calls send idCompetition and show or hide the same progress overlay. A team is enrolled either
 * from a team id given at launch or from a row tap routed through the overridden startActivity. A
 * successful enrollment ends the activity with RESULT_OK, and returning from any launched activity
 * reloads the list.
 */
package com.obvodor.footballtracker.ui.competitions.registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.TeamsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class TeamsToRegister extends BaseCompatActivity implements View.OnClickListener  {

    /**
     * Holds -1 when the launching intent carries no competition id; it is still sent as the id in
     * every request.
     */
    private long idCompetition;

    @BindView(R.id.team_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.progressBarContainer)
    View progressBarContainer;
    @BindView(R.id.root_layout)
    View rootView;
    @BindView(R.id.me_fab)
    FloatingActionButton addTeam;

    /**
     * Created with no data; loadTeams fills it through refreshTimeline.
     */
    private TeamsArrayAdapter adapter;

    @Override
    public int getLayoutId(){
        return R.layout.teams_to_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no team was passed in, the same value startActivity checks.
        long idTeam = getIntent().getLongExtra("com.obvodor.footballtracker.ID_TEAM", -1);

        idCompetition = getIntent().getLongExtra("com.obvodor.footballtracker.ID_COMPETITION", -1);
        adapter = new TeamsArrayAdapter(this, null, null, false);
        // A grid with a span count of 1 behaves as a single-column vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL , false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs while the adapter is still empty, so the empty view shows until the first
        // successful load.
        setEmptyView();
        // The list load and any enrollment below run at the same time, and a fast successful
        // enrollment can finish the activity before the list arrives.
        loadTeams();
        initFabButton();

        // A team passed in by the caller is enrolled right away
        if(idTeam != -1) {
            enrollTeamInCompetition(idTeam);
        }
    }

    private void initFabButton() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_add_fab);
        // SRC_ATOP keeps the icon's shape but paints it in the accent color.
        drawable.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        addTeam.setImageDrawable(drawable);
        addTeam.show();
        addTeam.setOnClickListener(this);
    }

    private void setEmptyView() {

        // A null adapter or a count of zero both show the empty view.
        if(adapter == null || adapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the overlay, posts the team id with the competition's authentication data, and on
     * success returns the server result to the caller and closes.
     */
    public void enrollTeamInCompetition(long idTeam)
    {
        progressBarContainer.setVisibility(View.VISIBLE);
        HashMap<String, Object> objectMap = new HashMap<>();
        // This map is the request body; getAuthenticationMap is passed it after the authentication
        // object receives the competition id.
        objectMap.put("id_team", idTeam);

        ApiInterface apiService =  ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idCompetition);
        // The request runs on a new thread and callbacks come back on the main thread, which the
        // view changes inside them need.
        apiService.enrollTeam(authenticationObject.getAuthenticationMap(objectMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Unbounded demand, so every emitted item is delivered without further
                        // requests.
                        subscription.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // On a failed call the user sees a connection error and the activity stays
                        // open.
                        Snackbar.make(rootView, R.string.dataConnectionError, Snackbar.LENGTH_LONG).show();
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Status status) {
                        // The overlay is hidden before the status check, so every response clears
                        // it.
                        progressBarContainer.setVisibility(View.GONE);
                        // Success needs status 200 and an empty error. With 200 and an error text,
                        // that text is shown. Any other status only hides the overlay.
                        if (status.status == 200) {
                            if(TextUtils.isEmpty(status.error)) {
                                Snackbar.make(rootView, R.string.getResultTeamOK, Snackbar.LENGTH_LONG).show();

                                // The launching intent is reused as the result, so the caller gets
                                // its own extras back plus "result".
                                Intent resultIntent = getIntent();
                                resultIntent.putExtra("result", status.result);
                                setResult(Activity.RESULT_OK, resultIntent);
                                finish();
                            } else {
                                Snackbar.make(rootView, status.error, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Called from onCreate and again from onActivityResult. Each call fetches the teams for
     * idCompetition and replaces the adapter's contents.
     */
    public void loadTeams() {
        progressBarContainer.setVisibility(View.VISIBLE);

        ApiInterface apiService =  ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idCompetition);

        apiService.getAdminTeams(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onError(Throwable e) {

                        Snackbar.make(rootView, R.string.dataConnectionError, Snackbar.LENGTH_LONG).show();
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(TeamList result) {
                        progressBarContainer.setVisibility(View.GONE);

                        // With any other status the adapter keeps its previous teams.
                        if (result.status == 200) {
                            adapter.refreshTimeline(result.getTeams());
                        }

                        // Runs for every response, so the empty view tracks whatever the adapter
                        // now holds.
                        setEmptyView();
                    }
                });
    }

    /**
     * A tapped team row asks for its team page: that team is enrolled instead.
     */
    @Override
    public void startActivity(Intent intent) {
        // Every intent started from this activity passes through here, including those from list
        // rows. Intents without the team-id extra read as -1 and launch normally.
        long idTeam = intent.getLongExtra("com.obvodor.footballtracker.ID_TEAM", -1);
        if (idTeam == -1) {
            super.startActivity(intent);
        } else {
            enrollTeamInCompetition(idTeam);
        }
    }

    @Override
    public void onClick(View v) {
        // The add button is the only view given this listener, so every click starts the new-team
        // flow.
        startNewTeam();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every request and result code, so whatever the launched screen changed shows
        // up in the list.
        loadTeams();
    }
}
