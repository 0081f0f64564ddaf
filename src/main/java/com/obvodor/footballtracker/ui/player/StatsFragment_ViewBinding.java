/*
 * Binds the statistics fragment's two spinners and eleven text views to their ids and releases
 * them on unbind. The constructor first lets BaseFragment_ViewBinding run with the same target and
 * source view, then looks up this fragment's views. unbind reverses that order: it clears this
 * fragment's fields and then calls the base unbind.
 */
package com.obvodor.footballtracker.ui.player;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class StatsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Typed reference to the fragment; unbind sets it to null to mark these bindings as cleared.
   */
  private StatsFragment target;

  @UiThread
  public StatsFragment_ViewBinding(StatsFragment target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the source view or
    // the view is not the requested AppCompatSpinner or TextView. A layout change therefore fails
    // at binding time.
    target.myStatsSpinner = Utils.findRequiredViewAsType(source, R.id.stats_my_spinner, "field 'myStatsSpinner'", AppCompatSpinner.class);
    target.otherSpinner = Utils.findRequiredViewAsType(source, R.id.stats_other_spinner, "field 'otherSpinner'", AppCompatSpinner.class);
    target.myGoals = Utils.findRequiredViewAsType(source, R.id.statitics_json_goals, "field 'myGoals'", TextView.class);
    target.myApps = Utils.findRequiredViewAsType(source, R.id.statitics_json_apps, "field 'myApps'", TextView.class);
    target.myAssists = Utils.findRequiredViewAsType(source, R.id.statitics_json_assists, "field 'myAssists'", TextView.class);
    target.myYellows = Utils.findRequiredViewAsType(source, R.id.statistics_json_yellows, "field 'myYellows'", TextView.class);
    target.myReds = Utils.findRequiredViewAsType(source, R.id.statics_json_reds, "field 'myReds'", TextView.class);
    target.myInjuries = Utils.findRequiredViewAsType(source, R.id.statitics_json_injuries, "field 'myInjuries'", TextView.class);
    target.myWins = Utils.findRequiredViewAsType(source, R.id.statitics_json_wins, "field 'myWins'", TextView.class);
    target.myDraws = Utils.findRequiredViewAsType(source, R.id.statitics_json_draws, "field 'myDraws'", TextView.class);
    target.myLosses = Utils.findRequiredViewAsType(source, R.id.statitics_json_losses, "field 'myLosses'", TextView.class);
    target.myRanking = Utils.findRequiredViewAsType(source, R.id.statitics_json_ranking, "field 'myRanking'", TextView.class);
    target.rankingTitle = Utils.findRequiredViewAsType(source, R.id.ranking_textview, "field 'rankingTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    StatsFragment target = this.target;
    // A second unbind call finds target null and throws before touching any field or the base
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStatsSpinner = null;
    target.otherSpinner = null;
    target.myGoals = null;
    target.myApps = null;
    target.myAssists = null;
    target.myYellows = null;
    target.myReds = null;
    target.myInjuries = null;
    target.myWins = null;
    target.myDraws = null;
    target.myLosses = null;
    target.myRanking = null;
    target.rankingTitle = null;

    // Base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
