/*
 * Assigns MatchLiveEventFragment's add-event text and list views after the parent binding has run,
 * and clears them again on unbind. Each lookup is required, so a layout lacking either id fails at
 * bind time.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class MatchLiveEventFragment_ViewBinding extends MatchTabsFragment_ViewBinding {
  private MatchLiveEventFragment target;

  @UiThread
  public MatchLiveEventFragment_ViewBinding(MatchLiveEventFragment target, View source) {
    super(target, source);

    this.target = target;

    target.addLiveEventTextView = Utils.findRequiredViewAsType(source, R.id.tv_add_live_event, "field 'addLiveEventTextView'", TextView.class);
    target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_5, "field 'contentRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MatchLiveEventFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addLiveEventTextView = null;
    target.contentRecyclerView = null;

    // Parent fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
