/*
 * Binds the SignupActivity views after the parent binding has filled myCurpEditText. unbind
 * releases them before delegating to the parent. The one-argument constructor searches the
 * activity's decor view, and the two-argument form accepts any root view.
 */
package com.obvodor.footballtracker.ui.signup;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class SignupActivity_ViewBinding extends SignUpBaseCompatActivity_ViewBinding {
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    super(target, source);
    this.target = target;

    // Every lookup here is required, so a layout missing any of these ids throws while this
    // binding is being built.
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'registerButton'", Button.class);
    target.gprdCheckbox = Utils.findRequiredViewAsType(source, R.id.grpd_checkbox, "field 'gprdCheckbox'", AppCompatCheckBox.class);
    target.newsletterCheckbox = Utils.findRequiredViewAsType(source, R.id.newsletter_checkbox, "field 'newsletterCheckbox'", AppCompatCheckBox.class);
    target.grpdTextView = Utils.findRequiredViewAsType(source, R.id.grpd_text, "field 'grpdTextView'", TextView.class);
    // These two are bound as plain View, so no type check is made on them.
    target.disableButtonsContainer = Utils.findRequiredView(source, R.id.disable_buttons_container, "field 'disableButtonsContainer'");
    target.newsletterTextView = Utils.findRequiredView(source, R.id.newsletter_text, "field 'newsletterTextView'");
  }

  @Override
  public void unbind() {
    SignupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws instead of clearing again.
    this.target = null;

    target.registerButton = null;
    target.gprdCheckbox = null;
    target.newsletterCheckbox = null;
    target.grpdTextView = null;
    target.disableButtonsContainer = null;
    target.newsletterTextView = null;

    // The parent clears its own field last, after this class has released its views.
    super.unbind();
  }
}
