/*
 * Binds the fragment's title view and its two autocomplete views by their ids in the given root
 * view, after the base class has bound its own views. unbind clears these fields first and then
 * lets the base class clear its fields.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.matches.BaseCreateMatchFragment_ViewBinding;

public class CompetitionNewMatchFragment_ViewBinding extends BaseCreateMatchFragment_ViewBinding {
  private CompetitionNewMatchFragment target;

  @UiThread
  public CompetitionNewMatchFragment_ViewBinding(CompetitionNewMatchFragment target, View source) {
    super(target, source);

    this.target = target;

    target.teamAutocompleteText = Utils.findRequiredViewAsType(source, R.id.text_auto_complete_home_team, "field 'teamAutocompleteText'", AutoCompleteTextView.class);
    target.opponentAutocompleteText = Utils.findRequiredViewAsType(source, R.id.text_auto_complete_away_team, "field 'opponentAutocompleteText'", AutoCompleteTextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionNewMatchFragment target = this.target;
    // target is nulled below, so unbind works only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamAutocompleteText = null;
    target.opponentAutocompleteText = null;
    target.titleTextView = null;

    super.unbind();
  }
}
