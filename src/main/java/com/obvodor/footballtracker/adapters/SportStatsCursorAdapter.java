/*
 * Shows the event types of a sport as a grid of icon-and-name cells read from a Cursor. Each bind
 * moves the cursor to the position and builds a SportStat from that row through dataHelper.
 * Tapping a cell passes its SportStat to OnEventTypeSelectedInterface.showReasonEventData. No rows
 * are shown until swapCursor supplies a cursor.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.ui.matches.arbitrate.AddMatchEventStepThreeFragment.OnEventTypeSelectedInterface;

import java.util.Locale;

public class SportStatsCursorAdapter extends BaseViewAdapter {

    /**
     * The cursor is shared by all binds, which move its position. swapCursor replaces the
     * reference; this class never closes a cursor.
     */
    private Cursor items;
    private final OnEventTypeSelectedInterface onEventTypeSelectedInterface;

    /**
     * Holds the SportStat from its latest bind, so a click reports the stat that the cell
     * currently shows.
     */
    static class SportStatHolder extends ViewHolderWithClick {
        SportStat sportStat;
        ImageView sportStatIcon;
        TextView sportStatName;
        OnEventTypeSelectedInterface onEventTypeSelectedInterface;

        SportStatHolder(Context context, View itemView, OnEventTypeSelectedInterface onEventTypeSelectedInterface) {
            super(context, itemView, true);
            this.onEventTypeSelectedInterface = onEventTypeSelectedInterface;
            sportStatIcon = (ImageView) itemView.findViewById(R.id.sport_stat_icon);
            sportStatName = (TextView) itemView.findViewById(R.id.sport_stat_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onEventTypeSelectedInterface.showReasonEventData(sportStat);
        }
    }

    public SportStatsCursorAdapter(Context context, OnEventTypeSelectedInterface onEventTypeSelectedInterface) {
        super(context, null, -1L);
        this.onEventTypeSelectedInterface = onEventTypeSelectedInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SportStatHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.sport_stats_grid_row, parent, false), onEventTypeSelectedInterface);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reading the row before touching the holder keeps the cursor position and the displayed
        // stat in step.
        SportStat sportStat = getItemInCursor(position);
        SportStatHolder sportStatHolder = (SportStatHolder) holder;
        sportStatHolder.sportStat = sportStat;
        sportStatHolder.sportStatName.setText(sportStat.getLocalizedName(Locale.getDefault().getLanguage()));
        Drawable statDrawable = null;
        // Tries the vector loader first. Stats whose hasColor is 0 are tinted with the theme's
        // dark colour, and the rest keep their own colours.
        try {
            statDrawable = VectorDrawableCompat.create(context.getResources(), sportStat.getDrawableId(context), null);
            if (sportStat.getHasColor() == 0)
                statDrawable.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.colorBlackLightModelTheme), PorterDuff.Mode.SRC_ATOP);
        } catch (Error error) {
            // Only an Error leads to this fallback, which loads the resource through ContextCompat
            // without a tint.
            statDrawable = ContextCompat.getDrawable(context, sportStat.getDrawableId(context));
        }
        // The image is set only when a drawable was obtained.
        if (statDrawable != null)
            sportStatHolder.sportStatIcon.setImageDrawable(statDrawable);
    }

    /**
     * Moves the shared cursor to the position, then builds the stat from whatever row the cursor
     * now points at.
     */
    private SportStat getItemInCursor(int position) {
        items.moveToPosition(position);
        return dataHelper.fillSportStatsFromCursor(items);
    }

    /**
     * A null cursor is ignored, so the previous cursor stays in use. Otherwise the whole grid is
     * redrawn.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor != null) {
            this.items = cursor;
            addHeaders();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero until swapCursor has run; after that, the cursor's row count.
        return items != null ? items.getCount() : 0;
    }

    public Cursor getCursor() {
        return items;
    }
}
