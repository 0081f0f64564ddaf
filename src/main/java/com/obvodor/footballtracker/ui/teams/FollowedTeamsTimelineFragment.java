/*
 * Shows a paged timeline for the teams the current user follows. After the view exists, it
 * attaches the base class's scroll pagination. Each loadData call sends the user id from
 * preferences and page_number to getFollowingTeamsTimeline. It then converts the raw response body
 * into elements with api.getTimeline and appends them through onDataLoaded. An empty page runs the
 * base onListEmpty, which shows the no_results row and removes pagination.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.view.View;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscription;

/**
 * Fragment that contains the timeline of all the followed teams
 */

public class FollowedTeamsTimelineFragment extends ElementTabFragment {
    private static final String TAG = FollowedTeamsTimelineFragment.class.getSimpleName();

    /**
     * Returns a new instance for this fragment
     */
    public static FollowedTeamsTimelineFragment newInstance() {
        // Has no arguments, so idElement stays 0 and photoUrl stays null. The user id comes from
        // preferences instead.
        return new FollowedTeamsTimelineFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, whose initFields has already set the recycler view's layout manager
        // that the scroll listener reads.
        addPagination();
    }

    @Override
    public void loadData(int nextPage) {
        // The loading placeholder is shown only on an empty list, so later pages load under the
        // footer instead.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        // Uses the signed-in user's id from preferences rather than idElement.
        authenticationObject.setId(preferences.getId());
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_number", nextPage);
        apiInterface.getFollowingTeamsTimeline(authenticationObject.getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<okhttp3.ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) return;
                        hideLoading(getString(R.string.error_general));
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (!isAdded()) return;
                        // The body is parsed here on the main thread, because observeOn has moved
                        // delivery there.
                        ArrayList<Element> timeline = api.getTimeline(parentActivity, responseBody);
                        // no_results stays in the placeholder only when nothing was shown before
                        // and this page is empty as well.
                        hideLoading(adapter.getData().isEmpty() && timeline.isEmpty() ? getString(R.string.no_results) : null);
                        onDataLoaded(timeline);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
