/*
 * Lets the user type a number for each sport stat and writes every edit straight back into the
 * list given to the constructor. onBindViewHolder shows a stat's localized name and value and
 * records the stat's type in the holder. The holder's text watcher uses that type to update the
 * matching stats. getSportStats returns the same list, now holding the edited values.
 */
package com.obvodor.footballtracker.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.SportStat;

import java.util.List;
import java.util.Locale;

public class MatchFactEditionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SportStat> sportStats;

    public MatchFactEditionAdapter(List<SportStat> stats) {
        this.sportStats = stats;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_match_fact_icon_edittext, parent, false);
        return new VHMatchFactsButtonItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VHMatchFactsButtonItem matchFactsButtonItem = (VHMatchFactsButtonItem)holder;
        SportStat sportStat = sportStats.get(position);
        // Only the language code of the default locale is used to pick the name, for example "en"
        // for an English locale.
        matchFactsButtonItem.factTitle.setText(sportStat.getLocalizedName(Locale.getDefault().getLanguage()));
        // The holder stores the stat's type rather than its position. The text watcher uses this
        // type to find which stats to update, so it is set before setText fires the watcher.
        matchFactsButtonItem.type = sportStat.getType();
        matchFactsButtonItem.factValue.setText(String.valueOf(sportStat.getValue()));
    }

    @Override
    public int getItemCount() {
        return sportStats.size();
    }

    public List<SportStat> getSportStats() {
        return sportStats;
    }

    private class VHMatchFactsButtonItem extends RecyclerView.ViewHolder{
        TextView factTitle;
        EditText factValue;
        int type;


        public VHMatchFactsButtonItem(View view ) {
            super(view);
            factTitle = view.findViewById(R.id.fact_text_view);
            factValue = view.findViewById(R.id.fact_edit_text);

            // One watcher is added per holder when it is created, so recycled rows do not stack
            // watchers, and it always reads the holder's current type.
            factValue.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) { }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // Every stat whose type equals the holder's type is updated, not just the first,
                // and an emptied field stores 0. The watcher also runs when onBindViewHolder calls
                // setText, which writes the shown value back into the same stat.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    for (SportStat sportStat: sportStats){
                        if (sportStat.getType() == type){
                            if (s.length() > 0) {
                                sportStat.setValue(Integer.parseInt(s.toString()));
                            } else {
                                sportStat.setValue(0);
                            }
                        }
                    }
                }
            });
        }
    }
}
