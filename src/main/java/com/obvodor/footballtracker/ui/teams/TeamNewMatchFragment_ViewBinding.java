/*
 * Binds TeamNewMatchFragment's two check items and two buttons to views in a root view after the
 * base binding has run. On unbind it clears those four fields before releasing the base bindings.
 */
package com.obvodor.footballtracker.ui.teams;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class TeamNewMatchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TeamNewMatchFragment target;

  @UiThread
  public TeamNewMatchFragment_ViewBinding(TeamNewMatchFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a wrong view class raises an exception naming the field; the two buttons are
    // bound as plain Views without a type check.
    target.teamMatchCheck = Utils.findRequiredViewAsType(source, R.id.team_match_check, "field 'teamMatchCheck'", CheckedTextView.class);
    target.trainingMatchCheck = Utils.findRequiredViewAsType(source, R.id.training_match_check, "field 'trainingMatchCheck'", CheckedTextView.class);
    target.closeButton = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton'");
    target.confirmButton = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'");
  }

  @Override
  public void unbind() {
    TeamNewMatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means a repeated unbind throws instead of clearing twice.
    this.target = null;

    target.teamMatchCheck = null;
    target.trainingMatchCheck = null;
    target.closeButton = null;
    target.confirmButton = null;

    super.unbind();
  }
}
