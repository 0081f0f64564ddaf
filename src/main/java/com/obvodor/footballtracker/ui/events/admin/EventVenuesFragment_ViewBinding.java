/*
 * Binds EventVenuesFragment's recycler view and empty-state text from the inflated layout in the
 * constructor, and fails if either required view is missing. Unbinding clears both fields and then
 * the base class bindings.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class EventVenuesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private EventVenuesFragment target;

  @UiThread
  public EventVenuesFragment_ViewBinding(EventVenuesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.adminRecyclerView = Utils.findRequiredViewAsType(source, R.id.admin_recycler_view, "field 'adminRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    EventVenuesFragment target = this.target;
    // The target is set to null after the first unbind, so calling unbind a second time throws
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adminRecyclerView = null;
    target.emptyView = null;

    super.unbind();
  }
}
