/*
 * Shows a read-only profile of one player passed in the launching intent: name, nickname,
 * position, preferred foot, height and weight, city, country, birth date and a round photo.
 * onCreate reads the Player parcelable, initPlayerFields copies its values into the bound text
 * views, and then the photo is loaded into the image view. getFooted turns the stored foot index
 * into a label from the footeds string array.
 */
package com.obvodor.footballtracker.ui.player;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

public class ShowProfileCompatActivity extends BaseCompatActivity {

    @BindView(R.id.other_player_name)
    TextView nameTextView;
    @BindView(R.id.other_player_nick)
    TextView nicknameTextView;
    @BindView(R.id.other_city_edittext)
    TextView cityTextView;
    @BindView(R.id.other_country_edittext)
    TextView countryTextView;
    @BindView(R.id.other_position_spinner)
    TextView positionTextView;
    @BindView(R.id.other_footed_spinner)
    TextView footedSpinner;
    @BindView(R.id.other_height_weight)
    TextView heigthWeightTextView;
    @BindView(R.id.other_birthday)
    TextView birthTextView;
    @BindView(R.id.other_player_image)
    ImageView photoImageView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Expects the player as a parcelable extra under "com.obvodor.footballtracker.PLAYER", the
        // same key StatsActivity and StatsFragment use.
        super.onCreate(savedInstanceState);
        Player player = null;
        // getExtras() returns null when the intent carries no extras, so player stays null in that
        // case.
        if (getIntent().getExtras() != null)
            player = getIntent().getExtras().getParcelable("com.obvodor.footballtracker.PLAYER");
        initPlayerFields(player);
        // The photo goes through Utils.loadImage with the default_avatar drawable and a
        // CircleTransform whose radius is the profile_image_radius dimension converted to pixels.
        Utils.loadImage(this, player.getPhotoUrl(), photoImageView, R.drawable.default_avatar, new CircleTransform(getResources().getDimensionPixelSize(R.dimen.profile_image_radius)), null);
    }

    private void initPlayerFields(Player player) {
        nameTextView.setText(player.getName());
        nicknameTextView.setText(player.getNickname());
        positionTextView.setText(player.getPosition());
        footedSpinner.setText(getFooted(player.getFooted()));
        int weightPlayer = player.getWeight();
        int heightPlayer = player.getHeight();
        // Height and weight are shown only when both are positive. For example, height 180 and
        // weight 75 fill the player_short_hw format with "180" and "75", while a zero in either
        // one leaves the view as the layout set it.
        if (heightPlayer > 0 && weightPlayer > 0)
            heigthWeightTextView.setText(getString(R.string.player_short_hw,
                    String.valueOf(heightPlayer), String.valueOf(weightPlayer)));
        cityTextView.setText(player.getCity());
        countryTextView.setText(player.getCountry());
        nicknameTextView.setText(player.getNickname());
        birthTextView.setText(player.getBirth());
    }

    /**
     * Maps a stored foot index to its label in the footeds array. Any index outside the array,
     * such as -1, makes the lookup throw, and the method falls back to the first entry.
     */
    public String getFooted(int i){
        String[] footedArray = getResources().getStringArray(R.array.footeds);
        try {
            return footedArray[i];
        } catch (Exception e) {
            return footedArray[0];
        }
    }
}
