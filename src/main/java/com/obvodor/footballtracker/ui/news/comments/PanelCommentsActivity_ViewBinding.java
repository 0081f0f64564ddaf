/*
 * Butter Knife binding for the comments activity: the constructor looks up each annotated view in
 * a root view and assigns it to the matching activity field, and unbind clears those fields again.
 * The single-argument constructor uses the window's decor view as that root. Each lookup throws,
 * naming the field, if the view is missing or has another type.
 */
package com.obvodor.footballtracker.ui.news.comments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class PanelCommentsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private PanelCommentsActivity target;

    @UiThread
    public PanelCommentsActivity_ViewBinding(PanelCommentsActivity target) {
        // Searches the whole window, so the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PanelCommentsActivity_ViewBinding(PanelCommentsActivity target, View source) {
        this.target = target;

        target.commentsRecycler = Utils.findRequiredViewAsType(source, R.id.comments_recycler, "field 'commentsRecycler'", RecyclerView.class);
        target.numLikes = Utils.findRequiredViewAsType(source, R.id.num_likes, "field 'numLikes'", TextView.class);
        target.numDislikes = Utils.findRequiredViewAsType(source, R.id.num_dislikes, "field 'numDislikes'", TextView.class);
        target.numComments = Utils.findRequiredViewAsType(source, R.id.num_comments, "field 'numComments'", TextView.class);
        target.newComment = Utils.findRequiredViewAsType(source, R.id.new_comment, "field 'newComment'", EditText.class);
        target.sendCommentSpinner = Utils.findRequiredViewAsType(source, R.id.send_comment_spinner, "field 'sendCommentSpinner'", ProgressBar.class);
        target.sendComment = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'sendComment'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PanelCommentsActivity target = this.target;
        // A second call fails loudly instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity's view fields are null, so any later use of them throws.
        target.commentsRecycler = null;
        target.numLikes = null;
        target.numDislikes = null;
        target.numComments = null;
        target.newComment = null;
        target.sendCommentSpinner = null;
        target.sendComment = null;
    }
}
