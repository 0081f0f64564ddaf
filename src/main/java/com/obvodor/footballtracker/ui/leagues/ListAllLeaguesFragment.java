/*
 * Lists competitions that match city and country filters, loaded page by page from the search
 * endpoint into the inherited adapter. readBundle copies the filters from the arguments into
 * fields. loadData sends them with an empty name, type 2 and the requested iteration.
 * addPagination is called once the parent has set up the view. A loading state is shown only while
 * the adapter is empty, and hideLoading gets a message only for an empty first result or an error.
 */
package com.obvodor.footballtracker.ui.leagues;

import android.os.Bundle;
import android.view.View;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.CompetitionsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ListAllLeaguesFragment extends ElementTabFragment {

    public static final String TAG = ListAllLeaguesFragment.class.getName();

    /**
     * Null if no arguments were set, and then sent as null in the request map.
     */
    private String cityFilter;

    private String countryFilter;

    public static ListAllLeaguesFragment newInstance(String city, String country) {
        ListAllLeaguesFragment fragment = new ListAllLeaguesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cityFilter", city);
        bundle.putString("countryFilter", country);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addPagination();
    }

    @Override
    public void readBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            cityFilter = arguments.getString("cityFilter");
            countryFilter = arguments.getString("countryFilter");
        }
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new CompetitionsArrayAdapter(parentActivity, api);
    }

    @Override
    public void loadData(int iteration) {
        // The full loading state appears only for the first batch; later iterations add to the
        // list without it.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(idElement);
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "");
        map.put("city", cityFilter);
        map.put("country", countryFilter);
        map.put("type", 2);
        map.put("iteration", iteration);
        Flowable<EventList> call = apiService.searchCompetitions(authentication.getAuthenticationMap(map));
        call
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<EventList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(EventList body) {
                        if (ListAllLeaguesFragment.this.isAdded()) {
                            String message = null;
                            // The "nothing found" message appears only when the adapter was still
                            // empty and this response is empty too. For example, an empty first
                            // batch shows the message, while an empty batch after 20 loaded items
                            // calls hideLoading(null).
                            if (adapter.getData().isEmpty() && body.getCompetitions().isEmpty()) {
                                message = getString(R.string.loading_text_no_elements_searched);
                            }
                            hideLoading(message);
                            // The list reaches onDataLoaded even when empty.
                            onDataLoaded(body.getCompetitions());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAdded()) {
                            e.getCause();
                            // On error the loading state is replaced by the connection-error text,
                            // and no retry follows.
                            hideLoading(getString(R.string.loading_text_connect_error));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

}
