/*
 * Binds, and later clears, the single WebView field of a WebViewCompatActivity. The one-argument
 * constructor searches the activity window's decor view, so it must run after the content view is
 * set. unbind may be called once; a second call throws.
 */
package com.obvodor.footballtracker.ui.settings;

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
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewCompatActivity_ViewBinding(WebViewCompatActivity target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    WebViewCompatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
  }
}
