/*
 * Shows the elements the user has already picked, using the selected-row layout for the holder.
 * New picks are inserted at the top and removed by id, with insert and remove notifications so the
 * list animates. Rows show the name without highlighting, plus either a sport label or the
 * location, and a crest.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.FavouriteTeam;
import com.obvodor.footballtracker.ui.signup.SearchElementListener;
import com.obvodor.footballtracker.utils.Utils;

public class SelectedElementsAdapter extends BaseViewAdapter {
    private SearchElementListener listener;

    public SelectedElementsAdapter(Context context, Api api, SearchElementListener listener) {
        super(context, null, -1L);
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The last holder flag is true here, while the search adapter passes false.
        return new VHSearchTeam(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.search_element_selected, parent, false), false, listener, true);
    }


    /**
     * Inserts at index 0 so the newest pick appears first. Duplicates are not checked.
     */
    @Override
    public void addElement(Element element) {
        data.add(0, element);
        notifyItemInserted(0);

    }

    /**
     * Removes only the first element whose id matches and notifies at that index. Nothing happens
     * if no id matches.
     */
    public void removeElement(Element element) {
        for (int i = 0; i < data.size(); i++) {
            if (element.get_id() == data.get(i).get_id()) {
                data.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ElementWithManager team = (ElementWithManager) getItem(position);
        VHSearchTeam vhTeam = (VHSearchTeam) holder;
        vhTeam.name.setText(team.getName());
        vhTeam.idTeam = team.get_id();
        // For favourite teams the location line shows the sport: id 1 gives "Fútbol" and any other
        // id gives "Basquetbol".
        if (team instanceof FavouriteTeam) {
            long idTeam = ((FavouriteTeam) team).getIdSport();
            vhTeam.location.setText(idTeam == 1 ? "Fútbol" : "Basquetbol");
        } else {
            vhTeam.location.setText(team.getLocation());
        }
        vhTeam.element = team;
        // The default crest is reset on every bind. The photo is requested only when a URL exists.
        vhTeam.defaultCrest.setVisibility(View.VISIBLE);
        Utils.initDefaultCrest(vhTeam.defaultCrest, team.getName(), true);
        if (!TextUtils.isEmpty(team.getPhotoUrl()))
            Utils.loadImage(context, team.getPhotoUrl(), vhTeam.crest, -1, circleTransform, vhTeam.defaultCrest);

    }
}
