/*
 * Looks up the swipe layout, list, empty view and add button inside the fragment's root view and
 * stores them in the fragment's fields, after the base binding has bound its own. unbind clears
 * them again and then lets the base clear its fields. The binding holds the fragment in target
 * until unbind, and a second unbind call throws instead of clearing twice.
 */
package com.obvodor.footballtracker.ui.leagues;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ListMyLeaguesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ListMyLeaguesFragment target;

  @UiThread
  public ListMyLeaguesFragment_ViewBinding(ListMyLeaguesFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has a different type, so a layout mismatch shows up as soon as the view is bound.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.addEvent = Utils.findRequiredViewAsType(source, R.id.addEvent, "field 'addEvent'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ListMyLeaguesFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.addEvent = null;

    super.unbind();
  }
}
