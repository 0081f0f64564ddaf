/*
 * Binds joinButton of SignUpOnBoardingCompatActivity, either against a given view or against the
 * activity's decor view, and clears it on unbind.
 */
package com.obvodor.footballtracker.ui.signup;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class SignUpOnBoardingCompatActivity_ViewBinding implements Unbinder {
  private SignUpOnBoardingCompatActivity target;

  @UiThread
  public SignUpOnBoardingCompatActivity_ViewBinding(SignUpOnBoardingCompatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpOnBoardingCompatActivity_ViewBinding(SignUpOnBoardingCompatActivity target,
      View source) {
    this.target = target;

    // Required lookup: a missing join_button view, or one that is not a Button, throws with the
    // field name in the message.
    target.joinButton = Utils.findRequiredViewAsType(source, R.id.join_button, "field 'joinButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpOnBoardingCompatActivity target = this.target;
    // Nulling target first makes any later unbind call throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinButton = null;
  }
}
