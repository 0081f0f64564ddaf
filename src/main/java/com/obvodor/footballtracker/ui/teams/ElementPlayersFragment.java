/*
 * Shows the player members of the element whose id is in the ID_TEAM argument. It reloads them
 * when a ReloadPlayersEvent is posted on the application's Otto bus. It is subscribed only between
 * onResume and onPause, so events posted while the fragment is paused are not received. Each load
 * clears the adapter and sets its sport id before passing the players to onDataLoaded. This makes
 * a reload replace the list instead of appending to it. The empty onListEmpty skips the base
 * adapter message and keeps the scroll listener attached.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.ReloadPlayersEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.PlayerMembers;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class ElementPlayersFragment extends ElementTabFragment {
    private Bus bus = FootballTrackerApplication.getBus();

    public static ElementPlayersFragment newInstance(String photoUrl, long idElement) {
        ElementPlayersFragment fragment = new ElementPlayersFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("com.obvodor.footballtracker.ID_TEAM", idElement);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so each register has exactly one matching
        // unregister.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Subscribe
    public void reloadData(ReloadPlayersEvent event) {
        // Reloads from page 0. loadData ignores the page and always fetches the whole member list.
        loadData(0);
    }

    @Override
    protected void onListEmpty() {
        // Intentionally empty: no empty-list message and the pagination is kept
    }

    @Override
    public void loadData(int page) {
        // Unlike the other tabs, the loading placeholder is shown on every load, including reloads
        // over existing rows.
        showLoading();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idElement);

        apiInterface.getmembersTeam(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlayerMembers>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) return;
                        hideLoading(getString(R.string.error_general));
                    }

                    @Override
                    public void onNext(PlayerMembers members) {
                        if (!isAdded()) return;
                        // An empty member list leaves the no_competition_members text in the
                        // placeholder. Otherwise null hides the placeholder.
                        hideLoading(members.getPlayers().isEmpty() ? getString(R.string.no_competition_members) : null);
                        adapter.setIdSport(members.idSport);
                        // Clearing first makes the following onDataLoaded replace the old players
                        // instead of adding to them.
                        adapter.cleanElements();
                        onDataLoaded(members.getPlayers());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
