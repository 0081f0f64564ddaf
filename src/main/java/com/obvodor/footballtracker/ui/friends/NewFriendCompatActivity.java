/*
 * Offers four ways to look for new friends: in-app search, Facebook, Twitter and email. Each
 * button gets a left icon and this activity as its click listener, and onClick picks the search
 * activity to start from the clicked view's id.
 */
package com.obvodor.footballtracker.ui.friends;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.friends.add.FindFriendsEmailCompatActivity;
import com.obvodor.footballtracker.ui.friends.add.FindFriendsFacebookCompatActivity;
import com.obvodor.footballtracker.ui.friends.add.FindFriendsFootballtrackerCompatActivity;
import com.obvodor.footballtracker.ui.friends.add.FindFriendsTwitterCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class NewFriendCompatActivity extends BaseCompatActivity implements View.OnClickListener {

    @BindView(R.id.findFootballtracker)
    Button findFootballtracker;
    @BindView(R.id.findFacebook)
    Button findFacebook;
    @BindView(R.id.findTwitter)
    Button findTwitter;
    @BindView(R.id.findEmail)
    Button findEmail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFields uses the @BindView buttons, so it runs after super.onCreate, once they must
        // already be bound.
        initFields();
    }

    public void initFields() {
        findFootballtracker.setOnClickListener(this);
        findFacebook.setOnClickListener(this);
        findTwitter.setOnClickListener(this);
        findEmail.setOnClickListener(this);

        // setCompoundDrawables draws each icon at whatever bounds it already has, placed left of
        // the button text.
        Drawable iconFacebook = Utils.generateDefaultDrawable(this, FontIcomoonIcon.FACEBOOK);
        findFacebook.setCompoundDrawables(iconFacebook, null, null, null);

        Drawable iconTwitter = Utils.generateDefaultDrawable(this, FontIcomoonIcon.TWITTER);
        findTwitter.setCompoundDrawables(iconTwitter, null, null, null);

        Drawable iconEmail = Utils.generateDefaultDrawable(this, FontIcomoonIcon.ENVELOPE_ALT);
        findEmail.setCompoundDrawables(iconEmail, null, null, null);

        Drawable iconSearch = Utils.generateDefaultDrawable(this, FontIcomoonIcon.SEARCH);
        findFootballtracker.setCompoundDrawables(iconSearch, null, null, null);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Any id not listed, including findFootballtracker itself, opens the in-app search.
        switch (view.getId()) {
            case R.id.findFacebook:
                intent = new Intent(this, FindFriendsFacebookCompatActivity.class);
                break;
            case R.id.findTwitter:
                intent = new Intent(this, FindFriendsTwitterCompatActivity.class);
                break;
            case R.id.findEmail:
                intent = new Intent(this, FindFriendsEmailCompatActivity.class);
                break;
            case R.id.findFootballtracker:
            default:
                intent = new Intent(this, FindFriendsFootballtrackerCompatActivity.class);
        }
        startActivity(intent);
    }
}
