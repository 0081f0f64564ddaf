/*
 * Binds PlansFragment's list and header from the given root view, after the base class binding has
 * run for the same target. unbind clears the stored fragment and both fields, throwing if they are
 * already cleared. Only then does it call the base unbind, so these fields are released before the
 * base ones.
 */
package com.obvodor.footballtracker.ui.payments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class PlansFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PlansFragment target;

  @UiThread
  public PlansFragment_ViewBinding(PlansFragment target, View source) {
    super(target, source);

    this.target = target;

    target.plansRecyclerView = Utils.findRequiredViewAsType(source, R.id.plans_recycler_view, "field 'plansRecyclerView'", RecyclerView.class);
    target.planHeader = Utils.findRequiredViewAsType(source, R.id.planHeader, "field 'planHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    PlansFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plansRecyclerView = null;
    target.planHeader = null;

    super.unbind();
  }
}
