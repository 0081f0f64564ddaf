/*
 * Shows a friend's profile read from the FRIEND parcelable extra. The details shown are name,
 * position, footedness, height and weight, city, country, birth date and a circular photo,
 * followed by match statistics where they apply. onCreate fills the views only when the intent
 * carries extras. initPlayerFields sets the details and then calls setPlayerStats unless the role
 * is 4 or no stats exist.
 */
package com.obvodor.footballtracker.ui.friends;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

public class FriendProfileCompatActivity extends BaseCompatActivity {
	
	@BindView(R.id.player_name)
	TextView nameTextView; 
	@BindView(R.id.city)
	TextView cityTextView; 
	@BindView(R.id.country)
	TextView countryTextView; 
    @BindView(R.id.position)
    TextView positionTextView;
	@BindView(R.id.footed_spinner)
	TextView footedSpinner; 
	@BindView(R.id.weight_height)
	TextView heigthWeightTextView;
    @BindView(R.id.birth_date)
    TextView birthTextView;
	@BindView(R.id.image)
	ImageView photoImageView; 
	@BindView(R.id.goals)
	TextView myGoals;
    @BindView(R.id.apps)
    TextView myApps;
    @BindView(R.id.assists)
    TextView myAssists;
    @BindView(R.id.yellow)
    TextView myYellows;
    @BindView(R.id.red)
    TextView myReds;
	@BindView(R.id.injuries)
	TextView myInjuries;
    @BindView(R.id.wins)
	TextView myWins;
	@BindView(R.id.draws)
	TextView myDraws;
    @BindView(R.id.losses)
	TextView myLosses;

	private Player friend;

	@Override
	public int getLayoutId() {
		return R.layout.activity_friend_profile;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When extras exist they must hold a Player under FRIEND, because friend is read without a
		// null check in initPlayerFields.
		if (getIntent().getExtras() != null) {
			
			friend = (Player)getIntent().getExtras().getParcelable("com.obvodor.footballtracker.FRIEND");
			initPlayerFields();
			setTitle(friend.getNickname());
		}
	}
	

	private void initPlayerFields()
	{
		nameTextView.setText(friend.getName());
		setTitle(friend.getNickname());
		positionTextView.setText(friend.getPosition());
		footedSpinner.setText(getFooted(friend.getFooted()));
		int weight = friend.getWeight();
		int height = friend.getHeight();
		// The size text is set only when both values are positive; for example, height 180 with
		// weight 0 leaves the view as inflated.
		if(height>0 && weight>0)
			heigthWeightTextView.setText(getString(R.string.weight_height_format, String.valueOf(height),String.valueOf(weight)));
		cityTextView.setText(friend.getCity());
		countryTextView.setText(friend.getCountry());
		birthTextView.setText(friend.getBirth());
		Utils.loadImage(this, friend.getPhotoUrl(), photoImageView, R.drawable.ic_player_profile, new CircleTransform(), null);
		// For role 4, or when stats are null, the stat views keep their layout text.
		if(friend.getRole() == 4 || friend.getStats() == null) return;
		setPlayerStats();
	}

    /**
     * Maps a footedness index to its label in R.array.footed. An index outside the array, such as
     * 7 against three entries or any negative value, throws inside the try and falls back to entry
     * 0.
     */
    public String getFooted(int category) {

        String[] array = getResources().getStringArray(R.array.footed);

        try {
            return array[category];
        }
        catch (Exception e)
        {
            return array[0];
        }
    }


	/**
	 * Runs only after initPlayerFields has checked that getStats() is not null; each value is read
	 * through a fresh getStats() call.
	 */
	private void setPlayerStats()
	{
		myGoals.setText(String.valueOf(friend.getStats().getGoalsScored()));
		myApps.setText(String.valueOf(friend.getStats().getMatchesPlayed()));
		myAssists.setText(String.valueOf(friend.getStats().getAssists()));
		myInjuries.setText(String.valueOf(friend.getStats().getInjured()));
		myYellows.setText(String.valueOf(friend.getStats().getYellowCard()));
		myReds.setText(String.valueOf(friend.getStats().getRedCard()));
		myWins.setText(String.valueOf(friend.getStats().getWins()));
		myDraws.setText(String.valueOf(friend.getStats().getDraws()));
		myLosses.setText(String.valueOf(friend.getStats().getDefeats()));
	}


}
