/*
 * Lists organisers that match optional name, city and country filters, one page at a time.
 * newInstance stores the filters as arguments, and readBundle copies them into fields. For each
 * page, loadData sends the filters, the page number and the authentication data to the search
 * endpoint and passes the players it returns to the base list. The options menu is replaced by the
 * search menu, whose search item calls searchOrganisers.
 */
package com.obvodor.footballtracker.ui.organisers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.OrganisersAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.PlayerList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.ui.views.DividerItemDecoration;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ListAllOrganisersFragment extends ElementTabFragment {

    public static final  String TAG = ListAllOrganisersFragment.class.getName();
    private String      nameFilter;
    private String      cityFilter;
    private String      countryFilter;

    /**
     * Any filter may be null; the parent list fragment passes null for all three, and those nulls
     * are then put into the request map as they are.
     */
    public static ListAllOrganisersFragment newInstance(String name, String city, String country) {
        ListAllOrganisersFragment fragment = new ListAllOrganisersFragment();
        Bundle bdl = new Bundle();
        bdl.putString("nameFilter", name);
        bdl.putString("cityFilter", city);
        bdl.putString("countryFilter", country);
        fragment.setArguments(bdl);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addPagination();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items that other menu contributors added, so only the search menu's
        // items remain.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_search_organiser) {
            searchOrganisers();
            return true;
        }

        // Returns false for every other item so the activity or other fragments can still handle
        // it.
        return false;
    }

    @Override
    public void readBundle() {
        Bundle bundle = getArguments();
        // Without arguments all three filters stay null.
        if (bundle != null) {
            nameFilter = bundle.getString("nameFilter");
            cityFilter = bundle.getString("cityFilter");
            countryFilter = bundle.getString("countryFilter");
        }
    }

    @Override
    protected void addDecoration() {
        elementRecyclerView.addItemDecoration(new DividerItemDecoration(parentActivity, DividerItemDecoration.VERTICAL));
    }

    @Override
    public BaseViewAdapter getAdapter() { return new OrganisersAdapter(parentActivity, api); }

    @Override
    public void loadData(int page) {
        // The full loading view appears only while the list is still empty, so fetching a later
        // page does not cover rows already shown.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final AuthenticationObject authenticationObject = api.getAuthentication();
        // The element id is written into the authentication object before the request map is built
        // from it.
        authenticationObject.setId(idElement);
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("name", nameFilter);
        extraParams.put("city", cityFilter);
        extraParams.put("country", countryFilter);
        // The search API receives the page number under the iteration key.
        extraParams.put("iteration", page);
        apiService.searchOrganisers(authenticationObject.getAuthenticationMap(extraParams))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlayerList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // After the fragment is detached, getString would throw, so late results
                        // are dropped.
                        if (!isAdded()) {
                            return;
                        }
                        ListAllOrganisersFragment.this.hideLoading(getString(R.string.error_retrieving_data));
                    }

                    @Override
                    public void onNext(PlayerList sl) {
                        if (!isAdded()) {
                            return;
                        }
                        // The empty message appears only when both the list shown and this
                        // response are empty. For example, an empty page after 20 loaded rows
                        // passes null, so no message is shown.
                        ListAllOrganisersFragment.this.hideLoading(adapter.getData().isEmpty() && sl.getPlayers().isEmpty() ? getString(R.string.no_elements) : null);
                        ListAllOrganisersFragment.this.onDataLoaded(sl.getPlayers());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
