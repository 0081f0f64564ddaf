/*
 * Binds LicenseActivity's view fields to the views found by id under a source view, and clears
 * them again in unbind. The one-argument constructor searches the activity's window decor view, so
 * it can only find the views once the content view has been set. Every lookup is a required one,
 * so a missing view, or one of a different type, fails inside the constructor rather than leaving
 * a null field.
 */
package com.obvodor.footballtracker.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.obvodor.footballtracker.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LicenseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to tell whether the bindings are
   * still live.
   */
  private LicenseActivity target;

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target, View source) {
    this.target = target;

    target.cardBackground = Utils.findRequiredViewAsType(source, R.id.card_background, "field 'cardBackground'", ImageView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photo_imageview, "field 'photoImageView'", ImageView.class);
    target.licenseNumberTextView = Utils.findRequiredViewAsType(source, R.id.license_number_textview, "field 'licenseNumberTextView'", TextView.class);
    target.licenseNameTextView = Utils.findRequiredViewAsType(source, R.id.license_name_textview, "field 'licenseNameTextView'", TextView.class);
    target.personalIdTextView = Utils.findRequiredViewAsType(source, R.id.player_personalid_textview, "field 'personalIdTextView'", TextView.class);
    target.licenseExpirationDate = Utils.findRequiredViewAsType(source, R.id.license_expiration_date, "field 'licenseExpirationDate'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseActivity target = this.target;
    // A second call finds the target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so the activity is released even though the local copy is
    // still used below.
    this.target = null;

    target.cardBackground = null;
    target.photoImageView = null;
    target.licenseNumberTextView = null;
    target.licenseNameTextView = null;
    target.personalIdTextView = null;
    target.licenseExpirationDate = null;
    target.closeButton = null;
  }
}
