/*
 * Shows one row per SportStat and looks up the player's value for that stat in the MatchEvent list
 * by type. In percentage mode rows use the percentage layout and divide the value by the number of
 * games played; otherwise the raw value is shown. The same number also sets each row's progress
 * bar.
 */
package com.obvodor.footballtracker.adapters;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProfileStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SportStat> sportStats;
    /**
     * Keyed by event type; if two events share a type, the later one in the list replaces the
     * earlier.
     */
    private HashMap<Integer, MatchEvent> mapMatchEvents = new HashMap<>();
    private int played;
    private boolean isPercentage;

    public ProfileStatsAdapter(List<SportStat> sportStats,
                               ArrayList<MatchEvent> matchEvents,
                               int played,
                               boolean isPercentage) {
        this.sportStats = sportStats;
        this.played = played;
        this.isPercentage = isPercentage;
        for (MatchEvent matchEvent : matchEvents) {
            mapMatchEvents.put(matchEvent.getType(), matchEvent);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = R.layout.item_value_stat;

        // Every row uses the same layout, chosen by the isPercentage flag, and viewType is not
        // consulted.
        if (isPercentage) layout = R.layout.item_percentage_stat;

        View view = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new VHValueStats(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VHValueStats vhStats = (VHValueStats) holder;

        SportStat sportStat = sportStats.get(position);

        vhStats.name.setText(sportStat.getLocalizedName(Locale.getDefault().getLanguage()));

        int value = 0;

        // Stats with no matching event show 0.
        if (mapMatchEvents.containsKey(sportStat.getType()))
            value = mapMatchEvents.get(sportStat.getType()).getValue();

        if (isPercentage) {
            int percentage = 0;
            // Integer division truncates, and a played count of 0 leaves 0. For example, value 25
            // with played 10 gives 2, shown as "2%".
            if (played > 0) percentage = value / played;
            value = percentage;
            vhStats.value.setText(percentage + "%");
        } else {
            vhStats.value.setText(String.valueOf(value));
        }

        // The progress bar gets the percentage in percentage mode and the raw count otherwise.
        vhStats.progress.setProgress(value);
    }

    @Override
    public int getItemCount() {
        return sportStats.size();
    }

    private class VHValueStats extends RecyclerView.ViewHolder {

        TextView name;
        TextView value;
        ProgressBar progress;

        VHValueStats(@NonNull View itemView) {
            super(itemView);

            progress = itemView.findViewById(R.id.progress_bar);
            name = itemView.findViewById(R.id.name);
            value = itemView.findViewById(R.id.value);
        }
    }


}
