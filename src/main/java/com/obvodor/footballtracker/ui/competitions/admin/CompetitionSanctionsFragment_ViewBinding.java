/*
 * Generated view binding that fills the sanctions fragment's list and placeholder fields from the
 * inflated view and clears them on unbind. Whichever layout the fragment picks must contain both
 * ids.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionSanctionsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionSanctionsFragment target;

  @UiThread
  public CompetitionSanctionsFragment_ViewBinding(CompetitionSanctionsFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the id is missing or of the wrong type, and names the field in the
    // message.
    target.adminRecyclerView = Utils.findRequiredViewAsType(source, R.id.adminRecyclerView, "field 'adminRecyclerView'", RecyclerView.class);
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.textPlaceholder, "field 'textPlaceholder'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionSanctionsFragment target = this.target;
    // Guards against a second unbind, since target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adminRecyclerView = null;
    target.textPlaceholder = null;

    // The parent binding is released only after this class's fields are nulled.
    super.unbind();
  }
}
