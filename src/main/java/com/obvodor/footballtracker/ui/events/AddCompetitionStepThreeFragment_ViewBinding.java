/*
 * Attaches the step-three competition fragment to its layout and detaches it again. The
 * constructor first lets the base binding attach its own views, then looks up the floating button,
 * the grid and the container in the source view and stores them in the fragment's fields. A
 * required view that is missing makes the lookup throw instead of leaving a null field. unbind
 * reverses this before handing off to the base class.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddCompetitionStepThreeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddCompetitionStepThreeFragment target;

  @UiThread
  public AddCompetitionStepThreeFragment_ViewBinding(AddCompetitionStepThreeFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.nextFab = Utils.findRequiredViewAsType(source, R.id.next_fab, "field 'nextFab'", FloatingActionButton.class);
    target.typeCompetitionsGrid = Utils.findRequiredViewAsType(source, R.id.type_competitions_grid, "field 'typeCompetitionsGrid'", RecyclerView.class);
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
  }

  @Override
  public void unbind() {
    AddCompetitionStepThreeFragment target = this.target;
    // The field is set to null on the first call, so a second call to unbind throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views of a layout that is going away.
    target.nextFab = null;
    target.typeCompetitionsGrid = null;
    target.mainContainer = null;

    super.unbind();
  }
}
