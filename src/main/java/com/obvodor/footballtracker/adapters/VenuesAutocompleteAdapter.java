/*
 * Supplies venue suggestions for an autocomplete field. The filter matches typed text against
 * venue names and replaces the adapter's shown items with the matches. Each suggestion row shows
 * the venue's name and location. The full venue list is kept apart from the shown items, so each
 * search starts from all venues.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Pitch;

import java.util.ArrayList;
import java.util.List;

public class VenuesAutocompleteAdapter extends ArrayAdapter<Pitch> {

    private LayoutInflater layoutInflater;
    /**
     * The complete list searched by the filter; ArrayAdapter's own item list holds only the
     * current matches.
     */
    private List<Pitch> pitches;

    private Filter filter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            // Choosing a suggestion puts the venue's name into the text field.
            return ((Pitch) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Empty input returns zero results, which empties the suggestions.
            if (!TextUtils.isEmpty(constraint)) {
                String filterPattern = constraint.toString().toLowerCase();
                List<Pitch> pitchList = new ArrayList<>();
                for (Pitch pitch : pitches) {
                    // Matching is a case-insensitive substring test: typing "park" matches a venue
                    // named "Central Park". Venues with an empty name never match.
                    if (!TextUtils.isEmpty(pitch.getName()) && pitch.getName().toLowerCase().contains(filterPattern)) {
                        pitchList.add(pitch);
                    }
                }
                filterResults.values = pitchList;
                filterResults.count = pitchList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the shown items are cleared first, so an empty result leaves
            // no suggestions.
            clear();
            if (results != null && results.count > 0) {
                addAll((ArrayList<Pitch>)results.values);
            }
            notifyDataSetChanged();
        }
    };


    public VenuesAutocompleteAdapter(final Context context, final int resource, final List<Pitch> pitches) {
        super(context, resource, pitches);
        // The list is copied because ArrayAdapter keeps the passed list as its own storage, and
        // the filter's clear() would otherwise also empty the venues being searched.
        this.pitches = new ArrayList<>(pitches.size());
        this.pitches.addAll(pitches);
        this.layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateContent(List<Pitch> updatedPitches) {
        // Replaces only the searched list; the shown suggestions change at the next filtering.
        this.pitches = new ArrayList<>(updatedPitches.size());
        this.pitches.addAll(updatedPitches);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View convertView, @NonNull final ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused when one is given; otherwise a new one is inflated.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.venue_autocomplete, null);
        }

        Pitch pitch = getItem(position);

        TextView name = view.findViewById(R.id.name);
        name.setText(pitch.getName());
        TextView location = view.findViewById(R.id.location);
        location.setText(pitch.getLocation());

        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
