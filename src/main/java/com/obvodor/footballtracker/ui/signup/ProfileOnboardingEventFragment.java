/*
 * Onboarding step for choosing competitions. When the view is created it fills the popular list
 * from the popular-events request, and it runs one search request per debounced query. After each
 * selection change it posts UpdatePlayerEvent with step number 4 and the selected ids. Both
 * requests run on a new thread and deliver on the main thread, and each result handler checks
 * isAdded before touching views.
 */
package com.obvodor.footballtracker.ui.signup;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.UpdatePlayerEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.model.Player;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ProfileOnboardingEventFragment extends ProfileOnboardingElementFragment {

    private static final String TAG = ProfileOnboardingEventFragment.class.getSimpleName();

    /**
     * This factory stores the player under the key that onCreate reads, so use it rather than the
     * bare constructor.
     */
    public static ProfileOnboardingEventFragment newInstance(Player player) {
        ProfileOnboardingEventFragment fragment = new ProfileOnboardingEventFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setSubtitle() {
        subtitleTextView.setText(R.string.competitions_onboarding_subtitle);
    }

    @Override
    public void setPopularTitle() {
        popularElementsTitle.setText(R.string.popular_competitions_title);
    }

    @Override
    public void updateProfile() {
        bus.post(new UpdatePlayerEvent(4, getSelectedTeams()));
    }

    public void searchElement(final String name) {
        loadingSpinner.setVisibility(View.VISIBLE);
        AuthenticationObject model = api.getAuthentication();

        HashMap<String, Object> data = new HashMap<>();
        // The same text is sent as both name and city, so one query can match either field.
        data.put("name", name);
        data.put("city", name);
        Flowable<EventList> teams = apiService.searchEvents(model.getAuthenticationMap(data));
        // Only the latest query's results should land in the list, so the previous request is
        // cancelled first, and onSubscribe stores the new subscription in its place.
        if (searchSubscription != null) {
            searchSubscription.cancel();
        }
        teams.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<EventList>() {
            @Override
            public void onSubscribe(Subscription s) {
                searchSubscription = s;
                // This is unbounded demand, so no backpressure is applied to the response.
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(EventList eventList) {
                if (!isAdded()) return;
                loadingSpinner.setVisibility(View.GONE);
                // An empty competitions list shows the no-results header; otherwise the events are
                // copied into a list of Element and shown with the query passed along.
                if (eventList.getCompetitions().isEmpty()) {
                    showNoResults(true);
                }
                else {
                    ArrayList<Element> elements = new ArrayList<>();
                    for (Element element : eventList.events) {
                        elements.add(element);
                    }
                    searchElementsAdapter.refreshTimeline(elements, name);
                }
            }

            @Override
            public void onError(Throwable t) {
                // getCause may be null, and the string concatenation then logs it as "null".
                Log.e(TAG , t.getCause() + "");
                if (!isAdded()) return;
                showToast(R.string.error_api);
                loadingSpinner.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void initPopularElements() {
        loadingSpinner.setVisibility(View.VISIBLE);
        AuthenticationObject model = api.getAuthentication();
        // The result fills the popular adapter with an empty query, unlike searches, which pass
        // the typed text.
        Flowable<EventList> teams = apiService.getPopularEvents(model);
        teams.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<EventList>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(EventList eventList) {
                if (!isAdded()) return;
                loadingSpinner.setVisibility(View.GONE);
                popularElementsAdapter.refreshTimeline(eventList.getCompetitions(), "");
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG, t.getCause() + "");
                if (!isAdded()) return;
                loadingSpinner.setVisibility(View.GONE);
                showToast(R.string.error_api);
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
