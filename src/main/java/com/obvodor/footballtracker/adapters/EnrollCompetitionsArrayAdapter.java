/*
 * Shows competitions the user can follow in a RecyclerView, one row per item from BaseViewAdapter,
 * each with a title and a follow button. Tapping the button shows the row's spinner and passes the
 * competition id to the CompetitionsEventListener. The adapter makes no request itself, and it
 * hides the spinner again only when the row is rebound.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.listeners.CompetitionsEventListener;
import com.obvodor.footballtracker.model.Competition;

public class EnrollCompetitionsArrayAdapter extends BaseViewAdapter {

    private CompetitionsEventListener competitionsEventListener;

    public EnrollCompetitionsArrayAdapter(Context context, CompetitionsEventListener competitionsEventListener) {
        super(context, null, -1L);
        this.competitionsEventListener = competitionsEventListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VHEnrollCompetition(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.slt_enroll_competition_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item at this position must be a Competition, otherwise the cast throws.
        Competition competition = (Competition) getItem(position);
        VHEnrollCompetition vhEnrollCompetition = ((VHEnrollCompetition) holder);
        vhEnrollCompetition.title.setText(competition.getName());
        // The bound competition is stored on the holder, so a click sends the id of the row
        // currently shown rather than the one the holder was first created for.
        vhEnrollCompetition.competition = competition;
        // The label and progress bar are reset on every bind because holders are reused between competitions.
        vhEnrollCompetition.followButton.setText(R.string.follow);
        vhEnrollCompetition.progressBar.setVisibility(View.GONE);
    }

    class VHEnrollCompetition extends ViewHolderWithClick {

        TextView title;
        TextView followButton;
        ProgressBar progressBar;
        Competition competition;

        VHEnrollCompetition(Context context, @NonNull View itemView) {
            // This constructor attaches the click listener only to the follow button, so onClick
            // runs for taps on that button.
            super(context, itemView, false);
            title = (TextView) itemView.findViewById(R.id.title_text_view);
            followButton = (TextView) itemView.findViewById(R.id.follow_button);
            followButton.setOnClickListener(this);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }

        @Override
        public void onClick(View v) {
            // The spinner stays visible until the next bind resets it; each repeated tap sends the
            // id to the listener again.
            progressBar.setVisibility(View.VISIBLE);
            competitionsEventListener.onCompetitionEnrollClick(competition.get_id());
        }
    }

}
