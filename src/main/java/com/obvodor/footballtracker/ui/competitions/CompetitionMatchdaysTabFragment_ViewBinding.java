/*
 * Fills the matchdays tab fragment's view fields by id after the base binding, failing if any id
 * is missing or its view has the wrong type. unbind nulls all of those fields before calling the
 * base unbind.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionMatchdaysTabFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared at the start of unbind, so a second unbind throws IllegalStateException.
   */
  private CompetitionMatchdaysTabFragment target;

  @UiThread
  public CompetitionMatchdaysTabFragment_ViewBinding(CompetitionMatchdaysTabFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.teamRecyclerView = Utils.findRequiredViewAsType(source, R.id.competition_teams_list, "field 'teamRecyclerView'", RecyclerView.class);
    // The empty container is bound as a plain View, so only the id's presence is checked and no
    // type check applies.
    target.emptyContainer = Utils.findRequiredView(source, R.id.container_empty_response, "field 'emptyContainer'");
    target.emptyPicture = Utils.findRequiredViewAsType(source, R.id.empty_picture, "field 'emptyPicture'", ImageView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'emptyTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.popup_menu, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CompetitionMatchdaysTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamRecyclerView = null;
    target.emptyContainer = null;
    target.emptyPicture = null;
    target.emptyTextView = null;
    target.toolbar = null;

    // The base bindings are released after this class's own fields.
    super.unbind();
  }
}
