/*
 * Binds the four login form views of a LoginActivity after the base sign-up views are bound, and
 * on unbind clears them before the base class clears its own. The one-argument constructor looks
 * inside the activity window's decor view. Each lookup fails with the quoted field name if the id
 * is missing or has another view type.
 */
package com.obvodor.footballtracker.ui.signup;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class LoginActivity_ViewBinding extends SignUpBaseCompatActivity_ViewBinding {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    target.forgotPasswordTextView = Utils.findRequiredViewAsType(source, R.id.forgot_password_text, "field 'forgotPasswordTextView'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.field_password, "field 'passwordEditText'", EditText.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'loginButton'", Button.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'emailEditText'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws rather than silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgotPasswordTextView = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.emailEditText = null;

    super.unbind();
  }
}
