/*
 * Attaches StandardSearchFragment's search input to the view with that id after the base binding.
 * On unbind it clears that field before the base unbind runs.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class StandardSearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StandardSearchFragment target;

  @UiThread
  public StandardSearchFragment_ViewBinding(StandardSearchFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws, quoting the field description, if no EditText with this id is found in source.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    StandardSearchFragment target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;

    super.unbind();
  }
}
