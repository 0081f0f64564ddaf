/*
 * Binds the myCurpEditText field of SignUpBaseCompatActivity and is the parent binding for the
 * sign-up activities. The one-argument constructor binds against the window's decor view. unbind
 * clears the field and refuses a second call.
 */
package com.obvodor.footballtracker.ui.signup;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class SignUpBaseCompatActivity_ViewBinding implements Unbinder {
  private SignUpBaseCompatActivity target;

  @UiThread
  public SignUpBaseCompatActivity_ViewBinding(SignUpBaseCompatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpBaseCompatActivity_ViewBinding(SignUpBaseCompatActivity target, View source) {
    this.target = target;

    // Optional lookup: a layout without my_curp_edit_text leaves the field null instead of
    // throwing, so subclasses with different layouts can share this binding.
    target.myCurpEditText = Utils.findOptionalViewAsType(source, R.id.my_curp_edit_text, "field 'myCurpEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpBaseCompatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCurpEditText = null;
  }
}
