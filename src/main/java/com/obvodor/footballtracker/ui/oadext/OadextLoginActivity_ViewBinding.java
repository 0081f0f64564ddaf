/*
 * Binds the login activity's register button, both checkboxes and the terms text view to its
 * fields after the base binding runs, and clears them again in unbind.
 */
package com.obvodor.footballtracker.ui.oadext;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.signup.SignUpBaseCompatActivity_ViewBinding;

public class OadextLoginActivity_ViewBinding extends SignUpBaseCompatActivity_ViewBinding {
  private OadextLoginActivity target;

  @UiThread
  public OadextLoginActivity_ViewBinding(OadextLoginActivity target) {
    // Binds against the window's decor view, so the ids are resolved across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OadextLoginActivity_ViewBinding(OadextLoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.registerButton, "field 'registerButton'", Button.class);
    target.gprdCheckbox = Utils.findRequiredViewAsType(source, R.id.gprdCheckbox, "field 'gprdCheckbox'", AppCompatCheckBox.class);
    target.newsletterCheckbox = Utils.findRequiredViewAsType(source, R.id.newsletterCheckbox,
        "field 'newsletterCheckbox'", AppCompatCheckBox.class);
    target.grpdTextView = Utils.findRequiredViewAsType(source, R.id.grpdTextView, "field 'grpdTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OadextLoginActivity target = this.target;
    // target is set to null just below, so a second unbind fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerButton = null;
    target.gprdCheckbox = null;
    target.newsletterCheckbox = null;
    target.grpdTextView = null;

    // The subclass fields are cleared before the base class clears its own.
    super.unbind();
  }
}
