/*
 * Butter Knife binding for the comments fragment: the base binding is set up first, then each
 * annotated view is looked up in the fragment's root view and assigned to its field. unbind nulls
 * these fields and then lets the base class clear its own, the reverse of construction order. A
 * missing or mistyped view makes the lookup throw, naming the field.
 */
package com.obvodor.footballtracker.ui.news.comments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class PanelCommentsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PanelCommentsFragment target;

    @UiThread
    public PanelCommentsFragment_ViewBinding(PanelCommentsFragment target, View source) {
        // The base class binds its own fields before this class assigns the comment views.
        super(target, source);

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
    public void unbind() {
        PanelCommentsFragment target = this.target;

        // Detects a second unbind, since the first one sets target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.commentsRecycler = null;
        target.numLikes = null;
        target.numDislikes = null;
        target.numComments = null;
        target.newComment = null;
        target.sendCommentSpinner = null;
        target.sendComment = null;

        // The base bindings are cleared last, mirroring the constructor, which set them up first.
        super.unbind();
    }
}
