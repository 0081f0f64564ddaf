/*
 * Shows a competition's knockout bracket as two horizontal lists, one for the main rounds and one
 * for the consolation rounds. newInstance packs the competition and an admin flag into the
 * arguments. onViewCreated reads them, shows a blinking text placeholder, wires one
 * RoundsArrayAdapter to each list and then starts loadRounds. loadRounds fetches a KnockoutList
 * off the main thread, and on the main thread both adapters are filled while the placeholder is
 * hidden or reworded. The subscription handle is kept so that onDestroyView can cancel a request
 * still in flight.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.RoundsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.KnockoutList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class CompetitionKnockoutFragment extends BaseFragment {
    @BindView(R.id.rounds_recycler_view)
    RecyclerView roundsRecycler;

    @BindView(R.id.consolations_rounds_recycler_view)
    RecyclerView roundsConsolationRecycler;

    @BindView(R.id.container_empty_response)
    public View emptyContainer;

    @BindView(R.id.text_placeholder)
    public TextView textPlaceholder;

    @BindView(R.id.empty_picture)
    public ImageView emptyPicture;

    @BindView(R.id.popup_menu)
    Toolbar toolbar;

    private RoundsArrayAdapter adapter;
    private RoundsArrayAdapter consolationsAdapter;
    private Competition competition;
    /**
     * Set in onSubscribe, then cancelled and cleared in onDestroyView so that a late response is
     * not delivered to a destroyed view.
     */
    private Subscription roundsSubscription;

    /**
     * The arguments use the same keys that onViewCreated reads back; isAdmin false makes the
     * toolbar hidden.
     */
    public static CompetitionKnockoutFragment newInstance(Competition competition, boolean isAdmin) {
        CompetitionKnockoutFragment rounds = new CompetitionKnockoutFragment();
        Bundle b = new Bundle();
        b.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        b.putBoolean("com.obvodor.footballtracker.ADMIN", isAdmin);
        rounds.setArguments(b);
        return rounds;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        // The flag defaults to false when absent, so without it the toolbar is hidden.
        if(!getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false)) {
            toolbar.setVisibility(View.GONE);
        }
        // Until the response arrives, the empty container shows only a blinking text placeholder,
        // without its picture.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(2131821266);
        Utils.blinkView(textPlaceholder);

        super.onViewCreated(view, savedInstanceState);

        // Each list is a one-row horizontal grid, so its rounds scroll sideways; nested scrolling
        // is turned off on both lists below.
        GridLayoutManager rounds_glm = new GridLayoutManager(parentActivity, 1, GridLayoutManager.HORIZONTAL, false);
        adapter = new RoundsArrayAdapter(parentActivity, competition);
        roundsRecycler.setLayoutManager(rounds_glm);
        roundsRecycler.setAdapter(adapter);

        GridLayoutManager consolations_glm = new GridLayoutManager(parentActivity, 1, GridLayoutManager.HORIZONTAL, false);
        consolationsAdapter = new RoundsArrayAdapter(parentActivity, competition);
        roundsConsolationRecycler.setLayoutManager(consolations_glm);
        roundsConsolationRecycler.setAdapter(consolationsAdapter);
        roundsRecycler.setNestedScrollingEnabled(false);
        roundsConsolationRecycler.setNestedScrollingEnabled(false);

        // Runs last, because the response callbacks use both adapters created above.
        loadRounds();
    }

    @Override
    public void onDestroyView() {
        if (roundsSubscription != null) {
            roundsSubscription.cancel();
            roundsSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * The authentication object from api gets the competition id before the request is made. The
     * call is subscribed on a new thread and observed on the main thread.
     */
    private void loadRounds() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(competition.get_id());
        apiService.getCompetitionKnockout(authentication)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<KnockoutList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        roundsSubscription = s;
                        // Requests every item at once, so no back-pressure limit applies to the
                        // stream.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // View updates are skipped once the fragment is no longer added to its
                        // activity.
                        if (!isAdded()) {
                            return;
                        }
                        textPlaceholder.clearAnimation();
                        textPlaceholder.setText(2131820969);
                    }

                    @Override
                    public void onNext(KnockoutList knockoutList) {
                        if(!isAdded()) {
                            return;
                        }
                        textPlaceholder.clearAnimation();
                        // An empty main list keeps the container visible with another placeholder
                        // text; otherwise the container is hidden. Both adapters are updated in
                        // either case, so the consolation list can show rounds even when the main
                        // list is empty.
                        if(knockoutList.getKnockouts().isEmpty()) {
                            textPlaceholder.setText(getString(2131821497));
                        }
                        else {
                            emptyContainer.setVisibility(View.GONE);
                        }
                        adapter.updateContent(knockoutList.getKnockouts());
                        consolationsAdapter.updateContent(knockoutList.getKnockoutsConsolations());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the main-round adapter is redrawn after a configuration change.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getIdView() {
        return 2131492965;
    }
}
