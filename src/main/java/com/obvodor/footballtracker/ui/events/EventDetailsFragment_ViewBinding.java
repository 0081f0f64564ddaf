/*
 * Binds EventDetailsFragment's single WebView field after the base binding and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class EventDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private EventDetailsFragment target;

  @UiThread
  public EventDetailsFragment_ViewBinding(EventDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Binding fails here if the layout has no event_details view or that view is not a WebView.
    target.eventDetails = Utils.findRequiredViewAsType(source, R.id.event_details, "field 'eventDetails'", WebView.class);
  }

  @Override
  public void unbind() {
    EventDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventDetails = null;

    super.unbind();
  }
}
