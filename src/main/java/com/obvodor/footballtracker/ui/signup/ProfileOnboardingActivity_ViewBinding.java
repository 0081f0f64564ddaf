package com.obvodor.footballtracker.ui.signup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binds the pager and its indicator onto the activity. Both ids must exist in the layout, or
 * binding throws.
 */
public class ProfileOnboardingActivity_ViewBinding implements Unbinder {
  private ProfileOnboardingActivity target;

  @UiThread
  public ProfileOnboardingActivity_ViewBinding(ProfileOnboardingActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileOnboardingActivity_ViewBinding(ProfileOnboardingActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.titles, "field 'titleIndicator'", CirclePageIndicator.class);
  }

  /**
   * Subclasses that override this must call through. A second call throws, because target is
   * already null.
   */
  @CallSuper
  @Override
  public void unbind() {
    ProfileOnboardingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.titleIndicator = null;
  }
}
