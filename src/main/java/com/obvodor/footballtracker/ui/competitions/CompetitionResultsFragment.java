/*
 * Lists a competition's played matches in a one-column RecyclerView. The list is fetched once the
 * view exists, and a blinking placeholder is shown until then. onViewCreated reads the
 * competition, hides the toolbar in admin mode, sets up the adapter, and optionally links
 * scrolling to a floating-button listener before calling loadMatches. The subscription is kept for
 * cancellation in onDestroyView, and the callbacks stop early when the fragment is no longer
 * added. For an empty result, the placeholder message depends on whether the competition reports
 * isNotReady.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class CompetitionResultsFragment extends BaseFragment {

    //Views
    @BindView(R.id.bannerNews)
    View bannerNews;
    @BindView(R.id.competitionRecyclerView)
    RecyclerView competitionRecyclerView;
    @BindView(R.id.textPlaceholder)
    public TextView textPlaceholder;
    @BindView(R.id.emptyContainer)
    public View emptyContainer;
    @BindView(R.id.emptyPicture)
    public ImageView emptyPicture;

    private CompetitionViewAdapter adapter;
    private Competition competition;
    /**
     * Unlike the ranking fragment, attaching this listener does not hide the button. The listener
     * only takes effect if it is set before onViewCreated.
     */
    private CompetitionFragment.CompetitionFabListener competitionFabListener;
    private Subscription matchesSubscription;


    public static CompetitionResultsFragment newInstance(Competition competition) {
        CompetitionResultsFragment fragment = new CompetitionResultsFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This listener give us the ability to hide the fab button
     */
    void addCompetitionFabListener(CompetitionFragment.CompetitionFabListener competitionFabListener) {
        this.competitionFabListener = competitionFabListener;
    }

    @Override
    public int getIdView() {
        return 2131493363;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Set the animation
        emptyContainer.setVisibility(View.VISIBLE);
        // While loading, only the text is shown in the empty container, without the picture.
        emptyPicture.setVisibility(View.GONE);

        textPlaceholder.setText(2131821266);
        Utils.blinkView(textPlaceholder);

        //Get Competition info
        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");

        //Check if we are on an administrator mode, in that case hide the toolbar
        if (getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false)) {
            toolbar.setVisibility(View.GONE);
        }

        //Recycler configurations

        GridLayoutManager competitionLayoutManager = new GridLayoutManager(parentActivity, 1, RecyclerView.VERTICAL, false);
        int spacingInPixels = getResources().getDimensionPixelSize(2131165941);

        //Matches list configuration
        adapter = new CompetitionViewAdapter(parentActivity, competition);
        competitionRecyclerView.addItemDecoration(new SportsItemDecoration(spacingInPixels));
        competitionRecyclerView.setLayoutManager(competitionLayoutManager);
        competitionRecyclerView.setAdapter(adapter);

        if (competitionFabListener != null) {
            //Scroll listener to show/hide the FAB button
            competitionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Equivalent to dy != 0: any vertical movement hides the button until
                    // scrolling goes idle.
                    if (dy > 0 || dy < 0) {
                        competitionFabListener.hideFabButton();
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        competitionFabListener.showFabButton();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            // Shows the button once the list is set up.
            competitionFabListener.showFabButton();
        }

        //Get the list of matches
        loadMatches();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super stops a late response from being delivered while the view is
        // torn down.
        if (matchesSubscription != null) {
            matchesSubscription.cancel();
            matchesSubscription = null;
        }
        super.onDestroyView();
    }


    /**
     * Load the list of matches that are in the competition
     */
    private void loadMatches() {
        // A new service is created on each load, whereas the ranking fragment reuses one from
        // onCreate.
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = api.getAuthentication();
        // Always the competition's own _id, without the parent substitution used for rankings.
        authenticationObject.setId(competition.get_id());

        apiService.getCompetitionResults(authenticationObject).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<MatchesList>() {
            @Override
            public void onSubscribe(Subscription s) {
                matchesSubscription = s;
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable t) {
                if (!isAdded()) {
                    return;
                }
                textPlaceholder.clearAnimation();
                textPlaceholder.setText(2131820969);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(MatchesList matchesList) {
                if (!isAdded()) {
                    return;
                }
                textPlaceholder.clearAnimation();
                if (matchesList.getMatches().isEmpty()) {
                    // With no matches and isNotReady true, the start date from getFromStart is
                    // formatted by Utils and inserted into the message. Otherwise a different
                    // message is shown.
                    if (competition.isNotReady()) {
                        String message = Utils.formatStringDateToMedium(competition.getFromStart());
                        textPlaceholder.setText(getString(2131821029, message));
                    } else {
                        textPlaceholder.setText(getString(2131821513));
                    }
                } else {
                    emptyContainer.setVisibility(View.GONE);
                }
                //Update the time line with the new array
                adapter.updateTimeline(matchesList.getMatches());
            }
        });
    }
}
