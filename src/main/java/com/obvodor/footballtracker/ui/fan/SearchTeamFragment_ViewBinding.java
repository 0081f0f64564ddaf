/*
 * Assigns SearchTeamFragment's view fields from the inflated layout and clears them again on
 * unbind. Each lookup is required: a missing id, or a view of the wrong type, throws an exception
 * that names the field. unbind may run only once; the second call throws because the target is
 * nulled first, and the superclass unbind runs after this class's fields are cleared.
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

public class SearchTeamFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchTeamFragment target;

  @UiThread
  public SearchTeamFragment_ViewBinding(SearchTeamFragment target, View source) {
    super(target, source);

    this.target = target;

    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.team_search, "field 'searchRecyclerView'", RecyclerView.class);
    target.popularEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.popular_events, "field 'popularEventsRecyclerView'", RecyclerView.class);
    target.popularElementsTitle = Utils.findRequiredViewAsType(source, R.id.popular_elements_title, "field 'popularElementsTitle'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchEditText'", EditText.class);
    // Looked up without a type check, because the field is declared as a plain View.
    target.popularElementsContainer = Utils.findRequiredView(source, R.id.popular_elements_container, "field 'popularElementsContainer'");
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchTeamFragment target = this.target;
    // A second call to unbind throws this exception instead of clearing the fields again.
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
