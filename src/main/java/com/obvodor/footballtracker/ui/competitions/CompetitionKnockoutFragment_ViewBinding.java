/*
 * Looks up each of the knockout fragment's bound view fields by id after the base binding has run,
 * and fails if an id is missing or its view has the wrong type. unbind nulls every one of those
 * fields and then lets the base class release its own bindings.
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

public class CompetitionKnockoutFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null while bound. unbind clears it first, so a second call throws instead of clearing the
   * fields twice.
   */
  private CompetitionKnockoutFragment target;

  @UiThread
  public CompetitionKnockoutFragment_ViewBinding(CompetitionKnockoutFragment target, View source) {
    super(target, source);

    this.target = target;

    target.roundsRecycler = Utils.findRequiredViewAsType(source, R.id.rounds_recycler_view, "field 'roundsRecycler'", RecyclerView.class);
    target.roundsConsolationRecycler = Utils.findRequiredViewAsType(source, R.id.consolations_rounds_recycler_view, "field 'roundsConsolationRecycler'", RecyclerView.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.container_empty_response, "field 'emptyContainer'");
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
    target.emptyPicture = Utils.findRequiredViewAsType(source, R.id.empty_picture, "field 'emptyPicture'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.popup_menu, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CompetitionKnockoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's own view fields are released here; super.unbind then clears whatever the
    // base binding set.
    target.roundsRecycler = null;
    target.roundsConsolationRecycler = null;
    target.emptyContainer = null;
    target.textPlaceholder = null;
    target.emptyPicture = null;
    target.toolbar = null;

    super.unbind();
  }
}
