/*
 * Fills the fragment's four bound view fields by looking up each id in the given root view and
 * checking its type, and sets them back to null when unbound.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;

public class ListCompetitionTeamsFragment_ViewBinding implements Unbinder {
  private ListCompetitionTeamsFragment target;

  @UiThread
  public ListCompetitionTeamsFragment_ViewBinding(ListCompetitionTeamsFragment target,
      View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the view is missing or of another
    // type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loadingImage, "field 'loadingImage'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.addFriendButton = Utils.findRequiredViewAsType(source, R.id.addFriend, "field 'addFriendButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCompetitionTeamsFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment let go of its views once they are destroyed.
    target.swipeRefreshLayout = null;
    target.loadingImage = null;
    target.emptyView = null;
    target.addFriendButton = null;
  }
}
