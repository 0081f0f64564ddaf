/*
 * Binds and releases the six CartFragment views named by its BindView fields. The constructor runs
 * the base binding first, then looks up each view by id in the source view. The list, the price
 * label and the button are also checked against their types, while the other three are looked up
 * as plain views. unbind clears the target reference before the fields, so a second call fails
 * with IllegalStateException, and it releases the base bindings last.
 */
package com.obvodor.footballtracker.ui.cart;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CartFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CartFragment target;

  @UiThread
  public CartFragment_ViewBinding(CartFragment target, View source) {
    super(target, source);

    this.target = target;

    target.cart_recycler_view = Utils.findRequiredViewAsType(source, R.id.cart_recycler_view, "field 'cart_recycler_view'", RecyclerView.class);
    target.totalPriceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'totalPriceTextView'", TextView.class);
    target.checkoutButton = Utils.findRequiredViewAsType(source, R.id.checkoutButton, "field 'checkoutButton'", Button.class);
    // These three use findRequiredView without a type check, matching their declared type View in
    // CartFragment.
    target.emptyContainer = Utils.findRequiredView(source, R.id.emptyContainer, "field 'emptyContainer'");
    target.footerContainer = Utils.findRequiredView(source, R.id.footerContainer, "field 'footerContainer'");
    target.priceExplanationTextView = Utils.findRequiredView(source, R.id.priceExplanationTextView, "field 'priceExplanationTextView'");
  }

  @Override
  public void unbind() {
    CartFragment target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cart_recycler_view = null;
    target.totalPriceTextView = null;
    target.checkoutButton = null;
    target.emptyContainer = null;
    target.footerContainer = null;
    target.priceExplanationTextView = null;

    super.unbind();
  }
}
