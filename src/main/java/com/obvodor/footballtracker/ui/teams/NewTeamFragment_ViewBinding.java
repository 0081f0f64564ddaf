/*
 * Assigns NewTeamFragment's three form fields from views found by id, after the base binding has
 * run, and sets them back to null on unbind. findRequiredViewAsType throws if a view is missing or
 * has a different type, naming the field in the message.
 */
package com.obvodor.footballtracker.ui.teams;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class NewTeamFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NewTeamFragment target;

  @UiThread
  public NewTeamFragment_ViewBinding(NewTeamFragment target, View source) {
    super(target, source);

    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edittext, "field 'nameEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city_edittext, "field 'cityEditText'", EditText.class);
    target.countryEditText = Utils.findRequiredViewAsType(source, R.id.country_edittext, "field 'countryEditText'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    NewTeamFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.cityEditText = null;
    target.countryEditText = null;

    super.unbind();
  }
}
