/*
 * Looks up the swipe layout, demands grid and add button in the fragment's root view after the
 * base binding has bound its own fields. unbind clears these three fields before handing over to
 * the base. A second unbind throws.
 */
package com.obvodor.footballtracker.ui.market;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.etsy.android.grid.StaggeredGridView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ListMarketDemandsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ListMarketDemandsFragment target;

  @UiThread
  public ListMarketDemandsFragment_ViewBinding(ListMarketDemandsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the field name when the id is missing or has another view type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.demandsGrid = Utils.findRequiredViewAsType(source, R.id.demands_grid, "field 'demandsGrid'", StaggeredGridView.class);
    target.addMarketButton = Utils.findRequiredViewAsType(source, R.id.add_market, "field 'addMarketButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ListMarketDemandsFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.demandsGrid = null;
    target.addMarketButton = null;

    super.unbind();
  }
}
