/*
 * Binds the competition fragment's tabs, tournament spinner and name, pager and follow button from
 * its root view, and releases them on unbind.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.obvodor.footballtracker.ui.views.FtTabLayout;

public class CompetitionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionFragment target;

  @UiThread
  public CompetitionFragment_ViewBinding(CompetitionFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if its id is missing or the view has another type.
    target.competitionTabs = Utils.findRequiredViewAsType(source, R.id.competition_tabs, "field 'competitionTabs'", FtTabLayout.class);
    target.tournamentSpinner = Utils.findRequiredViewAsType(source, R.id.tournament_spinner, "field 'tournamentSpinner'", Spinner.class);
    target.tournamentName = Utils.findRequiredViewAsType(source, R.id.tournament_name, "field 'tournamentName'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // fabFollowButton binds to the fab_follow_competition id, so renaming either side needs the other kept
    // in step.
    target.fabFollowButton = Utils.findRequiredViewAsType(source, R.id.fab_follow_competition, "field 'fabFollowButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CompetitionFragment target = this.target;
    // Unbind may run once; the target is dropped first, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five fields set in the constructor are cleared, so the fragment keeps no views after
    // unbind.
    target.competitionTabs = null;
    target.tournamentSpinner = null;
    target.tournamentName = null;
    target.pager = null;
    target.fabFollowButton = null;

    super.unbind();
  }
}
