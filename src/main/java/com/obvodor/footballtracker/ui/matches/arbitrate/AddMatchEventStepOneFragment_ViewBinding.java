/*
 * Connects the step-one fragment's nine view fields to their layout ids after the base fragment's
 * bindings. unbind nulls all nine and then delegates to the base, and it may run only once.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddMatchEventStepOneFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddMatchEventStepOneFragment target;

  @UiThread
  public AddMatchEventStepOneFragment_ViewBinding(AddMatchEventStepOneFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup fails with a message naming its field if the id is missing; the typed lookups
    // also fail when the view is of another class.
    target.nextFab = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextFab'", FloatingActionButton.class);
    // The two team containers are declared as plain View, so they need no type check.
    target.homeTeamContainer = Utils.findRequiredView(source, R.id.home_team_container, "field 'homeTeamContainer'");
    target.awayTeamContainer = Utils.findRequiredView(source, R.id.away_team_container, "field 'awayTeamContainer'");
    target.homeTeamName = Utils.findRequiredViewAsType(source, R.id.home_team_name, "field 'homeTeamName'", TextView.class);
    target.awayTeamName = Utils.findRequiredViewAsType(source, R.id.away_team_name, "field 'awayTeamName'", TextView.class);
    target.homeTeamCrest = Utils.findRequiredViewAsType(source, R.id.home_team_crest, "field 'homeTeamCrest'", ImageView.class);
    target.awayTeamCrest = Utils.findRequiredViewAsType(source, R.id.away_team_crest, "field 'awayTeamCrest'", ImageView.class);
    target.homeCrestDefault = Utils.findRequiredViewAsType(source, R.id.home_crest_default, "field 'homeCrestDefault'", TextView.class);
    target.awayCrestDefault = Utils.findRequiredViewAsType(source, R.id.away_crest_default, "field 'awayCrestDefault'", TextView.class);
  }

  @Override
  public void unbind() {
    AddMatchEventStepOneFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextFab = null;
    target.homeTeamContainer = null;
    target.awayTeamContainer = null;
    target.homeTeamName = null;
    target.awayTeamName = null;
    target.homeTeamCrest = null;
    target.awayTeamCrest = null;
    target.homeCrestDefault = null;
    target.awayCrestDefault = null;

    // The base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
