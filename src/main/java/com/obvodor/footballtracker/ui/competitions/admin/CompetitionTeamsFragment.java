/*
 * Shows and edits the list of teams attached to one competition in an admin screen. The
 * competition arrives as a parcelable argument. When the view is created, the fragment fetches the
 * competition's teams through ApiInterface, fills a single-column RecyclerView via
 * CompetitionTeamsArrayAdapter, and wires a floating action menu for adding a team or picking
 * sample teams. Long-clicks reported by the adapter toggle ids in selectedTeams and drive a
 * contextual ActionMode whose action deletes those teams on the server, after which the local list
 * is filtered. A successful add or sample-teams update triggers a fresh download, and all shared
 * state is touched from main-thread callbacks.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CompetitionTeamsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.dialogs.SampleTeamsDialogFragment;
import com.obvodor.footballtracker.ui.teams.NewTeamCompatActivity;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class CompetitionTeamsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = CompetitionTeamsFragment.class.getSimpleName();

    /**
     * The views below are assigned by CompetitionTeamsFragment_ViewBinding, and its unbind sets
     * them back to null.
     */
    @BindView(R.id.adminRecyclerView)
    RecyclerView adminRecyclerView;

    @BindView(R.id.fabContainer)
    View fabContainer;

    @BindView(R.id.fabMenu)
    FloatingActionsMenu fabMenu;

    @BindView(R.id.fabAddTeam)
    FloatingActionButton fabAddTeam;

    @BindView(R.id.fabSampleTeams)
    FloatingActionButton fabSampleTeams;

    @BindView(R.id.fabImportTeams)
    FloatingActionButton fabImportTeams;

    @BindView(R.id.progressBarContainer)
    View progressBarContainer;

    @BindView(R.id.emptyView)
    TextView emptyView;

    /**
     * Current copy of the competition's teams; each download replaces it wholesale, and so does
     * the filtered list after a successful delete.
     */
    private ArrayList<Team> teams = new ArrayList<>();
    private Competition competition;

    /**
     * Ids of the teams the user has long-clicked, in selection order; each id appears at most once
     * because the click handler toggles it in and out.
     */
    private ArrayList<Long> selectedTeams = new ArrayList<>();
    /**
     * Non-null only while the contextual selection bar is open; onDestroyActionMode resets it so
     * the next long-click starts a new bar.
     */
    private ActionMode actionMode;

    private ApiInterface apiService;

    private CompetitionTeamsArrayAdapter adapter;


    /**
     * Packs the competition under the key that onViewCreated reads back, so the two key strings
     * must stay identical.
     */
    public static CompetitionTeamsFragment newInstance(Competition competition) {

        CompetitionTeamsFragment f = new CompetitionTeamsFragment();

        Bundle bdl = new Bundle();
        bdl.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);

        f.setArguments(bdl);
        return f;
    }

    /**
     * Reads the competition, starts the download when one is present, and then builds the list.
     * The download delivers on the main thread, so its results arrive only after this method
     * returns and the adapter assigned below exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        apiService = ApiClient.getClient().create(ApiInterface.class);

        if (getArguments() != null) {
            competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        }

        if (competition != null) {
            downloadTeams();
        }

        GridLayoutManager manager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        int space = getResources().getDimensionPixelSize(R.dimen.std_margin_quart);
        // The adapter receives the click manager, so its long-clicks feed the selection logic
        // defined further down.
        adapter = new CompetitionTeamsArrayAdapter(parentActivity, competition, api, onCompetizeClickManager);

        adminRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        adminRecyclerView.setLayoutManager(manager);
        adminRecyclerView.setAdapter(adapter);

        initFabMenu();
    }

    /**
     * Sets up the expandable action menu: a dimmed backdrop while it is open, click routing to
     * onClick, the button icons, and a hidden import button.
     */
    @SuppressLint("RestrictedApi")
    private void initFabMenu() {

        fabContainer.getBackground().setAlpha(0);

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onMenuExpanded() {
                // Alpha runs from 0 to 255, so 240 makes the backdrop nearly opaque while the menu
                // is open. Returning true consumes each touch, so a tap collapses the menu instead
                // of reaching the views underneath.
                fabContainer.getBackground().setAlpha(240);
                fabContainer.setOnTouchListener((view, motionEvent) -> {
                    fabMenu.collapse();
                    return true;
                });
            }

            @Override
            public void onMenuCollapsed() {
                // The collapsed state restores full transparency and drops the touch listener, so
                // the backdrop stops collapsing the menu on taps.
                fabContainer.getBackground().setAlpha(0);
                fabContainer.setOnTouchListener(null);
            }
        });

        fabAddTeam.setOnClickListener(this);
        fabSampleTeams.setOnClickListener(this);
        fabImportTeams.setOnClickListener(this);

        Utils.initDrawable(fabAddTeam, ContextCompat.getDrawable(parentActivity, R.drawable.ic_team_add));
        Utils.initDrawable(fabSampleTeams, ContextCompat.getDrawable(parentActivity, R.drawable.ic_flag_672));

        // Import is not offered on this screen; only the add and sample buttons stay visible.
        fabImportTeams.setVisibility(View.GONE);

    }

    /**
     * Sends the selected ids to the server for deletion. On status 200 it removes them locally and
     * closes the selection bar; any other status, or an error, only hides the progress overlay and
     * keeps the selection.
     */
    private void deleteTeams() {
        progressBarContainer.setVisibility(View.VISIBLE);

        // The authentication object carries the competition id, and the body adds the selected ids
        // under id_teams before both are merged into one request map.
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(competition.get_id());

        HashMap<String, Object> body = new HashMap<>();
        body.put("id_teams", selectedTeams);


        apiService.deleteCompetitionTeams(authentication.getAuthenticationMap(body))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand lets the response through without any further request
                        // calls; downloadTeams uses the same pattern.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        if (status.status == 200) {
                            ArrayList<Team> tmpList = new ArrayList<>();

                            // Keep only the teams that were not deleted
                            for (Team team : teams) {
                                if (!selectedTeams.contains(team.get_id()))
                                    tmpList.add(team);
                            }

                            // When every team is gone the list is hidden and the empty message is
                            // shown; for example, deleting 3 of 3 teams leaves tmpList empty.
                            if (tmpList.isEmpty()) {
                                adminRecyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setText(R.string.no_team_msg);
                            }

                            teams = tmpList;
                            adapter.refreshTimeline(tmpList);

                            // The filtering above must run before this call, because finishing the
                            // mode runs onDestroyActionMode, which clears selectedTeams.
                            if (actionMode != null) actionMode.finish();
                        }
                        progressBarContainer.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable t) {
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows a blinking loading message with the list hidden, then fetches the competition's teams;
     * the list becomes visible only when at least one team comes back.
     */
    private void downloadTeams() {
        emptyView.setText(R.string.msg_preparin_recap);
        emptyView.setVisibility(View.VISIBLE);
        adminRecyclerView.setVisibility(View.GONE);

        Utils.blinkView(emptyView);

        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(competition.get_id());

        apiService.getTournamentTeams(authentication)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TeamList teamList) {
                        teams = teamList.getTeams();

                        emptyView.clearAnimation();

                        // For an empty result the message switches to the no-team text, and the
                        // list stays hidden.
                        if (teams.isEmpty()) {
                            emptyView.setText(R.string.no_team_msg);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            adminRecyclerView.setVisibility(View.VISIBLE);
                        }
                        adapter.refreshTimeline(teams);
                    }


                    @Override
                    public void onError(Throwable t) {
                        emptyView.clearAnimation();

                        // On failure the list stays hidden, and the network error message replaces
                        // the loading text.
                        emptyView.setText(R.string.network_error_msg);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Every click first collapses the menu. Add opens NewTeamCompatActivity with the competition
     * id, and the sample button opens the sample-teams dialog.
     */
    @Override
    public void onClick(View view) {
        fabMenu.collapse();
        switch (view.getId()) {
            case R.id.fabAddTeam:
                Intent addTeam = new Intent(parentActivity, NewTeamCompatActivity.class);
                addTeam.putExtra("com.obvodor.footballtracker.ID_COMPETITION", competition.get_id());
                // Request code 512 must match the check in onActivityResult, which reloads the
                // teams only for that code.
                startActivityForResult(addTeam, 512);
                break;
            case R.id.fabSampleTeams:
                showSampleTeamsDialog();

                break;
        }

    }

    /**
     * Contextual bar shown while teams are selected; the action in its menu deletes the current
     * selection.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.menu_adminitem_action, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu needs no change when the bar is invalidated.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Any item in the inflated menu triggers deletion, and the bar stays open until
            // deleteTeams finishes it on success.
            deleteTeams();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // However the bar closes, including after a delete, this empties the selection and
            // redraws every row so the highlights disappear.
            actionMode = null;
            selectedTeams.clear();
            adapter.updateSelectedTeams(selectedTeams);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Toggles a team in the selection on each long-click, opens the contextual bar on the first
     * one, and titles the bar with the count. For example, selecting ids 5 then 7 gives a total of
     * 2 and the plural title, while deselecting both gives 0 and closes the bar.
     */
    private OnCompetizeClickManager onCompetizeClickManager = teamId -> {
        if (actionMode == null)
            actionMode = toolbar.startActionMode(actionModeCallback);

        if (selectedTeams.contains(teamId)) {
            // Boxing to Long selects the remove-by-value overload rather than remove-by-index.
            selectedTeams.remove(Long.valueOf(teamId));
        } else {
            selectedTeams.add(teamId);
        }
        adapter.updateSelectedTeams(selectedTeams);

        int total = selectedTeams.size();
        if (total != 0) {
            if (total == 1) {
                actionMode.setTitle(getString(R.string.team_is_selected, String.valueOf(total)));
            } else {
                actionMode.setTitle(getString(R.string.teams_are_selected, String.valueOf(total)));
            }
        } else {
            // finish leads to onDestroyActionMode, which nulls actionMode.
            actionMode.finish();
        }
    };


    /**
     * Callback the adapter invokes with the id of a long-clicked team.
     */
    public interface OnCompetizeClickManager {
        void onLongClick(long teamId);
    }

    /**
     * Listener handed to the sample-teams dialog: it shows the progress overlay while waiting,
     * reloads the teams after an update, and shows a snackbar with a fixed network message on
     * error, ignoring the string it receives.
     */
    private OnTeamListUpdated onTeamListUpdated = new OnTeamListUpdated() {
        @Override
        public void onWaitingResult() {
            progressBarContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTeamListUpdated() {
            progressBarContainer.setVisibility(View.GONE);

            downloadTeams();
        }

        @Override
        public void onErrorReceived(String str) {
            progressBarContainer.setVisibility(View.GONE);
            Utils.showSnackBarFeedback(CompetitionTeamsFragment.this, getString(R.string.network_error_msg));
        }
    };

    public interface OnTeamListUpdated {
        void onWaitingResult();

        void onTeamListUpdated();

        void onErrorReceived(String str);
    }

    /**
     * Opens the sample-teams dialog in one transaction, first removing any fragment already tagged
     * dialog so that only one copy is shown.
     */
    private void showSampleTeamsDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment dialog = getFragmentManager().findFragmentByTag("dialog");
        if (dialog != null) {
            fragmentTransaction.remove(dialog);
        }
        fragmentTransaction.addToBackStack(null);

        SampleTeamsDialogFragment sampleTeamsDialog = SampleTeamsDialogFragment.newInstance(competition);
        sampleTeamsDialog.setOnTeamsUpdateListener(onTeamListUpdated);
        sampleTeamsDialog.show(fragmentTransaction, "dialog");

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only a successful result for the add-team request reloads the list; a cancelled or
        // failed result leaves it untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 512) {

            downloadTeams();
        }
    }

    /**
     * Supplies the layout resource id for this screen.
     */
    @Override
    public int getIdView() {
        return R.layout.frag_competition_teams;
    }
}
