/*
 * Binds each annotated view field of NewsFragment to its view in the inflated layout and clears
 * the fields again on unbind. The constructor first lets the base class bind its own fields, then
 * looks up each id in source. A required lookup throws when a view is missing or has another type.
 * unbind is allowed once: it clears the target reference first, so a second call throws, then
 * nulls every field and calls the base unbind last.
 */
package com.obvodor.footballtracker.ui.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class NewsFragment_ViewBinding extends BaseFragment_ViewBinding {

    /**
     * Stays set only until unbind; null marks the bindings as already cleared.
     */
    private NewsFragment target;

    @UiThread
    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        // The base class binds its fields before this class binds its own.
        super(target, source);
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.newsImageView = Utils.findRequiredViewAsType(source, R.id.news_image_view, "field 'newsImageView'", ImageView.class);
        target.webNewsContent = Utils.findRequiredViewAsType(source, R.id.web_news_content, "field 'webNewsContent'", WebView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
        // These lookups have no type cast, matching fields declared as plain View.
        target.downloadContainer = Utils.findRequiredView(source, R.id.download_container, "field 'downloadContainer'");
        target.newsFooter = Utils.findRequiredView(source, R.id.news_footer, "field 'newsFooter'");
        target.addContainer = Utils.findRequiredViewAsType(source, R.id.add_container, "field 'addContainer'", FrameLayout.class);
        target.addPlaceholder = Utils.findRequiredView(source, R.id.add_placeholder, "field 'addPlaceholder'");
        target.newsContentFooter = Utils.findRequiredView(source, R.id.news_content_footer, "field 'newsContentFooter'");
        target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", ImageView.class);
        target.dislike = Utils.findRequiredViewAsType(source, R.id.dislike, "field 'dislike'", ImageView.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
        target.likeContent = Utils.findRequiredViewAsType(source, R.id.like_content, "field 'likeContent'", TextView.class);
        target.dislikeContent = Utils.findRequiredViewAsType(source, R.id.dislike_content, "field 'dislikeContent'", TextView.class);
        target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
        target.newComment = Utils.findRequiredViewAsType(source, R.id.new_comment, "field 'newComment'", TextView.class);
        target.commentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.comments_recycler_view, "field 'commentsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local before nulling the field lets the checks below detect a
        // repeated unbind and still clear the fields.
        NewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.newsImageView = null;
        target.webNewsContent = null;
        target.dateTextView = null;
        target.downloadContainer = null;
        target.newsFooter = null;
        target.addContainer = null;
        target.addPlaceholder = null;
        target.newsContentFooter = null;
        target.like = null;
        target.dislike = null;
        target.comment = null;
        target.likeContent = null;
        target.dislikeContent = null;
        target.commentContent = null;
        target.newComment = null;
        target.commentsRecyclerView = null;

        // Runs after this class's fields are cleared, so the base class releases its own bindings
        // last.
        super.unbind();
    }
}
