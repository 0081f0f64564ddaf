package com.obvodor.footballtracker.adapters.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that keeps its context and handles its own clicks. When clickable, a tap anywhere
 * on the row goes to onClick; otherwise the subclass wires the views that take clicks itself.
 */
public abstract class ViewHolderWithClick extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected Context context;

    public ViewHolderWithClick(Context context, View itemView, boolean clickable) {
        super(itemView);
        this.context = context;
        if (clickable) {
            itemView.setOnClickListener(this);
        }
    }
}
