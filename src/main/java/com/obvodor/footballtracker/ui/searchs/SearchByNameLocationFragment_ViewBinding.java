/*
 * Binds the name, city and country inputs and the search button of SearchByNameLocationFragment to
 * the views in its layout, and releases them in unbind. Construction calls the base binding before
 * this class's lookups. unbind reverses that order: it nulls these four fields first and calls the
 * base unbind last.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class SearchByNameLocationFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchByNameLocationFragment target;

  @UiThread
  public SearchByNameLocationFragment_ViewBinding(SearchByNameLocationFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, quoting the field description, if the id is not in source or the view is
    // not of the requested type.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchEditText'", EditText.class);
    target.searchCityEditText = Utils.findRequiredViewAsType(source, R.id.search_city_input, "field 'searchCityEditText'", EditText.class);
    target.searchCountryEditText = Utils.findRequiredViewAsType(source, R.id.search_country_input, "field 'searchCountryEditText'", EditText.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SearchByNameLocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.searchCityEditText = null;
    target.searchCountryEditText = null;
    target.searchButton = null;

    super.unbind();
  }
}
