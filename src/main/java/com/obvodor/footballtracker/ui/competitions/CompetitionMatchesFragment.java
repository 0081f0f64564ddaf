/*
 * Keeps the competition in the fragment arguments and loads its matches when the view is created.
 * onViewCreated shows the placeholder, builds a vertical CompetitionViewAdapter with
 * SportsItemDecoration and calls loadMatches. loadMatches fetches a MatchesList off the main
 * thread and hands it to the adapter on the main thread. The request's subscription is kept so
 * that onDestroyView can cancel it.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CompetitionViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.MatchesList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Fragment to display match list of a competition
 */
public class CompetitionMatchesFragment extends BaseFragment {
    @BindView(R.id.text_placeholder)
    public TextView textPlaceholder;

    @BindView(R.id.competition_teams_list)
    RecyclerView teamRecyclerView;

    @BindView(R.id.empty_picture)
    public ImageView emptyPicture;

    @BindView(R.id.container_empty_response)
    public View emptyContainer;

    private CompetitionViewAdapter adapter;
    private Competition competition;
    private Subscription matchesSubscription;

    /**
     * Only the competition is stored in the arguments, so the admin lookup in onViewCreated falls
     * back to false.
     */
    public static CompetitionMatchesFragment newInstance(Competition competition) {
        CompetitionMatchesFragment fragment = new CompetitionMatchesFragment();
        Bundle b = new Bundle();
        b.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyContainer.setVisibility(View.VISIBLE);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(2131821266);
        Utils.blinkView(textPlaceholder);
        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        // toolbar is not declared in this class, so it is inherited from BaseFragment; it is
        // hidden only when the admin flag is true.
        if(getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false)) {
            toolbar.setVisibility(View.GONE);
        }
        GridLayoutManager team_glm = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        int decoration = getResources().getDimensionPixelSize(2131165941);
        adapter = new CompetitionViewAdapter(parentActivity, competition);
        adapter.setMatchesColor(false);
        teamRecyclerView.addItemDecoration(new SportsItemDecoration(decoration));
        teamRecyclerView.setLayoutManager(team_glm);
        teamRecyclerView.setAdapter(adapter);
        loadMatches();
    }

    private void loadMatches() {
        // Stops the blink begun in onViewCreated before the request starts; the callbacks below
        // only change the placeholder text.
        textPlaceholder.clearAnimation();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        // The authentication object from api carries the competition id. The call runs on a new
        // thread, and its results arrive on the main thread.
        authentication.setId(competition.get_id());
        apiService.getCompetitionMatches(authentication)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MatchesList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        matchesSubscription = s;
                        // Requests every item up front.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure only the placeholder text changes, and the empty container
                        // stays visible.
                        textPlaceholder.setText(2131820969);
                    }

                    @Override
                    public void onNext(MatchesList matchesList) {
                        if(!isAdded()) {
                            return;
                        }
                        // An empty list leaves the container showing another placeholder text,
                        // while any matches hide the container. The adapter receives the list in
                        // both cases.
                        if(matchesList.getMatches().isEmpty()) {
                            textPlaceholder.setText(getString(2131821029));
                        }
                        else {
                            emptyContainer.setVisibility(View.GONE);
                        }
                        adapter.updateTimeline(matchesList.getMatches());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // An unfinished request is cancelled before the base implementation runs.
        if(matchesSubscription != null) {
            matchesSubscription.cancel();
            matchesSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getIdView() {
        return 2131493363;
    }
}
