/*
 * Generated view binding that assigns the fragment's two bound views from the inflated layout and
 * clears them again on unbind. Binding fails straight away if either view id is missing from the
 * layout.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionPlayersFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionPlayersFragment target;

  @UiThread
  public CompetitionPlayersFragment_ViewBinding(CompetitionPlayersFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of the wrong type; the quoted field
    // name is used in that error message.
    target.adminRecyclerView = Utils.findRequiredViewAsType(source, R.id.adminRecyclerView, "field 'adminRecyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.textPlaceholder1, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionPlayersFragment target = this.target;
    // A second unbind is rejected, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adminRecyclerView = null;
    target.emptyView = null;

    // The parent binding is released after this class's own fields.
    super.unbind();
  }
}
