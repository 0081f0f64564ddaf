/*
 * Binds and releases the four CartCheckoutFragment views named by its BindView fields. The
 * constructor lets the base class bind first, then looks up each view in the source view by id and
 * type, failing if any is absent. unbind clears the target reference before clearing the fields,
 * so a second call throws IllegalStateException, and it releases the base bindings last.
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

public class CartCheckoutFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CartCheckoutFragment target;

  @UiThread
  public CartCheckoutFragment_ViewBinding(CartCheckoutFragment target, View source) {
    super(target, source);

    this.target = target;

    target.cart_recycler_view = Utils.findRequiredViewAsType(source, R.id.cart_recycler_view, "field 'cart_recycler_view'", RecyclerView.class);
    target.totalPriceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'totalPriceTextView'", TextView.class);
    target.payShowButton = Utils.findRequiredViewAsType(source, R.id.payShowButton, "field 'payShowButton'", Button.class);
    target.payInAppButton = Utils.findRequiredViewAsType(source, R.id.payInAppButton, "field 'payInAppButton'", Button.class);
  }

  @Override
  public void unbind() {
    CartCheckoutFragment target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cart_recycler_view = null;
    target.totalPriceTextView = null;
    target.payShowButton = null;
    target.payInAppButton = null;

    super.unbind();
  }
}
