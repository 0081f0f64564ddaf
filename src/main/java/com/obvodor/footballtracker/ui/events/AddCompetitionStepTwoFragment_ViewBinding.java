/*
 * Attaches the step-two competition fragment to its layout. The constructor lets the base binding
 * go first, then fills the fragment's button, sports grid and container fields from the source
 * view, throwing if a required view is missing. unbind clears those fields and then the base ones.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddCompetitionStepTwoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddCompetitionStepTwoFragment target;

  @UiThread
  public AddCompetitionStepTwoFragment_ViewBinding(AddCompetitionStepTwoFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.nextFab = Utils.findRequiredViewAsType(source, R.id.nextFab, "field 'nextFab'", FloatingActionButton.class);
    target.sportsGrid = Utils.findRequiredViewAsType(source, R.id.sportsGrid, "field 'sportsGrid'", RecyclerView.class);
    target.mainContainer = Utils.findRequiredView(source, 2131297973, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    AddCompetitionStepTwoFragment target = this.target;
    // Only the first call finds a non-null target; every later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views of a layout that is gone.
    target.nextFab = null;
    target.sportsGrid = null;
    target.mainContainer = null;

    super.unbind();
  }
}
