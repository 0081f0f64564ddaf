/*
 * Connects the players fragment's list to its field on top of the base fragment's bindings, and
 * releases it in reverse order: its own field first, then the base through super.unbind.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddMatchEventPlayersFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddMatchEventPlayersFragment target;

  @UiThread
  public AddMatchEventPlayersFragment_ViewBinding( AddMatchEventPlayersFragment target, View source) {
    super(target, source);
    this.target = target;

    // Fails with a message naming playersRecyclerView if the id is missing or is not a
    // RecyclerView.
    target.playersRecyclerView = Utils.findRequiredViewAsType(source, R.id.players_list, "field 'playersRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddMatchEventPlayersFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playersRecyclerView = null;

    super.unbind();
  }
}
