/*
 * Binds the panel fragment's views for ButterKnife. The constructor looks up each id in the
 * inflated view and assigns it to the matching fragment field, and unbind clears those fields
 * again. findRequiredView throws when an id is absent, so the layout must contain all eight views.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionPanelFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionPanelFragment target;

  /**
   * super binds the base fragment's views first; the string passed in each lookup names the field
   * in the exception message.
   */
  @UiThread
  public CompetitionPanelFragment_ViewBinding(CompetitionPanelFragment target, View source) {
    super(target, source);

    this.target = target;

    target.statusDescription = Utils.findRequiredViewAsType(source, R.id.status_description, "field 'statusDescription'", TextView.class);
    target.readyButton = Utils.findRequiredViewAsType(source, R.id.ready_button, "field 'readyButton'", Button.class);
    target.adminRecyclerView = Utils.findRequiredViewAsType(source, R.id.admin_list, "field 'adminRecyclerView'", RecyclerView.class);
    target.publicSwitch = Utils.findRequiredViewAsType(source, R.id.public_switch, "field 'publicSwitch'", SwitchCompat.class);
    target.panelHeader = Utils.findRequiredView(source, R.id.panel_header, "field 'panelHeader'");
    target.planProgressBar = Utils.findRequiredView(source, R.id.plan_progressbar, "field 'planProgressBar'");
    target.publicViewButton = Utils.findRequiredViewAsType(source, R.id.public_button, "field 'publicViewButton'", Button.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", TextView.class);
  }

  /**
   * A second call throws because target is cleared on the first. The fields are nulled before the
   * base class unbinds its own.
   */
  @Override
  public void unbind() {
    CompetitionPanelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusDescription = null;
    target.readyButton = null;
    target.adminRecyclerView = null;
    target.publicSwitch = null;
    target.panelHeader = null;
    target.planProgressBar = null;
    target.publicViewButton = null;
    target.deleteButton = null;
    super.unbind();
  }
}
