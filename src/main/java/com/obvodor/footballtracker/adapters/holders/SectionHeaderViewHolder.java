/*
 * Holds the single title view of a list section header row, found by the matchday_title id so an
 * adapter can set its text.
 */
package com.obvodor.footballtracker.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {

	//Variables
	public TextView sectionTitle;


	//Constructor
	public SectionHeaderViewHolder(View itemView) {
		super(itemView);
		sectionTitle = itemView.findViewById(R.id.matchday_title);
	}
}
