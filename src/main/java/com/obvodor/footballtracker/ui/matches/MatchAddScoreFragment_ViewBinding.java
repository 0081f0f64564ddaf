/*
 * Wires MatchAddScoreFragment's annotated view fields to the views of its inflated layout and
 * clears them again. The constructor lets BaseFragment_ViewBinding bind the base fields first,
 * then looks up each view by id. unbind may be called once only; it nulls this class's fields
 * before handing over to the base unbind.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.obvodor.footballtracker.R;

public class MatchAddScoreFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private MatchAddScoreFragment target;

  @UiThread
  public MatchAddScoreFragment_ViewBinding(MatchAddScoreFragment target, View source) {
    super(target, source);

    // Kept so that unbind can reach the same fragment whose fields were filled here.
    this.target = target;

    // Each lookup throws if the id is absent from source, naming the field in the message. The
    // AsType variants also fail when the view is not of the given class, so close_button must be
    // an ImageView.
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
    target.homeName = Utils.findRequiredViewAsType(source, R.id.home_name, "field 'homeName'", TextView.class);
    target.awayName = Utils.findRequiredViewAsType(source, R.id.away_name, "field 'awayName'", TextView.class);
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.penaltyContainer = Utils.findRequiredView(source, R.id.penalty_container, "field 'penaltyContainer'");
    target.homeCrestContainer = Utils.findRequiredView(source, R.id.home_crest_container, "field 'homeCrestContainer'");
    target.awayCrestContainer = Utils.findRequiredView(source, R.id.away_crest_container, "field 'awayCrestContainer'");
    target.homeScore = Utils.findRequiredViewAsType(source, R.id.home_score, "field 'homeScore'", NumberPicker.class);
    target.awayScore = Utils.findRequiredViewAsType(source, R.id.away_score, "field 'awayScore'", NumberPicker.class);
    target.homePenalty = Utils.findRequiredViewAsType(source, R.id.home_penalty, "field 'homePenalty'", NumberPicker.class);
    target.awayPenalty = Utils.findRequiredViewAsType(source, R.id.away_penalty, "field 'awayPenalty'", NumberPicker.class);
    target.setsEditContainer = Utils.findRequiredView(source, R.id.sets_edit_container, "field 'setsEditContainer'");
    target.homeSetsRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_sets_recycler_view, "field 'homeSetsRecyclerView'", RecyclerView.class);
    target.awaySetsRecyclerView = Utils.findRequiredViewAsType(source, R.id.away_sets_recycler_view, "field 'awaySetsRecyclerView'", RecyclerView.class);
    target.matchStatusSpinner = Utils.findRequiredViewAsType(source, R.id.match_status_spinner, "field 'matchStatusSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    MatchAddScoreFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are released, so the guard above holds even if a later
    // step throws.
    this.target = null;

    target.progressBarContainer = null;
    target.closeButton = null;
    target.confirmButton = null;
    target.homeName = null;
    target.awayName = null;
    target.mainContainer = null;
    target.penaltyContainer = null;
    target.homeCrestContainer = null;
    target.awayCrestContainer = null;
    target.homeScore = null;
    target.awayScore = null;
    target.homePenalty = null;
    target.awayPenalty = null;
    target.setsEditContainer = null;
    target.homeSetsRecyclerView = null;
    target.awaySetsRecyclerView = null;
    target.matchStatusSpinner = null;

    // The base unbind runs last, after this class's own fields are released.
    super.unbind();
  }
}
