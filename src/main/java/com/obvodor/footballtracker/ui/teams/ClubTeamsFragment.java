/*
 * Lists the teams of one club in a tab using a single request. newInstance stores the club id
 * under the ID_TEAM key, which the base class's readBundle copies into idElement. loadData sends
 * that id inside the authentication object to getClubTeams on a new thread. It handles the reply
 * on the main thread and hands the teams to onDataLoaded, which appends them. The request does not
 * depend on the page number passed in.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.TeamsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

/**
 * Fragment that lists the teams of a club
 */

public class ClubTeamsFragment extends ElementTabFragment {

    /**
     * Returns a new instance for this fragment
     * @param idTeam team id
     */
    public static ClubTeamsFragment newInstance(long idTeam) {
        ClubTeamsFragment fragment = new ClubTeamsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("com.obvodor.footballtracker.ID_TEAM",idTeam);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void addDecoration() {
        // Draws vertical divider lines between teams in place of the base class's spacing
        // decoration.
        elementRecyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, DividerItemDecoration.VERTICAL));
    }

    @Override
    public BaseViewAdapter getAdapter() {
        // Replaces the base TeamViewAdapter with a TeamsArrayAdapter for this tab.
        return new TeamsArrayAdapter(parentActivity, null, api, false);
    }

    @Override
    public void loadData(int nextPage) {
        // The placeholder only covers an empty list, so rows that are already shown stay visible
        // while a later page loads.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject auth = api.getAuthentication();
        // The club id travels to the server as the id field of the authentication object.
        auth.setId(idElement);
        service.getClubTeams(auth)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items, so every emission is delivered
                        // without further demand.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The reply can arrive after the fragment has been detached, and getString
                        // would then throw, so the handler stops here.
                        if (!isAdded()) return;
                        hideLoading(getString(R.string.error_general));
                    }

                    @Override
                    public void onNext(TeamList list) {
                        if (!isAdded()) return;
                        // Shows no_results only when nothing is on screen and nothing came back.
                        // Otherwise null hides the placeholder.
                        hideLoading(adapter.getData().isEmpty() && list.getTeams().isEmpty() ? getString(R.string.no_results) : null);
                        onDataLoaded(list.getTeams());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
