/*
 * Connects PaymentActivity's view fields to the views in its layout, and later clears them. The
 * one-argument constructor searches from the activity's window decor view. Each lookup by id
 * throws an exception naming the field if the view is absent or of the wrong type. unbind nulls
 * the stored activity first, so a second call throws instead of clearing twice, and then sets
 * every bound field back to null.
 */
package com.obvodor.footballtracker.ui.payments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    target.startPaymentFlowButton = Utils.findRequiredViewAsType(source, R.id.start_payment_flow_button, "field 'startPaymentFlowButton'", Button.class);
    // No type check is needed here because the field is declared as a plain View.
    target.progresBar = Utils.findRequiredView(source, R.id.progresBar, "field 'progresBar'");
    target.planName = Utils.findRequiredViewAsType(source, R.id.plan_name, "field 'planName'", TextView.class);
    target.planPrice = Utils.findRequiredViewAsType(source, R.id.plan_price, "field 'planPrice'", TextView.class);
    target.planDescription = Utils.findRequiredViewAsType(source, R.id.plan_description, "field 'planDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startPaymentFlowButton = null;
    target.progresBar = null;
    target.planName = null;
    target.planPrice = null;
    target.planDescription = null;
  }
}
