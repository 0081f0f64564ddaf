/*
 * Binds the match tabs' data container, admin container and placeholder text onto a
 * MatchTabsFragment, after the base fragment binding, and clears them again on unbind.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class MatchTabsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MatchTabsFragment target;

  /**
   * The parent binding runs first and sets up the BaseFragment fields.
   */
  @UiThread
  public MatchTabsFragment_ViewBinding(MatchTabsFragment target, View source) {
    super(target, source);

    this.target = target;

    // The two containers are fetched as plain View, so any view type under these ids is accepted;
    // the placeholder must be a TextView or binding throws.
    target.matchDataContainer = Utils.findRequiredView(source, R.id.match_data_container, "field 'matchDataContainer'");
    target.matchAdminContainer = Utils.findRequiredView(source, R.id.match_admin_container, "field 'matchAdminContainer'");
    target.placeholderTextView = Utils.findRequiredViewAsType(source, R.id.placeholder_text_view, "field 'placeholderTextView'", TextView.class);
  }

  /**
   * A second unbind throws because the target is cleared on the first call.
   */
  @Override
  public void unbind() {
    MatchTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.matchDataContainer = null;
    target.matchAdminContainer = null;
    target.placeholderTextView = null;

    // Runs after this class has cleared its own fields.
    super.unbind();
  }
}
