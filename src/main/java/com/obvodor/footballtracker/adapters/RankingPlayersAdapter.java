/*
 * Binds ranking player rows in a RecyclerView, inflating ranking_player_item for each view holder.
 * Per-row binding is left to setRankingPlayerHolder, inherited from BaseViewAdapter, which also
 * supplies the context handed to each VHPlayer.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;

public class RankingPlayersAdapter extends BaseViewAdapter {

    public RankingPlayersAdapter(Context context, Api api) {
        super(context, null, 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ranking_player_item, parent, false);

        return new VHPlayer(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setRankingPlayerHolder(holder, position);
    }

}
