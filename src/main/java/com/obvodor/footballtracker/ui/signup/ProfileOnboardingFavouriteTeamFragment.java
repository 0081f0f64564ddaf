/*
 * Onboarding step for choosing a favourite club. It has no separate popular request: both the
 * initial list and an emptied search field run searchElement with an empty name, so the unfiltered
 * list appears in the search results. Each selection change posts UpdatePlayerEvent with step
 * number 5 and the selected ids.
 */
package com.obvodor.footballtracker.ui.signup;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.UpdatePlayerEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.FavouriteTeamList;
import com.obvodor.footballtracker.model.Player;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ProfileOnboardingFavouriteTeamFragment extends ProfileOnboardingElementFragment {

    private static final String TAG = ProfileOnboardingFavouriteTeamFragment.class.getSimpleName();

    public static ProfileOnboardingFavouriteTeamFragment newInstance(Player player) {
        ProfileOnboardingFavouriteTeamFragment fragment = new ProfileOnboardingFavouriteTeamFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void updateProfile() {
        bus.post(new UpdatePlayerEvent(5, getSelectedTeams()));
    }

    public void setSubtitle() {
        subtitleTextView.setText(R.string.favourite_club_onboarding_subtitle);
    }

    @Override
    public void setPopularTitle() {
        // This step has no popular title, so the title is hidden instead of set.
        popularElementsTitle.setVisibility(View.GONE);
    }

    /**
     * Unlike the competitions step, no loading spinner is shown here.
     */
    public void searchElement(final String name) {
        AuthenticationObject model = api.getAuthentication();

        HashMap<String, Object> data = new HashMap<>();
        data.put("name", name);
        Flowable<FavouriteTeamList> teams = apiService.searchFavouriteTeams(model.getAuthenticationMap(data));
        // The previous request is cancelled so an older response cannot overwrite newer results,
        // and onSubscribe stores the new one.
        if (searchSubscription != null) {
            searchSubscription.cancel();
        }
        teams.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<FavouriteTeamList>() {
            @Override
            public void onSubscribe(Subscription s) {
                searchSubscription = s;
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(FavouriteTeamList favouriteTeamList) {
                // An empty result shows the no-results header; otherwise the teams are copied into
                // a list of Element and shown with the query.
                if (favouriteTeamList.getFavouriteTeams().isEmpty()) {
                    showNoResults(true);
                }
                else {
                    ArrayList<Element> elements = new ArrayList<>();
                    for (Element element : favouriteTeamList.favouriteTeams) {
                        elements.add(element);
                    }
                    searchElementsAdapter.refreshTimeline(elements, name);
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.e(TAG , t.getCause() + "");
                // showToast itself skips the toast when the fragment is detached.
                showToast(R.string.error_api);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void showPopularEvents() {
        searchElement("");
    }

    @Override
    public void initPopularElements() {
        searchElement("");
    }


}
