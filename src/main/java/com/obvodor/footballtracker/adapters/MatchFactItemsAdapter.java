/*
 * Shows the players tied to one match fact for a single team, each with an optional count and the
 * fact's icon. Each row comes from a PlayerValue holding the player, a count, an icon id and a
 * color flag. onBindViewHolder fills the row and stores the player in the holder, and a click on
 * the row opens that player's profile. The isHomeTeam flag chosen at construction decides on which
 * side of the name the icon sits.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerValue;
import com.obvodor.footballtracker.ui.player.OtherPlayerActivity;

import java.util.ArrayList;

public class MatchFactItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean isHomeTeam;

    private ArrayList<PlayerValue> players;

    public MatchFactItemsAdapter(Context context,
                                 ArrayList<PlayerValue> players,
                                 boolean isHomeTeam) {
        this.context = context;
        this.players = players;
        this.isHomeTeam = isHomeTeam;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VHMatchFactsItem(context, inflater.inflate(R.layout.item_match_fact_player, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VHMatchFactsItem vhMatchFactsItem = (VHMatchFactsItem) holder;

        PlayerValue playerValue = players.get(position);

        String playerName = playerValue.player.getWholeName();
        vhMatchFactsItem.playerName.setText(playerName);
        vhMatchFactsItem.player = playerValue.player;

        // A count is shown only from 2 upward. A value of 1 or less clears the text and hides the
        // label, so a reused row does not keep an older count. For a value of 3, the label shows
        // the num_prefix_scorer string filled with 3.
        if (playerValue.value > 1) {
            vhMatchFactsItem.iconHome.setText(context.getString(R.string.num_prefix_scorer, playerValue.value));
            vhMatchFactsItem.iconHome.setVisibility(View.VISIBLE);

        } else {
            vhMatchFactsItem.iconHome.setText(null);
            vhMatchFactsItem.iconHome.setVisibility(View.GONE);
        }
        // An iconId of 0 means the fact has no icon, and any previous icon is removed.
        if (playerValue.iconId > 0) {
            Drawable icon = ContextCompat.getDrawable(context, playerValue.iconId);
            // Icons without their own colors are tinted with the type_MatchFact_SportFact color;
            // SRC_ATOP keeps the icon's shape and replaces its color.
            if (!playerValue.hasColor){
               icon.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(),
                        R.color.type_MatchFact_SportFact), PorterDuff.Mode.SRC_ATOP);
            }
            // Relative drawables follow the layout direction. The home icon sits at the start and
            // the away icon at the end, and both are mirrored in right-to-left layouts.
            if (isHomeTeam) {
                vhMatchFactsItem.playerName.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);

            } else {
                vhMatchFactsItem.playerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                        null, icon, null);
            }
        } else {
            vhMatchFactsItem.playerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    private static class VHMatchFactsItem extends ViewHolderWithClick{
        TextView playerName;
        TextView iconHome, iconAway;
        Player player;

        VHMatchFactsItem(Context context, View view ) {
            super(context, view, true);
            playerName = view.findViewById(R.id.player_name);
            iconHome = view.findViewById(R.id.fact_icon_home);
            iconAway = view.findViewById(R.id.fact_icon_away);
            // A click anywhere on the row reaches onClick, which uses the player stored during the
            // last bind.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent playerIntent = new Intent(context, OtherPlayerActivity.class);
            // The profile activity receives the player's id and the player's team id as extras
            // under these keys.
            playerIntent.putExtra("com.obvodor.footballtracker.ID_PLAYER", player.get_id());
            playerIntent.putExtra("com.obvodor.footballtracker.ID_TEAM", player.getIdTeam());
            context.startActivity(playerIntent);
        }
    }
}
