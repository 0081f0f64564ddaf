/*
 * Binds and releases the views EventCompetitionsFragment uses. The constructor runs the base
 * binding, then looks up five views in the given root and assigns them to the fragment's fields;
 * unbind clears them again.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class EventCompetitionsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private EventCompetitionsFragment target;

  @UiThread
  public EventCompetitionsFragment_ViewBinding(EventCompetitionsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout lacking one of these ids fails here rather than later
    // on a null field.
    target.bannerNews = Utils.findRequiredView(source, R.id.banner_news, "field 'bannerNews'");
    target.teamRecyclerView = Utils.findRequiredViewAsType(source, R.id.team_recycler_view, "field 'teamRecyclerView'", RecyclerView.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
    target.emptyPicture = Utils.findRequiredViewAsType(source, R.id.empty_picture, "field 'emptyPicture'", ImageView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_textView, "field 'emptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EventCompetitionsFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerNews = null;
    target.teamRecyclerView = null;
    target.emptyContainer = null;
    target.emptyPicture = null;
    target.emptyTextView = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
