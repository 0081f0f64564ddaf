/*
 * Connects ListFacebookFriendsFragment's loadingImage and showFriendsButton fields to the views in
 * an inflated layout, and detaches them again through unbind.
 */
package com.obvodor.footballtracker.ui.friends.add;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class ListFacebookFriendsFragment_ViewBinding implements Unbinder {
  private com.obvodor.footballtracker.ui.friends.add.ListFacebookFriendsFragment target;

  @UiThread
  public ListFacebookFriendsFragment_ViewBinding(com.obvodor.footballtracker.ui.friends.add.ListFacebookFriendsFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under source and casts the view to the given type.
    // The quoted field name goes into the error it raises when a view is missing.
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
    target.showFriendsButton = Utils.findRequiredViewAsType(source, R.id.show_firends, "field 'showFriendsButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    com.obvodor.footballtracker.ui.friends.add.ListFacebookFriendsFragment target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingImage = null;
    target.showFriendsButton = null;
  }
}
