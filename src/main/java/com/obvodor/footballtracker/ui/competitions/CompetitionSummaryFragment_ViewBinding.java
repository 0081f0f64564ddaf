/*
 * Connects the summary fragment's annotated view fields to the views in its inflated layout, and
 * releases them again. The constructor first lets the base binding fill the inherited fields, then
 * looks up each id in source and assigns the matching field. unbind clears the same fields and may
 * be called only once per binding.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionSummaryFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind; null marks a binding that has already been cleared.
   */
  private CompetitionSummaryFragment target;

  @UiThread
  public CompetitionSummaryFragment_ViewBinding(CompetitionSummaryFragment target, View source) {
    super(target, source);

    this.target = target;

    // The description string names the field in the exception thrown when the id is missing from
    // the layout or the view has a different type.
    target.tournamentNameTextView = Utils.findRequiredViewAsType(source, R.id.tournamentNameTextView, "field 'tournamentNameTextView'", TextView.class);
    target.competitionDateTextView = Utils.findRequiredViewAsType(source, R.id.competitionDateTextView, "field 'competitionDateTextView'", TextView.class);
    target.competitionNameTextView = Utils.findRequiredViewAsType(source, R.id.competitionNameTextView, "field 'competitionNameTextView'", TextView.class);
    target.defaultCrest = Utils.findRequiredViewAsType(source, R.id.default_crest, "field 'defaultCrest'", TextView.class);
    target.winnerCrest = Utils.findRequiredViewAsType(source, R.id.winnerCrest, "field 'winnerCrest'", ImageView.class);
    target.winnerNameTextView = Utils.findRequiredViewAsType(source, R.id.winnerNameTextView, "field 'winnerNameTextView'", TextView.class);
    target.runnerOneNameTextView = Utils.findRequiredViewAsType(source, R.id.runnerOneNameTextView, "field 'runnerOneNameTextView'", TextView.class);
    target.runnerTwoNameTextView = Utils.findRequiredViewAsType(source, R.id.runnerTwoNameTextView, "field 'runnerTwoNameTextView'", TextView.class);
    target.topScorersRecyclerView = Utils.findRequiredViewAsType(source, R.id.topScorersRecyclerView, "field 'topScorersRecyclerView'", RecyclerView.class);
    target.topMvpsRecyclerView = Utils.findRequiredViewAsType(source, R.id.topMvpsRecyclerView, "field 'topMvpsRecyclerView'", RecyclerView.class);
    // Fields declared as plain View are looked up without a type check.
    target.rankingContainer = Utils.findRequiredView(source, R.id.ranking_container, "field 'rankingContainer'");
    target.mvpContainer = Utils.findRequiredView(source, R.id.mvp_container, "field 'mvpContainer'");
    target.scorersContainer = Utils.findRequiredView(source, R.id.scorers_container, "field 'scorersContainer'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.contentContainer = Utils.findRequiredView(source, R.id.contentContainer, "field 'contentContainer'");
    target.winnersContainer = Utils.findRequiredView(source, R.id.winnersContainer, "field 'winnersContainer'");
  }

  @Override
  public void unbind() {
    CompetitionSummaryFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the fragment no longer references views after its view is torn
    // down.
    target.tournamentNameTextView = null;
    target.competitionDateTextView = null;
    target.competitionNameTextView = null;
    target.defaultCrest = null;
    target.winnerCrest = null;
    target.winnerNameTextView = null;
    target.runnerOneNameTextView = null;
    target.runnerTwoNameTextView = null;
    target.topScorersRecyclerView = null;
    target.topMvpsRecyclerView = null;
    target.rankingContainer = null;
    target.mvpContainer = null;
    target.scorersContainer = null;
    target.progressBar = null;
    target.contentContainer = null;
    target.winnersContainer = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
