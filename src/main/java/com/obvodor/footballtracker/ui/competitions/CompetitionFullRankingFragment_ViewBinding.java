/*
 * Binds the four view fields of a CompetitionFullRankingFragment from an inflated layout and
 * clears them again. The constructor runs the base binding first, then looks up each view by id,
 * failing if an id is missing or its view has the wrong type. unbind is meant to run once: after
 * it the fields are null, and a second call throws.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionFullRankingFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held only from construction until unbind; null marks the bindings as already cleared.
   */
  private CompetitionFullRankingFragment target;

  @UiThread
  public CompetitionFullRankingFragment_ViewBinding(CompetitionFullRankingFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.rankingRecyclerView = Utils.findRequiredViewAsType(source, R.id.ranking_list, "field 'rankingRecyclerView'", RecyclerView.class);
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.emptyContainer, "field 'emptyContainer'");
    target.sublegend = Utils.findRequiredViewAsType(source, R.id.sublegend, "field 'sublegend'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionFullRankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankingRecyclerView = null;
    target.textPlaceholder = null;
    target.emptyContainer = null;
    target.sublegend = null;

    super.unbind();
  }
}
