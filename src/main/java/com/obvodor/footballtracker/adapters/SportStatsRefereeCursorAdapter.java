/*
 * Compares home and away values for each stat type of a match, one row per stat read from a
 * Cursor. The stat values come from two maps keyed by stat type, which initMatchEvents supplies.
 * Each row gives its two progress bars the same maximum, the sum of both values, so each bar shows
 * that side's share. Rows appear once swapCursor provides the cursor.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.SportStat;

import java.util.HashMap;
import java.util.Locale;

public class SportStatsRefereeCursorAdapter extends BaseViewAdapter {

    private Cursor items;
    /**
     * Keyed by SportStat type. A stat with no entry counts as 0 for that side.
     */
    private HashMap<Integer, MatchEvent> matchEventHomeStats = new HashMap<>();
    private HashMap<Integer, MatchEvent> matchEventAwayStats = new HashMap<>();

    static class SportStatComparationHolder extends RecyclerView.ViewHolder {
        SportStat sportStat;
        ProgressBar awayProgress;
        ProgressBar homeProgress;
        TextView name;
        TextView homeValue;
        TextView awayValue;

        SportStatComparationHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.sport_stat_name);
            homeValue = (TextView) itemView.findViewById(R.id.match_sport_stat_home_value);
            awayValue = (TextView) itemView.findViewById(R.id.match_sport_stat_away_value);
            homeProgress = (ProgressBar) itemView.findViewById(R.id.home_progress);
            awayProgress = (ProgressBar) itemView.findViewById(R.id.away_progress);
        }
    }

    public SportStatsRefereeCursorAdapter(Context context) {
        super(context, null, -1L);
    }

    /**
     * Keeps the caller's maps rather than copies, then redraws every row with the new values.
     */
    public void initMatchEvents(HashMap<Integer, MatchEvent> matchEventHomeStats, HashMap<Integer, MatchEvent> matchEventAwayStats) {
        this.matchEventHomeStats = matchEventHomeStats;
        this.matchEventAwayStats = matchEventAwayStats;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SportStatComparationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sport_stats_comparation_grid_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SportStat sportStat = getItemInCursor(position);
        SportStatComparationHolder sportStatHolder = (SportStatComparationHolder) holder;
        sportStatHolder.sportStat = sportStat;
        sportStatHolder.name.setText(sportStat.getLocalizedName(Locale.getDefault().getLanguage()));
        int hv = 0;
        int av = 0;
        // Each side is read on its own, so a stat only one team has recorded shows 0 for the other
        // team.
        if (matchEventHomeStats.containsKey(sportStat.getType())) {
            hv = matchEventHomeStats.get(sportStat.getType()).getValue();
        }
        if (matchEventAwayStats.containsKey(sportStat.getType())) {
            av = matchEventAwayStats.get(sportStat.getType()).getValue();
        }
        // Example: home 3 and away 1 give max 4, so the bars read 3/4 and 1/4. When both are 0,
        // max and progress are 0 on both bars.
        int max = hv + av;
        sportStatHolder.homeProgress.setMax(max);
        sportStatHolder.homeValue.setText(String.valueOf(hv));
        sportStatHolder.homeProgress.setProgress(hv);
        sportStatHolder.awayProgress.setMax(max);
        sportStatHolder.awayValue.setText(String.valueOf(av));
        sportStatHolder.awayProgress.setProgress(av);
    }

    /**
     * Moves the shared cursor to the position and builds the stat from that row.
     */
    private SportStat getItemInCursor(int position) {
        items.moveToPosition(position);
        return dataHelper.fillSportStatsFromCursor(items);
    }

    /**
     * A null cursor is ignored. A non-null one replaces the reference, and all rows are redrawn.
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
        // Zero until swapCursor has run; after that, the cursor's row count.
        return items != null ? items.getCount() : 0;
    }

    public Cursor getCursor() {
        return items;
    }
}
