/*
 * Shows a single-column, paginated list of teams fetched from the remote team search, narrowed by
 * the city and country strings given to newInstance. newInstance stores those filters and the
 * profile flag as fragment arguments, and readBundle copies them into fields. loadData and
 * getAdapter read those fields, so the filters and flag only take effect after readBundle has run.
 * Each loadData call requests one page on a background thread and returns the result on the main
 * thread, where it feeds the parent's hideLoading and onDataLoaded handling.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.TeamsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ListAllTeamsFragment extends ElementTabFragment {

    private boolean fromProfile;
    private String cityFilter;
    private String countryFilter;

    public ListAllTeamsFragment() {
        super();
    }

    /**
     * The argument keys written here must match the ones readBundle reads. If they differ, the
     * filters arrive as null and the flag as false.
     */
    public static ListAllTeamsFragment newInstance(String city, String country, boolean fromProfile) {
        ListAllTeamsFragment tabFragment = new ListAllTeamsFragment();

        Bundle arguments = new Bundle();
        arguments.putString("cityFilter", city);
        arguments.putString("countryFilter", country);
        arguments.putBoolean("com.obvodor.footballtracker.FROM_PROFILE", fromProfile);
        tabFragment.setArguments(arguments);

        return tabFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addPagination();
        // Without this call Android never invokes onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment, so the search item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already added by the activity or by other fragments, so
        // only the search menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.searchTeams) {
            searchTeams();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void readBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            cityFilter = arguments.getString("cityFilter");
            countryFilter = arguments.getString("countryFilter");
            // A missing flag falls back to false, meaning the list is not opened from the profile.
            fromProfile = arguments.getBoolean("com.obvodor.footballtracker.FROM_PROFILE", false);
        }
    }

    @Override
    protected void addDecoration() {
        // A span count of 1 makes the grid manager lay the teams out as a plain vertical list.
        GridLayoutManager llm = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL,
                false);

        elementRecyclerView.addItemDecoration(
                new DividerItemDecoration(parentActivity, DividerItemDecoration.VERTICAL));

        elementRecyclerView.setLayoutManager(llm);
    }

    @Override
    public BaseViewAdapter getAdapter() {
        // The adapter starts with null data. Rows arrive later through onDataLoaded, and
        // fromProfile is passed on so each row can act on it.
        return new TeamsArrayAdapter(parentActivity, null, api, fromProfile);
    }

    @Override
    public void loadData(int page) {
        // The loading indicator appears only while nothing is displayed yet. Later pages are
        // appended without hiding the rows already shown.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject auth = api.getAuthentication();
        // The authentication object is stamped with idElement before its map is merged with the
        // search parameters below.
        auth.setId(idElement);
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("name", "");
        parameters.put("city", cityFilter);
        parameters.put("country", countryFilter);
        // The requested page number is sent under the "iteration" key. For example, loadData(2)
        // sends iteration=2 together with the stored city and country.
        parameters.put("iteration", page);

        Flowable<TeamList> call = apiService.searchTeams(auth.getAuthenticationMap(parameters));
        // The request runs on a new thread so the network call stays off the UI thread. Results
        // are switched back to the main thread because the callbacks touch views and the adapter.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Requesting Long.MAX_VALUE disables backpressure, so every TeamList the
                        // call emits reaches onNext.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The response can arrive after the fragment has been detached. Calling
                        // getString then would throw IllegalStateException, so the callback
                        // returns early.
                        if (!isAdded()) {
                            return;
                        }
                        hideLoading(getString(R.string.errorLoadingTeams));

                    }

                    @Override
                    public void onNext(TeamList response) {
                        if (!isAdded()) {
                            return;
                        }

                        String error = null;

                        // The no-teams message appears only when both the list and the first
                        // response are empty. An empty later page just adds nothing, with no
                        // error.
                        if (adapter.getData().isEmpty() && response.getTeams().isEmpty()) {
                            error = getString(R.string.errorNoTeams);

                        }
                        hideLoading(error);
                        onDataLoaded(response.getTeams());

                    }
                });
    }
}
