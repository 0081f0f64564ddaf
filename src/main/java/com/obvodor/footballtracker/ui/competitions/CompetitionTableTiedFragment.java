/*
 * Shows the groups of a competition whose standings still hold ties, lets the user reorder tied
 * teams by dragging, and posts the chosen order to the server. onCreate reads the Competition from
 * the arguments. onViewCreated flattens its tie groups into one list of header and team rows for a
 * drag-enabled adapter. The save menu item calls breakTie, which sends the adapter's final
 * positions and, on a 200 status, returns the server result to the host activity and finishes it.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DragHelper;
import com.obvodor.footballtracker.adapters.TiedGroupsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.TableTiedItem;
import com.obvodor.footballtracker.model.TableTiedTeam;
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

public class CompetitionTableTiedFragment extends BaseFragment {

    private static final String TAG = CompetitionTableTiedFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_bar_container)
    View progressBarContainer;

    /**
     * Created in onViewCreated, so breakTie can only run after the view exists.
     */
    private TiedGroupsAdapter adapter;
    private Competition competition;

    /**
     * Creates a new CompetitionTableTiedFragment.
     *
     * @param competition competition.
     * @return new CompetitionTableTiedFragment.
     */
    public static CompetitionTableTiedFragment newInstance(Competition competition) {
        CompetitionTableTiedFragment fragment = new CompetitionTableTiedFragment();
        Bundle bundle = new Bundle();
        // The competition is passed as a Parcelable argument under the key the activity uses, and
        // onCreate reads it back from the arguments.
        bundle.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            competition = bundle.getParcelable("com.obvodor.footballtracker.COMPETITION");
        }
        // Without this, onCreateOptionsMenu is not called and the save action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_competition_tie;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set the adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(parentActivity));

        // The adapter holds the touch helper so it can start drags itself, while the DragHelper
        // callback wraps the same adapter to apply the moves. The helper is attached only after
        // the adapter is set on the list.
        adapter = new TiedGroupsAdapter();
        DragHelper callback = new DragHelper(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        adapter.setTouchHelper(touchHelper);
        recyclerView.setAdapter(adapter);
        touchHelper.attachToRecyclerView(recyclerView);

        // When competition is null, no team list is handed to the adapter.
        if (competition != null) {
            List<TableTiedTeam> finalList = new ArrayList<>();
            for (TableTiedItem item : competition.getTableTied()) {
                // only show groups that has pending ties
                if (item.hasIssues()) {
                    // If building a group throws, the loop moves on to the next group. Rows
                    // already added for that group are removed from the list.
                    int groupStart = finalList.size();
                    try {
                        String groupName = getString(R.string.group_name_team, Utils.getFormattedGroup(item.getGroupId(), competition.getGroupFormat()));
                        // A TableTiedTeam carrying only a group name acts as the group's header
                        // row and comes before that group's teams. For example, two tied groups
                        // with 2 and 3 teams give 1+2+1+3 = 7 rows.
                        TableTiedTeam headerTeam = new TableTiedTeam();
                        headerTeam.setGroup(groupName);
                        finalList.add(headerTeam);

                        for (TableTiedTeam tieTeam : item.getTieTeams()) {
                            // Each tied team is tagged with its group id, because the flat list no
                            // longer nests teams under their group.
                            tieTeam.setIdGroup(item.getGroupId());
                            finalList.add(tieTeam);
                        }
                    } catch (Exception e) {
                        // Example: with 3 rows already listed, groupStart is 3. If the header and
                        // one team were added before the failure, size is 5, and subList(3,
                        // 5).clear() trims the list back to 3 while keeping the earlier groups.
                        finalList.subList(groupStart, finalList.size()).clear();
                        String error = "Error" + item.getGroupId();
                        Log.e(TAG, error, e);
                    }
                }
            }

            adapter.setTeamList(finalList);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_break_tie, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item returns false, so default menu handling can still process it.
        if (item.getItemId() == R.id.action_save) {
            breakTie();
            return true;
        }
        return false;
    }

    /**
     * Method that sends the data to the server to register if a tie has been broken or not
     * Once the data is saved in the server, it applies it in the client
     * After that, it returns to the previous Fragment
     */
    private void breakTie() {
        // The progress overlay stays visible until onNext or onError hides it.
        progressBarContainer.setVisibility(View.VISIBLE);

        Map<String, Object> jsonParams = new HashMap<>();
        // The team order comes from the adapter after the user's drags and is sent under the
        // tielist key.
        jsonParams.put("tielist", adapter.getFinalPosition());

        // Edit the tie
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = api.getAuthentication();
        // The stored authentication is reused but pointed at the competition's id, so competition
        // must not be null when save is pressed.
        authenticationObject.setId(competition.get_id());

        Flowable<Status> flowable = apiService.breakTableTie(authenticationObject.getAuthenticationMap(jsonParams));
        // The request runs on a new thread and the callbacks run on the main thread, which lets
        // them update the progress overlay and Snackbar directly.
        flowable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {

                               @Override
                               public void onSubscribe(Subscription s) {
                                   // Requests unbounded demand, so the Status is delivered without
                                   // further requests.
                                   s.request(Long.MAX_VALUE);
                               }

                               @Override
                               public void onError(Throwable t) {
                                   // Returns early when the view is gone, since Snackbar.make
                                   // needs a view to attach to.
                                   if (getView() == null) {
                                       return;
                                   }
                                   Snackbar.make(getView(), R.string.competition_tie_error, Snackbar.LENGTH_LONG).show();
                                   progressBarContainer.setVisibility(View.GONE);
                               }

                               @Override
                               public void onNext(Status status) {
                                   progressBarContainer.setVisibility(View.GONE);
                                   // Only status 200 closes the screen. Any other status just
                                   // hides the overlay and leaves the user on the table.
                                   if (status.status == 200) {
                                       // Return the positions
                                       Intent intent = parentActivity.getIntent();
                                       // The server's result is put on the activity's launching
                                       // intent and returned as RESULT_OK data to the caller.
                                       intent.putExtra("result", status.result);
                                       parentActivity.setResult(Activity.RESULT_OK, intent);
                                       parentActivity.finish();
                                   }
                               }

                               @Override
                               public void onComplete() {
                               }
                           }
                );
    }
}
