/*
 * A tab of matches that the server reports with played set to 0. loadData sends that single filter
 * with the authentication data and passes the reply's matches to onDataLoaded. The page argument
 * is not sent, so each call makes the same request. A loading state shows only while the adapter
 * is empty. A reply after detachment is dropped, and a failure shows the server error text.
 */
package com.obvodor.footballtracker.ui.matches;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.MatchesArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.MatchesList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ListPendingMatches extends ElementTabFragment {

    public static ListPendingMatches newInstance() {
        return new ListPendingMatches();
    }

    @Override
    public BaseViewAdapter getAdapter() {
        MatchesArrayAdapter matchesArrayAdapter = new MatchesArrayAdapter(parentActivity, null, api);
        // Turns off match colouring for this list, as ListMyMatchesFragment also does.
        matchesArrayAdapter.setMatchesColor(false);
        return matchesArrayAdapter;
    }

    @Override
    public void loadData(int page) {
        // The spinner is shown only while nothing is displayed yet.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }

        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        // No id is set on the authentication body; played = 0 is the only filter sent.
        AuthenticationObject body = api.getAuthentication();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("played", 0);
        Flowable flowable = service.getMatches(body.getAuthenticationMap(parameters))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        flowable.subscribe(new FlowableSubscriber<MatchesList>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(MatchesList matchesPage) {
                // Replies arriving after the fragment is detached are dropped, because getString
                // would throw.
                if (!isAdded()) {
                    return;
                }
                // With an empty adapter and an empty reply, the no-matches text is shown.
                // Otherwise null is passed and loading just ends.
                hideLoading((adapter.getData().isEmpty() && matchesPage.getMatches().isEmpty()) ? getString(R.string.no_matches_found) : null);
                onDataLoaded(matchesPage.getMatches());
            }

            @Override
            public void onError(Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Any failure shows the server error text in place of the loading state.
                hideLoading(getString(R.string.server_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
