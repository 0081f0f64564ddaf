/*
 * Shows a dialog pre-filled with a player's name, last name and shirt number and reports the
 * edited values to the listener when accept is tapped.
 */
package com.obvodor.footballtracker.ui.player;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Player;

public class EditPlayerHelper {

    public static void showEditAlert(Context context, Player player,
                                      OtherPlayerFragment.EditPlayerTeamListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.alert_editplayer, null);

        final EditText editTextName = dialogView.findViewById(R.id.name_edit_player);
        final EditText editTextLastname = dialogView.findViewById(R.id.lastname_edit_player);
        final EditText editTextShirt = dialogView.findViewById(R.id.shirt_edit_player);

        editTextName.setText(player.getName());
        editTextLastname.setText(player.getLastName());
        // A shirt number of 0 or less leaves the field empty, so accepting without change reports
        // 0.
        if (player.getShirtNumber() > 0) {
            editTextShirt.setText(String.valueOf(player.getShirtNumber()));
        }

        builder.setView(dialogView);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.accept, (dialog, which) -> {
            String shirtText = editTextShirt.getText().toString();
            // Empty text gives 0; text that cannot be parsed keeps the player's previous number;
            // surrounding spaces are trimmed, e.g. " 7 " gives 7.
            int shirt = 0;
            if (!TextUtils.isEmpty(shirtText)) {
                try {
                    shirt = Integer.parseInt(shirtText.trim());
                } catch (NumberFormatException e) {
                    shirt = player.getShirtNumber();
                }
            }

            listener.onPlayerEdited(editTextName.getText().toString(),
                    editTextLastname.getText().toString(),
                    shirt);

            // Cancel passes no listener, so only accept reports values to the listener.
            dialog.dismiss();
        });
        builder.show();
    }
}
