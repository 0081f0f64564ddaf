/*
 * Assigns ListFootballTrackerFriendsFragment's swipeRefreshLayout and loadingImage from an
 * inflated layout and clears them in unbind.
 */
package com.obvodor.footballtracker.ui.friends.add;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class ListFootballTrackerFriendsFragment_ViewBinding implements Unbinder {
  private com.obvodor.footballtracker.ui.friends.add.ListFootballTrackerFriendsFragment target;

  @UiThread
  public ListFootballTrackerFriendsFragment_ViewBinding(com.obvodor.footballtracker.ui.friends.add.ListFootballTrackerFriendsFragment target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist under source with the given type, and otherwise fails
    // with a message naming the field.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    com.obvodor.footballtracker.ui.friends.add.ListFootballTrackerFriendsFragment target = this.target;
    // unbind works once. It nulls target first, so a repeat call throws, and then drops both view
    // references from the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.loadingImage = null;
  }
}
