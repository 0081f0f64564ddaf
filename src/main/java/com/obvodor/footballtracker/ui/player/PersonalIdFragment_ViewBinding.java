/*
 * Binds PersonalIdFragment's annotated view fields by looking up their ids in the inflated source
 * view when it is constructed, and sets them back to null on unbind. Utils here is ButterKnife's
 * internal helper, not the app's Utils.
 */
package com.obvodor.footballtracker.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class PersonalIdFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PersonalIdFragment target;

  @UiThread
  public PersonalIdFragment_ViewBinding(PersonalIdFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the id is missing or the view is of the wrong type, and the
    // quoted field name appears in the exception message.
    target.personalIdImage = Utils.findRequiredViewAsType(source, R.id.personal_id_image, "field 'personalIdImage'", ImageView.class);
    target.personalIdImagePlaceholcer = Utils.findRequiredViewAsType(source, R.id.personal_id_image_placeholcer, "field 'personalIdImagePlaceholcer'", ImageView.class);
    target.disableButtonsContainer = Utils.findRequiredView(source, R.id.disable_buttons_container, "field 'disableButtonsContainer'");
    target.docsConsent = Utils.findRequiredViewAsType(source, R.id.docs_consent, "field 'docsConsent'", AppCompatCheckBox.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", TextView.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.update_button, "field 'updateButton'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    PersonalIdFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalIdImage = null;
    target.personalIdImagePlaceholcer = null;
    target.disableButtonsContainer = null;
    target.docsConsent = null;
    target.deleteButton = null;
    target.updateButton = null;
    target.divider = null;

    // The fragment's own fields are cleared first, then the base binding clears the fields it
    // bound.
    super.unbind();
  }
}
