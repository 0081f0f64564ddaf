/*
 * Attaches the next button of ProfileOnboardingPositionFragment on top of the base fragment
 * binding. The constructor fills the field, and unbind clears it before the parent releases its
 * own views.
 */
package com.obvodor.footballtracker.ui.signup;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ProfileOnboardingPositionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProfileOnboardingPositionFragment target;

  @UiThread
  public ProfileOnboardingPositionFragment_ViewBinding(ProfileOnboardingPositionFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws, with nextFab named in the message, if the layout has no next_fab view or that view
    // is not a FloatingActionButton.
    target.nextFab = Utils.findRequiredViewAsType(source, R.id.next_fab, "field 'nextFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ProfileOnboardingPositionFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextFab = null;

    super.unbind();
  }
}
