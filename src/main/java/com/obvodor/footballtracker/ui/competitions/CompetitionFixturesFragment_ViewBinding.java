/*
 * Looks up the fixtures fragment's six views by id and assigns them to its fields, failing fast on
 * any missing or mistyped view; unbind nulls them again.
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

public class CompetitionFixturesFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionFixturesFragment target;

  @UiThread
  public CompetitionFixturesFragment_ViewBinding(CompetitionFixturesFragment target, View source) {
    super(target, source);

    this.target = target;

    // bannerNews and emptyContainer are looked up as plain Views, so any view type under those ids
    // is accepted; the other lookups must match the declared class.
    target.bannerNews = Utils.findRequiredView(source, R.id.bannerNews, "field 'bannerNews'");
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
    target.competitionRecyclerView = Utils.findRequiredViewAsType(source, R.id.competition_list, "field 'competitionRecyclerView'", RecyclerView.class);
    target.emptyPicture = Utils.findRequiredViewAsType(source, R.id.empty_picture, "field 'emptyPicture'", ImageView.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.emptyContainer, "field 'emptyContainer'");
    target.tabToolbar = Utils.findRequiredViewAsType(source, R.id.tab_toolbar, "field 'tabToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CompetitionFixturesFragment target = this.target;
    // Unbinding twice throws because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a newly bound field has to be added to
    // both places.
    target.bannerNews = null;
    target.textPlaceholder = null;
    target.competitionRecyclerView = null;
    target.emptyPicture = null;
    target.emptyContainer = null;
    target.tabToolbar = null;

    // The base binding is unbound after this class clears its own fields.
    super.unbind();
  }
}
