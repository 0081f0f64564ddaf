/*
 * Binds PlansActivity's RecyclerView and header TextView from its layout, using the window decor
 * view when no root is given. Each lookup throws an exception naming the field if the view is
 * missing or of the wrong type. unbind nulls the stored activity before clearing both fields, so
 * calling it twice throws.
 */
package com.obvodor.footballtracker.ui.payments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class PlansActivity_ViewBinding implements Unbinder {
  private PlansActivity target;

  @UiThread
  public PlansActivity_ViewBinding(PlansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlansActivity_ViewBinding(PlansActivity target, View source) {
    this.target = target;

    target.plansRecyclerView = Utils.findRequiredViewAsType(source, R.id.plans_recycler_view, "field 'plansRecyclerView'", RecyclerView.class);
    target.planHeader = Utils.findRequiredViewAsType(source, R.id.planHeader, "field 'planHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plansRecyclerView = null;
    target.planHeader = null;
  }
}
