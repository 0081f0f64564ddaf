/*
 * Finds the five views of TeamsToRegister by id and assigns them to its fields, then clears those
 * fields on unbind.
 */
package com.obvodor.footballtracker.ui.competitions.registration;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;

public class TeamsToRegister_ViewBinding implements Unbinder {
  private TeamsToRegister target;

  @UiThread
  public TeamsToRegister_ViewBinding(TeamsToRegister target) {
    // With no root given, the window's decor view is used, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamsToRegister_ViewBinding(TeamsToRegister target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing, naming the field in its message, so a layout
    // without one of these ids fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.team_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progressBarContainer, "field 'progressBarContainer'");
    target.rootView = Utils.findRequiredView(source, R.id.root_layout, "field 'rootView'");
    target.addTeam = Utils.findRequiredViewAsType(source, R.id.me_fab, "field 'addTeam'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamsToRegister target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.progressBarContainer = null;
    target.rootView = null;
    target.addTeam = null;
  }
}
