/*
 * Attaches the event form fragment to its layout. After the base binding runs, the constructor
 * fills the name, city and country fields from the source view, and a missing view makes it throw.
 * unbind nulls the three fields and then the base ones, and a second call throws.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddEditEventFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AddEditEventFragment target;

  @UiThread
  public AddEditEventFragment_ViewBinding(AddEditEventFragment target, View source) {
    super(target, source);

    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.cityEditText, "field 'cityEditText'", EditText.class);
    target.countryEditText = Utils.findRequiredViewAsType(source, R.id.countryEditText, "field 'countryEditText'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    AddEditEventFragment target = this.target;
    // A null target here means unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment stops referring to the text fields of a layout that is being torn down.
    target.nameEditText = null;
    target.cityEditText = null;
    target.countryEditText = null;

    super.unbind();
  }
}
