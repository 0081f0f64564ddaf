/*
 * Butterknife binding for CompetitionRankingFragment: the constructor finds three views in source
 * and assigns them to the fragment's fields, and unbind clears them. findRequiredView and
 * findRequiredViewAsType throw with the quoted field name when a view is missing or, for the typed
 * form, of the wrong class.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionRankingFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionRankingFragment target;

  @UiThread
  public CompetitionRankingFragment_ViewBinding(CompetitionRankingFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rankingRecyclerView = Utils.findRequiredViewAsType(source, R.id.rankingRecyclerView, "field 'rankingRecyclerView'", RecyclerView.class);
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.textPlaceholder, "field 'textPlaceholder'", TextView.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.emptyContainer, "field 'emptyContainer'");
  }

  @Override
  public void unbind() {
    CompetitionRankingFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankingRecyclerView = null;
    target.textPlaceholder = null;
    target.emptyContainer = null;

    // The parent's bindings are cleared only after this class's own fields.
    super.unbind();
  }
}
