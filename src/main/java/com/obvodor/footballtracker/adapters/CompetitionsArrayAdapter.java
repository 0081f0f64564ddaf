/*
 * Lists events as rows with a name, a location and a crest loaded from the photo URL over a
 * default crest, and shows a single loading header while the list is empty. getItemViewType picks
 * the header, footer or event type, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder then starts the shared loading animation on header and footer holders, or fills
 * event rows.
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
import com.obvodor.footballtracker.helpers.DisplayHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionsArrayAdapter extends BaseViewAdapter {

	public CompetitionsArrayAdapter(Context context, Api api) {
		// The base gets no photo URL and id -1.
		super(context, null, -1L);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			// Type 0 is the loading header and 4 the footer; any other type, in practice 7, gets
			// an event row in the team item layout.
			case 0: return new VHHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_header, parent, false));
			case 4: return new VHFooter(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_footer, parent, false));
		}	return new VHEvent(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof VHHeader) {
			// Only the first header holder bound is stored and set up.
			if (headerHolder != null) {return;}
			headerHolder = (VHHeader)holder;
			headerHolder.loadingImage.startAnimation(loadingAnimation);
			headerHolder.container.getLayoutParams().height = DisplayHelper.getScreenSize().y - resources.getDimensionPixelSize(R.dimen.account_header_width);
		} else if (holder instanceof VHFooter) {
			// Unlike the header, the footer holder is replaced on every bind.
			footerHolder = (VHFooter)holder;
			footerHolder.loadingImage.startAnimation(loadingAnimation);
		} else {
			final Event item = (Event)getItem(position);
			VHEvent eventHolder = ((VHEvent)holder);
			eventHolder.title.setText(item.getName());
			eventHolder.location.setText(item.getLocation());
			eventHolder.event = item;
			// The admin label of the shared layout is hidden for event rows.
			eventHolder.admin.setVisibility(View.GONE);

			eventHolder.defaultCrest.setVisibility(View.VISIBLE);
			Utils.initDefaultCrest(eventHolder.defaultCrest, item.getName(), true);
			if (!TextUtils.isEmpty(item.getPhotoUrl())) {
				Utils.loadImage(context, item.getPhotoUrl(), eventHolder.crest, -1, circleTransform, eventHolder.defaultCrest);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// An empty list reports the header type. Otherwise a position equal to getItemCount()
		// gives the footer type, and every other position an event row.
		if(data.size() == 0) { return 0;} else if(position == getItemCount()) { return 4;} else {return 7;}
	}
}
