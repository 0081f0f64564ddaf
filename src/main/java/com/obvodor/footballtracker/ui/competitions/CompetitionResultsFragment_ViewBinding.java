/*
 * Butterknife binding for CompetitionResultsFragment: the constructor looks up five views in
 * source and stores them in the fragment's fields, and unbind nulls all five. bannerNews and
 * emptyContainer use the untyped lookup because their fields are plain View, while the other three
 * are checked against their declared classes. A missing view throws with the quoted field name.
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

public class CompetitionResultsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionResultsFragment target;

  @UiThread
  public CompetitionResultsFragment_ViewBinding(CompetitionResultsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.bannerNews = Utils.findRequiredView(source, R.id.bannerNews, "field 'bannerNews'");
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.textPlaceholder, "field 'textPlaceholder'", TextView.class);
    target.competitionRecyclerView = Utils.findRequiredViewAsType(source, R.id.competitionRecyclerView, "field 'competitionRecyclerView'", RecyclerView.class);
    target.emptyPicture = Utils.findRequiredViewAsType(source, R.id.emptyPicture, "field 'emptyPicture'", ImageView.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.emptyContainer, "field 'emptyContainer'");
  }

  @Override
  public void unbind() {
    CompetitionResultsFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerNews = null;
    target.textPlaceholder = null;
    target.competitionRecyclerView = null;
    target.emptyPicture = null;
    target.emptyContainer = null;

    // The base class's bindings are released after the fragment's own views.
    super.unbind();
  }
}
