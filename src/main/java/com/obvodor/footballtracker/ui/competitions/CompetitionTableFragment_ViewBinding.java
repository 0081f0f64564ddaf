/*
 * Binds the standings fragment's banner and tie-issue views after the base tab bindings, and
 * clears them again on unbind. The view lookups fail with an exception naming the field when an id
 * is missing from the layout. A second unbind throws because target is nulled on the first one.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment_ViewBinding;

public class CompetitionTableFragment_ViewBinding extends ElementTabFragment_ViewBinding {
  private CompetitionTableFragment target;

  @UiThread
  public CompetitionTableFragment_ViewBinding(CompetitionTableFragment target, View source) {
    super(target, source);

    this.target = target;

    target.bannerNews = Utils.findRequiredView(source, R.id.banner_news, "field 'bannerNews'");
    // tableIssues must be a TextView, because loadData sets its text and click listener.
    target.tableIssues = Utils.findRequiredViewAsType(source, R.id.table_issues, "field 'tableIssues'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerNews = null;
    target.tableIssues = null;

    super.unbind();
  }
}
