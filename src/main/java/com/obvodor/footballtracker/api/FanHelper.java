/*
 * Sends follow, unfollow and team-membership requests for the current user to the server. Each
 * public method builds the request body with authentication, gets the endpoint from a fresh
 * service proxy and hands the resulting Flowable to call, which subscribes the listener.
 * PlayerHelper reuses these three package-level helpers for its own calls.
 */
package com.obvodor.footballtracker.api;

import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Status;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Follows and unfollows competitions, events and teams for the logged-in user. Each call sends
 * the user's authentication with the element id as "_id"; the answer reaches the listener on the
 * main thread.
 */
public class FanHelper {

    public static void followCompetition(long idCompetition, Api api, SubscribeListener listener) {
        call(service().followCompetition(authentication(idCompetition, api)), listener);
    }

    public static void unfollowCompetition(long idCompetition, Api api, SubscribeListener listener) {
        call(service().unfollowCompetition(authentication(idCompetition, api)), listener);
    }

    public static void followEvent(long idEvent, Api api, SubscribeListener listener) {
        call(service().followEvent(authentication(idEvent, api)), listener);
    }

    public static void unfollowEvent(long idEvent, Api api, SubscribeListener listener) {
        call(service().unfollowEvent(authentication(idEvent, api)), listener);
    }

    public static void followTeam(long idTeam, Api api, SubscribeListener listener) {
        call(service().followTeam(authentication(idTeam, api)), listener);
    }

    public static void unFollowTeam(long idTeam, Api api, SubscribeListener listener) {
        call(service().unFollowTeam(authentication(idTeam, api)), listener);
    }

    static ApiInterface service() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Puts the id on the object that api.getAuthentication() returns and passes that same object
     * on, so it holds the id of the most recent call afterwards.
     */
    static AuthenticationObject authentication(long id, Api api) {
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(id);
        return authentication;
    }

    /**
     * The request runs on a newly created thread, and onNext or onError reach the listener on the
     * Android main thread, so the listener may update views directly.
     */
    static void call(Flowable<Status> flowable, SubscribeListener listener) {
        flowable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }
}
