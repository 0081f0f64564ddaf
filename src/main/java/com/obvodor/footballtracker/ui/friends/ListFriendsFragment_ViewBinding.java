/*
 * Butter Knife binding for ListFriendsFragment. The constructor finds the swipe layout, the grid
 * and the add button in the source view and assigns them to the fragment's fields, throwing if an
 * id is missing or has the wrong type. unbind nulls those fields first and then lets the base
 * binding clear its own.
 */
package com.obvodor.footballtracker.ui.friends;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.etsy.android.grid.StaggeredGridView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ListFriendsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ListFriendsFragment target;

  @UiThread
  public ListFriendsFragment_ViewBinding(ListFriendsFragment target, View source) {
    super(target, source);
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.friendGrid = Utils.findRequiredViewAsType(source, R.id.friendsGrid, "field 'friendGrid'", StaggeredGridView.class);
    target.addFriendButton = Utils.findRequiredViewAsType(source, R.id.addFriendButton, "field 'addFriendButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ListFriendsFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.friendGrid = null;
    target.addFriendButton = null;

    super.unbind();
  }
}
