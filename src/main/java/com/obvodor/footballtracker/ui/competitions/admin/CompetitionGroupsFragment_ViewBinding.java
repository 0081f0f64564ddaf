/*
 * Binds the views of CompetitionGroupsFragment from its root view. The constructor stores the
 * recycler view, the progress container and the message text view in the fragment's fields. unbind
 * nulls them and then clears the base binding. A missing id or a view of the wrong type makes the
 * lookup throw, and a second unbind throws because the target is already cleared.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionGroupsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionGroupsFragment target;

  @UiThread
  public CompetitionGroupsFragment_ViewBinding(CompetitionGroupsFragment target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    target.generateGroups = Utils.findRequiredViewAsType(source, R.id.generate_groups, "field 'generateGroups'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionGroupsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBarContainer = null;
    target.generateGroups = null;

    super.unbind();
  }
}
