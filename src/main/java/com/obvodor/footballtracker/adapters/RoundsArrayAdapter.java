/*
 * Lays out a knockout competition as a list of rounds. Each item holds the round's formatted name
 * and a nested vertical RecyclerView whose RoundArrayAdapter lists that round's matches. Each
 * item's width is set to two thirds of the screen width.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.KnokoutRound;
import com.obvodor.footballtracker.ui.views.KnockoutItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

public class RoundsArrayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private ArrayList<KnokoutRound> rounds;
    private Context context;
    private Competition competition;
    private int widthItem;

    public RoundsArrayAdapter(Context context, Competition competition){
        this.context = context;
        this.competition = competition;
        // Copies the competition's rounds, whereas updateContent keeps the given list itself.
        this.rounds = new ArrayList<>(competition.getRounds());
        // Full device screen width in pixels from system resources, for example 1080, which
        // VHRound uses to size each item.
        widthItem = Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public void updateContent(ArrayList<KnokoutRound> rounds){
        this.rounds = rounds;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_round_main, parent, false);

        return new VHRound(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KnokoutRound knokoutRound = rounds.get(position);
        VHRound vhRound = (VHRound) holder;

        vhRound.roundName.setText(Utils.getRoundFormatted(context, competition,
                knokoutRound.round - 1, null, 0));

        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        int space = context.getResources().getDimensionPixelSize(R.dimen.decoration_knockout_round);
        // A fresh inner adapter and layout manager are attached on every bind, so a recycled row
        // always shows the bound round's matches.
        RoundArrayAdapter adapterRound = new RoundArrayAdapter(context, knokoutRound);
        // The nested list keeps its decoration across recycling, so the decoration is added only
        // on the first bind; adding it every time would stack the spacing.
        if (vhRound.roundsRecyclerView.getItemDecorationCount() == 0) {
            vhRound.roundsRecyclerView.addItemDecoration(new KnockoutItemDecoration(space));
        }
        vhRound.roundsRecyclerView.setLayoutManager(gridLayoutManager);
        vhRound.roundsRecyclerView.setAdapter(adapterRound);

    }

    @Override
    public int getItemCount() {
        return rounds.size();
    }


    class VHRound extends RecyclerView.ViewHolder {
        TextView roundName;
        RecyclerView roundsRecyclerView;

        VHRound(View itemView) {
            super(itemView);

            roundName = itemView.findViewById(R.id.main_round_name);
            roundsRecyclerView = itemView.findViewById(R.id.main_round_recyclerview);

            // Two thirds of the screen width: 1080 px gives 720 px per round, and the height wraps
            // its content.
            int width = (int) (widthItem / 1.5f);
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }
}
