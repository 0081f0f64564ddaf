/*
 * Binds CheckoutActivity's view fields to views found by id and clears them on unbind. The
 * one-argument constructor searches the window's decor view; each lookup throws if its id is
 * missing, and the AsType lookups also cast to the field's type.
 */
package com.obvodor.footballtracker.ui.payments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class CheckoutActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private CheckoutActivity target;

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // The decor view is the window's top view, so ids anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.startPaymentFlowButton = Utils.findRequiredViewAsType(source, R.id.start_payment_flow, "field 'startPaymentFlowButton'", Button.class);
    target.progresBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progresBar'");
    target.planName = Utils.findRequiredViewAsType(source, R.id.plan_name, "field 'planName'", TextView.class);
    target.planPrice = Utils.findRequiredViewAsType(source, R.id.plan_price, "field 'planPrice'", TextView.class);
    target.planDescription = Utils.findRequiredViewAsType(source, R.id.plan_description, "field 'planDescription'", TextView.class);
    target.couponEditText = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'couponEditText'", EditText.class);
    target.applyCoupon = Utils.findRequiredViewAsType(source, R.id.apply_coupon, "field 'applyCoupon'", Button.class);
    target.couponContainer = Utils.findRequiredView(source, R.id.coupon_container, "field 'couponContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.startPaymentFlowButton = null;
    target.progresBar = null;
    target.planName = null;
    target.planPrice = null;
    target.planDescription = null;
    target.couponEditText = null;
    target.applyCoupon = null;
    target.couponContainer = null;
  }
}
