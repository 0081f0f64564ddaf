/*
 * Binds five TextViews of ContactFragment by id after the base binding has set its own fields, and
 * on unbind clears them before passing on to the base unbind.
 */
package com.obvodor.footballtracker.ui.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ContactFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ContactFragment target;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    // The base binding runs first, so its fields are set before these lookups.
    super(target, source);

    this.target = target;

    target.contactTextView = Utils.findRequiredViewAsType(source, R.id.contact_details, "field 'contactTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_details, "field 'emailTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.cellphone_details, "field 'phoneTextView'", TextView.class);
    target.webTextView = Utils.findRequiredViewAsType(source, R.id.web_details, "field 'webTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_details, "field 'locationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // A second unbind throws, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactTextView = null;
    target.emailTextView = null;
    target.phoneTextView = null;
    target.webTextView = null;
    target.locationTextView = null;

    // The base fields are cleared last, after this class has dropped its own.
    super.unbind();
  }
}
