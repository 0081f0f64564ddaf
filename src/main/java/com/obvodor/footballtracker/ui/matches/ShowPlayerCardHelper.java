/*
 * Shows a player's details in a one-off dialog. The method inflates the card layout, fills each
 * text view from the Player, loads the photo if there is one and shows the view through an
 * AlertDialog. The personal id row is shown only when the player has an id, and the status label
 * is shown only when the card is opened from a match.
 */
package com.obvodor.footballtracker.ui.matches;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.player.AddPlayerListener;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

/**
 * Class that contains methods related to show a player card
 */
public class ShowPlayerCardHelper {

    /**
     * Every call inflates a new view and shows a new dialog, and nothing is cached. Calling it
     * twice opens two dialogs.
     */
    public static void showPlayerCard(Context c, AddPlayerListener listener, Player player, boolean isFromMatch) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.Base_Theme_MaterialComponents_Light_Dialog);
        LayoutInflater inflater = LayoutInflater.from(c);
        // The view is inflated with no parent because setView on the builder gives it its
        // container.
        View rootView = inflater.inflate(R.layout.activity_show_player, null);
        ImageView playerPhoto = rootView.findViewById(R.id.showPlayerPhoto);
        TextView playerFirstName = rootView.findViewById(R.id.showPlayerFirstName);
        TextView playerLastName = rootView.findViewById(R.id.showPlayerLastName);
        TextView playerNumber = rootView.findViewById(R.id.showPlayerNumberText);
        TextView playerBirth = rootView.findViewById(R.id.showPlayerBirth);
        TextView playerId = rootView.findViewById(R.id.showPlayerId);
        TextView playerStatus = rootView.findViewById(R.id.showPlayerFirstNameStatus);

        // TextUtils.isEmpty treats both null and "" as empty, so the row is hidden in either case.
        playerId.setVisibility(TextUtils.isEmpty(player.getPersonalId()) ? View.GONE : View.VISIBLE);
        playerStatus.setVisibility(isFromMatch ? View.VISIBLE : View.GONE);

        playerFirstName.setText(player.getName());
        playerLastName.setText(player.getLastName());
        playerBirth.setText(player.getBirth());
        // A shirt number of 0 counts as unset and is shown blank. For example, 7 shows "7" and 0
        // shows "".
        playerNumber.setText(player.getShirtNumber() == 0 ? "" : String.valueOf(player.getShirtNumber()));
        playerId.setText(player.getPersonalId());
        // With no photo URL the ImageView keeps whatever the layout gives it. Otherwise the image
        // is loaded and cropped to a circle.
        if (!TextUtils.isEmpty(player.getPhotoUrl())) {
            Utils.loadImage(c, player.getPhotoUrl(), playerPhoto, -1, new CircleTransform(), null);
        }

        builder.setView(rootView);
        builder.show();
    }
}
