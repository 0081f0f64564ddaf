/*
 * Connects a MatchFragment's view fields to the views inside a given root view, and later clears
 * those fields. The constructor first lets the base binding fill the fields it handles. It then
 * looks up each MatchFragment field by resource id and assigns it. unbind reverses this: it marks
 * the binding as cleared, nulls every field it set, and then hands off to the base unbind. One
 * binding object supports one constructor call followed by at most one unbind; a second unbind
 * throws.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.obvodor.footballtracker.ui.views.FtTabLayout;

public class MatchFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment only between construction and unbind; a null value means the bindings were
   * already cleared, and unbind uses that as its guard.
   */
  private MatchFragment target;

  @UiThread
  public MatchFragment_ViewBinding(MatchFragment target, View source) {
    // The base binding runs first, so the inherited view fields are set before the fragment's own
    // fields.
    super(target, source);

    this.target = target;

    // Each lookup searches only inside source by id. If the view is missing or has the wrong type,
    // ButterKnife fails with an exception, and the quoted field description appears in that
    // exception's message.
    target.competitionTextView = Utils.findRequiredViewAsType(source, R.id.match_competition, "field 'competitionTextView'", TextView.class);
    target.placeTextView = Utils.findRequiredViewAsType(source, R.id.match_place, "field 'placeTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.match_time, "field 'timeTextView'", TextView.class);
    target.homeTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.home_team_name, "field 'homeTeamNameTextView'", TextView.class);
    target.scoreboardTextView = Utils.findRequiredViewAsType(source, R.id.match_result, "field 'scoreboardTextView'", TextView.class);
    target.penaltyTextView = Utils.findRequiredViewAsType(source, R.id.match_penalty, "field 'penaltyTextView'", TextView.class);
    // Uses the untyped lookup because penaltyContainer is declared as a plain View, so no cast
    // check is done.
    target.penaltyContainer = Utils.findRequiredView(source, R.id.match_penalty_container, "field 'penaltyContainer'");
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.match_status, "field 'statusTextView'", TextView.class);
    target.homeTeamCrest = Utils.findRequiredViewAsType(source, R.id.home_team_crest, "field 'homeTeamCrest'", ImageView.class);
    target.awayTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.away_team_name, "field 'awayTeamNameTextView'", TextView.class);
    target.awayTeamCrest = Utils.findRequiredViewAsType(source, R.id.away_team_crest, "field 'awayTeamCrest'", ImageView.class);
    target.matchImage = Utils.findRequiredViewAsType(source, R.id.match_image, "field 'matchImage'", ImageView.class);
    target.matchTabs = Utils.findRequiredViewAsType(source, R.id.match_tabs, "field 'matchTabs'", FtTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.awayCrestDefault = Utils.findRequiredViewAsType(source, R.id.away_team_crest_default, "field 'awayCrestDefault'", TextView.class);
    target.homeCrestDefault = Utils.findRequiredViewAsType(source, R.id.home_team_crest_default, "field 'homeCrestDefault'", TextView.class);
    target.locationImageView = Utils.findRequiredViewAsType(source, R.id.match_location_icon, "field 'locationImageView'", ImageView.class);
    // Like penaltyContainer, matchHeader and the three containers below are plain View fields and
    // skip the type check.
    target.matchHeader = Utils.findRequiredView(source, R.id.match_header_container, "field 'matchHeader'");
    target.editAwayTeam = Utils.findRequiredViewAsType(source, R.id.edit_away_team, "field 'editAwayTeam'", ImageView.class);
    target.editHomeTeam = Utils.findRequiredViewAsType(source, R.id.edit_home_team, "field 'editHomeTeam'", ImageView.class);
    target.matchNoTabsContainer = Utils.findRequiredView(source, R.id.match_no_tabs_container, "field 'matchNoTabsContainer'");
    target.homeTeamContainer = Utils.findRequiredView(source, R.id.home_team_container, "field 'homeTeamContainer'");
    target.awayTeamContainer = Utils.findRequiredView(source, R.id.away_team_container, "field 'awayTeamContainer'");
    target.fabArbitrate = Utils.findRequiredViewAsType(source, R.id.arbitrate_fab, "field 'fabArbitrate'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MatchFragment target = this.target;
    // Calling unbind twice is an error rather than a no-op, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means the binding no longer holds the
    // fragment. Any later unbind then hits the guard above.
    this.target = null;

    target.competitionTextView = null;
    target.placeTextView = null;
    target.timeTextView = null;
    target.homeTeamNameTextView = null;
    target.scoreboardTextView = null;
    target.penaltyTextView = null;
    target.penaltyContainer = null;
    target.statusTextView = null;
    target.homeTeamCrest = null;
    target.awayTeamNameTextView = null;
    target.awayTeamCrest = null;
    target.matchImage = null;
    target.matchTabs = null;
    target.pager = null;
    target.awayCrestDefault = null;
    target.homeCrestDefault = null;
    target.locationImageView = null;
    target.matchHeader = null;
    target.editAwayTeam = null;
    target.editHomeTeam = null;
    target.matchNoTabsContainer = null;
    target.homeTeamContainer = null;
    target.awayTeamContainer = null;
    target.fabArbitrate = null;

    // The base unbind runs last, clearing inherited fields after this class's fields, in the
    // reverse of the constructor's order.
    super.unbind();
  }
}
