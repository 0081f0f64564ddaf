package com.obvodor.footballtracker.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.adapters.holders.VHComment;
import com.obvodor.footballtracker.model.Comment;

/**
 * Comments of one news item, newest first. Every row is a VHComment (view type 22 of
 * BaseViewAdapter).
 */
public class CommentsAdapter extends BaseViewAdapter {

    public CommentsAdapter(Context context, String photoUrl, long idNews) {
        super(context, photoUrl, idNews);
    }

    @Override
    public int getItemViewType(int position) {
        return 22;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VHComment) holder).initComment((Comment) getItem(position));
    }
}
