/*
 * A paged tab of matches from the following-matches endpoint, filtered by the city and country
 * given to newInstance. readBundle copies the filters from the fragment arguments into fields. For
 * each requested page, loadData sends them with the element id and the page number, then hands the
 * reply's matches to onDataLoaded. A loading state is shown only while the adapter holds no data.
 * Pagination is switched on once the view exists.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;
import android.view.View;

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

public class ListFollowingMatches extends ElementTabFragment {

    private String cityFilter;
    private String countryFilter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. For that
     * reason the filters travel in the arguments bundle.
     */
    public ListFollowingMatches() {

    }

    /**
     * Filters kept in the arguments survive fragment recreation and are read back by readBundle.
     */
    public static ListFollowingMatches newInstance(String cityFilter, String countryFilter) {
        ListFollowingMatches result = new ListFollowingMatches();
        Bundle arguments = new Bundle();
        arguments.putString("cityFilter", cityFilter);
        arguments.putString("countryFilter", countryFilter);
        result.setArguments(arguments);
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addPagination();
    }

    @Override
    public void readBundle() {
        Bundle args = getArguments();
        // Without arguments both filters stay null, and null is then sent as city and country.
        if (args != null) {
            cityFilter = args.getString("cityFilter");
            countryFilter = args.getString("countryFilter");
        }
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new MatchesArrayAdapter(parentActivity, null, api);
    }

    @Override
    public void loadData(int page) {
        // The spinner appears only for the first fill. Later pages load while the existing list
        // stays visible.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }

        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject body = api.getAuthentication();
        body.setId(idElement);
        HashMap<String, Object> parameters = new HashMap<>();
        // The name filter is always empty, and the page number is sent as iteration.
        parameters.put("name", "");
        parameters.put("city", cityFilter);
        parameters.put("country", countryFilter);
        parameters.put("iteration", page);
        Flowable flowable = service.getFollowingMatches(body.getAuthenticationMap(parameters))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        flowable.subscribe(new FlowableSubscriber<MatchesList>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(MatchesList matchesPage) {
                // The reply can arrive after the fragment has been detached. getString would then
                // throw, so the reply is dropped.
                if (!isAdded()) {
                    return;
                }
                // The no-matches text appears only when nothing is shown and this page is empty.
                // For example, an empty first page with an empty adapter shows the message. An
                // empty later page with 20 matches shown passes null, which just ends loading.
                hideLoading((adapter.getData().isEmpty() && matchesPage.getMatches().isEmpty()) ? getString(R.string.no_matches_found) : null);
                onDataLoaded(matchesPage.getMatches());
            }

            @Override
            public void onError(Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Any failure replaces the loading state with the server error text.
                hideLoading(getString(R.string.server_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
