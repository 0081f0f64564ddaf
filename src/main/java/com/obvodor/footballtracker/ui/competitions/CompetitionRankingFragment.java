/*
 * Shows a competition's rankings in a one-column list that is fetched as soon as the view is
 * created. onCreate builds the API service and reads the competition. onViewCreated shows a
 * blinking placeholder, wires the RecyclerView to a RankingsAdapter, optionally links scrolling to
 * a floating-button listener, and then calls loadRanking. The request's subscription is kept so
 * onDestroyView can cancel it, and the callbacks also stop early once the fragment is no longer
 * added. The placeholder stays on screen with a message on error or for an empty list, and is
 * hidden when rankings arrive.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.RankingsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Rankings;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class CompetitionRankingFragment extends BaseFragment {

    //Views
    @BindView(R.id.rankingRecyclerView)
    public RecyclerView rankingRecyclerView;
    @BindView(R.id.textPlaceholder)
    public TextView textPlaceholder;
    @BindView(R.id.emptyContainer)
    public View emptyContainer;

    /**
     * Built once in onCreate and reused by loadRanking.
     */
    private ApiInterface apiService;
    private RankingsAdapter adapter;
    private Competition competition;
    /**
     * Set by the parent through addCompetitionFabListener. If it is still null when the view is
     * created, no scroll listener is installed.
     */
    private CompetitionFragment.CompetitionFabListener competitionFabListener;
    /**
     * Stored in onSubscribe and cancelled and cleared in onDestroyView.
     */
    private Subscription rankingSubscription;


    public static CompetitionRankingFragment newInstance(Competition competition) {
        CompetitionRankingFragment fragment = new CompetitionRankingFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This listener give us the ability to hide the fab button
     */
    void addCompetitionFabListener(CompetitionFragment.CompetitionFabListener competitionFabListener) {
        // Hides the button right away. It must be called before onViewCreated, because only there
        // is the scroll listener installed that shows the button again.
        this.competitionFabListener = competitionFabListener;
        competitionFabListener.hideFabButton();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Create the API service
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Without arguments, competition stays null.
        if (getArguments() != null) {
            competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        }

    }

    @Override
    public int getIdView() {
        return 2131493248;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Set the animation
        emptyContainer.setVisibility(View.VISIBLE);
        textPlaceholder.setText(2131821266);
        Utils.blinkView(textPlaceholder);


        //Recycler configurations

        final GridLayoutManager rankingLayoutManager = new GridLayoutManager(parentActivity, 1, RecyclerView.VERTICAL, false);
        // A grid with span count 1 gives one ranking per row. The spacing is read from a dimension
        // resource and applied by the item decoration.
        final int spacingInPixels = getResources().getDimensionPixelSize(2131165941);

        //Rankings list configuration
        adapter = new RankingsAdapter(parentActivity, competition);
        rankingRecyclerView.addItemDecoration(new SportsItemDecoration(spacingInPixels));
        rankingRecyclerView.setLayoutManager(rankingLayoutManager);
        rankingRecyclerView.setAdapter(adapter);

        if (competitionFabListener != null) {
            //Scroll listener to show/hide the FAB button
            rankingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Any vertical movement hides the button. Once scrolling settles into
                    // SCROLL_STATE_IDLE, the button is shown again, so a fling hides it for the
                    // whole motion.
                    if (dy != 0) {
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

            // Undoes the hide done in addCompetitionFabListener now that the list is ready.
            competitionFabListener.showFabButton();
        }
        loadRanking();
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super stops a pending response from reaching views that are being torn
        // down.
        if (rankingSubscription != null) {
            rankingSubscription.cancel();
            rankingSubscription = null;
        }
        super.onDestroyView();
    }

    private void loadRanking() {
        AuthenticationObject authenticationObject = api.getAuthentication();
        // Uses the parent competition when idParent is above 1. For example, idParent 7 sends 7,
        // while idParent 0 or 1 sends the competition's own _id.
        authenticationObject.setId(competition.getIdParent() > 1 ? competition.getIdParent() : competition.get_id());
        //Creation of the hash map with the language
        HashMap<String, Object> request = new HashMap<>();
        // Sends the device's default language code, such as "en", merged with the authentication
        // fields by getAuthenticationMap.
        request.put("language", Locale.getDefault().getLanguage());

        apiService.getRankings(authenticationObject.getAuthenticationMap(request)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Rankings>() {
            @Override
            public void onSubscribe(Subscription s) {
                rankingSubscription = s;
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // The blinking is stopped before the text is replaced so the message shows
                // steadily.
                textPlaceholder.clearAnimation();
                textPlaceholder.setText(2131820969);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Rankings rankings) {
                if (!isAdded()) {
                    return;
                }
                textPlaceholder.clearAnimation();
                // An empty list keeps the container and shows a message, and a non-empty list
                // hides it. The adapter is updated in both cases.
                if (rankings.getRankings().isEmpty()) {
                    textPlaceholder.setText(getString(2131821500));
                } else {
                    emptyContainer.setVisibility(View.GONE);
                }
                //Update the time line with the new array
                adapter.updateTimeline(rankings.getRankings());
            }
        });
    }


}
