/*
 * Lets an admin arrange a competition's teams into groups. On view creation it fetches the current
 * split from the server and turns it into one flat list of header and team rows for a drag-enabled
 * adapter. Each move the adapter reports is sent back to the server. The text under the list
 * doubles as a link that either asks the server for a random split or undoes the groups, and every
 * successful reply that carries groups rebuilds the whole list. The competition and the API
 * service are set in onCreate and must exist before onViewCreated starts the first request.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DragHelper;
import com.obvodor.footballtracker.adapters.TiedGroupsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Group;
import com.obvodor.footballtracker.model.NoReadyGroups;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.TableTiedTeam;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class CompetitionGroupsFragment extends BaseFragment {

    // region Constants
    private static final String TAG = CompetitionGroupsFragment.class.getSimpleName();
    // endregion

    // region Properties
    private ApiInterface apiService;
    /**
     * Read once in onCreate from the arguments written by newInstance; its id scopes every request
     * and its group format names the group headers.
     */
    private Competition competition;
    /**
     * Created in onViewCreated and used by populateGroups, which hands it a freshly built list on
     * each successful reply.
     */
    private TiedGroupsAdapter adapter;
    // endregion

    // region Views definition
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Shows either the generate message or the undo message; a clickable span in it starts the
     * matching request.
     */
    @BindView(R.id.generate_groups)
    TextView generateGroups;

    @BindView(R.id.progress_bar_container)
    View progressBarContainer;
    // endregion

    // region Lifecycle
    public static CompetitionGroupsFragment newInstance(Competition competition) {

        // The competition travels in the arguments bundle so it survives fragment recreation;
        // onCreate reads it back under the same key.
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        CompetitionGroupsFragment fragment = new CompetitionGroupsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            competition = bundle.getParcelable("com.obvodor.footballtracker.COMPETITION");
        }
        // Created here, before onViewCreated, because loadGroups uses it as soon as the view
        // exists.
        apiService =
                ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));
        adapter = new TiedGroupsAdapter();
        // DragHelper is built around the adapter as the touch callback. The same ItemTouchHelper
        // is handed to the adapter and then attached once the recycler view has its adapter.
        DragHelper callback = new DragHelper(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        adapter.setTouchHelper(touchHelper);
        adapter.setBetweenGroups(true);
        // Moves reported by the adapter reach updateTeamGroup through onTeamGroupChange.
        adapter.setOnTeamGroupUpdate(onTeamGroupChange);
        recyclerView.setAdapter(adapter);
        touchHelper.attachToRecyclerView(recyclerView);
        // The generate link shows until the first reply arrives; populateGroups then keeps it or
        // swaps it for the undo link.
        setGenerateGroupsMessage();
        loadGroups();
    }
    // endregion

    // region Listeners
    private OnTeamGroupChange onTeamGroupChange = (idTeam, idOldGroup, idNewtGroup) -> {
        // Each reported move starts its own server request.
        updateTeamGroup(idTeam, idOldGroup, idNewtGroup);
    };
    // endregion

    // region Initialization
    private void populateGroups(NoReadyGroups noReadyGroups) {
        // Builds rows in display order: a header for the unassigned teams, those teams with group
        // 0, then for each group a header followed by its teams. Example: 2 unassigned teams and
        // two groups of 3 give 1 + 2 + 1 + 3 + 1 + 3 = 11 rows.
        List<TableTiedTeam> teamList = new ArrayList<>();

        // Header rows get a group id and a title but no team id, crest or name; the first header
        // uses group id 0, the same id given to every unassigned team.
        TableTiedTeam tableTiedTeamRow = new TableTiedTeam();
        tableTiedTeamRow.setIdGroup(0);
        tableTiedTeamRow.setInitialIdGroup(0);
        tableTiedTeamRow.setGroup(getString(R.string.group_admin_teams));
        teamList.add(tableTiedTeamRow);
        for (Team team : noReadyGroups.getTeams()) {
            TableTiedTeam tableTiedTeam = new TableTiedTeam();
            tableTiedTeam.setIdGroup(0);
            tableTiedTeam.setInitialIdGroup(0);
            tableTiedTeam.setIdTeam(team.get_id());
            tableTiedTeam.setCrest(team.getPhotoUrl());
            tableTiedTeam.setTeamName(team.getName());
            teamList.add(tableTiedTeam);
        }

        boolean areGroups = false;
        // Group names come from the 1-based position in the server's list, not from the group id,
        // so the first group returned is formatted from 1.
        int counter = 1;
        for (Group group : noReadyGroups.getGroups()){
            TableTiedTeam tableTiedTeamRowGroup = new TableTiedTeam();
            String groupName = Utils.getFormattedGroup(counter, competition.getGroupFormat());
            tableTiedTeamRowGroup.setGroup(getString(R.string.group, groupName));
            tableTiedTeamRowGroup.setIdGroup(group.getId());
            teamList.add(tableTiedTeamRowGroup);
            // A group with a null team list still gets its header row, which is then shown with no
            // teams under it.
            if (group.getTeams() != null) {
                for (Team team : group.getTeams()) {
                    TableTiedTeam tableTiedTeam = new TableTiedTeam();
                    tableTiedTeam.setIdGroup(group.getId());
                    tableTiedTeam.setInitialIdGroup(group.getId());
                    tableTiedTeam.setIdTeam(team.get_id());
                    tableTiedTeam.setCrest(team.getPhotoUrl());
                    tableTiedTeam.setTeamName(team.getName());
                    teamList.add(tableTiedTeam);
                    // One team in any group is enough to treat the groups as generated.
                    areGroups = true;
                }
            }
            counter++;
        }

        // With groups in place the link offers undo; otherwise, including when every group is
        // empty, it offers random generation.
        if (areGroups) {
            setUndoGroupsMessage();
        } else {
            setGenerateGroupsMessage();
        }

        // Hands the complete rebuilt list to the adapter on each successful reply.
        adapter.setTeamList(teamList);
    }

    /**
     * Sets the generate groups message.
     */
    private void setGenerateGroupsMessage() {
        // Only the generate_action part of the message becomes a link; tapping it calls
        // generateRandomGroups.
        String initMessage = getString(R.string.generate_groups_message);
        String actionMessage = getString(R.string.generate_action);
        SpannableString link = new SpannableString(initMessage);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                generateRandomGroups();
            }
        };
        // generate_action must occur inside generate_groups_message. The clickable span and the
        // accent colour span both start at its first occurrence and cover its length.
        int startIndexOfLink = initMessage.indexOf(actionMessage);
        link.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + actionMessage.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        link.setSpan(new ForegroundColorSpan(ContextCompat.getColor(parentActivity, R.color.accent)),
                startIndexOfLink, startIndexOfLink + actionMessage.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        generateGroups.setText(link);
        generateGroups.setClickable(true);
        // LinkMovementMethod is what passes taps on to the ClickableSpan, and the transparent
        // highlight hides the selection colour shown on tap.
        generateGroups.setMovementMethod(LinkMovementMethod.getInstance());
        generateGroups.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Sets the undo groups creation message.
     */
    private void setUndoGroupsMessage() {
        String initMessage = getString(R.string.generate_groups_undo_message);
        // Both strings come from the same resource, so indexOf returns 0 and the whole message
        // becomes the undo link.
        String actionMessage = getString(R.string.generate_groups_undo_message);
        SpannableString link = new SpannableString(initMessage);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                undoGroups();
            }
        };
        int startIndexOfLink = initMessage.indexOf(actionMessage);
        link.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + actionMessage.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        link.setSpan(new ForegroundColorSpan(ContextCompat.getColor(parentActivity, R.color.accent)),
                startIndexOfLink, startIndexOfLink + actionMessage.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        generateGroups.setText(link);
        generateGroups.setClickable(true);
        generateGroups.setMovementMethod(LinkMovementMethod.getInstance());
        generateGroups.setHighlightColor(Color.TRANSPARENT);
    }
    // endregion

    // region Client
    /**
     * Loads the competition groups.
     */
    private void loadGroups() {
        // The overlay is hidden again in onError, or in onNext while the fragment is still added.
        progressBarContainer.setVisibility(View.VISIBLE);
        // The authentication object from the base fragment gets the competition id, so the request
        // targets this competition.
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(competition.get_id());
        Flowable<NoReadyGroups> call = apiService.getCompetitionNoReadyGroups(auth);
        // The request runs on a new thread and its results come back on the main thread, where the
        // views may be touched.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<NoReadyGroups>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests all items at once, so the reply is delivered without
                        // back-pressure limits.
                        s.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackBarFeedback(CompetitionGroupsFragment.this,
                                R.string.error_msg);
                        progressBarContainer.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNext(NoReadyGroups noReadyGroups) {
                        // A reply can arrive after the fragment is detached; returning early keeps
                        // populateGroups, which calls getString and updates views, from running
                        // then.
                        if (!isAdded()) {
                            return;
                        }
                        progressBarContainer.setVisibility(View.GONE);
                        // Only status 200 rebuilds the list; any other status just hides the
                        // overlay, with no message and no change to the list.
                        if (noReadyGroups.getStatus() == 200) {
                            populateGroups(noReadyGroups);
                        }
                    }
                });
    }

    /**
     * Generates random groups composition.
     */
    private void generateRandomGroups() {
        // Same flow as loadGroups, but the server creates a random split and returns the resulting
        // groups, which rebuild the list.
        progressBarContainer.setVisibility(View.VISIBLE);
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(competition.get_id());
        Flowable<NoReadyGroups> call = apiService.generateRandomGroups(auth);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<NoReadyGroups>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        Utils.showSnackBarFeedback(CompetitionGroupsFragment.this,
                                R.string.error_msg);
                        progressBarContainer.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNext(NoReadyGroups noReadyGroups) {
                        if (!isAdded()) {
                            return;
                        }
                        progressBarContainer.setVisibility(View.GONE);
                        if (noReadyGroups.getStatus() == 200) {
                            populateGroups(noReadyGroups);
                        }
                    }
                });
    }

    /**
     * Undo groups composition.
     */
    private void undoGroups() {
        // The reply goes through populateGroups like the other two requests; when no group in it
        // holds a team, the link switches back to generation.
        progressBarContainer.setVisibility(View.VISIBLE);
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(competition.get_id());
        Flowable<NoReadyGroups> call = apiService.undoGroups(auth);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<NoReadyGroups>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        if (!isAdded()) {
                            return;
                        }
                        Utils.showSnackBarFeedback(CompetitionGroupsFragment.this,
                                R.string.error_msg);
                        progressBarContainer.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNext(NoReadyGroups noReadyGroups) {
                        if (!isAdded()) {
                            return;
                        }
                        progressBarContainer.setVisibility(View.GONE);
                        if (noReadyGroups.getStatus() == 200) {
                            populateGroups(noReadyGroups);
                        }
                    }
                });
    }


    /**
     * Calls the service to update a team group in the competition standings.
     * @param idTeam Team identifier.
     * @param idGroupOld Old group identifier.
     * @param idGroupNew New group identifier.
     */
    private void updateTeamGroup(long idTeam, long idGroupOld, long idGroupNew) {
        // Sends one team move to the server; the adapter's list is not rebuilt here.
        progressBarContainer.setVisibility(View.VISIBLE);
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(competition.get_id());
        // The three move parameters go into getAuthenticationMap, whose result is the only
        // argument of the request.
        Map<String, Object> params = new HashMap<>();
        params.put("idTeam", idTeam);
        params.put("idGroupOld", idGroupOld);
        params.put("idGroupNew", idGroupNew);
        Map<String, Object> authenticationMap = authentication.getAuthenticationMap(params);
        Flowable<Status> call = apiService.updateTeamGroup(authenticationMap);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        progressBarContainer.setVisibility(View.GONE);
                        Utils.showSnackBarFeedback(CompetitionGroupsFragment.this,
                                R.string.error_msg);
                    }
                    @Override
                    public void onNext(Status status) {
                        progressBarContainer.setVisibility(View.GONE);
                        // A reply other than 200 is reported as an error, and the list is left as
                        // the user arranged it.
                        if (status.status != 200) {
                            Utils.showSnackBarFeedback(CompetitionGroupsFragment.this,
                                    R.string.error_msg);
                        }
                    }
                });
    }

    // endregion

    // region Layout
    @Override
    public int getIdView() {
        // Layout used for this fragment's view.
        return R.layout.fragment_competition_groups;
    }
    // endregion

    // region Interface
    /**
     * Team group change listener.
     */
    public interface OnTeamGroupChange {
        /**
         * Reports a team moved from one group to another; in the rows built by populateGroups,
         * group id 0 stands for the unassigned teams.
         */
        void onTeamGroupUpdated(long idTeam, long idGroupOld, long idGroupNew);
    }
    // endregion
}
