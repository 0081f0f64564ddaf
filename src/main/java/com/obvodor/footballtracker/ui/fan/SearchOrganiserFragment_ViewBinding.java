/*
 * Binds the six view fields of SearchOrganiserFragment to views in the given root by id, and
 * clears them again on unbind. Each lookup is required, so Butter Knife throws if an id is missing
 * or the view has the wrong type.
 */
package com.obvodor.footballtracker.ui.fan;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class SearchOrganiserFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchOrganiserFragment target;

  @UiThread
  public SearchOrganiserFragment_ViewBinding(SearchOrganiserFragment target, View source) {
    super(target, source);

    this.target = target;

    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'searchRecyclerView'", RecyclerView.class);
    target.popularEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.popular_events_recyclerview, "field 'popularEventsRecyclerView'", RecyclerView.class);
    target.popularElementsTitle = Utils.findRequiredViewAsType(source, R.id.popular_elements_title, "field 'popularElementsTitle'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    // popularElementsContainer is typed as a plain View, so no view class is checked for it.
    target.popularElementsContainer = Utils.findRequiredView(source, R.id.popular_elements_container, "field 'popularElementsContainer'");
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchOrganiserFragment target = this.target;
    // unbind may run only once, because a second call finds target null and throws. The fields are
    // nulled before the parent clears its own bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchRecyclerView = null;
    target.popularEventsRecyclerView = null;
    target.popularElementsTitle = null;
    target.searchEditText = null;
    target.popularElementsContainer = null;
    target.closeButton = null;

    super.unbind();
  }
}
