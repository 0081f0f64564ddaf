/*
 * Looks up the offers fragment's swipe layout, grid and add button by id in the inflated view and
 * stores them on its fields, after the base binding has bound the inherited ones; unbind nulls the
 * same fields before handing over to the base.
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

public class ListMarketOffersFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ListMarketOffersFragment target;

  @UiThread
  public ListMarketOffersFragment_ViewBinding(ListMarketOffersFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the quoted field name if the id is missing from the layout or the view has
    // another type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.offersGrid = Utils.findRequiredViewAsType(source, R.id.offers_grid, "field 'offersGrid'", StaggeredGridView.class);
    target.addMarketButton = Utils.findRequiredViewAsType(source, R.id.add_market_button, "field 'addMarketButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ListMarketOffersFragment target = this.target;
    // A second unbind is rejected, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.offersGrid = null;
    target.addMarketButton = null;

    super.unbind();
  }
}
