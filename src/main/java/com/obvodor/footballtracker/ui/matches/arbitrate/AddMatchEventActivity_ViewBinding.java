/*
 * Connects the activity's pager and page indicator to its fields and clears them again. The
 * one-argument constructor looks the views up in the window's decor view, and unbind nulls both
 * fields and may run only once.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.viewpagerindicator.CirclePageIndicator;

public class AddMatchEventActivity_ViewBinding implements Unbinder {
  private AddMatchEventActivity target;

  @UiThread
  public AddMatchEventActivity_ViewBinding(AddMatchEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMatchEventActivity_ViewBinding(AddMatchEventActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, with the quoted field name used in the
    // message.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.titles, "field 'titleIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMatchEventActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.titleIndicator = null;
  }
}
