/*
 * Butter Knife binding that finds the calendar view in the activity's window or in a given root,
 * assigns it to the calendar field, and clears it on unbind. The lookup throws if the view is
 * missing or not a CalendarPickerView, and a second unbind throws IllegalStateException because
 * target is cleared on the first call.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.squareup.timessquare.CalendarPickerView;

public class RangeDateSelectorFragmentCompatActivity_ViewBinding implements Unbinder {
  private RangeDateSelectorFragmentCompatActivity target;

  @UiThread
  public RangeDateSelectorFragmentCompatActivity_ViewBinding(
      RangeDateSelectorFragmentCompatActivity target) {
    // The decor view spans the whole window, so the calendar is found wherever the layout placed
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RangeDateSelectorFragmentCompatActivity_ViewBinding(
      RangeDateSelectorFragmentCompatActivity target, View source) {
    this.target = target;

    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendar'", CalendarPickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RangeDateSelectorFragmentCompatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendar = null;
  }
}
