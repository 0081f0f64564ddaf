/*
 * Shows one card per set, each with a spinner of the numbers 0 to 99, so an entry's index equals
 * the score it shows. isHome picks whether the cards edit each set's home or away score. Binding
 * selects the stored score, the spinner's listener writes each selection back into the same Set
 * object, and getSetsScores reads the scores out keyed by 1-based set number.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Set;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchSetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Labels 0..99; index i holds the text of i, so a score maps straight to a spinner position.
     */
    private String[] setResult = new String[100];
    private ArrayList<Set> sets;
    private boolean isHome;

    public MatchSetsAdapter(Context context, ArrayList<Set> sets, boolean isHome) {
        this.context = context;
        this.sets = sets;
        this.isHome = isHome;
        for (int set = 0; set < setResult.length; set++) {
            setResult[set] = String.valueOf(set);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView;
        // Reuses the player-card layout; its players spinner serves as the set spinner.
        contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_match_player, parent, false);
        return new VHMatchSet(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VHMatchSet vh = (VHMatchSet) holder;
            Spinner spinner = vh.setSpinner;
            spinner.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.spinner_tint_color), PorterDuff.Mode.SRC_ATOP);
            fillMatchSpinnerWithStringArray(spinner, setResult);
            // The selection index equals the score, so a home score of 3 selects the entry "3".
            spinner.setSelection(isHome ? sets.get(position).getScoreHome() : sets.get(position).getScoreAway());
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    private void fillMatchSpinnerWithStringArray(Spinner spinner, String[] itemsString) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, R.layout.item_row_spinner_saved, itemsString);
        dataAdapter.setDropDownViewResource(R.layout.item_dropdown_spinner_match);
        spinner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Keys start at 1: with isHome false and away scores 2 and 5, the result is {1=2, 2=5}.
     */
    public HashMap<Integer, Integer> getSetsScores(){
        HashMap<Integer, Integer> result = new HashMap<>();
        for (int index = 0; index < sets.size(); index++) {
            result.put(index+1, isHome?sets.get(index).getScoreHome():sets.get(index).getScoreAway());
        }
        return  result;
    }

    private class VHMatchSet extends RecyclerView.ViewHolder {
        Spinner setSpinner;

        VHMatchSet(View contactView) {
            super(contactView);
            setSpinner = contactView.findViewById(R.id.players);
            // The listener is attached once per holder and writes to whichever set the holder
            // shows at callback time, found through getAdapterPosition; the callback after a bind
            // writes back the score just selected.
            setSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(isHome) {
                        sets.get(getAdapterPosition()).setScoreHome(i);
                    }else{
                        sets.get(getAdapterPosition()).setScoreAway(i);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }
}
