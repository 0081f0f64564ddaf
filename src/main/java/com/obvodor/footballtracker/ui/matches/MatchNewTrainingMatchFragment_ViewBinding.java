/*
 * Binds the training form's title and its team and opponent text fields onto a
 * MatchNewTrainingMatchFragment, on top of everything its BaseCreateMatchFragment parent binding
 * sets up first.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class MatchNewTrainingMatchFragment_ViewBinding extends BaseCreateMatchFragment_ViewBinding {
  private MatchNewTrainingMatchFragment target;

  /**
   * The parent constructor binds the inherited create-match views before these three lookups.
   */
  @UiThread
  public MatchNewTrainingMatchFragment_ViewBinding(MatchNewTrainingMatchFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has the wrong
    // type.
    target.opponentEditText = Utils.findRequiredViewAsType(source, R.id.training_opponent_edit, "field 'opponentEditText'", EditText.class);
    target.teamEditText = Utils.findRequiredViewAsType(source, R.id.training_team_edit, "field 'teamEditText'", EditText.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
  }

  /**
   * Clears the three fields bound here, then lets the parent clear the inherited ones.
   */
  @Override
  public void unbind() {
    MatchNewTrainingMatchFragment target = this.target;
    // A second unbind throws because the target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opponentEditText = null;
    target.teamEditText = null;
    target.titleTextView = null;

    super.unbind();
  }
}
