/*
 * Titles the screen with the friend's nickname, copies the friend's teams from the shared
 * FriendInfoHolder into teamList and sets up the action bar. The home item closes the screen.
 */
package com.obvodor.footballtracker.ui.friends;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendTeamsCompatActivity extends BaseCompatActivity {

    @BindView(R.id.friends_listview)
    ListView listView;

    private List<Element> teamList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_competitions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String nickname = getIntent().getStringExtra("com.obvodor.footballtracker.NAME");
        FriendInfoHolder friendInfo = FriendInfoHolder.getInstance();
        // The array is read without a null check, so the holder must be filled before this screen
        // starts.
        Parcelable[] teams = friendInfo.getTeams();
        setTitle(getString(R.string.title_friend_teams, nickname));

        for (int i = 0; i < teams.length; i++)
        {
            // Each entry is cast to Element; an entry of any other type throws ClassCastException.
            Element team = (Element) teams[i];
            teamList.add(team);
        }

        initActionBar();
        initFields();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, not only home.
        return true;
    }

    private void initFields()
    {
    }

}
