/*
 * Lets a fan search events by text, browse popular events, and follow or unfollow any of them. Two
 * SearchElementsAdapter instances, one for search results and one for popular events, share a
 * single listener and both start from the followed ids held in local data. Typing hides the
 * popular list and, after a 500 ms pause, sends a search; its response is dropped if the text has
 * changed in the meantime. Follow and unfollow go through FanHelper, and a 200 status updates both
 * adapters, the local store and a refresh flag that the close button returns to the calling
 * activity.
 */
package com.obvodor.footballtracker.ui.fan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.SearchElementsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.api.FanHelper;
import com.obvodor.footballtracker.api.SubscribeListener;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.signup.SearchElementListener;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class SearchCompetitionFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SearchCompetitionFragment.class.getSimpleName();
    @BindView(R.id.tournaments_recycler_view) RecyclerView searchRecyclerView;
    @BindView(R.id.info_recycler_view) RecyclerView popularEventsRecyclerView;
    @BindView(R.id.info_text_view) TextView popularElementsTitle;
    @BindView(R.id.edit_text_search) EditText searchEditText;
    @BindView(R.id.popular_elements_container) View popularElementsContainer;
    @BindView(R.id.close_button) ImageView closeButton;

    private SearchElementsAdapter searchElementsAdapter;
    private SearchElementsAdapter popularElementsAdapter;
    /**
     * The field initialiser creates the API client as soon as the fragment object is constructed,
     * before any lifecycle call.
     */
    private ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

    private SearchElementListener searchTeamListener;
    /**
     * Set to true after any successful follow or unfollow and never reset, then returned as the
     * REFRESH extra so the caller learns whether follows changed.
     */
    private boolean refresh;

    public static SearchCompetitionFragment newInstance() {
        return new SearchCompetitionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigns the preferences field inherited from BaseFragment.
        preferences = new FootballtrackerPreferences(getContext());

        searchTeamListener = new SearchElementListener() {
            @Override
            public boolean onElementSelected(final Element element) {

                FanHelper.followEvent(element.get_id(), api, new SubscribeListener() {

                    @Override
                    public void onError() {
                        Utils.showSnackBarFeedback(SearchCompetitionFragment.this, R.string.unexpected_error);
                    }

                    @Override
                    public void onNext(Object object) {

                        Status status = (Status) object;

                        int messageId = R.string.unexpected_error;

                        if (status.status == 200) {
                            messageId = R.string.event_subscribed;
                            refresh = true;

                            Event event = (Event) element;
                            event.setFollowed(true);

                            // Both adapters are updated so that an event shown in both lists
                            // appears followed in each. The local insert keeps the change in the
                            // followed ids that the next onViewCreated loads.
                            searchElementsAdapter.selectElement(event);
                            popularElementsAdapter.selectElement(event);
                            dataHelper.insert(element);

                        }

                        // The subscribed message appears only on 200; every other status gets the
                        // generic error message.
                        Utils.showSnackBarFeedback(SearchCompetitionFragment.this, messageId);

                    }
                });

                return true;

            }

            @Override
            public void onElementUnSelected(final Element element) {

                FanHelper.unfollowEvent(element.get_id(), api, new SubscribeListener() {

                    @Override
                    public void onError() {
                        Utils.showSnackBarFeedback(SearchCompetitionFragment.this, R.string.unexpected_error);
                    }

                    @Override
                    public void onNext(Object object) {

                        Status status = (Status) object;

                        int messageId = R.string.unexpected_error;

                        if (status.status == 200) {
                            messageId = R.string.event_unsubscribed;
                            refresh = true;

                            Event event = (Event) element;
                            event.setFollowed(false);

                            // Mirrors the follow path: both adapters drop the mark and the event
                            // is deleted from local data by its id.
                            searchElementsAdapter.unSelectTeam(element);
                            popularElementsAdapter.unSelectTeam(element);
                            dataHelper.delete(event, event.get_id());

                        }

                        Utils.showSnackBarFeedback(SearchCompetitionFragment.this, messageId);

                    }
                });

            }

            @Override
            public void onElementClicked(Element element) {
                // Tapping a row opens the event screen by id and leaves the follow state
                // untouched.
                parentActivity.openEvent(element.get_id());
            }
        };

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same followed ids seed both adapters, so an event that appears in both lists is
        // marked the same way in each.
        ArrayList<Long> selectedElements = dataHelper.getFollowedCompetitions();

        closeButton.setOnClickListener(this);

        popularElementsTitle.setText(R.string.popular_events);

        searchElementsAdapter = new SearchElementsAdapter(parentActivity, searchTeamListener, true, true);
        searchElementsAdapter.initSelectedElements(selectedElements);

        searchRecyclerView.setAdapter(searchElementsAdapter);
        searchRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1,
                LinearLayoutManager.VERTICAL, false));

        popularElementsAdapter = new SearchElementsAdapter(parentActivity, searchTeamListener, true, false);
        popularElementsAdapter.initSelectedElements(selectedElements);

        popularEventsRecyclerView.setAdapter(popularElementsAdapter);
        popularEventsRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1,
                LinearLayoutManager.VERTICAL, false));

        // Popular events are requested once each time the view is created.
        initPopularElements();
        setSearchEditText();
    }

    private void setSearchEditText(){

        Drawable searchIcon = AppCompatResources.getDrawable(parentActivity, R.drawable.ic_search_gray);

        searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIcon, null);

        searchEditText.addTextChangedListener(new TextWatcher() {

            // The handler posts to the main thread, and the runnable reads the field's text when
            // it fires, not when it was scheduled.
            Handler handler = new Handler(Looper.getMainLooper());

            Runnable workRunnable = new Runnable() {
                @Override
                public void run() {
                    searchElement(searchEditText.getText().toString());
                }
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {

                // Each change cancels the pending search, so only text left unchanged for 500 ms
                // is sent. For example, typing "ars" quickly sends one request for "ars" and none
                // for "a" or "ar".
                handler.removeCallbacks(workRunnable);

                if(editable.length()>0){
                    popularElementsContainer.setVisibility(View.GONE);
                    handler.postDelayed(workRunnable, 500 /*delay*/);
                }else{
                    // Clearing the field brings the popular list back and empties the search
                    // results with the no-results header hidden.
                    popularElementsContainer.setVisibility(View.VISIBLE);
                    showNoResults(false);
                }

            }
        });

    }

    public void searchElement(final String name){

        AuthenticationObject authenticationObject = api.getAuthentication();

        HashMap<String, Object> hashMap = new HashMap<>();
        // The same text goes in both the name and city fields of the request.
        hashMap.put("name", name);
        hashMap.put("city", name);

        apiService.searchEvents(authenticationObject.getAuthenticationMap(hashMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<EventList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(SearchCompetitionFragment.this, R.string.message_problem_occurred);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(EventList eventList) {

                        // Results for text that is no longer in the field are ignored.
                        if(!name.equals(searchEditText.getText().toString())){
                            return;
                        }

                        // An empty result shows the no-results header and clears the rows;
                        // otherwise the events are copied into an Element list for the adapter,
                        // together with the query text.
                        if(eventList.getCompetitions().isEmpty()){
                            showNoResults(true);
                        }else {
                            ArrayList<Element> elements = new ArrayList<>();

                            for (Event element : eventList.events) {
                                elements.add(element);
                            }

                            searchElementsAdapter.refreshTimeline(elements, name);
                        }

                    }
                });

    }

    public void initPopularElements(){
        AuthenticationObject authenticationObject = api.getAuthentication();

        apiService.getPopularEvents(authenticationObject).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<EventList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(SearchCompetitionFragment.this, R.string.message_problem_occurred);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(EventList eventList) {
                        // Popular events are loaded with an empty query string as the second
                        // argument.
                        popularElementsAdapter.refreshTimeline(eventList.getCompetitions(), "");
                    }
                });
    }

    private void showNoResults(boolean showHeader){
        // The header flag is true only when a search returned nothing, and false when the field
        // has been cleared.
        searchElementsAdapter.setShowHeader(showHeader);
        searchElementsAdapter.cleanElements();
        searchElementsAdapter.notifyDataSetChanged();
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_search_tournament;
    }

    @Override
    public void onClick(View view) {
        // Closing always reports RESULT_OK, and the refresh extra tells the caller whether any
        // follow state changed.
        Intent intent = new Intent();
        intent.putExtra("com.obvodor.footballtracker.REFRESH", refresh);
        parentActivity.setResult(Activity.RESULT_OK, intent);
        parentActivity.finish();
    }

}
