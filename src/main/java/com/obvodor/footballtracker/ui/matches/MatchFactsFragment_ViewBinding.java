/*
 * Binds MatchFactsFragment's eight view fields on top of the bindings made for MatchTabsFragment.
 * The constructor runs the parent binding first and then finds each view by id in the source view.
 * unbind sets this class's fields to null and then lets the parent clear its own. Each binding
 * object can be unbound only once.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class MatchFactsFragment_ViewBinding extends MatchTabsFragment_ViewBinding {
  private MatchFactsFragment target;

  @UiThread
  public MatchFactsFragment_ViewBinding(MatchFactsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing and, for typed lookups, if the view has a different
    // class, so a layout change fails at bind time instead of later.
    target.homeTeamPlayersLayout = Utils.findRequiredViewAsType(source, R.id.home_team_players_layout, "field 'homeTeamPlayersLayout'", RecyclerView.class);
    target.awayTeamPlayersLayout = Utils.findRequiredViewAsType(source, R.id.away_team_players_layout, "field 'awayTeamPlayersLayout'", RecyclerView.class);
    target.legendsRecyclerview = Utils.findRequiredViewAsType(source, R.id.legends_layout, "field 'legendsRecyclerview'", RecyclerView.class);
    target.addScoreButton = Utils.findRequiredViewAsType(source, R.id.add_score_button, "field 'addScoreButton'", TextView.class);
    target.addStatsButton = Utils.findRequiredViewAsType(source, R.id.add_stats_button, "field 'addStatsButton'", TextView.class);
    target.mvpButton = Utils.findRequiredViewAsType(source, R.id.mvp_button, "field 'mvpButton'", TextView.class);
    target.setsContainer = Utils.findRequiredViewAsType(source, R.id.sets_container, "field 'setsContainer'", LinearLayout.class);
    target.legendsContainer = Utils.findRequiredView(source, R.id.legends_container, "field 'legendsContainer'");
  }

  @Override
  public void unbind() {
    MatchFactsFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTeamPlayersLayout = null;
    target.awayTeamPlayersLayout = null;
    target.legendsRecyclerview = null;
    target.addScoreButton = null;
    target.addStatsButton = null;
    target.mvpButton = null;
    target.setsContainer = null;
    target.legendsContainer = null;

    super.unbind();
  }
}
