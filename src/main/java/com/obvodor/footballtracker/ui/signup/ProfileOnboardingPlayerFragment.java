/*
 * Onboarding step for picking oneself from a team's members. It hides the search field and the
 * selected list and shows the members in the popular list. While resumed it listens on the bus,
 * and a step-3 event with at least one selected id loads that team's members. Picking a member
 * opens a dialog for a personal id, and the entered id is posted with the member's id as
 * UpdatePlayerEvent step 6.
 */
package com.obvodor.footballtracker.ui.signup;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.UpdatePlayerEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMembers;
import com.obvodor.footballtracker.ui.dialogs.AddPersonalIdDialogFragment;
import com.squareup.otto.Subscribe;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class ProfileOnboardingPlayerFragment extends ProfileOnboardingElementFragment {

    /**
     * This holds the running members request, which a new team or the end of the view cancels.
     */
    private Subscription playersSubscription;

    public static ProfileOnboardingPlayerFragment newInstance(Player player) {
        ProfileOnboardingPlayerFragment fragment = new ProfileOnboardingPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Search and the selected list are hidden, so members are picked from the popular list,
        // whose selections still go through the shared listener.
        searchEditText.setVisibility(View.GONE);

        selectedTeamsRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered only between onResume and onPause, so step-3 events posted
        // while it is not resumed do not reach updatePlayer.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void updateProfile() {
        // Nothing is asked for until a member is selected, and then the first selected member's id
        // is used.
        if (selectedElementsAdapter.getData().isEmpty()) return;
        long id = selectedElementsAdapter.getData().get(0).get_id();
        // Any dialog already shown under the tag "dialog" is removed so only one is open, and the
        // transaction is added to the back stack so Back closes the dialog.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) ft.remove(prev);
        ft.addToBackStack(null);
        AddPersonalIdDialogFragment dialog = AddPersonalIdDialogFragment.newInstance();
        // The id is captured now, so the posted event refers to the member who was selected when
        // the dialog opened.
        dialog.setPersonalIdListener(personalId -> bus.post(new UpdatePlayerEvent(6, personalId, id)));
        dialog.show(ft, "dialog");
    }

    public void setSubtitle() {
        subtitleTextView.setText(R.string.personal_onboarding_subtitle);
    }

    @Override
    public void setPopularTitle() {

    }

    @Override
    public void searchElement(final String name) {

    }

    /**
     * Only step-3 events matter, and with several ids only the first team's members load; for
     * example, ids [12, 40] load team 12.
     */
    @Subscribe
    public void updatePlayer(UpdatePlayerEvent event) {
        if (event.screen == 3 && !event.selectedElements.isEmpty()) {
            initPlayers( event.selectedElements.get(0));
        }
    }

    private void initPlayers(long id) {
        // The team id is set on the authentication object, which is then passed to getmembersTeam.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();

        authenticationObject.setId(id);
        Flowable<PlayerMembers> members = apiInterface.getmembersTeam(authenticationObject);
        // The previous members request is cancelled so a slower request for an earlier team cannot
        // replace the newer list.
        if (playersSubscription != null) {
            playersSubscription.cancel();
        }
        members.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<PlayerMembers>() {
            @Override
            public void onSubscribe(Subscription s) {
                playersSubscription = s;
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(PlayerMembers members) {
                if (!isAdded()) return;
                popularElementsAdapter.refreshTimeline(members.getPlayers(), "");
            }

            @Override
            public void onError(Throwable t) {
                if (!isAdded()) return;
                showToast(R.string.error_api);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This is left empty, so the list stays empty until a step-3 event names a team.
     */
    @Override
    public void initPopularElements() {

    }

    @Override
    public void onDestroyView() {
        // The members request is cancelled first, and then the base class cancels the search
        // request.
        if (playersSubscription != null) {
            playersSubscription.cancel();
            playersSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * This callback carries the personal id the user entered, and because it has one method a
     * lambda can implement it.
     */
    public interface PersonalIdListener {
        void onPersonalIdUpdated(String personalId);
    }
}
