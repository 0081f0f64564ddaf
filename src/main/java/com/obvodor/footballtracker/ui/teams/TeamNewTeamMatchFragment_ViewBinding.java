/*
 * Binds TeamNewTeamMatchFragment's team text field and title after the base create-match bindings.
 * On unbind it clears both fields and then the base bindings.
 */
package com.obvodor.footballtracker.ui.teams;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.matches.BaseCreateMatchFragment_ViewBinding;

public class TeamNewTeamMatchFragment_ViewBinding extends BaseCreateMatchFragment_ViewBinding {
  private TeamNewTeamMatchFragment target;

  @UiThread
  public TeamNewTeamMatchFragment_ViewBinding(TeamNewTeamMatchFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the field name if the id is absent from source or the view has the
    // wrong class.
    target.teamEditText = Utils.findRequiredViewAsType(source, R.id.team_edit_text, "field 'teamEditText'", EditText.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamNewTeamMatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail fast.
    this.target = null;

    target.teamEditText = null;
    target.titleTextView = null;

    super.unbind();
  }
}
