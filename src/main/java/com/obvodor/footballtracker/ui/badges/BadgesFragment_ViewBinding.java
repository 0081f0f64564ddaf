/*
 * Connects BadgesFragment's gridView field to the gridview view under the fragment's inflated
 * layout, and clears it on unbind. A binding can be cleared only once, and the required lookup
 * fails if the view is missing.
 */
package com.obvodor.footballtracker.ui.badges;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class BadgesFragment_ViewBinding implements Unbinder {
  private BadgesFragment target;

  @UiThread
  public BadgesFragment_ViewBinding(BadgesFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgesFragment target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
