/*
 * Fetches a friend's profile by id through the API, with a progress dialog. When the load
 * succeeds, it opens the friend screen and passes the profile JSON as a string extra.
 */
package com.obvodor.footballtracker.task;

import android.content.Intent;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.friends.ShowFriendCompatActivity;

import org.json.JSONObject;

public class LoadFriendAsyncTask extends LoadElementAsyncTask {

    private BaseCompatActivity activity;

    /**
     * Hides the parent's json field. It is filled by searchElement and read again in
     * onPostExecuteOk.
     */
    private JSONObject json;
    private long idFriend;
    private Api api;

    public LoadFriendAsyncTask(BaseCompatActivity activity, Api api, long idFriend) {
        super(activity, R.string.loading_friend, R.string.error_loading_friend, true);
        this.idFriend = idFriend;
        this.activity = activity;
        this.api = api;
    }

    @Override
    public JSONObject searchElement(String... values) throws Exception {
        this.json = api.getFriendProfile(idFriend);
        return this.json;
    }

    @Override
    public void onPostExecuteOk() {
        Intent showFriend = new Intent(activity, ShowFriendCompatActivity.class);
        // Passes the whole response as a string, so the receiving screen must parse it again.
        showFriend.putExtra("com.obvodor.footballtracker.FRIEND", json.toString());
        activity.startActivity(showFriend);
    }
}
