/*
 * Backs an autocomplete text field with teams, showing each as a row with its name and crest. A
 * private copy of the team list is the source for the Filter. Each query rebuilds the adapter's
 * shown items from the teams whose name contains the typed text. A chosen team is turned back into
 * its name for the text field.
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

import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TeamsAutocompleteAdapter extends ArrayAdapter<Team>
{
    private LayoutInflater layoutInflater;
    private List<Team> teams;
    private boolean isLocal;

    public TeamsAutocompleteAdapter(Context context, int viewId, List<Team> teams, boolean isLocal)
    {
        super(context, viewId, teams);

        this.isLocal = isLocal;

        // Kept as a separate copy so that clear() and addAll() in publishResults change only the
        // displayed items, not the set being searched.
        this.teams = new ArrayList<>(teams.size());
        this.teams.addAll(teams);

        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces only the filter source; the displayed rows change at the next filtering pass.
     */
    public void updateContent(List<Team> teams)
    {
        this.teams = new ArrayList<>(teams.size());
        this.teams.addAll(teams);

        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent)
    {
        // A row is inflated only when no recycled view is given.
        if (convertView == null)
            convertView =layoutInflater.inflate(2131492930, null);

        Team team = getItem(position);

        ImageView image = convertView.findViewById(2131296427);
        TextView defaultCrest = convertView.findViewById(2131296423);
        TextView title = convertView.findViewById(2131296424);
        title.setText(team.getName());

        Utils.setTeamCrest(getContext(), image, defaultCrest, team.getPhotoUrl(), team.getName(), isLocal);

        return convertView;
    }


    private Filter filter = new Filter()
    {
        @Override
        public String convertResultToString(Object resultValue)
        {
            return ((Team)resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults filterResults = new FilterResults();
            // A null constraint leaves the count at 0, so publishResults shows an empty list.
            if (constraint != null)
            {
                ArrayList<Team> tempList = new ArrayList<>();
                for (Team team : teams)
                {
                    // Case-insensitive substring match; for example, "aj" matches "Ajax".
                    if ((team.getName()).toLowerCase().contains(constraint.toString().toLowerCase()))
                        tempList.add(team);
                }

                filterResults.values = tempList;
                filterResults.count = tempList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults)
        {
            // Clearing first means a query with no matches leaves the dropdown empty.
            clear();
            if (filterResults != null && filterResults.count > 0)
                addAll(((ArrayList<Team>)filterResults.values));

            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter()
    {
        return filter;
    }
}
