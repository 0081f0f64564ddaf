/*
 * Looks up the single referee grid in the given view, stores it on AddRefereeMatchEventFragment,
 * and clears it on unbind.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddRefereeMatchEventFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddRefereeMatchEventFragment target;

  @UiThread
  public AddRefereeMatchEventFragment_ViewBinding(AddRefereeMatchEventFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.typeMatchEventsHomeGrid = Utils.findRequiredViewAsType(source, R.id.type_match_events_home_grid, "field 'typeMatchEventsHomeGrid'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddRefereeMatchEventFragment target = this.target;
    // A second unbind throws because target is cleared on the first call; the grid is nulled
    // before the base class unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeMatchEventsHomeGrid = null;

    super.unbind();
  }
}
