/*
 * Finds the MVP dialog's list, done button and title by id and assigns them to its fields; unbind
 * nulls those fields and makes this binding unusable. Each lookup is required, so a missing id
 * fails at bind time.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class MatchMvpDialogFragment_ViewBinding implements Unbinder {
  private MatchMvpDialogFragment target;

  @UiThread
  public MatchMvpDialogFragment_ViewBinding(MatchMvpDialogFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'recyclerView'", RecyclerView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'doneButton'", TextView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'dialogTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchMvpDialogFragment target = this.target;
    // Throws on a second call, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.doneButton = null;
    target.dialogTitle = null;
  }
}
