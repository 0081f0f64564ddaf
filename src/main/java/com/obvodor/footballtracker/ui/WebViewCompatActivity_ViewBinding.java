/*
 * Connects WebViewCompatActivity's web field to the web view found under a root view, and clears
 * it on unbind. A binding can be cleared only once.
 */
package com.obvodor.footballtracker.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class WebViewCompatActivity_ViewBinding implements Unbinder {
  private WebViewCompatActivity target;

  @UiThread
  public WebViewCompatActivity_ViewBinding(WebViewCompatActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewCompatActivity_ViewBinding(WebViewCompatActivity target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewCompatActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
  }
}
