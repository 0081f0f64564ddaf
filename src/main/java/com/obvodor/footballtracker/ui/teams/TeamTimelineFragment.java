/*
 * Shows a paged timeline for one team, using the list, adapter and paging support of
 * ElementTabFragment. newInstance puts the team id and a photo URL into the arguments, and
 * onViewCreated turns on pagination. loadData then fetches one page per call. Each response body
 * is parsed by api.getTimeline into elements that are handed to onDataLoaded. An empty-state
 * message appears only when nothing has been loaded at all.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.view.View;

import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscription;

public class TeamTimelineFragment extends ElementTabFragment {

    public static TeamTimelineFragment newInstance(String profilePhotoUrl, long idTeam) {
        TeamTimelineFragment fragment = new TeamTimelineFragment();

        final Bundle bundle = new Bundle();
        bundle.putLong("com.obvodor.footballtracker.ID_TEAM", idTeam);
        bundle.putString("com.obvodor.footballtracker.PHOTO_URL", profilePhotoUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addPagination();
    }

    @Override
    public void loadData(final int page) {
        // Ids of 1 or below skip the request entirely, leaving the list as it is.
        if (idElement <= 1) {
            return;
        }

        // The loading indicator is shown only for the first fetch; later pages load while existing
        // items stay visible.
        if (adapter.getData().isEmpty()) {
            showLoading();
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        final AuthenticationObject authentication = api.getAuthentication();
        // The team id goes both into the authentication object and into the parameters as id_team,
        // next to the requested page_number.
        authentication.setId(idElement);
        final Map<String, Object> parameters = new HashMap<>();
        parameters.put("page_number", page);
        parameters.put("id_team", idElement);
        apiInterface.getTeamTimeline(authentication.getAuthenticationMap(parameters))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand, so the response is delivered without further requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Callbacks after detach return early because getString needs an attached
                        // fragment.
                        if (!isAdded()) {
                            return;
                        }

                        // On failure only the loading state is ended, with an error string, and no
                        // data is added.
                        hideLoading(getString(2131820969));
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (!isAdded()) {
                            return;
                        }

                        ArrayList<Element> list = api.getTimeline(parentActivity, responseBody);

                        adapter.setMatchesColor(false);
                        // The empty message appears only when both the adapter and the new page
                        // are empty. For example, page 1 returning no items shows it, while an
                        // empty later page after earlier items passes null.
                        hideLoading(adapter.getData().isEmpty() && list.isEmpty() ? getString(2131821497) : null);
                        // hideLoading runs before onDataLoaded, so the empty check above sees the
                        // adapter as it was before this page.
                        onDataLoaded(list);

                    }
                });
    }

    /**
     * Overrides the base hook with no action, so an empty list triggers nothing extra here.
     */
    @Override
    protected void onListEmpty() {

    }
}
