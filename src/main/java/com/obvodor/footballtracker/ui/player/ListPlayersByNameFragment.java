/*
 * Shows a paged list of players for one age group, fetched from the API and displayed through a
 * ranking adapter, with a menu item that switches the sort between the default order and
 * "ranking". The class overrides the ElementTabFragment hooks readBundle, getAdapter and loadData,
 * and it uses the inherited api, adapter and idElement. Plain page loads append rows, while the
 * sort toggle asks again for iteration 0 and replaces the list.
 */
package com.obvodor.footballtracker.ui.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.RankingPlayersAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.PlayerList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ListPlayersByNameFragment extends ElementTabFragment {
    public static final String TAG = ListPlayersByNameFragment.class.getName();

    /**
     * Zero when ListPlayersFragment's "all" entry is selected.
     */
    private long idAgeGroup;
    /**
     * Null or empty means the default order; "ranking" selects the ranking sort. The toggle below
     * relies on this.
     */
    private String order;

    /**
     * The bundle keys used here must match the ones readBundle reads.
     */
    public static ListPlayersByNameFragment newInstance(long idAgeGroup, String order) {
        ListPlayersByNameFragment fragment = new ListPlayersByNameFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id_age_group", idAgeGroup);
        bundle.putString("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call the two menu callbacks below are never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void readBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            idAgeGroup = bundle.getLong("id_age_group");
            order = bundle.getString("order");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already added by the host, so that only this fragment's menu is shown.
        menu.clear();
        inflater.inflate(2131558429, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.order_by:
                // Toggle between the default order and ranking order
                if (TextUtils.isEmpty(order)) {
                    item.setIcon(2131231469);
                    item.setTitle(2131820733);
                    order = "ranking";
                } else {
                    order = null;
                    item.setIcon(2131231468);
                    item.setTitle(2131820732);
                }
                // Starts again at iteration 0, and replaceData makes the new sort replace the
                // existing rows instead of appending to them.
                refreshData(0, true);
                return true;
        }
        return false;
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new RankingPlayersAdapter(parentActivity, api);
    }

    @Override
    public void loadData(int count) {
        // Paging calls append the page at iteration count to what is already listed.
        refreshData(count, false);
    }

    /**
     * Builds the request from the authentication map with idElement as its id, plus the age group,
     * order and iteration. For example, after toggling to ranking for age group 3, the extra
     * params are id_age_group=3, order="ranking", iteration=0. The order value may be null, which
     * HashMap accepts.
     */
    private void refreshData(int count, boolean replaceData) {
        ApiInterface call = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(idElement);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id_age_group", idAgeGroup);
        params.put("order", order);
        params.put("iteration", count);
        Flowable<PlayerList> flowable = call.searchPlayers(authentication.getAuthenticationMap(params));
        // The request runs on a new thread, and results come back on the main thread, so the
        // adapter and UI calls in the callbacks run there.
        flowable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlayerList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for every item at once, so the stream is not held back by demand.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The response can arrive after the fragment has been detached. Returning
                        // here avoids getString and view work on a fragment that is no longer
                        // attached.
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading(getString(2131820969));
                    }

                    @Override
                    public void onNext(PlayerList playerList) {
                        if (!isAdded()) {
                            return;
                        }
                        if (playerList != null) {
                            // The adapter gets the list's sport before the rows are handed over.
                            adapter.setIdSport(playerList.idSport);
                        }
                        if (replaceData) {
                            onDataReplaced(playerList.getPlayers());
                        } else {
                            onDataLoaded(playerList.getPlayers());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
