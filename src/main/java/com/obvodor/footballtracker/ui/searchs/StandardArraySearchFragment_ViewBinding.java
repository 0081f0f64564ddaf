/*
 * Binds StandardArraySearchFragment's single search input by id after the base binding runs;
 * unbind nulls it and then hands over to the base unbind.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class StandardArraySearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StandardArraySearchFragment target;

  @UiThread
  public StandardArraySearchFragment_ViewBinding(StandardArraySearchFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws, naming the field, if the layout has no such view or it is not an EditText.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    StandardArraySearchFragment target = this.target;
    // target serves as the bound flag, so any unbind after the first throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;

    super.unbind();
  }
}
