/*
 * Lists a competition's players in summary rows. Every row is a VHSummaryPlayer inflated from one
 * layout, and all binding is handed to the base adapter's setPlayerHolder. The element's photo URL
 * and id are passed to the base adapter at construction.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.ElementWithManager;

public class CompetitionPlayersSummaryAdapter extends BaseViewAdapter {

    public CompetitionPlayersSummaryAdapter(Context context, ElementWithManager elementWithManager, Api api) {
        super(context, elementWithManager.getPhotoUrl(), elementWithManager.get_id());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored; every row uses the summary player holder, which setPlayerHolder
        // then fills.
        return new VHSummaryPlayer(context, inflater.inflate(2131493356, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setPlayerHolder(holder, position);
    }
}
