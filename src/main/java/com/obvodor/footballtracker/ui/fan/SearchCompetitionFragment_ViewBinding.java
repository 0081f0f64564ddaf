/*
 * Binds the six views SearchCompetitionFragment uses from the inflated layout. The constructor
 * looks up each required view by id and, for all but one, casts it to the field's type, failing if
 * any view is missing. Unbinding sets every field back to null and then releases the base class
 * bindings.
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

public class SearchCompetitionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SearchCompetitionFragment target;

  @UiThread
  public SearchCompetitionFragment_ViewBinding(SearchCompetitionFragment target, View source) {
    super(target, source);

    this.target = target;

    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.tournaments_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    target.popularEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.info_recycler_view, "field 'popularEventsRecyclerView'", RecyclerView.class);
    target.popularElementsTitle = Utils.findRequiredViewAsType(source, R.id.info_text_view, "field 'popularElementsTitle'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_search, "field 'searchEditText'", EditText.class);
    // The popular container is looked up without a type cast because the field is a plain View,
    // and the fragment only toggles its visibility.
    target.popularElementsContainer = Utils.findRequiredView(source, R.id.popular_elements_container, "field 'popularElementsContainer'");
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchCompetitionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are set to null, so a second unbind fails at the
    // guard above instead of clearing the fields again.
    this.target = null;

    target.searchRecyclerView = null;
    target.popularEventsRecyclerView = null;
    target.popularElementsTitle = null;
    target.searchEditText = null;
    target.popularElementsContainer = null;
    target.closeButton = null;

    // The base class bindings are released after this class's own fields have been cleared.
    super.unbind();
  }
}
