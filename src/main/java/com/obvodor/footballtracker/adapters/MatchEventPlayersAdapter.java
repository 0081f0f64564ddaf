/*
 * Lists players in a RecyclerView and reports the tapped player's id through the
 * OnPlayerSelectedInterface passed to the constructor. Every row uses the same layout.
 * onBindViewHolder stores the row's Player in its holder, and the holder's click listener reads
 * that field when tapped. A recycled row therefore reports whichever player it was last bound to.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.matches.arbitrate.AddMatchEventStepTwoFragment;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

public class MatchEventPlayersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AddMatchEventStepTwoFragment.OnPlayerSelectedInterface onPlayerSelectedInterface;

    protected ArrayList<Player> players;
    protected Context context;
    private CircleTransform circleTransform;

    public MatchEventPlayersAdapter(Context context,
                                    ArrayList<Player> players,
                                    AddMatchEventStepTwoFragment.OnPlayerSelectedInterface onPlayerSelectedInterface){
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of failing.
        this.players = players == null? new ArrayList<Player>() : players;
        this.onPlayerSelectedInterface = onPlayerSelectedInterface;
        // One CircleTransform is shared by every image load in this adapter.
        circleTransform = new CircleTransform();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(getMatchLayoutId(), parent, false);

        VHMatchCard vh = new MatchEventPlayersAdapter.VHMatchCard(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The player is assigned to the holder first, so a click matches the row shown. A shirt
        // number of 0 counts as no number and is shown as an empty label.
        Player player = players.get(position);
        ((VHMatchCard) holder).player = player;
        ((VHMatchCard) holder).playerName.setText(player.getWholeNameAsAdmin());

        ((VHMatchCard) holder).playerNumber.setText(player.getShirtNumber() == 0? "" : String.valueOf(player.getShirtNumber()));

        // With no photo URL, no load starts and the image view is cleared.
        if (!TextUtils.isEmpty(player.getPhotoUrl())) {
            // Photos are loaded through Utils.loadImage with the circular transform, so they
            // appear as round images.
            Utils.loadImage(context, player.getPhotoUrl(), ((VHMatchCard) holder).playerImage, -1, circleTransform, null);

        } else {
            ((VHMatchCard) holder).playerImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    private int getMatchLayoutId() {
        return R.layout.item_match_event_player;
    }

    public class VHMatchCard extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        Player player;
        ImageView playerImage;

        TextView playerName;
        TextView playerNumber;

        VHMatchCard(View itemView) {
            super(itemView);
            playerImage = itemView.findViewById(R.id.image_view_to_transform);
            playerName = itemView.findViewById(R.id.player_name);
            playerNumber = itemView.findViewById(R.id.player_number);
            // The listener is attached once per holder rather than on each bind, so listeners do
            // not pile up as rows are recycled.
            itemView.setOnClickListener(this);

        }

        public void onClick(View v)
        {
            // Only the id is passed on, taken from the player most recently bound to this holder.
            onPlayerSelectedInterface.onPlayerSelected(player.get_id());

        }
    }
}
