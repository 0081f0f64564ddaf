/*
 * Lists a competition's teams under one header row. Position 0 is the header, and every later
 * position maps to data index position-1 and is bound into a VHTeam holder. Each team row shows
 * the name, location, relation status and crest, and is marked selected when its id is in the
 * selected-team list. The click manager given to the constructor is passed to every VHTeam
 * created.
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
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionTeamsFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

public class CompetitionTeamsArrayAdapter extends BaseViewAdapter {

	private ArrayList<Long> selectedTeams = new ArrayList<>();
	private CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager;

	public CompetitionTeamsArrayAdapter(Context context, ElementWithManager event, Api api, CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager) {
		// With no event, the base gets a null photo URL and id -1.
		super(context, event!= null? event.getPhotoUrl(): null, event!= null? event.get_id(): -1);
		this.onCompetizeClickManager = onCompetizeClickManager;

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// View type 0 only comes from position 0 (see getItemViewType), and every other type, here
		// always 10, builds a team row.
		switch (viewType) {
			case 0:return new VHHeader(LayoutInflater.from(parent.getContext()).inflate(2131493055, parent, false));
			default:return new VHTeam(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team, parent, false), onCompetizeClickManager);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The header row has no element to bind.
		if (holder instanceof VHHeader) {return;}

		// getItem shifts by one for the header, so this is the team at data index position-1.
		final Team item = (Team)getItem(position);
		if(holder instanceof VHTeam) {
			VHTeam teamHolder = (VHTeam)holder;

			teamHolder.title.setText(item.getName());
			teamHolder.location.setText(item.getLocation());
			teamHolder.team = item;
			teamHolder.idTeam = item.get_id();
			teamHolder.admin.setText(getStatus(item.getStatus()));

			// The default crest is shown first and the remote image is only requested when a photo
			// URL exists; Utils.loadImage also receives the default crest view.
			teamHolder.defaultCrest.setVisibility(View.VISIBLE);
			Utils.initDefaultCrest(teamHolder.defaultCrest, item.getName(), true);
			if (!TextUtils.isEmpty(item.getPhotoUrl())) {
				Utils.loadImage(context, item.getPhotoUrl(), teamHolder.crest, -1, circleTransform, teamHolder.defaultCrest);
			}

			// Selection is set on every bind, so a recycled holder never keeps another team's
			// selected state.
			teamHolder.itemView.setSelected(selectedTeams.contains(item.get_id()));
		}
	}

	/**
	 * Maps relation codes 0 to 6 to their labels; any other code gives an empty string, so a
	 * status of 7 shows a blank label.
	 */
	private String getStatus(int status) {
		switch (status) {
			case 0:return context.getString(R.string.team_relationNone);
			case 1:return context.getString(R.string.team_relationTeam);
			case 2:return context.getString(R.string.team_relationAssistant);
			case 3:return context.getString(R.string.team_relationCoach);
			case 4:return context.getString(R.string.team_relationAgent);
			case 5:return context.getString(R.string.team_relationMedic);
			case 6:return context.getString(R.string.team_relationDelegate);
		}
		return "";
	}

	@Override
	protected Element getItem(int position){
		// Position 0 is the header, so position 3 reads data.get(2).
		return data.get(position-1);
	}

	@Override
	public int getItemCount() {
		// One extra slot for the header, so an empty list still yields one row.
		return data.size()+1;
	}

	public void updateSelectedTeams(ArrayList<Long> selectedTeams) {
		// Swaps the list reference; rows already on screen only reflect it when they are bound
		// again.
		this.selectedTeams = selectedTeams;
	}

	@Override
	public int getItemViewType(int position) {
		if(position == 0) {return 0;} else {return 10;}
	}
}
