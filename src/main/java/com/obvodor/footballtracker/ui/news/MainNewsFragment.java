/*
 * Shows a paged list of news for an element in a tab, reusing ElementTabFragment's adapter,
 * pagination and loading views. Once the view exists it turns on pagination and sends taps on a
 * card or its comment icons to the host activity. Each page requested through loadData goes to the
 * main-news endpoint, and the result is passed to onDataLoaded.
 */
package com.obvodor.footballtracker.ui.news;

import android.os.Bundle;
import android.view.View;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.listeners.CommentsListener;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.model.NewsList;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class MainNewsFragment extends ElementTabFragment{

    private static final String TAG = MainNewsFragment.class.getSimpleName();

    /**
     * The only argument is a constant image URL under the PHOTO_URL key.
     */
    public static MainNewsFragment newInstance(){
        MainNewsFragment mainNewsFragment = new MainNewsFragment();
        Bundle args = new Bundle();
        args.putString("com.obvodor.footballtracker.PHOTO_URL","https://www.leagueapp.example/img/logo.png");
        mainNewsFragment.setArguments(args);
        return mainNewsFragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance){
        super.onViewCreated(v, savedInstance);
        addPagination();
        // A card and its comment icons open the news with its comments (request 1003).
        adapter.setCommentsListener(new CommentsListener() {
            @Override
            public void onOpenComments(News news, boolean openKeyboard) {
                parentActivity.openNewsComment(news, openKeyboard);
            }

            // A plain card tap opens the same screen as the comment icons, but with the keyboard
            // closed.
            @Override
            public void openNews(News news) {
                parentActivity.openNewsComment(news, false);
            }
        });
    }

    @Override
    public void loadData(int pageNumber){
        // The loading state is shown only while the list is empty, so later pages load with the
        // earlier items still visible.
        if (adapter.getData().isEmpty())
            showLoading();
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        // The request carries idElement as the authentication id and the page number as
        // page_number.
        authenticationObject.setId(idElement);
        HashMap<String,Object> map=new HashMap<>();
        map.put("page_number",pageNumber);
        Flowable<NewsList> listCall = apiService.getMainNews(authenticationObject.getAuthenticationMap(map));
        listCall.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<NewsList>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable t) {
                if (!isAdded())
                    return;
                hideLoading(getString(R.string.error));
            }

            @Override
            public void onNext(NewsList newsList) {
                if (!isAdded())
                    return;
                // The no-news message appears only when nothing was loaded before and this page is
                // empty too; an empty later page passes null, keeping the earlier items without a
                // message.
                hideLoading((adapter.getData().isEmpty() && newsList.getNews().isEmpty())
                                ? getString(R.string.competition_main_no_news) : null);
                onDataLoaded(newsList.getNews());
            }

            // The single reply is fully handled in onNext, so completion needs no work.
            @Override public void onComplete() {}
        });
    }
}
