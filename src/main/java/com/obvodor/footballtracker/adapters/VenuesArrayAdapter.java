/*
 * Binds venue (Pitch) items held by BaseViewAdapter to venue_item rows, showing each venue's name,
 * location and a photo or a fallback crest.
 */
package com.obvodor.footballtracker.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.VHVenueItem;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.utils.Utils;

public class VenuesArrayAdapter extends BaseViewAdapter {

    /**
     * Supplies the context handed to each row's holder.
     */
    private Fragment fragment;

    public VenuesArrayAdapter(Fragment fragment) {
        super(fragment.getContext(), null, -1);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {

        View itemView;

        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.venue_item, viewGroup, false);
        return new VHVenueItem(fragment.getContext(), itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        Pitch item = (Pitch) getItem(position);

        VHVenueItem viewHolderSubscribed = (VHVenueItem) viewHolder;
        viewHolderSubscribed.title.setText(item.getName());
        viewHolderSubscribed.location.setText(item.getLocation());
        viewHolderSubscribed.pitch = item;

        // The admin control is never shown in this list.
        viewHolderSubscribed.admin.setVisibility(View.GONE);

        // The default crest is made visible and drawn from the venue name first, so rows with an
        // empty photo URL still have an image; it is also passed to loadImage.
        viewHolderSubscribed.defaultCrest.setVisibility(View.VISIBLE);
        Utils.initDefaultCrest(viewHolderSubscribed.defaultCrest, item.getName(), true);

        // Only a non-empty photo URL starts a load into the crest view, using the circular
        // transform.
        if (!TextUtils.isEmpty(item.getPhotoUrl()))
            Utils.loadImage(context, item.getPhotoUrl(), viewHolderSubscribed.crest, -1, circleTransform, viewHolderSubscribed.defaultCrest);

    }
}
