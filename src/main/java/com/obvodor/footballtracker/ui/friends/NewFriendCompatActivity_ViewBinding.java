/*
 * Binds four buttons from a NewFriendCompatActivity layout into the activity's fields and later
 * clears them again. The constructor looks up each button by id under a source view and stores it
 * on the target, and unbind nulls the same four fields. A binding can be unbound only once.
 */
package com.obvodor.footballtracker.ui.friends;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class NewFriendCompatActivity_ViewBinding implements Unbinder {
  private NewFriendCompatActivity target;

  @UiThread
  public NewFriendCompatActivity_ViewBinding(NewFriendCompatActivity target) {
    // With no source given, lookups run under the window's decor view, so the content view must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFriendCompatActivity_ViewBinding(NewFriendCompatActivity target, View source) {
    this.target = target;

    target.findFootballtracker = Utils.findRequiredViewAsType(source, R.id.findFootballtracker, "field 'findFootballtracker'", Button.class);
    target.findFacebook = Utils.findRequiredViewAsType(source, R.id.findFacebook, "field 'findFacebook'", Button.class);
    target.findTwitter = Utils.findRequiredViewAsType(source, R.id.findTwitter, "field 'findTwitter'", Button.class);
    target.findEmail = Utils.findRequiredViewAsType(source, R.id.findEmail, "field 'findEmail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendCompatActivity target = this.target;
    // Because target is nulled just below, a second unbind call lands here and throws instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findFootballtracker = null;
    target.findFacebook = null;
    target.findTwitter = null;
    target.findEmail = null;
  }
}
