/*
 * Drives the team step of profile onboarding on top of ProfileOnboardingElementFragment, which
 * supplies the views, adapters, API objects, preferences and Player used here. Teams are fetched
 * in two ways. initPopularElements loads popular teams for the stored city and country, and
 * searchElement queries by the typed text; both send the player's role. Each request subscribes on
 * a new thread and delivers on the main thread, where results fill the matching adapter or show
 * the no-results state. updateProfile posts the selected teams as an UpdatePlayerEvent of type 3,
 * and allowMultipleSelection answers true for this step.
 */
package com.obvodor.footballtracker.ui.signup;

import android.os.Bundle;
import android.view.View;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.UpdatePlayerEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TeamList;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ProfileOnboardingTeamFragment extends ProfileOnboardingElementFragment {

    private static final String TAG = ProfileOnboardingTeamFragment.class.getSimpleName();

    /**
     * Uses the same argument key as the other onboarding steps, so the base fragment can read the
     * Player back.
     */
    public static ProfileOnboardingTeamFragment newInstance (Player player) {
        ProfileOnboardingTeamFragment fragment = new ProfileOnboardingTeamFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean allowMultipleSelection() {
        return true;
    }

    @Override
    public void updateProfile() {
        // Type 3 carries whatever getSelectedTeams returns at the moment updateProfile is called.
        bus.post(new UpdatePlayerEvent(3, getSelectedTeams()));
    }

    @Override
    public void setSubtitle() {
        subtitleTextView.setText(R.string.profile_onboarding_teams_subtitle);
    }

    @Override
    public void setPopularTitle() {
        popularElementsTitle.setText(R.string.profile_onboarding_teams_popular);
    }

    @Override
    public void searchElement(String name) {
        loadingSpinner.setVisibility(View.VISIBLE);

        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> params = new HashMap<>();
        // The typed text is sent under both the name and the city keys, and the player's role is
        // sent alongside it.
        params.put("name", name);
        params.put("city", name);
        params.put("role", player.getRole());

        // Cancels the previous search so that an older, slower response cannot overwrite the
        // results for the latest text.
        if (searchSubscription != null) {
            searchSubscription.cancel();
        }
        // authenticationObject is used without a null check, so getAuthentication must return a
        // value at this point.
        apiService.searchTeams(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Saved so that the next searchElement call can cancel this request.
                        searchSubscription = subscription;
                        // Asks for every item at once, with no backpressure limit.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TeamList searchTeamList) {
                        // Drops responses that arrive after the fragment is detached, since
                        // touching its views then is not possible.
                        if (!ProfileOnboardingTeamFragment.this.isAdded()) return;
                        loadingSpinner.setVisibility(View.GONE);

                        // An empty list shows the no-results state and leaves the adapter's
                        // previous content unchanged.
                        if (searchTeamList.getTeams().isEmpty()) {
                            showNoResults(true);
                            return;
                        }

                        // Copies the teams into a raw list for refreshTimeline and passes the
                        // query text along with it.
                        ArrayList elementList = new ArrayList<>();
                        for (Team team : searchTeamList.teams) {
                            elementList.add(team);
                        }

                        searchElementsAdapter.refreshTimeline(elementList, name);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!ProfileOnboardingTeamFragment.this.isAdded()) return;

                        loadingSpinner.setVisibility(View.GONE);
                        showToast(R.string.error_unexpected);
                    }

                    @Override
                    public void onComplete() {
                        //DO NOTHING
                    }
                });
    }

    @Override
    public void initPopularElements() {
        loadingSpinner.setVisibility(View.VISIBLE);

        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> params = new HashMap<>();
        params.put("city", preferences.getCity());
        params.put("country", preferences.getCountry());
        params.put("role", player.getRole());

        // No subscription is stored here, so a later search does not cancel this request.
        apiService.getPopularTeams(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TeamList searchTeamList) {
                        loadingSpinner.setVisibility(View.GONE);
                        if (!ProfileOnboardingTeamFragment.this.isAdded()) return;
                        // Popular teams go to their own adapter with an empty query string, kept
                        // apart from search results.
                        if (searchTeamList.getTeams().isEmpty()) {
                            showNoResults(true);
                        } else {
                            popularElementsAdapter.refreshTimeline(searchTeamList.getTeams(), "");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An error hides the spinner and shows a generic toast; no retry is made.
                        if (!ProfileOnboardingTeamFragment.this.isAdded()) return;
                        loadingSpinner.setVisibility(View.GONE);
                        showToast(R.string.error_unexpected);
                    }

                    @Override
                    public void onComplete() {
                        //DO NOTHING
                    }
                });
    }
}
