/*
 * Lists the competitions that belong to a circuit, taken from a competition's matchdays response,
 * in a vertical list. onCreate creates the API service and reads the competition and admin flag
 * from the arguments. onViewCreated then calls initFields, which sets up the blinking placeholder
 * and the TeamViewAdapter and starts loadMatchdays. The response is fetched off the main thread
 * and filtered on the main thread, and the result is either shown or replaced by another
 * placeholder text. The subscription is held so that onDestroyView can cancel it.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.TeamViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.listeners.CompetitionsEventListener;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.CompetitionTournaments;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

public class CompetitionMatchdaysTabFragment extends BaseFragment {
    @BindView(R.id.competition_teams_list)
    RecyclerView teamRecyclerView;

    @BindView(R.id.container_empty_response)
    View emptyContainer;

    @BindView(R.id.empty_picture)
    ImageView emptyPicture;

    @BindView(R.id.text_placeholder)
    TextView emptyTextView;

    @BindView(R.id.popup_menu)
    Toolbar toolbar;

    /**
     * Set by addCompetitionFabListener, which uses it at once to hide the button.
     */
    private CompetitionFragment.CompetitionFabListener competitionFabListener;
    private TeamViewAdapter adapter;
    /**
     * Passed to the adapter as its item interface in initFields.
     */
    private CompetitionsEventListener onItemListener;
    private Subscription matchdaysSubscription;
    private Competition competition;
    private ApiInterface apiService;
    private boolean isAdmin;

    /**
     * Puts the competition and the admin flag under the keys that onCreate reads back.
     */
    public static CompetitionMatchdaysTabFragment newInstance(Competition competition, boolean isAdmin) {
        CompetitionMatchdaysTabFragment competitionMatchdaysTabFragment = new CompetitionMatchdaysTabFragment();
        Bundle b = new Bundle();
        b.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        b.putBoolean("com.obvodor.footballtracker.ADMIN", isAdmin);
        competitionMatchdaysTabFragment.setArguments(b);
        return competitionMatchdaysTabFragment;
    }

    /**
     * Stores the listener and immediately hides the floating action button through it, so the
     * listener must not be null.
     */
    void addCompetitionFabListener(CompetitionFragment.CompetitionFabListener listener) {
        competitionFabListener = listener;
        competitionFabListener.hideFabButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getClient().create(ApiInterface.class);

        // Without arguments, competition stays null and initFields would throw on
        // competition.get_id(), so the fragment is expected to come from newInstance.
        if(getArguments() != null) {
            competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
            isAdmin = getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initFields();
    }

    private void initFields() {
        if(isAdmin) {
            toolbar.setVisibility(View.GONE);
        }

        // While loading, the whole empty container blinks and shows only its text.
        emptyContainer.setVisibility(View.VISIBLE);
        Utils.blinkView(emptyContainer);
        emptyPicture.setVisibility(View.GONE);
        emptyTextView.setText(2131821267);
        GridLayoutManager team_glm = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        // The pixel size from a dimension resource is handed to SpaceItemDecoration for this list.
        int decoration = getResources().getDimensionPixelSize(2131165941);
        // The adapter starts with no items and is tied to this competition's id; its content
        // arrives later through refreshTimeline.
        adapter = new TeamViewAdapter(parentActivity, null,competition.get_id(), false);
        adapter.setItemInterface(onItemListener);
        teamRecyclerView.addItemDecoration(new SpaceItemDecoration(decoration));
        teamRecyclerView.setLayoutManager(team_glm);
        teamRecyclerView.setAdapter(adapter);
        loadMatchdays();
    }

    private void loadMatchdays() {
        // Reuses the authentication object from api with the competition id set, then subscribes
        // on a new thread and observes on the main thread.
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(competition.get_id());
        apiService.getCompetitionMatchdays(authentication)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<CompetitionTournaments>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        matchdaysSubscription = s;
                        // The request is unbounded, so every emission is delivered as it comes.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // View updates are skipped once the fragment is no longer added to its
                        // activity.
                        if (!isAdded()) {
                            return;
                        }
                        emptyContainer.clearAnimation();
                        emptyTextView.setText(2131820969);
                    }

                    @Override
                    public void onNext(CompetitionTournaments competitionTournaments) {
                        if(!isAdded()) {
                            return;
                        }
                        emptyContainer.clearAnimation();
                        // The adapter is told that loading has finished before filtering, whether
                        // or not any item matches.
                        adapter.onLoadingFinished();
                        ArrayList<Competition> cs = new ArrayList<>();
                        // Only competitions marked as part of a circuit are kept. For example, a
                        // response of five competitions with two in a circuit shows just those
                        // two.
                        for(Competition c : competitionTournaments.getCompetitions()) {
                            if(c.isPartOfCircuit()) {
                                cs.add(c);
                            }
                        }
                        // With no match, the container stays visible with another placeholder text
                        // and the adapter's content is not refreshed.
                        if(cs.isEmpty()) {
                            emptyTextView.setText(2131820868);
                        }
                        else {
                            emptyContainer.setVisibility(View.GONE);
                            adapter.refreshTimeline(cs);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onDestroyView() {
        if (matchdaysSubscription != null) {
            matchdaysSubscription.cancel();
            matchdaysSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getIdView() {
        return 2131492968;
    }
}
