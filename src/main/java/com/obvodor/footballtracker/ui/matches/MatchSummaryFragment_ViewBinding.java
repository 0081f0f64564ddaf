/*
 * Binds the summary tab's summary text, add-summary and MVP buttons and WebView onto a
 * MatchSummaryFragment, after the MatchTabsFragment binding has set up the shared containers and
 * placeholder.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class MatchSummaryFragment_ViewBinding extends MatchTabsFragment_ViewBinding {
  private MatchSummaryFragment target;

  /**
   * The parent constructor runs first, so placeholderTextView and the containers are bound before
   * these four fields.
   */
  @UiThread
  public MatchSummaryFragment_ViewBinding(MatchSummaryFragment target, View source) {
    super(target, source);

    this.target = target;

    // All four lookups throw if the layout lacks the id or the view is not of the named type,
    // including WebView for web_match_summary.
    target.summaryTextView = Utils.findRequiredViewAsType(source, R.id.summary_text_view, "field 'summaryTextView'", TextView.class);
    target.addSummaryButton = Utils.findRequiredViewAsType(source, R.id.add_summary_button, "field 'addSummaryButton'", TextView.class);
    target.mvpSummaryButton = Utils.findRequiredViewAsType(source, R.id.mvp_summary_button, "field 'mvpSummaryButton'", TextView.class);
    target.webMatchSummary = Utils.findRequiredViewAsType(source, R.id.web_match_summary, "field 'webMatchSummary'", WebView.class);
  }

  /**
   * Clears this class's four fields before the parent clears the shared ones.
   */
  @Override
  public void unbind() {
    MatchSummaryFragment target = this.target;
    // Fails on a second call because the target reference is gone after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.summaryTextView = null;
    target.addSummaryButton = null;
    target.mvpSummaryButton = null;
    target.webMatchSummary = null;

    super.unbind();
  }
}
