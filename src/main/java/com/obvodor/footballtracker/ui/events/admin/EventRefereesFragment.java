/*
 * Lists and invites referees for one event, on top of the shared element tab fragment. While the
 * first load runs, a blinking placeholder is shown. loadData fetches the referees with the device
 * language and fills the adapter; an empty result posts a LoadNewsTabEvent on the bus. The options
 * menu's add action opens an invite dialog, and a successful inviteReferee call reloads the list
 * through loadData.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.LoadNewsTabEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.RefereeList;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.player.AddPlayerHelper;
import com.obvodor.footballtracker.ui.player.AddPlayerListener;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class EventRefereesFragment extends ElementTabFragment {
    private static final String TAG = EventRefereesFragment.class.getSimpleName();

    private Bus bus = FootballTrackerApplication.getBus();

    /**
     * The event id is stored under the key named ID_TEAM with the admin flag; loadData and
     * inviteReferee send idElement as the authenticated id.
     */
    public static EventRefereesFragment newInstance(long idEvent, boolean admin) {
        EventRefereesFragment fragment = new EventRefereesFragment();
        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.ID_TEAM", idEvent);
        args.putBoolean("com.obvodor.footballtracker.ADMIN", admin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTabActionBar();
        // The placeholder stays visible and blinking until loadData's callbacks stop the animation
        // and set the final text.
        emptyContainer.setVisibility(View.VISIBLE);
        Utils.blinkView(emptyContainer);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(R.string.referees_placeholder);
    }

    @Override
    protected void onListEmpty() {}

    @Override
    public void loadData(final int limit) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(idElement);

        HashMap<String, Object> map = new HashMap<>();
        // The language code of the device locale, for example "en", is sent with the request.
        map.put("language", Locale.getDefault().getLanguage());

        apiService.getEventReferees(auth.getAuthenticationMap(map)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<RefereeList>() {

            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(RefereeList refereeList) {
                if (!isAdded()) {
                    return;
                }
                emptyContainer.clearAnimation();
                // An empty list keeps the placeholder with new text and tells bus subscribers
                // through LoadNewsTabEvent; a non-empty list hides the placeholder. The adapter
                // gets the list in both cases.
                if (refereeList.getReferees().isEmpty()) {
                    textPlaceholder.setText(R.string.empty_text_competitions);
                    bus.post(new LoadNewsTabEvent());
                } else {
                    emptyContainer.setVisibility(View.GONE);
                }
                adapter.updateTimeline(refereeList.getReferees());
            }

            @Override
            public void onError(Throwable e) {
                emptyContainer.clearAnimation();
                textPlaceholder.setText(R.string.server_error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add action is handled; returning false for any other item lets other handlers
        // receive it.
        if (item.getItemId() == R.id.add_action) {
            AddPlayerHelper.showAddRefereeAlert(parentActivity, new AddPlayerListener() {
                @Override
                public void onPlayerInvited(Player player) {
                    inviteReferee(player);
                }

                // Adding a player by name and jersey does nothing here; only invitations reach the
                // server.
                @Override
                public void onPlayerAdded(String name, String lastName, int jersey, int jerseyType, int playerAge) {
                }
            });
            return true;
        }
        return false;
    }

    private void inviteReferee(Player player) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject auth = api.getAuthentication();
        auth.setId(idElement);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id_user", player.get_id());
        // Unregistered users are invited by e-mail
        if (player.get_id() == 0) {
            map.put("email", player.getName());
        }
        map.put("language", Locale.getDefault().getLanguage());

        apiService.inviteReferee(auth.getAuthenticationMap(map)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Status>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) {
                    return;
                }
                Utils.showSnackBarFeedback(EventRefereesFragment.this, R.string.server_error);
            }

            @Override
            public void onNext(Status status) {
                if (!isAdded()) {
                    return;
                }
                if (status.status == 200) {
                    // On status 200 the server's value text is shown and the list is reloaded with
                    // loadData(0), so the invited referee can show up.
                    Utils.showSnackBarFeedback(EventRefereesFragment.this, status.value);
                    loadData(0);
                } else {
                    // Other statuses show the server's error text, or the generic server error
                    // when that text is empty.
                    Utils.showSnackBarFeedback(EventRefereesFragment.this,
                            TextUtils.isEmpty(status.error) ? getString(R.string.server_error) : status.error);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
