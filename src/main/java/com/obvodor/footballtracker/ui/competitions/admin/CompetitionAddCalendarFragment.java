/*
 * Manages a competition's match-day calendar. Match days parsed from the competition's JSON are
 * listed, new ones come from AddMatchDayDialogFragment, long-clicked ones can be deleted through
 * an action mode, and the server can be asked to generate a schedule. onViewCreated reads the
 * competition argument and builds the adapter, then parses the stored days and downloads the
 * competition's pitches. The callbacks share matchDays, selectedMatchDays and pitches. An add or a
 * delete sets updateCompetition, which makes getCompetition hand the changed competition to the
 * host activity, while generating a schedule finishes the host with its own result.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CompetitionMatchDaysArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.MatchDay;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.VenuesList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.dialogs.AddMatchDayDialogFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

public class CompetitionAddCalendarFragment extends BaseFragment {

    @BindView(R.id.add_match_day) TextView addMatchDay;
    @BindView(R.id.admin_recycler_view) RecyclerView adminRecyclerView;
    @BindView(R.id.progress_container) View progressBarContainer;
    @BindView(R.id.generate_schedule_button) Button generateScheduleButton;
    /**
     * Set once a day is added or deleted; while it is false, getCompetition returns null.
     */
    private boolean updateCompetition = false;
    private Competition competition;
    private static final String TAG = CompetitionAddCalendarFragment.class.getSimpleName();
    /**
     * Non-null only while the selection action mode is shown; onDestroyActionMode resets it.
     */
    private ActionMode actionMode;
    /**
     * Ids of long-clicked match days; each click toggles one id, and the list is cleared when the
     * action mode ends.
     */
    private ArrayList<Long> selectedMatchDays = new ArrayList<>();
    /**
     * downloadPitches replaces this list. The adapter and the add dialog each get whichever list
     * is current when they receive it.
     */
    private ArrayList<Pitch> pitches = new ArrayList<>();
    /**
     * The local calendar, used to pick days for deletion and to refresh the timeline.
     */
    private ArrayList<MatchDay> matchDays = new ArrayList<>();
    private CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager;
    private CompetitionMatchDaysArrayAdapter adapter;
    private ApiInterface apiService;

    public interface MatchDaysInterface {
        void onMatchDayAdded(MatchDay matchDay, String matchDaysJson);
    }

    /**
     * Called by the add dialog. The competition's match-day JSON is replaced with the dialog's
     * string. Both the adapter and the local matchDays list get the new day.
     */
    private MatchDaysInterface matchDaysInterface = (matchDay, matchDaysJson) -> {
        adapter.addMatchDay(matchDay);
        matchDays.add(matchDay);
        competition.setMatchDays(matchDaysJson);
        updateCompetition = true;
    };

    public CompetitionAddCalendarFragment() {

        // Long clicks drive multi-selection: the first opens the action mode on the toolbar, each
        // click toggles an id, and the title shows the count. Example: clicking day 4 gives [4]
        // and the singular title with "1"; clicking day 7 gives [4, 7] and the plural title with
        // "2"; clicking both again empties the list and finishes the mode.
        onCompetizeClickManager = new CompetitionTeamsFragment.OnCompetizeClickManager() {
            @Override
            public void onLongClick(long matchDayId) {

                if (actionMode == null) {
                    actionMode = toolbar.startActionMode(actionModeCallback);
                }

                if (selectedMatchDays.contains(matchDayId)) {
                    // matchDayId is a long, which cannot take the remove(int) overload, so it is
                    // boxed to Long and removed by value.
                    selectedMatchDays.remove(matchDayId);
                } else {
                    selectedMatchDays.add(matchDayId);
                }

                adapter.updateSelectedItems(selectedMatchDays);

                int selectedCount = selectedMatchDays.size();
                if (selectedCount != 0) {
                    if (selectedCount == 1) {
                        actionMode.setTitle(getString(R.string.count_selected, String.valueOf(selectedCount)));
                    } else {
                        actionMode.setTitle(getString(R.string.count_selected_plural, String.valueOf(selectedCount)));
                    }
                } else {
                    // Finishing calls onDestroyActionMode, which clears the selection and nulls
                    // actionMode.
                    actionMode.finish();
                }
            }
        };
    }

    public Competition getCompetition() {
        // Null signals no change, which lets the host activity take the normal back path.
        return updateCompetition ? competition : null;
    }

    /**
     * The competition travels as a fragment argument, so it survives recreation; onViewCreated
     * reads it back.
     */
    public static CompetitionAddCalendarFragment newInstance(Competition competition) {
        CompetitionAddCalendarFragment fragment = new CompetitionAddCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        }

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false);
        int gridSpacingPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);

        // The adapter starts with the empty pitches list, and downloadPitches supplies the
        // server's list later.
        adapter = new CompetitionMatchDaysArrayAdapter(parentActivity, pitches, onCompetizeClickManager);
        adminRecyclerView.addItemDecoration(new SpaceItemDecoration(gridSpacingPixels));
        adminRecyclerView.setLayoutManager(layoutManager);
        adminRecyclerView.setAdapter(adapter);

        generateScheduleButton.setOnClickListener(__ -> generateSchedule());

        // Without a competition, the list stays empty and no pitches are fetched.
        if (competition != null) {
            initMatchDays();
            downloadPitches();
        }
        addMatchDay.setOnClickListener(__ -> {

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Any earlier dialog tagged "dialog" is removed in the same transaction, so only one
            // is shown at a time.
            Fragment previousFragment = getFragmentManager().findFragmentByTag("dialog");
            if (previousFragment != null) {
                fragmentTransaction.remove(previousFragment);
            }
            fragmentTransaction.addToBackStack(null);
            // The dialog gets the pitches list as it stands at click time, which is empty until
            // downloadPitches has delivered.
            AddMatchDayDialogFragment matchDayDialogFragment =
                    AddMatchDayDialogFragment.newInstance(competition, pitches);
            matchDayDialogFragment.setInterface(matchDaysInterface);
            matchDayDialogFragment.show(fragmentTransaction, "dialog");
        });
    }
    
    private void initMatchDays() {
        // Expects a JSON array of objects with keys pitch (long), day (int) and time (string).
        // Example: [{"pitch":12,"day":1,"time":"a"}] yields one MatchDay(12, 1, "a").
        if (!TextUtils.isEmpty(competition.getMatchDays())) {
            try {
                JSONArray array = new JSONArray(competition.getMatchDays());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject matchday = array.getJSONObject(i);
                    long pitchId = matchday.getLong("pitch");
                    String time = matchday.getString("time");
                    int idMatchday = matchday.getInt("day");
                    matchDays.add(new MatchDay(pitchId, idMatchday, time));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.refreshTimeline(matchDays);
        }
    }

    private void downloadPitches() {

        AuthenticationObject info = api.getAuthentication();
        info.setId(competition.getIdCompetition());
        apiService.getEventVenues(info)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<VenuesList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // pitches stay as they are on failure
                    }

                    @Override
                    public void onNext(VenuesList pitchList) {
                        // The field now refers to the server's list, so later dialogs get it; the
                        // adapter has to be told separately.
                        pitches = pitchList.getPitches();
                        adapter.updatePitches(pitches);
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }

    private void generateSchedule() {

        AuthenticationObject info = api.getAuthentication();
        info.setId(competition.get_id());
        HashMap<String, Object> map = new HashMap<>();
        map.put("language", Locale.getDefault().getLanguage());
        apiService.generateSchedule(info.getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // errors are ignored
                    }

                    @Override
                    public void onNext(Status status) {

                        // getString needs an attached fragment, so a reply that arrives after
                        // detachment is dropped.
                        if (!isAdded()) return;

                        // Status 200 with result 301 only shows a warning and stays on this
                        // screen. Any other result returns the competition with a MATCH flag of
                        // true and closes the host activity. Replies whose status is not 200
                        // change nothing.
                        if (status.status == 200) {

                            if (status.result == 301) {
                                parentActivity.showCustomAlert(R.string.warning_title,
                                        getString(R.string.warning_upgrade_match));
                            } else {

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
                                returnIntent.putExtra("com.obvodor.footballtracker.MATCH", true);
                                parentActivity.setResult(Activity.RESULT_OK, returnIntent);
                                parentActivity.finish();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }

    private void deleteMatchDays() {

        // The overlay stays up until the server answers.
        progressBarContainer.setVisibility(View.VISIBLE);

        // Each selected id maps to the first match day with that id, and ids with no match are
        // skipped. Example: selection [3, 5] over days 3, 5 and 7 sends days 3 and 5.
        final ArrayList<MatchDay> matchDaysToDelete = new ArrayList<>();
        for (long selectedId : selectedMatchDays) {
            for (MatchDay matchDay : matchDays) {
                if (matchDay.getIdMatchDay() == selectedId) {
                    matchDaysToDelete.add(matchDay);
                    break;
                }
            }
        }

        AuthenticationObject info = api.getAuthentication();
        info.setId(competition.get_id());
        HashMap<String, Object> map = new HashMap<>();
        map.put("matchdays", matchDaysToDelete);

        apiService.deleteMatchDays(info.getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // the progress overlay is hidden so the selection can be deleted again
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Status status) {

                        if (status.status == 200) {
                            // Only on status 200 is the local list pruned and the competition's
                            // JSON replaced by the server's returned value. Closing the action
                            // mode then clears the selection.
                            matchDays.removeAll(matchDaysToDelete);
                            adapter.refreshTimeline(matchDays);

                            if (actionMode != null) {
                                actionMode.finish();
                            }

                            updateCompetition = true;
                            competition.setMatchDays(status.value);
                        }
                        // Hidden after every reply, success or not.
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }

    /**
     * Any action item deletes the current selection. The mode stays open until a successful delete
     * finishes it.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.activity_match_manager, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu needs no change after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            deleteMatchDays();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, for example when the selection drops to zero or after a
            // successful delete, so the next long click starts a fresh mode with an empty
            // selection.
            actionMode = null;
            selectedMatchDays.clear();
            adapter.updateSelectedItems(selectedMatchDays);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getIdView() {
        return R.layout.activity_competition_match_manager_admin;
    }
}
