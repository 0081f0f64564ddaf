/*
 * Binds the new-match screen's three match-type check boxes, its team and competition spinners and
 * its close and confirm buttons onto a MatchNewMatchFragment, then clears them again on unbind.
 * The parent binding runs first in both directions: its constructor binds the inherited base
 * fields before these are looked up, and its unbind runs only after these fields are cleared.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

/**
 * Holds the fragment only between construction and the first unbind; the null check on this field
 * is what makes a second unbind fail.
 */
public class MatchNewMatchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MatchNewMatchFragment target;

  /**
   * Must run on the UI thread, and `source` must be the fragment's inflated root, since every
   * lookup below is a child search from it.
   */
  @UiThread
  public MatchNewMatchFragment_ViewBinding(MatchNewMatchFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // CheckedTextView, so a layout change that drops or retypes one of these views fails at bind
    // time rather than later with a null.
    target.trainingMatchCheck = Utils.findRequiredViewAsType(source, R.id.training_match_check, "field 'trainingMatchCheck'", CheckedTextView.class);
    target.teamMatchCheck = Utils.findRequiredViewAsType(source, R.id.team_match_check, "field 'teamMatchCheck'", CheckedTextView.class);
    target.competitionMatchCheck = Utils.findRequiredViewAsType(source, R.id.competition_match_check, "field 'competitionMatchCheck'", CheckedTextView.class);
    target.teamSpinner = Utils.findRequiredViewAsType(source, R.id.team_spinner, "field 'teamSpinner'", Spinner.class);
    target.competitionSpinner = Utils.findRequiredViewAsType(source, R.id.competition_spinner, "field 'competitionSpinner'", Spinner.class);
    // The two buttons are fetched as plain View with no type check, so any view type under these
    // ids is accepted.
    target.closeButton = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton'");
    target.confirmButton = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'");
  }

  /**
   * Nulls every field bound above so the fragment stops referencing views after its view is
   * destroyed.
   */
  @Override
  public void unbind() {
    MatchNewMatchFragment target = this.target;
    // Calling unbind twice throws here instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainingMatchCheck = null;
    target.teamMatchCheck = null;
    target.competitionMatchCheck = null;
    target.teamSpinner = null;
    target.competitionSpinner = null;
    target.closeButton = null;
    target.confirmButton = null;

    // The parent is unbound last, mirroring the constructor, so base fields stay set while this
    // class clears its own.
    super.unbind();
  }
}
