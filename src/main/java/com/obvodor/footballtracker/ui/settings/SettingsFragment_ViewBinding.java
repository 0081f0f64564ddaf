/*
 * Binds the nine settings text views of a SettingsFragment from its inflated layout and clears
 * them again on unbind. The constructor lets BaseFragment_ViewBinding bind the inherited views
 * first, then looks up each id under the given root view and assigns the result to the fragment's
 * field. unbind works in the opposite layering: it clears its own fields before the base class
 * clears its own. One instance serves one fragment view and may be unbound only once.
 */
package com.obvodor.footballtracker.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set only from construction until unbind; null marks the bindings as already cleared.
   */
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup must find a TextView under source; the quoted field name goes into the error
    // raised when the id is missing or names another view type.
    target.profileTextView = Utils.findRequiredViewAsType(source, R.id.profile_text_view, "field 'profileTextView'", TextView.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.version_text_view, "field 'versionTextView'", TextView.class);
    target.logoutTextView = Utils.findRequiredViewAsType(source, R.id.logout_text_view, "field 'logoutTextView'", TextView.class);
    target.privacyTextView = Utils.findRequiredViewAsType(source, R.id.privacy_text_view, "field 'privacyTextView'", TextView.class);
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.terms_text_view, "field 'termsTextView'", TextView.class);
    target.contactTextView = Utils.findRequiredViewAsType(source, R.id.contact_text_view, "field 'contactTextView'", TextView.class);
    target.rateTextView = Utils.findRequiredViewAsType(source, R.id.rate_text_view, "field 'rateTextView'", TextView.class);
    target.creditsTextView = Utils.findRequiredViewAsType(source, R.id.credits_text_view, "field 'creditsTextView'", TextView.class);
    target.uuidTextView = Utils.findRequiredViewAsType(source, R.id.uuid_text_view, "field 'uuidTextView'", TextView.class);
  }

  @Override public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind reaches this check and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileTextView = null;
    target.versionTextView = null;
    target.logoutTextView = null;
    target.privacyTextView = null;
    target.termsTextView = null;
    target.contactTextView = null;
    target.rateTextView = null;
    target.creditsTextView = null;
    target.uuidTextView = null;

    super.unbind();
  }
}
