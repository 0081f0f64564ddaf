/*
 * Shows the news timeline of an event or an organiser inside a tab, loads it from the server a
 * page at a time, and can scroll to one chosen news item. newInstance packs the element, a news
 * id, a photo URL and an admin flag into the arguments. readBundle reads the element back, and
 * onViewCreated reads the news id and shows a blinking loading placeholder. loadData picks the
 * event or organiser endpoint, and its subscriber fills the list, updates the placeholder and
 * posts LoadNewsTabEvent when news exist. Running subscriptions are kept in a shared list so
 * onDestroyView can cancel them, and returning from adding news or from the comments panel reloads
 * from page zero.
 */
package com.obvodor.footballtracker.ui.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.LoadNewsTabEvent;
import com.obvodor.footballtracker.listeners.CommentsListener;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.ui.news.AddNewsActivity;
import com.obvodor.footballtracker.ui.news.NewsActivity;
import com.obvodor.footballtracker.ui.news.comments.PanelCommentsActivity;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscription;

public class EventNewsFragment extends ElementTabFragment {

    private static final String TAG = EventNewsFragment.class.getSimpleName();

    /**
     * Bus shared through the application; onNext posts LoadNewsTabEvent on it when a loaded page
     * is not empty.
     */
    private final Bus bus = FootballTrackerApplication.getBus();

    private Element element;
    /**
     * Id of the news to scroll to after loading, or -1 when there is none; it is reset to -1 once
     * used so later pages don't scroll again.
     */
    private long idNews;

    /**
     * Subscriptions still running: added in onSubscribe and removed on completion or error, so
     * onDestroyView can cancel whatever is left.
     */
    private final ArrayList<Subscription> subscriptions = new ArrayList<>();

    /**
     * Handed to the adapter in onViewCreated so that rows can open the comments or the full news
     * from this fragment.
     */
    private final CommentsListener commentsListener = new CommentsListener() {
        @Override
        public void onOpenComments(News news, boolean openKeyboard) {
            loadComments(news, openKeyboard);
        }

        @Override
        public void openNews(News news) {
            Intent i = new Intent(parentActivity, NewsActivity.class);
            i.putExtra("com.obvodor.footballtracker.NEWS", news);
            // Request code 1001 makes onActivityResult reload the list when the news screen
            // returns.
            startActivityForResult(i, 1001);
        }
    };

    public EventNewsFragment() {
        // Required empty public constructor
    }

    /**
     * photoUrl and isAdmin are stored under keys that this class never reads back itself.
     */
    public static EventNewsFragment newInstance(String photoUrl, Element object, long idNews, boolean isAdmin) {
        EventNewsFragment fragment = new EventNewsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.EXTRA_EVENT", object);
        bundle.putLong("com.obvodor.footballtracker.EXTRA_ID_NEWS", idNews);
        bundle.putString("com.obvodor.footballtracker.PHOTO_URL", photoUrl);
        bundle.putBoolean("com.obvodor.footballtracker.ADMIN", isAdmin);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabActionBar();
        // -1 is the default when no news id was given, and it turns off the scroll step in onNext.
        idNews = getArguments().getLong("com.obvodor.footballtracker.EXTRA_ID_NEWS", -1);
        // Puts the placeholder in its loading state; onNext or onError later stop the blink and
        // replace the text.
        emptyContainer.setVisibility(View.VISIBLE);
        Utils.blinkView(emptyContainer);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(R.string.loading_news);
        adapter.setCommentsListener(commentsListener);
    }

    @Override
    protected void onListEmpty() {

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_events, menu);
    }

    /**
     * Reads the event or organiser; loadData calls get_id on it, so it must be set before any
     * load.
     */
    @Override
    public void readBundle() {
        if (getArguments() != null) {
            element = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_EVENT");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the add-news screen for this element with request code 1001, so the list reloads
        // on return.
        if (item.getItemId() == R.id.action_add_news) {
            Intent i = new Intent(parentActivity, AddNewsActivity.class);
            i.putExtra("com.obvodor.footballtracker.EXTRA_EVENT", element);
            startActivityForResult(i, 1001);
            return true;
        }

        return false;
    }

    @Override
    public void loadData(int iteration) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(element.get_id());

        HashMap<String, Object> params = new HashMap<>();
        params.put("page_number", iteration);

        Flowable<ResponseBody> flowable;
        // An Event uses the event news endpoint; any other element is treated as an organiser.
        if (element instanceof Event) {
            flowable = apiService.getEventNews(authentication.getAuthenticationMap(params));
        } else {
            flowable = apiService.getOrganiserNews(authentication.getAuthenticationMap(params));
        }

        // The network call runs on a new thread, and results are delivered on the main thread,
        // where the views are touched.
        flowable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ResponseBody>() {
                    private Subscription subscription;

                    @Override
                    public void onSubscribe(Subscription s) {
                        subscription = s;
                        subscriptions.add(s);
                        // Requests without limit, so the response body is passed on as soon as it
                        // arrives.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                        subscriptions.remove(subscription);
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriptions.remove(subscription);
                        // Skips the view updates when the fragment is no longer attached to its
                        // activity.
                        if (!isAdded()) {
                            return;
                        }
                        //Remove your representation of loading and show the error message to the user.
                        emptyContainer.clearAnimation();
                        // Replaces the loading text with a string given by its numeric resource
                        // id.
                        textPlaceholder.setText(2131820969);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        if (!isAdded()) {
                            return;
                        }

                        emptyContainer.clearAnimation();
                        // Parses the response body into the list of timeline elements.
                        ArrayList<Element> timeline = api.getTimeline(parentActivity, response);
                        if (timeline.isEmpty()) {
                            textPlaceholder.setText(R.string.empty_news);
                        } else {
                            emptyContainer.setVisibility(View.GONE);

                            //Lets notify to news list when is not empty
                            bus.post(new LoadNewsTabEvent());
                        }

                        onDataLoaded(timeline);

                        // Counts the items before the wanted news to find its index; if none
                        // matches, position ends at the list size. Example: ids [5, 9, 12] with
                        // idNews 12 give position 2.
                        if (idNews != -1) {
                            int position = 0;

                            for (Element news : timeline) {
                                if (news.get_id() != idNews) {
                                    position++;
                                } else{
                                    break;
                                }
                            }
                            // The cast depends on the RecyclerView having a GridLayoutManager; any
                            // other layout manager makes it throw.
                            GridLayoutManager glm = ((GridLayoutManager)elementRecyclerView.getLayoutManager());
                            glm.scrollToPositionWithOffset(position, 0);
                            // Cleared so that pages loaded later don't jump back to this news.
                            idNews = -1;
                        }
                    }
        });
    }

    /**
     * Opens the comments panel with request code 1003 and passes the news and the keyboard flag
     * under fixed extra keys.
     */
    private void loadComments(News news, boolean openKeyboard) {
        Intent newsIntent = new Intent(parentActivity, PanelCommentsActivity.class);
        newsIntent.putExtra("com.obvodor.footballtracker.NEWS", news);
        newsIntent.putExtra("com.obvodor.footballtracker.OPEN_KEYBOARD", openKeyboard);
        startActivityForResult(newsIntent, 1003);
    }

    @Override
    public void onDestroyView() {
        // Cancels loads still running so their callbacks don't reach a view being destroyed, then
        // empties the list before the base class tears the view down.
        for (Subscription s : subscriptions) {
            s.cancel();
        }
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either request code clears the adapter and reloads from page 0, whatever the result code
        // is.
        if(requestCode == 1001 || requestCode == 1003) {
            //Refresh list when add a news or hit the back when see the panel comments
            adapter.cleanElements();
            loadData(0);
        }
    }

}
