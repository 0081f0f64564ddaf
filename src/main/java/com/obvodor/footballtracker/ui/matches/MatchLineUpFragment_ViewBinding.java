/*
 * Connects MatchLineUpFragment's view fields to views inside a root view and clears them again on
 * unbind. The constructor first lets the MatchTabsFragment binding bind its fields, then looks up
 * each line-up field by resource id. unbind marks itself cleared, nulls the fields it set, and
 * then calls the base unbind. A second unbind throws IllegalStateException.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class MatchLineUpFragment_ViewBinding extends MatchTabsFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect that the bindings
   * were already cleared.
   */
  private MatchLineUpFragment target;

  @UiThread
  public MatchLineUpFragment_ViewBinding(MatchLineUpFragment target, View source) {
    // Fields from the parent binding are bound before this class's own fields.
    super(target, source);

    this.target = target;

    // Any missing view or wrong type makes ButterKnife throw, with the quoted field description in
    // the message.
    target.homeTeamPlayersLayout = Utils.findRequiredViewAsType(source, R.id.home_team_players, "field 'homeTeamPlayersLayout'", LinearLayout.class);
    target.awayTeamPlayersLayout = Utils.findRequiredViewAsType(source, R.id.away_team_players, "field 'awayTeamPlayersLayout'", LinearLayout.class);
    target.homeTeamSubsLayout = Utils.findRequiredViewAsType(source, R.id.rl_team_home_subs, "field 'homeTeamSubsLayout'", LinearLayout.class);
    target.awayTeamSubsLayout = Utils.findRequiredViewAsType(source, R.id.rl_team_away_subs, "field 'awayTeamSubsLayout'", LinearLayout.class);
    target.subsHomeLabel = Utils.findRequiredViewAsType(source, R.id.subs_home, "field 'subsHomeLabel'", TextView.class);
    target.subsAwayLabel = Utils.findRequiredViewAsType(source, R.id.subs_away, "field 'subsAwayLabel'", TextView.class);
    target.homeEmptyPlayers = Utils.findRequiredViewAsType(source, R.id.hometeam_players_empty, "field 'homeEmptyPlayers'", TextView.class);
    target.awayEmptyPlayers = Utils.findRequiredViewAsType(source, R.id.awayteam_players_empty, "field 'awayEmptyPlayers'", TextView.class);
    target.addLineUpsButton = Utils.findRequiredViewAsType(source, R.id.add_lineups_button, "field 'addLineUpsButton'", TextView.class);
    target.addScoresheetButton = Utils.findRequiredViewAsType(source, R.id.add_scoresheets_button, "field 'addScoresheetButton'", TextView.class);
    target.addSignatureButton = Utils.findRequiredViewAsType(source, R.id.add_signature_button, "field 'addSignatureButton'", TextView.class);
    // The team containers and the legends layout are declared as plain View fields, so the untyped
    // lookup is used and no cast is checked.
    target.teamHomeContainer = Utils.findRequiredView(source, R.id.ftwin_home_team_container, "field 'teamHomeContainer'");
    target.teamAwayContainer = Utils.findRequiredView(source, R.id.team_away_container, "field 'teamAwayContainer'");
    target.legendsRecyclerview = Utils.findRequiredViewAsType(source, R.id.legends_recyclerview, "field 'legendsRecyclerview'", RecyclerView.class);
    target.legendsContainer = Utils.findRequiredView(source, R.id.legends_layout, "field 'legendsContainer'");
  }

  @Override
  public void unbind() {
    MatchLineUpFragment target = this.target;
    // A repeated unbind fails here instead of nulling fields on a fragment that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTeamPlayersLayout = null;
    target.awayTeamPlayersLayout = null;
    target.homeTeamSubsLayout = null;
    target.awayTeamSubsLayout = null;
    target.subsHomeLabel = null;
    target.subsAwayLabel = null;
    target.homeEmptyPlayers = null;
    target.awayEmptyPlayers = null;
    target.addLineUpsButton = null;
    target.addScoresheetButton = null;
    target.addSignatureButton = null;
    target.teamHomeContainer = null;
    target.teamAwayContainer = null;
    target.legendsRecyclerview = null;
    target.legendsContainer = null;

    // Inherited fields are cleared last, in the reverse of the constructor's binding order.
    super.unbind();
  }
}
