/*
 * RecyclerView adapter that lists organisers, held as Player items, with an avatar, a name with
 * number, and a location. Binding stores the Player on its holder. Tapping a row tags that Player
 * with the adapter's sport id, when it is positive, and a fixed role value. It then opens
 * OtherPlayerActivity with the Player passed as an intent extra.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.player.OtherPlayerActivity;
import com.obvodor.footballtracker.utils.Utils;

public class OrganisersAdapter extends BaseViewAdapter {

    public OrganisersAdapter(Context context, Api api) {
        super(context, "", 0L);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_organiser, parent, false);
        return new VHOrganiser(context, view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Player player = (Player) getItem(position);
        VHOrganiser holderOrganiser = (VHOrganiser) holder;

        // Falls back to person_no_pic and crops the avatar with the inherited circleTransform.
        Utils.loadImage(
                context, player.getPhotoUrl(), holderOrganiser.avatar, R.drawable.person_no_pic,
                circleTransform, null);

        holderOrganiser.name.setText(player.getWholeNameWithNumber());

        holderOrganiser.location.setText(player.getLocation());

        // Stored so onClick can open the player that is currently bound.
        holderOrganiser.player = player;
    }

    /**
     * Declared as an inner class, not a static one, so onClick can read the enclosing adapter's
     * idSport field.
     */
    class VHOrganiser extends ViewHolderWithClick {
        ImageView avatar;
        TextView name;
        TextView location;
        
        Player player;

        VHOrganiser(Context context, View itemView) {
            super(context, itemView, true);
            avatar = itemView.findViewById(R.id.organiserImageView);
            name = itemView.findViewById(R.id.nameTextView);
            location = itemView.findViewById(R.id.locationTextView);
        }

        @Override
        public void onClick(View view) {
            // The sport id is copied only when it is positive; otherwise the player keeps its own.
            // Both setters change the same Player object that the adapter holds as an item.
            int idSport = OrganisersAdapter.this.idSport;
            if(idSport>0){
                player.setIdSport(idSport);
            }
            player.setRole(4);
            Intent intent = new Intent(context, OtherPlayerActivity.class);
            // The activity reads the player back under this key, so the Player must be storable as
            // an intent extra.
            intent.putExtra("com.obvodor.footballtracker.PLAYER", player);
            context.startActivity(intent);
        }

    }
}
