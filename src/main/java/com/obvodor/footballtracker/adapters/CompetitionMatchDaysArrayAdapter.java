/*
 * Lists a competition's match days under a single header row, showing each day's pitch name,
 * weekday and time, and marks rows whose id is in the selected list. Position 0 is always the
 * header, so getItemCount adds one and getItem shifts positions down by one into data.
 * Long-pressing a row reports its match day id to the click manager and flips the row's selected
 * look locally. updateSelectedItems replaces the id list that binding reads. Pitches can be
 * replaced later, and unknown pitch ids fall back to a default label.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.MatchDay;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionTeamsFragment;

import java.util.ArrayList;

public class CompetitionMatchDaysArrayAdapter extends BaseViewAdapter {

    /**
     * Weekday labels; MatchDay.getDay() is used directly as an index into this array, so it has to
     * be in range.
     */
    private String[] daysArray;
    private ArrayList<Pitch> pitches;
    /**
     * Binding checks membership in this list to set the selected state; updateSelectedItems swaps
     * it wholesale without triggering a redraw.
     */
    private ArrayList<Long> selectedItems = new ArrayList<>();
    private CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager;

    public CompetitionMatchDaysArrayAdapter(Context context, ArrayList<Pitch> pitches, CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager) {
        super(context, null, -1);
        this.pitches = pitches;
        this.onCompetizeClickManager = onCompetizeClickManager;
        daysArray = context.getResources().getStringArray(2130903050);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType 0, used only at position 0, gets the header holder; any other type gets a
        // match-day row wired to the click manager.
        if(viewType != 0)
            return new VHMatchDay(inflater.inflate(2131493118, parent, false), onCompetizeClickManager);
        else
            return new VHHeader(inflater.inflate(2131493054, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has nothing to bind, and returning here also avoids getItem(0), which would
        // read data index -1.
        if(holder instanceof VHHeader) {
            return;
        }

        MatchDay matchDay = (MatchDay)getItem(position);


        if(holder instanceof VHMatchDay) {
            VHMatchDay vhMatchDay = (VHMatchDay)holder;
            vhMatchDay.pitch.setText(getPitchName(matchDay.getPitch()));
            vhMatchDay.day.setText(daysArray[matchDay.getDay()]);
            vhMatchDay.matchDay = matchDay;
            vhMatchDay.time.setText(matchDay.getTime());
            // Selection is recomputed on every bind, so a recycled row does not keep the state of
            // another match day.
            vhMatchDay.itemView.setSelected(selectedItems.contains(matchDay.getIdMatchDay()));
        }
    }

    /**
     * Linear search of the pitches by id; when nothing matches, for example when a pitch is no
     * longer in the list, a default string resource is returned.
     */
    private String getPitchName(long idPitch) {
        for(Pitch pitch: pitches) {
            if(pitch.get_id() == idPitch)
                return pitch.getName();
        }
        return context.getString(2131822100);
    }

    class VHMatchDay extends RecyclerView.ViewHolder {
        TextView pitch, day, time;
        MatchDay matchDay;
        View itemView;


        /**
         * Binds the three text views only; the second constructor adds the long-press handler on
         * top.
         */
        VHMatchDay(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pitch = itemView.findViewById(R.id.item_name);
            day = itemView.findViewById(R.id.item_day);
            time = itemView.findViewById(R.id.item_time);
        }

        VHMatchDay(View itemView, final CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager) {
            this(itemView);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // matchDay is the one set by the latest bind, so the callback reports the day
                    // currently shown. The toggled selected state lasts until the next bind, which
                    // resets it from selectedItems.
                    onCompetizeClickManager.onLongClick(matchDay.getIdMatchDay());
                    itemView.setSelected(!itemView.isSelected());
                    return true;
                }
            });
        }
    }

    public void updatePitches(ArrayList<Pitch> pitchArray) {
        pitches = pitchArray;
        // Full refresh, so every row looks its pitch name up again.
        notifyDataSetChanged();
    }

    public void addMatchDay(MatchDay matchDay) {
        data.add(matchDay);
        // After the add, data.size() equals the new item's adapter position because the header
        // shifts everything by one; for example, a third day lands at position 3.
        notifyItemInserted(data.size());
    }

    @Override
    protected Element getItem(int position) {
        // Adapter position 1 maps to data index 0, skipping the header.
        return data.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so the header still shows when the list is empty.
        return data.size() + 1;
    }

    public void updateSelectedItems(ArrayList<Long> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The header at position 0 uses type 0, and all other rows use 10.
        return position != 0 ? 10 : 0;
    }
}
