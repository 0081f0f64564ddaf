/*
 * Shows a dialog card for one player in which their match stats can be edited. The stats are
 * wrapped in a MatchFactEditionAdapter and shown as a single-column list; confirming passes the
 * player's id and the adapter's current stats to the given listener, while cancel only closes the
 * dialog. Name, last name, shirt number and, when a photo URL is set, a circle-cropped photo fill
 * the header.
 */
package com.obvodor.footballtracker.ui.matches;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.adapters.MatchFactEditionAdapter;
import com.obvodor.footballtracker.adapters.MatchFactsAdapter;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;
import com.obvodor.footballtracker.R;

public class EditPlayerFactsHelper {


    public static void showPlayerCard(final Context context, Player player, MatchFactsAdapter.UpdatePlayerStasListener updatePlayerStasListener) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, 2131886088);

        // The adapter holds the stats while they are edited and is read back when the user
        // confirms.
        MatchFactEditionAdapter adapter = new MatchFactEditionAdapter(player.getSportStats());
        View view = LayoutInflater.from(context).inflate(2131493221, null);
        ImageView profileImageView = (ImageView) view.findViewById(2131296540);
        TextView nameTextView = (TextView) view.findViewById(2131296539);
        TextView lastNameTextView = (TextView) view.findViewById(2131296542);
        TextView shirtNumberTextView = (TextView) view.findViewById(2131296541);
        RecyclerView statsRecycler = (RecyclerView) view.findViewById(2131296882);
        TextView confirmButton = (TextView) view.findViewById(R.id.confirm_button);
        TextView cancelButton = (TextView) view.findViewById(com.facebook.login.R.id.cancel_button);

        // The dialog is created before the buttons are wired so their lambdas can dismiss it; its
        // content view is attached later, just before it is shown.
        AlertDialog dialog = mBuilder.create();

        confirmButton.setOnClickListener(v -> {
            updatePlayerStasListener.onPlayerUpdate(player.get_id(), adapter.getSportStats());
            dialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        // A grid with one span lays out the stats one per row, top to bottom.
        statsRecycler.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        statsRecycler.setAdapter(adapter);
        nameTextView.setText(player.getName());
        lastNameTextView.setText(player.getLastName());
        // A shirt number of 0 is shown as empty text instead of "0".
        shirtNumberTextView.setText(player.getShirtNumber() == 0 ? "" : String.valueOf(player.getShirtNumber()));
        if (!TextUtils.isEmpty(player.getPhotoUrl())) {
            Utils.loadImage(context, player.getPhotoUrl(), profileImageView, -1, new CircleTransform(), null);
        }
        dialog.setView(view);
        // ADJUST_PAN shifts the window so the focused stat field stays visible above the keyboard.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.show();
        // Let the dialog's fields receive focus and bring up the keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

    }
}
