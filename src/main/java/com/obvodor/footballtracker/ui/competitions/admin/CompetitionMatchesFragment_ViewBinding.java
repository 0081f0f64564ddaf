/*
 * Assigns the fragment's annotated view fields from the inflated layout after the base binding has
 * run, and clears them again on unbind. findRequiredView and findRequiredViewAsType fail, with the
 * quoted field description, when an id is missing or has the wrong type. unbind clears this
 * class's fields before calling the base unbind.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionMatchesFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind; null marks the bindings as already cleared.
   */
  private CompetitionMatchesFragment target;

  @UiThread
  public CompetitionMatchesFragment_ViewBinding(CompetitionMatchesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.adminRecyclerView = Utils.findRequiredViewAsType(source, R.id.adminRecyclerView, "field 'adminRecyclerView'", RecyclerView.class);
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progressBarContainer, "field 'progressBarContainer'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    target.fabContainer = Utils.findRequiredView(source, R.id.fabContainer, "field 'fabContainer'");
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionsMenu.class);
    target.fabAddMatch = Utils.findRequiredViewAsType(source, R.id.fabAddMatch, "field 'fabAddMatch'", FloatingActionButton.class);
    target.fabAddCalendar = Utils.findRequiredViewAsType(source, R.id.fabAddCalendar, "field 'fabAddCalendar'", FloatingActionButton.class);
    target.fabImportMatches = Utils.findRequiredViewAsType(source, R.id.fabImportMatches, "field 'fabImportMatches'", FloatingActionButton.class);
    target.fabDownloadMatches = Utils.findRequiredViewAsType(source, R.id.fabDownloadMatches, "field 'fabDownloadMatches'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CompetitionMatchesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a second unbind call hits the check above and throws.
    this.target = null;

    target.adminRecyclerView = null;
    target.progressBarContainer = null;
    target.emptyView = null;
    target.fabContainer = null;
    target.fabMenu = null;
    target.fabAddMatch = null;
    target.fabAddCalendar = null;
    target.fabImportMatches = null;
    target.fabDownloadMatches = null;

    super.unbind();
  }
}
