/*
 * Shows a friend's profile and statistics, read from a JSON string in the launching Intent, and
 * opens five detail screens from buttons. onCreate attaches the button listeners, parses the JSON
 * into the friend, statistic and four arrays, and then fills the views. Any exception during
 * parsing or filling is caught and ignored. Teams, matches and competitions reach the detail
 * screens through the shared FriendInfoHolder singleton, which is cleared when this activity is
 * destroyed. The friend and the badges travel as Intent extras. When the market flag is set, all
 * five buttons are hidden.
 */
package com.obvodor.footballtracker.ui.friends;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.Badge;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Statistic;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import org.json.JSONObject;

public class ShowFriendCompatActivity extends BaseCompatActivity implements View.OnClickListener {

    @BindView(R.id.friend_name)
    TextView nameTextView;
    @BindView(R.id.friend_position)
    TextView positionTextView;
    @BindView(R.id.friend_age)
    TextView birthTextView;
    @BindView(R.id.friend_photo)
    ImageView photoImageView;
    @BindView(R.id.stat_matchs)
    TextView matchsTextView;
    @BindView(R.id.stat_matchs_played)
    TextView playedTextView;
    @BindView(R.id.stat_victory)
    TextView victoryTextView;
    @BindView(R.id.stat_defeat)
    TextView defeatTextView;
    @BindView(R.id.stat_draw)
    TextView drawTextView;
    @BindView(R.id.stat_injured)
    TextView injuredTextView;
    @BindView(R.id.stat_goals)
    TextView goalsTextView;
    @BindView(R.id.stat_assists)
    TextView assistsTextView;
    @BindView(R.id.stat_yc)
    TextView yellowCardsTextView;
    @BindView(R.id.stat_rc)
    TextView redCardsTextView;
    @BindView(R.id.main_button_2)
    TextView profileTextView;
    @BindView(R.id.main_button_5)
    TextView badgesTextView;
    @BindView(R.id.main_button_3)
    TextView matchesTextView;
    @BindView(R.id.main_button_4)
    TextView teamsTextView;
    @BindView(R.id.main_button_6)
    TextView competitionsTextView;

    private static final String TAG = ShowFriendCompatActivity.class.getName();
    private Player friend;
    private Statistic statistic;
    private boolean fromMarket;
    private Team[] arrayTeams;
    private Match[] arrayMatches;
    private Event[] arrayEvents;
    private Badge[] arrayBadges;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached even when there are no extras, so a click can then pass on a null
        // friend or null arrays.
        initButtons();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Anything thrown from here on is swallowed, including a missing or malformed friend
            // string. fromMarket is read after parsing, so it stays false if parsing fails.
            try {
                final JSONObject json = new JSONObject(getIntent().getStringExtra("com.obvodor.footballtracker.FRIEND"));
                parseJsonInfo(json);
                fromMarket = getIntent().getBooleanExtra("com.obvodor.footballtracker.FROM_MARKET", false);
                // Views are filled only after parseJsonInfo returns normally, so they never show
                // partly parsed data.
                initFields();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_layout;
    }

    private void initPlayerFields() {
        nameTextView.setText(friend.getNickname());
        // The nickname also becomes the activity title, which onClick reads back with getTitle for
        // the NAME extra.
        setTitle(friend.getNickname());
        positionTextView.setText(friend.getPosition());
        birthTextView.setText(friend.getBirth());
        Utils.loadImage(this, friend.getPhotoUrl(), photoImageView, R.drawable.ic_standard_profile, new CircleTransform(), null);
    }

    private void initButtons() {
        profileTextView.setOnClickListener(this);
        badgesTextView.setOnClickListener(this);
        matchesTextView.setOnClickListener(this);
        teamsTextView.setOnClickListener(this);
        competitionsTextView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the arrays this screen placed in the shared holder. It runs before
        // super.onDestroy.
        FriendInfoHolder.getInstance().clearHolder();
        super.onDestroy();
    }

    /**
     * Listen button actions
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case picks a target screen and its data. The holder is filled just before
        // startActivity, so it holds this friend's arrays when the screen opens. The matches
        // screen gets teams and competitions along with matches. A click from any other view
        // returns without starting anything.
        switch (v.getId()) {
            case R.id.main_button_2:
                intent = new Intent(this, FriendProfileCompatActivity.class);
                intent.putExtra("com.obvodor.footballtracker.FRIEND", friend);
                break;
            case R.id.main_button_4:
                intent = new Intent(this, FriendTeamsCompatActivity.class);
                intent.putExtra("com.obvodor.footballtracker.NAME", getTitle());
                FriendInfoHolder.getInstance().setTeams(arrayTeams);
                break;
            case R.id.main_button_3:
                intent = new Intent(this, FriendMatchesCompatActivity.class);
                intent.putExtra("com.obvodor.footballtracker.NAME", getTitle());
                FriendInfoHolder.getInstance().setMatches(arrayMatches);
                FriendInfoHolder.getInstance().setTeams(arrayTeams);
                FriendInfoHolder.getInstance().setCompetitions(arrayEvents);
                break;
            case R.id.main_button_5:
                intent = new Intent(this, FriendBadgesCompatActivity.class);
                intent.putExtra("com.obvodor.footballtracker.BADGES", arrayBadges);
                break;
            case R.id.main_button_6:
                intent = new Intent(this, FriendCompetitionsCompatActivity.class);
                intent.putExtra("com.obvodor.footballtracker.NAME", getTitle());
                FriendInfoHolder.getInstance().setCompetitions(arrayEvents);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    // ##################################
    // ######  INITIALIZE ACTIVITY  #####
    // ##################################

    public void initStatistics() {
        // For goalkeepers only, a different icon is placed above the goals count. isGoalkeeper's
        // rule is defined outside this file.
        if (isGoalkeeper(friend)) {
            Drawable keeperIcon = getResources().getDrawable(R.drawable.ic_std_goals_keepers);
            int size = (int) Utils.convertDpToPixel(24.0F, this);
            if (keeperIcon != null) {
                // setCompoundDrawables uses the drawable's own bounds, and a drawable with empty
                // bounds draws nothing. The converted 24-unit size is therefore set as both width
                // and height here.
                keeperIcon.setBounds(0, 0, size, size);
                goalsTextView.setCompoundDrawables(null, keeperIcon, null, null);
            }
        }

        // Each count is turned into a String first, because passing an int to setText would treat
        // it as a string resource id.
        matchsTextView.setText(String.valueOf(statistic.getMatches()));
        playedTextView.setText(String.valueOf(statistic.getMatchesPlayed()));
        victoryTextView.setText(String.valueOf(statistic.getWins()));
        defeatTextView.setText(String.valueOf(statistic.getDefeats()));
        drawTextView.setText(String.valueOf(statistic.getDraws()));
        injuredTextView.setText(String.valueOf(statistic.getInjured()));
        goalsTextView.setText(String.valueOf(statistic.getGoalsScored()));
        yellowCardsTextView.setText(String.valueOf(statistic.getYellowCard()));
        redCardsTextView.setText(String.valueOf(statistic.getRedCard()));
        assistsTextView.setText(String.valueOf(statistic.getAssists()));
    }

    /**
     * Expects "friend" and "statistics" objects and the "teams", "matches", "competitions" and
     * "badges" arrays; a missing key makes getJSONObject or getJSONArray throw, and the exception
     * reaches the caller.
     */
    public void parseJsonInfo(JSONObject json) throws Exception {
        // Fields are assigned in order. If a later key fails, the earlier fields are already
        // replaced and the later ones keep their old values.
        friend = Api.getFriendProfileFromJson(json.getJSONObject("friend"));
        statistic = Api.getStatisticsFromJson(json.getJSONObject("statistics"));
        arrayTeams = Api.readJson(json.getJSONArray("teams"), Team[].class);
        arrayMatches = Api.readJson(json.getJSONArray("matches"), Match[].class);
        arrayEvents = Api.readJson(json.getJSONArray("competitions"), Event[].class);
        arrayBadges = Api.readJson(json.getJSONArray("badges"), Badge[].class);
    }

    /**
     * Reads friend and statistic, so parseJsonInfo must have succeeded first.
     */
    public void initFields() {
        initPlayerFields();
        initStatistics();

        // In market mode only the header and statistics stay visible. The listeners remain
        // attached, but gone views cannot be clicked.
        if (fromMarket) {
            profileTextView.setVisibility(View.GONE);
            teamsTextView.setVisibility(View.GONE);
            matchesTextView.setVisibility(View.GONE);
            competitionsTextView.setVisibility(View.GONE);
            badgesTextView.setVisibility(View.GONE);
        }
    }
}
