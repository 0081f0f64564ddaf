/*
 * Binds the five input and button views of SignupEmailActivity on top of the parent binding, which
 * handles myCurpEditText. unbind nulls them and then delegates to the parent. The one-argument
 * constructor uses the activity's decor view as the root.
 */
package com.obvodor.footballtracker.ui.signup;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class SignupEmailActivity_ViewBinding extends SignUpBaseCompatActivity_ViewBinding {
  private SignupEmailActivity target;

  @UiThread
  public SignupEmailActivity_ViewBinding(SignupEmailActivity target) {
    // Delegates to the two-argument form with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupEmailActivity_ViewBinding(SignupEmailActivity target, View source) {
    super(target, source);
    this.target = target;

    // Required lookups throw if a view is missing or has the wrong type; the email field must be
    // an AutoCompleteTextView.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.surnameEditText = Utils.findRequiredViewAsType(source, R.id.surname_edit_text, "field 'surnameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'registerButton'", Button.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    SignupEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a repeated unbind throw.
    this.target = null;

    target.nameEditText = null;
    target.surnameEditText = null;
    target.passwordEditText = null;
    target.registerButton = null;
    target.emailEditText = null;

    // The parent's field is cleared only after this class has released its own views.
    super.unbind();
  }
}
