/*
 * Shows the organisers the current user follows in a single-column list. onViewCreated sets up the
 * list and shows a blinking placeholder with a default text before data arrives. loadData fetches
 * the whole followed list with the user's authentication, stops the blinking, then either sets an
 * empty-list text or hides the placeholder, and passes the players to the base list.
 * showNoElementsMessage is left empty, so within this class the placeholder text is the only
 * empty-state message.
 */
package com.obvodor.footballtracker.ui.organisers;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.OrganisersAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.PlayerList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class ListMyOrganisersFragment extends ElementTabFragment {

    public static ListMyOrganisersFragment newInstance() {
        return new ListMyOrganisersFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A grid with a span count of 1 lays items out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false);
        elementRecyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, DividerItemDecoration.VERTICAL));
        elementRecyclerView.setLayoutManager(gridLayoutManager);
        // The placeholder stays visible and blinking until a response arrives; the picture is
        // hidden for this screen.
        emptyContainer.setVisibility(View.VISIBLE);
        Utils.blinkView(emptyContainer);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(R.string.there_are_no_followed_organisers);
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new OrganisersAdapter(parentActivity, api);
    }

    @Override
    public void loadData(int iteration) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getOrganisers(api.getAuthentication())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlayerList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The blinking stops and the placeholder stays visible showing the error
                        // text.
                        emptyContainer.clearAnimation();
                        textPlaceholder.setText(R.string.error_retrieving_data);
                    }

                    @Override
                    public void onNext(PlayerList pl) {
                        if (!isAdded()) {
                            return;
                        }
                        emptyContainer.clearAnimation();
                        // An empty response keeps the placeholder and swaps in the not-following
                        // text; otherwise the placeholder is hidden before the rows are passed on.
                        if (pl.getPlayers().isEmpty()) {
                            textPlaceholder.setText(R.string.user_is_not_following_any_organiser);
                        } else {
                            emptyContainer.setVisibility(View.GONE);
                        }
                        ListMyOrganisersFragment.this.onDataLoaded(pl.getPlayers());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void showNoElementsMessage() {

    }
}
