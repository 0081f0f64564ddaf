/*
 * Binds the teams activity's listView field to the view with id friends_listview and clears it on
 * unbind. The one-argument constructor searches the window's decor view; the other searches a
 * given root view.
 */
package com.obvodor.footballtracker.ui.friends;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class FriendTeamsCompatActivity_ViewBinding implements Unbinder {
  private FriendTeamsCompatActivity target;

  @UiThread
  public FriendTeamsCompatActivity_ViewBinding(FriendTeamsCompatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendTeamsCompatActivity_ViewBinding(FriendTeamsCompatActivity target, View source) {
    this.target = target;

    // Binding fails with an exception if the id is missing or the view is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.friends_listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendTeamsCompatActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
