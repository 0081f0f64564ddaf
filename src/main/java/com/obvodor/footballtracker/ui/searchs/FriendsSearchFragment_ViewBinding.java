/*
 * Connects FriendsSearchFragment's four view fields to the views in its inflated layout and later
 * releases them. The constructor runs the base binding first and then looks up each view by id.
 * unbind nulls the fragment's fields, then lets the base class release its own, and can succeed
 * only once per instance.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class FriendsSearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FriendsSearchFragment target;

  @UiThread
  public FriendsSearchFragment_ViewBinding(FriendsSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // source or the view found is of another type.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchEditText'", EditText.class);
    target.searchCityEditText = Utils.findRequiredViewAsType(source, R.id.search_city_input, "field 'searchCityEditText'", EditText.class);
    target.searchCountryEditText = Utils.findRequiredViewAsType(source, R.id.search_country_input, "field 'searchCountryEditText'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FriendsSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.searchCityEditText = null;
    target.searchCountryEditText = null;
    target.searchButton = null;

    super.unbind();
  }
}
