/*
 * Lists the matches of one knockout round, each row holding a home and an away team container.
 * Containers are shown only for matches flagged public. Each shows team name, score, crest and a
 * winner marker, with score and marker visible only once the match is played. Tapping a row opens
 * MatchCompatActivity with the row's match id. RoundsArrayAdapter in this package creates one of
 * these per round.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.KnockoutRoundMatch;
import com.obvodor.footballtracker.model.KnokoutRound;
import com.obvodor.footballtracker.ui.matches.MatchCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class RoundArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private KnokoutRound knokoutRound;
    private Context context;

    RoundArrayAdapter(Context context, KnokoutRound knokoutRound) {
        this.context = context;
        this.knokoutRound = knokoutRound;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_round, parent, false);

        return new VHRoundItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KnockoutRoundMatch knockoutRoundMatch = knokoutRound.getMatches().get(position);
        VHRoundItem vhRoundItem = (VHRoundItem) holder;

        // Stored so onClick opens the match this holder is currently bound to, since holders are
        // recycled.
        vhRoundItem.idMatch = knockoutRoundMatch.idMatch;

        // Only isPublic == 1 counts as public. Other rows hide both containers with INVISIBLE,
        // which keeps their space in the layout.
        if (knockoutRoundMatch.isPublic == 1) {
            vhRoundItem.homeContainer.setVisibility(View.VISIBLE);
            vhRoundItem.awayContainer.setVisibility(View.VISIBLE);
            setTeamContainer(vhRoundItem.homeContainer, knockoutRoundMatch, true);
            setTeamContainer(vhRoundItem.awayContainer, knockoutRoundMatch, false);
        } else {
            vhRoundItem.homeContainer.setVisibility(View.INVISIBLE);
            vhRoundItem.awayContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fills one side's container: isHome picks the home or away fields for name, score and crest,
     * and the same child view ids are looked up inside either container.
     */
    private void setTeamContainer(View holder, KnockoutRoundMatch knockoutRoundMatch,
                                  boolean isHome) {

        // && binds tighter than ||, so the marker shows on the home side when homeWinner is true
        // and on the away side when it is false.
        if (knockoutRoundMatch.played) {
            if (isHome && knockoutRoundMatch.homeWinner || !isHome && !knockoutRoundMatch.homeWinner) {
                holder.findViewById(R.id.round_player_winner).setVisibility(View.VISIBLE);
            } else {
                holder.findViewById(R.id.round_player_winner).setVisibility(View.INVISIBLE);
            }

            // Score text is set below in both cases, but only played matches make it visible.
            holder.findViewById(R.id.round_player_score).setVisibility(View.VISIBLE);
        } else {
            holder.findViewById(R.id.round_player_winner).setVisibility(View.INVISIBLE);
            holder.findViewById(R.id.round_player_score).setVisibility(View.INVISIBLE);
        }

        TextView name = holder.findViewById(R.id.round_player_name);
        name.setText(isHome ? knockoutRoundMatch.homeTeamName : knockoutRoundMatch.awayTeamName);

        TextView goals = holder.findViewById(R.id.round_player_score);
        goals.setText(String.valueOf(isHome ? knockoutRoundMatch.homeScore : knockoutRoundMatch.awayScore));

        if (isHome) {
            // Crests load only when a URL is present; otherwise the image view is cleared.
            if (!TextUtils.isEmpty(knockoutRoundMatch.homeCrest)) {
                Utils.loadImage(context, knockoutRoundMatch.homeCrest,
                        (ImageView) holder.findViewById(R.id.round_player_photo), -1, null);
            } else {
                ((ImageView) holder.findViewById(R.id.round_player_photo)).setImageDrawable(null);
            }
        } else {
            if (!TextUtils.isEmpty(knockoutRoundMatch.awayCrest)) {
                Utils.loadImage(context, knockoutRoundMatch.awayCrest,
                        (ImageView) holder.findViewById(R.id.round_player_photo), -1, null);
            } else {
                ((ImageView) holder.findViewById(R.id.round_player_photo)).setImageDrawable(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        return knokoutRound.getMatches().size();
    }

    /**
     * Holds the two team containers, and the whole item view is the click target.
     */
    class VHRoundItem extends RecyclerView.ViewHolder implements View.OnClickListener{

        View homeContainer;
        View awayContainer;
        long idMatch;

        VHRoundItem(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            homeContainer = itemView.findViewById(R.id.round_player_home);
            awayContainer = itemView.findViewById(R.id.round_player_away);
        }

        @Override
        public void onClick(View view) {
            // Starts the activity from the adapter's context, with the match id under the
            // com.obvodor.footballtracker.ID_MATCH extra.
            Intent intent = new Intent(context, MatchCompatActivity.class);
            intent.putExtra("com.obvodor.footballtracker.ID_MATCH", idMatch);
            context.startActivity(intent);
        }
    }
}
