package com.obvodor.footballtracker.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

/**
 * Binds the @BindView fields of BaseFragment; the fragments' own bindings extend this one.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // Optional lookup: tabToolbar stays null when the layout has no tab_toolbar.
    target.tabToolbar = Utils.findOptionalViewAsType(source, R.id.tab_toolbar, "field 'tabToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabToolbar = null;
  }
}
