/*
 * Lists a friend's matches under a title with their nickname and opens a match screen when a row
 * is tapped. onCreate copies the matches, teams and competitions from the shared FriendInfoHolder
 * into three lists, then calls initActionBar and initFields. initFields builds a
 * MatchesFriendArrayAdapter from all three lists and installs the row click handler. The lists
 * must be filled before initFields runs, because the adapter is built from them.
 */
package com.obvodor.footballtracker.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.MatchesFriendArrayAdapter;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.matches.MatchCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendMatchesCompatActivity extends BaseCompatActivity {

	@BindView(R.id.friends_listview)
	ListView listView;
	
    private List<Element> matchList = new ArrayList<>();
    private List<Element> teamList = new ArrayList<>();
    private List<Element> competitionList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_competitions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        FriendInfoHolder friendInfo = FriendInfoHolder.getInstance();
        // None of the three arrays is checked for null, so the holder must be filled before this
        // screen starts.
        Parcelable[] matches = friendInfo.getMatches();
        Parcelable[] teams = friendInfo.getTeams();
        Parcelable[] competitions = friendInfo.getCompetitions();
        String nickname = intent.getStringExtra("com.obvodor.footballtracker.NAME");

        setTitle(getString(R.string.title_friend_matches, nickname));

        // Each of the three loops casts every entry to Element; an entry of any other type throws
        // ClassCastException.
        for (int i = 0; i < matches.length; i++)
        {
            Element match = (Element) matches[i];
            matchList.add(match);
        }

        for (int i = 0; i < teams.length; i++)
        {
            Element team = (Element) teams[i];
            teamList.add(team);
        }

        for (int i = 0; i < competitions.length; i++)
        {
            Element competition = (Element) competitions[i];
            competitionList.add(competition);
        }

        initActionBar();
        initFields();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so no other handler sees a menu click.
        return true;
    }

    private void initFields()
    {

        MatchesFriendArrayAdapter adapter = new MatchesFriendArrayAdapter(FriendMatchesCompatActivity.this, matchList, teamList, competitionList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                    // The cast expects the adapter's items to be Match objects; the clicked match
                    // travels to the next screen as a parcelable extra under the MATCH key.
                    Match item = (Match) listView.getItemAtPosition(position);
                    Intent intent = new Intent(FriendMatchesCompatActivity.this, MatchCompatActivity.class);
                    intent.putExtra("com.obvodor.footballtracker.MATCH", item);
                    startActivity(intent);
                }
        });

    }

}
