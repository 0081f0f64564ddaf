/*
 * Supplies the paged timeline of competitions that are followed, inside an ElementTabFragment.
 * getAdapter builds a CompetitionViewAdapter with headers. loadData requests one page from the
 * server with the stored authentication and the id from preferences. It then passes the parsed
 * timeline to onDataLoaded, or reports a general error through hideLoading. The request runs on a
 * new thread, and its results arrive on the main thread.
 */
package com.obvodor.footballtracker.ui.competitions;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.CompetitionViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscription;

public class FollowedCompetitionsTimelineFragment extends ElementTabFragment {

    private static final String TAG = FollowedCompetitionsTimelineFragment.class.getSimpleName();

    /**
     * Creates a new instance.
     */
    public static FollowedCompetitionsTimelineFragment newInstance() {
        return new FollowedCompetitionsTimelineFragment();
    }

    @Override
    public BaseViewAdapter getAdapter() {
        // Built with parentActivity and a null second argument, and addHeaders runs before the
        // adapter is returned.
        CompetitionViewAdapter adapter = new CompetitionViewAdapter(parentActivity, null);
        adapter.addHeaders();
        return adapter;
    }

    @Override
    public void loadData(int pageNumber) {
        // Do the call
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        // The authentication object carries the id stored in preferences, not a competition id.
        authenticationObject.setId(preferences.getId());

        Map<String, Object> jsonParams = new HashMap<>();
        // pageNumber is sent under page_number in the map passed to getAuthenticationMap.
        jsonParams.put("page_number", pageNumber);

        Flowable<ResponseBody> flowable = apiService.getFollowingCompetitionsTimeline(authenticationObject.getAuthenticationMap(jsonParams));
        flowable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ResponseBody>() {

                               @Override
                               public void onSubscribe(Subscription s) {
                                   // Unbounded demand lets the response body be delivered as soon
                                   // as it arrives.
                                   s.request(Long.MAX_VALUE);
                               }

                               @Override
                               public void onError(Throwable t) {
                                   // Skips the update when the fragment is no longer added,
                                   // because getString needs an attached context.
                                   if (!isAdded()) return;
                                   hideLoading(getString(R.string.error_general));
                               }

                               @Override
                               public void onNext(ResponseBody responseBody) {
                                   if (!isAdded()) {
                                       return;
                                   }
                                   // The same isAdded guard applies before parsing.
                                   // api.getTimeline parses the body with the activity as context,
                                   // and the resulting page goes to onDataLoaded.
                                   onDataLoaded(api.getTimeline(parentActivity, responseBody));
                               }

                               @Override
                               public void onComplete() {
                               }
                           }
                );
    }
}
