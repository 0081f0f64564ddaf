/*
 * Butter Knife binding for ListPendantFriendsFragment. The constructor finds the pending grid and
 * the empty-state image in the source view and assigns them to the fragment's fields, throwing if
 * either is missing or has the wrong type. unbind nulls both fields and then lets the base binding
 * clear its own.
 */
package com.obvodor.footballtracker.ui.friends;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.etsy.android.grid.StaggeredGridView;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ListPendantFriendsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ListPendantFriendsFragment target;

  @UiThread
  public ListPendantFriendsFragment_ViewBinding(ListPendantFriendsFragment target, View source) {
    super(target, source);
    this.target = target;

    target.friendPendingGrid = Utils.findRequiredViewAsType(source, R.id.friendPendingGrid, "field 'friendPendingGrid'", StaggeredGridView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, 2131296952, "field 'emptyTextView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListPendantFriendsFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friendPendingGrid = null;
    target.emptyTextView = null;

    super.unbind();
  }
}
