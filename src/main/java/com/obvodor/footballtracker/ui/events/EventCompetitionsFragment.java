/*
 * Shows one event's competitions as a single-column list and lets the user add more. Arguments
 * from newInstance are read in onCreate and in initFields, which runs from onViewCreated and
 * builds the adapter and the loading state. Every onResume, and each return from the add screen,
 * calls requestCompetitions. That method clears the list, fetches competitions through the API on
 * a new thread, then fills the adapter and informs the CompetitionsEventListener on the main
 * thread. The callbacks change views only while the fragment is still added.
 */
package com.obvodor.footballtracker.ui.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.TeamViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.listeners.CompetitionsEventListener;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.CompetitionTournaments;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class EventCompetitionsFragment extends BaseFragment {

    @BindView(R.id.banner_news)
    View bannerNews;
    @BindView(R.id.team_recycler_view)
    RecyclerView teamRecyclerView;
    @BindView(R.id.empty_container)
    View emptyContainer;
    @BindView(R.id.empty_picture)
    ImageView emptyPicture;
    @BindView(R.id.empty_textView)
    TextView emptyTextView;

    private TeamViewAdapter adapter;
    private CompetitionsEventListener competitionsEventListener;
    private Event event;
    private String photoUrl;
    private long id;
    private boolean isAdmin;

    /**
     * event must be non-null. Its photo URL and id are stored as separate arguments and read back
     * in onCreate.
     */
    public static EventCompetitionsFragment newInstance(Event event, boolean isAdmin) {
        EventCompetitionsFragment fragment = new EventCompetitionsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.TEAM", event);
        bundle.putString("com.obvodor.footballtracker.PHOTO_URL", event.getPhotoUrl());
        bundle.putLong("com.obvodor.footballtracker.ID_TOURNAMENT", event.get_id());
        bundle.putBoolean("com.obvodor.footballtracker.ADMIN", isAdmin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoUrl and id are read before the view exists because initFields passes them to the
        // adapter.
        photoUrl = getArguments().getString("com.obvodor.footballtracker.PHOTO_URL");
        id = getArguments().getLong("com.obvodor.footballtracker.ID_TOURNAMENT");
        isAdmin = getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_competitions;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_element, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The launch uses event, which is only set in initFields, so this depends on the view
        // having been created.
        if (item.getItemId() == R.id.menu_add_element) {
            Intent intent = new Intent(parentActivity, AddCompetitionActivity.class);
            intent.putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", event.get_id());
            intent.putExtra("com.obvodor.footballtracker.COUNTRY_CODE", event.getCountry_code());
            // Request code 1001 is the one onActivityResult checks before reloading the list.
            startActivityForResult(intent, 1001);
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestCompetitions();
    }

    private void initFields() {
        emptyContainer.setVisibility(View.VISIBLE);
        // Loading state: the placeholder is visible and blinking with the loading text and the
        // picture hidden, until a response arrives.
        Utils.blinkView(emptyContainer);
        emptyPicture.setVisibility(View.GONE);
        emptyTextView.setText(R.string.loading);
        event = getArguments().getParcelable("com.obvodor.footballtracker.TEAM");
        initTabActionBar();
        // A grid with a span count of 1 lays the items out as one vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.elevation_without);
        adapter = new TeamViewAdapter(parentActivity, photoUrl, id, false);
        adapter.setItemInterface(competitionsEventListener);
        adapter.setAdmin(isAdmin);
        teamRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        teamRecyclerView.setLayoutManager(layoutManager);
        teamRecyclerView.setAdapter(adapter);
    }

    /**
     * The adapter takes the listener once, in initFields, so this must run before onViewCreated
     * for item events to reach it. A later call only changes who receives onCompetitionsLoaded.
     */
    void setCompetitionsEventListener(CompetitionsEventListener listener) {
        this.competitionsEventListener = listener;
    }

    private void requestCompetitions() {
        // Emptying the adapter first means a reload shows the loading state, not the previous
        // rows.
        adapter.cleanElements();
        adapter.notifyDataSetChanged();
        emptyTextView.setText(R.string.loading);
        Utils.blinkView(emptyContainer);
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        // The authentication object gets the event's id set on it before it is passed to
        // getCompetitions.
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(event.get_id());
        // Each call runs the network work on a fresh thread; results and errors come back on the
        // main thread, where views may be changed.
        service.getCompetitions(authentication).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<CompetitionTournaments>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item at once, so delivery is never held back.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(CompetitionTournaments tournaments) {
                        // A response can arrive after the fragment is detached; returning early
                        // avoids touching views that are no longer bound.
                        if (!isAdded()) {
                            return;
                        }
                        emptyContainer.clearAnimation();
                        // A null response or an empty list keeps the placeholder visible with the
                        // no-matches text. Only a non-empty list hides it and notifies the
                        // listener.
                        if (tournaments != null && !tournaments.getCompetitions().isEmpty()) {
                            adapter.replaceTimeline(tournaments.getCompetitions());
                            emptyContainer.setVisibility(View.GONE);
                            if (competitionsEventListener != null) {
                                competitionsEventListener.onCompetitionsLoaded(tournaments.getCompetitions());
                            }
                        } else {
                            emptyTextView.setText(R.string.no_matches_available);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        emptyContainer.clearAnimation();
                        // On failure the placeholder stays with an error text, and the list stays
                        // empty because it was cleared before the call.
                        emptyTextView.setText(R.string.error_matches);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for 1001 reloads, whatever resultCode is, so a cancelled add also triggers a
        // fetch.
        if (requestCode == 1001) {
            requestCompetitions();
        }
    }
}
