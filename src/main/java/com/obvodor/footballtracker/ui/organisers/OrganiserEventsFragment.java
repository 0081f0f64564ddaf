/*
 * Lists the events of one element. newInstance stores the element id under the ID_TEAM argument
 * key. loadData writes idElement into the authentication object, calls the organiser events
 * endpoint and passes the competitions it receives to the base list.
 */
package com.obvodor.footballtracker.ui.organisers;

import android.os.Bundle;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.OrganiserEventsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class OrganiserEventsFragment extends ElementTabFragment {

    /**
     * The id is stored as a long under this key in the fragment arguments.
     */
    public static OrganiserEventsFragment newInstance(long idTeam) {
        OrganiserEventsFragment fragment = new OrganiserEventsFragment();
        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.ID_TEAM", idTeam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return new OrganiserEventsArrayAdapter(parentActivity);
    }

    @Override
    public void loadData(int page) {
        // The loading view is shown only when the list is still empty, so refreshes do not hide
        // rows already on screen.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idElement);
        // page is not sent, so each call fetches the same full event list.
        apiService.getOrganiserEvents(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<EventList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Results that arrive after detachment are dropped because getString needs
                        // an attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        OrganiserEventsFragment.this.hideLoading(getString(R.string.error_retrieving_data));
                    }

                    @Override
                    public void onNext(EventList cl) {
                        if (!isAdded()) {
                            return;
                        }
                        // The data is handed over before hideLoading runs, the reverse of the
                        // organiser search. The empty message is then shown only when both the
                        // response and the adapter's data are empty.
                        onDataLoaded(cl.getCompetitions());
                        OrganiserEventsFragment.this.hideLoading(adapter.getData().isEmpty() && cl.getCompetitions().isEmpty() ? getString(R.string.no_elements) : null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
