/*
 * Supplies player suggestions to an autocomplete field from a list that the caller fills with
 * setData and empties with clearData, instead of from ArrayAdapter's own storage. Its Filter does
 * no matching: it hands back the current list as is, so the suggestions shown are whatever the
 * caller last set. Selecting a suggestion inserts the player's name. Each row shows name, location
 * and a circular photo.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlayersAutocompleteAdapter extends ArrayAdapter<Player> {

    private LayoutInflater layoutInflater;
    /**
     * Backing list for getCount and getItem. setData copies the given items into it, so later
     * changes to the caller's list do not show here.
     */
    private List<Player> players;

    public PlayersAutocompleteAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        players = new ArrayList<>();
    }

    public void setData(List<Player> list) {
        players.clear();
        players.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        players.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Nullable
    @Override
    public Player getItem(int position) {
        return players.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                return ((Player) resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint yields zero results, which publishResults turns into
                // notifyDataSetInvalidated. Any non-null text reports the whole list.
                if (constraint != null) {
                    filterResults.values = players;
                    filterResults.count = players.size();
                }
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The row is inflated without a parent, or reused when convertView is supplied; every
            // field is rebound below, so no earlier row's data remains.
            view = layoutInflater.inflate(R.layout.autocomplete_list_item, null);
        }

        Player player = getItem(position);

        TextView playerName = view.findViewById(R.id.player_nickname);
        playerName.setText(player.getName());

        TextView teamName = view.findViewById(R.id.autocomplete_list_item_team_name);
        teamName.setText(player.getLocation());

        ImageView imageView = view.findViewById(R.id.player_photo);

        Utils.loadImage(getContext(), player.getPhotoUrl(),
                imageView, R.drawable.ic_man, new CircleTransform(), null);

        return view;
    }
}
