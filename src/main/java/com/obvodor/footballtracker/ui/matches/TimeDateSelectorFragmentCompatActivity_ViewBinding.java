/*
 * Links the activity's seven view fields to views found by id under a root view, and clears them
 * on unbind. The one-argument constructor uses the window's decor view as the root. Each lookup
 * fails with a message naming the field if its id is missing or, for typed lookups, if the view
 * has the wrong class. unbind works once and sets every bound field back to null.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;

public class TimeDateSelectorFragmentCompatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks whether the bindings were already cleared.
   */
  private TimeDateSelectorFragmentCompatActivity target;

  @UiThread
  public TimeDateSelectorFragmentCompatActivity_ViewBinding(
      TimeDateSelectorFragmentCompatActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeDateSelectorFragmentCompatActivity_ViewBinding(
      TimeDateSelectorFragmentCompatActivity target, View source) {
    this.target = target;

    target.progressBarContainer = Utils.findRequiredView(source, R.id.timeDashboardProgressBarContainer, "field 'progressBarContainer'");
    target.matchDate = Utils.findRequiredViewAsType(source, R.id.finishMatchDate, "field 'matchDate'", TextView.class);
    target.matchTime = Utils.findRequiredViewAsType(source, R.id.finishMatchTime, "field 'matchTime'", TextView.class);
    target.matchLocation = Utils.findRequiredViewAsType(source, R.id.finishMatchLocation, "field 'matchLocation'", AutoCompleteTextView.class);
    target.matchLocationContainer = Utils.findRequiredView(source, R.id.finishMatchLocationContainer, "field 'matchLocationContainer'");
    target.headerContainer = Utils.findRequiredView(source, R.id.headerMatch, "field 'headerContainer'");
    target.directionFab = Utils.findRequiredViewAsType(source, R.id.finishExpandableFab, "field 'directionFab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeDateSelectorFragmentCompatActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbind.
    target.progressBarContainer = null;
    target.matchDate = null;
    target.matchTime = null;
    target.matchLocation = null;
    target.matchLocationContainer = null;
    target.headerContainer = null;
    target.directionFab = null;
  }
}
