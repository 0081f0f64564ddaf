/*
 * Lists competitions in a RecyclerView, each row with a title and a follow toggle button.
 * onBindViewHolder sets the button's text, colour and selected state from the competition's
 * followed flag. A tap shows a spinner and sends a follow or unfollow request through FanHelper.
 * On success the callback sets the button to its new state and notifies the listener; on error it
 * puts back the look the button had before the tap. Both colours are resolved once in the
 * constructor and shared by every holder through the outer adapter instance.
 */
package com.obvodor.footballtracker.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.api.FanHelper;
import com.obvodor.footballtracker.api.SubscribeListener;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.events.EventFragment;

public class FollowCompetitionsArrayAdapter extends BaseViewAdapter {

    /**
     * Colour for the "following" state. It is resolved once from the constructor's context, and
     * holders read it through getAdapter() instead of resolving it on every tap.
     */
    private final int followingTextColor;
    /**
     * Colour for the plain "follow" state, used whenever the competition is not followed.
     */
    private final int followTextColor;

    /**
     * Row holder. Only the follow button gets this holder as its click listener; the rest of the
     * row does not react to taps here.
     */
    class VHFollowCompetition extends ViewHolderWithClick {
        TextView title;
        TextView followButton;
        ProgressBar progressBar;
        EventFragment.FollowEventListener followEventListener;

        /**
         * The item last bound to this row, set in onBindViewHolder. onClick reads it to pick the
         * request, so a recycled row always acts on its current competition.
         */
        Competition competition;

        VHFollowCompetition(Context context, @NonNull View itemView, EventFragment.FollowEventListener followEventListener) {
            super(context, itemView, false);
            title = itemView.findViewById(R.id.header_title);
            followButton = itemView.findViewById(R.id.follow_button);
            followButton.setOnClickListener(this);
            progressBar = itemView.findViewById(R.id.progressBar);
            this.followEventListener = followEventListener;
        }

        @Override
        public void onClick(View v) {
            // The spinner stays visible until one of the two callbacks hides it.
            progressBar.setVisibility(View.VISIBLE);
            // The bound item's followed flag, not the button's selected state, decides which
            // request is sent.
            if (competition.isFollowed()) {
                FanHelper.unfollowCompetition(competition.get_id(), api, new SubscribeListener() {
                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onNext(Object o) {
                        // On success the button switches to the unfollowed look. The listener is
                        // notified only here, not on error.
                        progressBar.setVisibility(View.GONE);
                        followButton.setText(R.string.follow);
                        followButton.setTextColor(getAdapter().followTextColor);
                        followButton.setSelected(false);
                        followEventListener.onEventUpdated();
                    }

                    @Override
                    public void onError() {
                        // On failure the button goes back to the "following" look it had before
                        // the tap, since the unfollow did not go through.
                        progressBar.setVisibility(View.GONE);
                        followButton.setText(R.string.following);
                        followButton.setTextColor(getAdapter().followingTextColor);
                        followButton.setSelected(true);
                    }
                });
            } else {
                FanHelper.followCompetition(competition.get_id(), api, new SubscribeListener() {
                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onNext(Object o) {
                        // On success the button switches to the followed look, then the listener
                        // is notified.
                        progressBar.setVisibility(View.GONE);
                        followButton.setText(R.string.following);
                        followButton.setTextColor(getAdapter().followingTextColor);
                        followButton.setSelected(true);
                        followEventListener.onEventUpdated();
                    }

                    @Override
                    public void onError() {
                        // On failure the button goes back to the unfollowed look.
                        progressBar.setVisibility(View.GONE);
                        followButton.setText(R.string.follow);
                        followButton.setTextColor(getAdapter().followTextColor);
                        followButton.setSelected(false);
                    }
                });
            }
        }

        /**
         * Lets the anonymous callbacks reach the outer adapter's colour fields.
         */
        private FollowCompetitionsArrayAdapter getAdapter() {
            return FollowCompetitionsArrayAdapter.this;
        }
    }

    private EventFragment.FollowEventListener followEventListener;

    public FollowCompetitionsArrayAdapter(Context context, EventFragment.FollowEventListener followEventListener) {
        super(context, null, -1L);
        followingTextColor = ContextCompat.getColor(context, R.color.white);
        followTextColor = ContextCompat.getColor(context, R.color.primary_text_default_material_light);
        this.followEventListener = followEventListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every holder gets the same listener that was passed to the adapter's constructor.
        return new VHFollowCompetition(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_header_with_follow_button, viewGroup, false),
                followEventListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast assumes every item held by the base adapter is a Competition.
        Competition item = (Competition) getItem(i);
        VHFollowCompetition viewHolderWithClick = (VHFollowCompetition) viewHolder;
        viewHolderWithClick.title.setText(item.getName());
        // The competition is stored on the holder so that a later tap uses the item bound now.
        viewHolderWithClick.competition = item;
        // Each branch sets text, colour and selected state together, so a recycled row never keeps
        // another competition's button state.
        if (item.isFollowed()) {
            viewHolderWithClick.followButton.setText(R.string.following);
            viewHolderWithClick.followButton.setTextColor(followingTextColor);
            viewHolderWithClick.followButton.setSelected(true);
        } else {
            viewHolderWithClick.followButton.setText(R.string.follow);
            viewHolderWithClick.followButton.setTextColor(followTextColor);
            viewHolderWithClick.followButton.setSelected(false);
        }
    }
}
