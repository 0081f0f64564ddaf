/*
 * Lists competitions that match a city, a country and an optional played filter, one page per
 * call. newInstance stores the three filters as arguments, readBundle copies them into fields, and
 * loadData sends them with the page number to the event search endpoint. The list is one vertical
 * column with dividers, filled through a CompetitionsArrayAdapter. The loading state appears only
 * while the list is still empty, and the end message appears only when nothing at all was found.
 */
package com.obvodor.footballtracker.ui.events;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.CompetitionsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * Fragment that fetch all competition search by some parameters
 */
public class ListAllEventsFragment extends ElementTabFragment {

    private String cityFilter;
    private String countryFilter;
    /**
     * Sent to the server only when it is greater than zero; 0 means no played filter.
     */
    private int playedFilter;

    /**
     * Creates the fragment with the given search filters
     * @param cityFilter city to search in
     * @param countryFilter country to search in
     * @param playedFilter played filter, only sent when positive
     * @return the new fragment
     */
    public static ListAllEventsFragment newInstance(String cityFilter, String countryFilter, int playedFilter) {
        ListAllEventsFragment fragment = new ListAllEventsFragment();
        Bundle args = new Bundle();
        args.putString("cityFilter", cityFilter);
        args.putString("countryFilter", countryFilter);
        args.putInt("playedFilter", playedFilter);
        fragment.setArguments(args);

        return fragment;
    }

    public ListAllEventsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addPagination();
        // Needed so that onCreateOptionsMenu is called and the filter action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu so that only the competitions menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_list_competitions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The filter action calls searchCompetitions; returning false leaves all other items
            // unhandled here.
            searchCompetitions();
            return true;
        }

        return false;
    }

    @Override
    public void readBundle() {
        Bundle args = getArguments();
        if (args != null) {
            cityFilter = args.getString("cityFilter");
            countryFilter = args.getString("countryFilter");
            // Defaults to 0, meaning no played filter, when the argument is missing.
            playedFilter = args.getInt("playedFilter", 0);
        }
    }

    @Override
    protected void addDecoration() {
        // A single span makes the grid act as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        elementRecyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, DividerItemDecoration.VERTICAL));
        elementRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new CompetitionsArrayAdapter(parentActivity, api);
    }

    @Override
    public void loadData(int iteration) {
        // The loading state is shown only for the first page, while nothing is listed yet.
        if(adapter.getData().isEmpty()) showLoading();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        // Uses idElement as the id in the authentication map.
        authentication.setId(idElement);

        HashMap<String, Object> params = new HashMap<>();
            // The name is always sent empty and the type fixed at 0; city and country stay null if
            // the arguments were missing.
            params.put("name", "");
            params.put("city", cityFilter);
            params.put("country", countryFilter);
            params.put("type", 0);

        if (playedFilter > 0) params.put("played", playedFilter);
        // iteration carries the page number asked for by the caller.
        params.put("iteration", iteration);

        Flowable<EventList> search = apiService.searchEvents(authentication.getAuthenticationMap(params));
        search.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new FlowableSubscriber<EventList>() {
                @Override
                public void onError(Throwable e) {
                    if (!isAdded()) {
                        return;
                    }

                    // Hides the loading state with a message given by a numeric string resource
                    // id.
                    hideLoading(getString(2131820969));
                }

                @Override
                public void onSubscribe(Subscription s) {
                    s.request(Long.MAX_VALUE);
                }

                @Override
                public void onNext(EventList events) {
                    if (!isAdded()) {
                        return;
                    }

                    onDataLoaded(events.getCompetitions());
                    // The end message appears only when the list is empty and this page is empty
                    // too; otherwise loading hides with no message. Example: an empty first page
                    // shows end_teams, but an empty page after 20 listed items shows nothing.
                    hideLoading(adapter.getData().isEmpty() && events.getCompetitions().isEmpty()
                            ? getString(R.string.end_teams) : null);
                }

                @Override
                public void onComplete() {
                    // Do nothing i guess
                }

            });
    }

}
