/*
 * Binds each ranking card of a competition. Every row uses the same view type. Each bind builds a
 * new inner adapter for the card's list and shows the empty message when that list is missing or
 * empty.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Ranking;

import java.util.ArrayList;

/**
 * The rankings of a competition, one card each (view type 21 of BaseViewAdapter). Each card
 * lists the players of an individual ranking, or the fair play teams otherwise, and opens the
 * full ranking when tapped.
 */
public class RankingsAdapter extends BaseViewAdapter {

    private final Competition competition;

    public RankingsAdapter(Context context, Competition competition) {
        // No photo URL is used here, and the competition's id fills the id slot of the base
        // adapter.
        super(context, "", competition.get_id());
        this.competition = competition;
    }

    @Override
    public int getItemViewType(int position) {
        return 21;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHRankingContainer container = (VHRankingContainer) holder;
        Ranking ranking = (Ranking) getItem(position);
        // Holders are reused, so every field is set again on each bind and overwrites the previous
        // ranking's values.
        container.competition = competition;
        container.ranking = ranking;
        container.titleTextView.setText(ranking.getName());
        container.sublegend.setText(ranking.getSublegend());

        // An individual ranking lists players and any other ranking lists fair play teams; a null
        // list counts as empty.
        ArrayList<Element> items = ranking.getIndividual() ? ranking.getPlayers() : ranking.getFairplay();
        boolean empty = items == null || items.isEmpty();
        container.emptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        container.emptyMessage.setText(ranking.getIndividual() ? R.string.ranking_empty : R.string.fairplay_empty);

        // The inner adapter is replaced on each bind; it is only filled when there are items, so
        // an empty ranking shows just its message.
        container.adapter = new RankingViewAdapter(context, ranking);
        container.recyclerView.setAdapter(container.adapter);
        if (!empty) {
            container.adapter.refreshTimeline(items);
        }
    }
}
