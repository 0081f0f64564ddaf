/*
 * Finds the demand form's team spinner and six text fields in a root view and stores them in the
 * activity's fields. unbind sets them back to null. The one-argument constructor uses the window's
 * decor view as the root, so the activity's content view must be set before binding. A second
 * unbind throws instead of clearing again.
 */
package com.obvodor.footballtracker.ui.market;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class CreateMarketDemandCompatActivity_ViewBinding implements Unbinder {
  private CreateMarketDemandCompatActivity target;

  @UiThread
  public CreateMarketDemandCompatActivity_ViewBinding(CreateMarketDemandCompatActivity target) {
    // The decor view is the top of the window's view tree, so it contains every view added through
    // the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMarketDemandCompatActivity_ViewBinding(CreateMarketDemandCompatActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing or the view
    // is of another type, so a layout mismatch fails at bind time and not later as a null field.
    target.myTeamSpinner = Utils.findRequiredViewAsType(source, R.id.my_team_spinner, "field 'myTeamSpinner'", Spinner.class);
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message_edittext, "field 'messageEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityEditText'", EditText.class);
    target.countryEditText = Utils.findRequiredViewAsType(source, R.id.country, "field 'countryEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateMarketDemandCompatActivity target = this.target;
    // A null target marks bindings that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTeamSpinner = null;
    target.titleEditText = null;
    target.messageEditText = null;
    target.cityEditText = null;
    target.countryEditText = null;
    target.emailEditText = null;
    target.phoneEditText = null;
  }
}
