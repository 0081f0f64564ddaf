/*
 * Binds the badge activity's gridView field to the view with id gridView and clears it again on
 * unbind. By default the view is found in the window's decor view; the two-argument constructor
 * searches a given root.
 */
package com.obvodor.footballtracker.ui.friends;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class FriendBadgesCompatActivity_ViewBinding implements Unbinder {
  private FriendBadgesCompatActivity target;

  @UiThread
  public FriendBadgesCompatActivity_ViewBinding(FriendBadgesCompatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendBadgesCompatActivity_ViewBinding(FriendBadgesCompatActivity target, View source) {
    this.target = target;

    // Binding fails with an exception if the id is missing or the view is not a GridView.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendBadgesCompatActivity target = this.target;
    // target is nulled before the field, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
