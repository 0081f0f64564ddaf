/*
 * RecyclerView adapter that shows events as rows with name, location and crest, using
 * BaseViewAdapter for its items and VHEvent as the holder. Each bind hides the admin marker and
 * shows a default crest drawn from the event's name. It then loads the event photo into the crest
 * view only when a photo URL is present.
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
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.utils.Utils;

public class OrganiserEventsArrayAdapter extends BaseViewAdapter {


    public OrganiserEventsArrayAdapter(Context context) {
        super(context, null, -1L);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_event, parent, false);
        return new VHEvent(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Event event = (Event) getItem(position);
        VHEvent holderEvent = ((VHEvent) holder);
        holderEvent.title.setText(event.getName());
        holderEvent.location.setText(event.getLocation());
        // Stores the bound event on the holder so the holder can use it later.
        holderEvent.event = event;

        // Reset on every bind because holders are recycled between events.
        holderEvent.admin.setVisibility(View.GONE);
        holderEvent.defaultCrest.setVisibility(View.VISIBLE);
        Utils.initDefaultCrest(holderEvent.defaultCrest, event.getName(), true);
        // When there is no photo URL, the default crest drawn above stays as the only image.
        if(!TextUtils.isEmpty(event.getPhotoUrl())) {
            Utils.loadImage(
                    context, event.getPhotoUrl(), holderEvent.crest, -1, circleTransform,
                    holderEvent.defaultCrest);
        }
    }
}
