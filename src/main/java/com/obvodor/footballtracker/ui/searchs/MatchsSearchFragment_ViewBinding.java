/*
 * Looks up the three filter spinners of MatchsSearchFragment by id after the base binding has run,
 * and unbind clears them before calling the base unbind. A missing or wrongly typed spinner makes
 * the constructor throw, with the quoted field name in the message.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class MatchsSearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MatchsSearchFragment target;

  @UiThread
  public MatchsSearchFragment_ViewBinding(MatchsSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    target.seasonSpinner = Utils.findRequiredViewAsType(source, R.id.seasonfilterspinner, "field 'seasonSpinner'", Spinner.class);
    target.leagueSpinner = Utils.findRequiredViewAsType(source, R.id.leaguefilterspinner, "field 'leagueSpinner'", Spinner.class);
    target.teamSpinner = Utils.findRequiredViewAsType(source, R.id.teamfilterspinner, "field 'teamSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    MatchsSearchFragment target = this.target;
    // A second unbind on the same instance throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seasonSpinner = null;
    target.leagueSpinner = null;
    target.teamSpinner = null;

    super.unbind();
  }
}
