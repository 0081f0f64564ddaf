/*
 * Shows live tournaments for one status filter, fetched from the API and fed into the list
 * machinery of the parent tab fragment. readBundle takes the filter from the "status" argument,
 * and loadData sends it as STATUS_FILTER inside the authentication map. The response is delivered
 * on the main thread. A blinking "waiting for connection" placeholder is shown from view creation
 * until the first response or error changes its text. The subscription field holds the request in
 * flight, so a new load or destruction of the view cancels it.
 */
package com.obvodor.footballtracker.ui.ftlive;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.CompetitionsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ListFtLiveTournamentsFragment extends ElementTabFragment {

    /**
     * Status code sent to the server; it stays 0 if the fragment was created without arguments.
     */
    private int statusFilter;

    /**
     * Subscription of the latest request, stored in onSubscribe. It is null before any load and
     * after the view is destroyed.
     */
    private Subscription subscription;

    @Override
    public void onDestroyView() {
        // Cancelling before super tears down the views stops a late response from touching them.
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        super.onDestroyView();
    }

    /**
     * The callers shown pass 1, 2 or 3.
     */
    public static ListFtLiveTournamentsFragment newInstance(int status) {
        ListFtLiveTournamentsFragment fragment = new ListFtLiveTournamentsFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A grid with one column lays items out as a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);

        elementRecyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, LinearLayoutManager.VERTICAL));
        elementRecyclerView.setLayoutManager(mLayoutManager);

        // The placeholder stays visible with its picture hidden and blinking until onNext or
        // onError clears the animation and replaces the text.
        emptyContainer.setVisibility(View.VISIBLE);
        Utils.blinkView(emptyContainer);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(R.string.loading_text_waiting_connection);
    }

    @Override
    protected void showNoElementsMessage() {
        // The empty placeholder is handled in loadData
    }

    @Override
    public void readBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            statusFilter = arguments.getInt("status");
        }
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new CompetitionsArrayAdapter(parentActivity, api);
    }

    @Override
    public void loadData(int iteration) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        // The current element id is written into the authentication object before the request map
        // is built from it.
        authentication.setId(idElement);
        HashMap<String, Object> map = new HashMap<>();
        map.put("STATUS_FILTER", statusFilter);
        Flowable<EventList> call = apiService.getTournamentsLive(authentication.getAuthenticationMap(map));
        // Cancels any earlier request so that only the newest response reaches the views. The
        // field itself is overwritten when the new subscription starts.
        if (subscription != null) {
            subscription.cancel();
        }
        call
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<EventList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        // Requests everything at once, so backpressure never holds back the single
                        // response.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(EventList body) {
                        // The response can arrive after the fragment has been detached, and then
                        // its views and resources must not be used.
                        if (ListFtLiveTournamentsFragment.this.isAdded()) {
                            emptyContainer.clearAnimation();
                            // An empty result keeps the placeholder and switches it to "no
                            // elements"; otherwise the placeholder is hidden. Either way the list
                            // reaches onDataLoaded, so an empty result still updates the adapter.
                            if (body.getCompetitions().isEmpty()) {
                                textPlaceholder.setText(R.string.loading_text_no_elements);
                            } else {
                                emptyContainer.setVisibility(View.GONE);
                            }
                            onDataLoaded(body.getCompetitions());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ListFtLiveTournamentsFragment.this.isAdded()) {
                            emptyContainer.clearAnimation();
                            // On failure the placeholder stays visible but stops blinking and
                            // shows the connection-error text. Nothing is retried here.
                            textPlaceholder.setText(R.string.loading_text_connect_error);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

}
