/*
 * Butter Knife binding that looks up the five views of ListMyEventsFragment in the given root and
 * assigns them to its annotated fields, then clears them on unbind. It must be created after the
 * layout is inflated, because each required lookup throws if an id is missing or the view has the
 * wrong type. The superclass binds and unbinds the base fragment's views.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ListMyEventsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ListMyEventsFragment target;

  @UiThread
  public ListMyEventsFragment_ViewBinding(ListMyEventsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each id here must match the @BindView annotation on the same field in the fragment.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.my_competitionView, "field 'emptyView'");
    target.addEvent = Utils.findRequiredViewAsType(source, R.id.addEvent, "field 'addEvent'", FloatingActionButton.class);
    target.placeholderTextView = Utils.findRequiredViewAsType(source, R.id.placeholderTextView, "field 'placeholderTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ListMyEventsFragment target = this.target;
    // Because target is nulled on the first call, a second unbind fails fast instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.addEvent = null;
    target.placeholderTextView = null;

    // The subclass fields are cleared before the base bindings are released.
    super.unbind();
  }
}
