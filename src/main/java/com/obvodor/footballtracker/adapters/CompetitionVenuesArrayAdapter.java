/*
 * Shows each pitch in the list as a VHVenue row, with no header or footer rows. Binding passes the
 * pitch and the venues listener to the holder's initMap.
 */
package com.obvodor.footballtracker.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.VHVenue;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.ui.events.admin.EventVenuesFragment;

public class CompetitionVenuesArrayAdapter extends BaseViewAdapter {

	private EventVenuesFragment.EventVenuesListener eventVenuesListener;
	private Fragment fragment;

	public CompetitionVenuesArrayAdapter(Fragment fragment, ElementWithManager event, EventVenuesFragment.EventVenuesListener eventVenuesListener) {
		// The context comes from the fragment; with no event, the base gets a null photo URL and
		// id -1.
		super(fragment.getContext(), event != null? event.getPhotoUrl(): null, event != null? event.get_id(): -1);
		this.fragment = fragment;
		this.eventVenuesListener = eventVenuesListener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Only one row type exists, so viewType is not consulted.
		return new VHVenue(fragment.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pitch, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast expects every element resolved by getItem to be a Pitch.
		final Pitch item = (Pitch)getItem(position);

		VHVenue venueHolder = ((VHVenue)holder);
		venueHolder.initMap(item, eventVenuesListener);
	}

}
