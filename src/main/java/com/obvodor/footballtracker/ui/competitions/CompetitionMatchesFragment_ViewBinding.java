/*
 * Binds each of the matches fragment's view fields by id after the base binding runs, failing if
 * any id is missing or its view has the wrong type. unbind nulls those fields before calling the
 * base unbind.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionMatchesFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException instead of touching the
   * fragment again.
   */
  private CompetitionMatchesFragment target;

  @UiThread
  public CompetitionMatchesFragment_ViewBinding(CompetitionMatchesFragment target, View source) {
    super(target, source);

    this.target = target;

    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
    target.teamRecyclerView = Utils.findRequiredViewAsType(source, R.id.competition_teams_list, "field 'teamRecyclerView'", RecyclerView.class);
    target.emptyPicture = Utils.findRequiredViewAsType(source, R.id.empty_picture, "field 'emptyPicture'", ImageView.class);
    // Bound as a plain View, so only the id's presence is checked and not its type.
    target.emptyContainer = Utils.findRequiredView(source, R.id.container_empty_response, "field 'emptyContainer'");
  }

  @Override
  public void unbind() {
    CompetitionMatchesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPlaceholder = null;
    target.teamRecyclerView = null;
    target.emptyPicture = null;
    target.emptyContainer = null;

    super.unbind();
  }
}
