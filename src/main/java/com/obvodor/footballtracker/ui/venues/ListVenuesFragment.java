/*
 * Shows every venue in a one-column list once the fragment's view exists. emptyView serves as the
 * loading, empty and error indicator. downloadVenues marks the screen as loading and sends the
 * request on a new thread. The answer arrives on the main thread, where it fills the adapter or
 * shows the no-pitches message. Both callbacks do nothing once the fragment is no longer added.
 */
package com.obvodor.footballtracker.ui.venues;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.VenuesArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.VenuesList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * The venues (pitches) screen of the drawer: every venue, asked with getEventVenues for no event
 * (id 0), one row each; tapping a row opens the venue's web page.
 */
public class ListVenuesFragment extends BaseFragment {

    /**
     * This view plays three roles: a blinking loading text, the no-pitches message, or hidden when
     * there are rows to show.
     */
    private TextView emptyView;
    private VenuesArrayAdapter adapter;

    public static Fragment newInstance() {
        return new ListVenuesFragment();
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_admin;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.admin_recycler_view);
        emptyView = view.findViewById(R.id.empty_view);

        // The adapter is set before the request starts, so onNext always has one to fill.
        adapter = new VenuesArrayAdapter(this);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_spacing)));
        // A grid with a span count of 1 lays the rows out like a vertical list, spaced by the
        // decoration above.
        recyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The download runs from onViewCreated, so each newly created view fetches the list again.
        downloadVenues();
    }

    private void downloadVenues() {
        emptyView.setText(R.string.loading);
        emptyView.setVisibility(View.VISIBLE);
        Utils.blinkView(emptyView);

        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(0);
        ApiClient.getClient().create(ApiInterface.class).getEventVenues(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<VenuesList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asking for Long.MAX_VALUE turns off backpressure, so every item the call
                        // emits is delivered.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(VenuesList venuesList) {
                        // The answer can arrive after the fragment was removed. Its views and
                        // adapter must not be touched then.
                        if (!isAdded()) {
                            return;
                        }
                        emptyView.clearAnimation();
                        // getPitches never returns null, so an absent array also counts as empty
                        // and leaves the message visible.
                        if (venuesList.getPitches().isEmpty()) {
                            emptyView.setText(R.string.message_no_pitches);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // The adapter is refreshed even with an empty list.
                        adapter.refreshTimeline(venuesList.getPitches());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the loading text becomes the same no-pitches message, and the
                        // adapter keeps whatever rows it already had.
                        if (!isAdded()) {
                            return;
                        }
                        emptyView.clearAnimation();
                        emptyView.setText(R.string.message_no_pitches);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
