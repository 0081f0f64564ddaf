/*
 * Looks up the next button, the players list and the main container in the given view and stores
 * them on AddMatchEventStepTwoFragment; unbind clears them again.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddMatchEventStepTwoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddMatchEventStepTwoFragment target;

  @UiThread
  public AddMatchEventStepTwoFragment_ViewBinding(AddMatchEventStepTwoFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if its view is absent, naming the field in the message.
    target.nextFab = Utils.findRequiredViewAsType(source, R.id.next_fab, "field 'nextFab'", FloatingActionButton.class);
    target.playersRecyclerView = Utils.findRequiredViewAsType(source, R.id.players_recycler_view, "field 'playersRecyclerView'", RecyclerView.class);
    target.mainContainer = Utils.findRequiredView(source, 2131297973, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    AddMatchEventStepTwoFragment target = this.target;
    // A second unbind throws because target is cleared on the first call. The fields are nulled
    // before the base class clears its own bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextFab = null;
    target.playersRecyclerView = null;
    target.mainContainer = null;

    super.unbind();
  }
}
