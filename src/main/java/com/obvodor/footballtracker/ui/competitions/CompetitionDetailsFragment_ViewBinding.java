/*
 * Binds the details WebView into its fragment when constructed and clears it on unbind, which may
 * happen once.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionDetailsFragment target;

  @UiThread
  public CompetitionDetailsFragment_ViewBinding(CompetitionDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time, naming the field, if the layout lacks event_details or that view is not
    // a WebView.
    target.eventDetails = Utils.findRequiredViewAsType(source, R.id.event_details, "field 'eventDetails'", WebView.class);
  }

  @Override
  public void unbind() {
    CompetitionDetailsFragment target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class's field is cleared before delegating, so the base binding clears its own fields
    // last.
    target.eventDetails = null;

    super.unbind();
  }
}
