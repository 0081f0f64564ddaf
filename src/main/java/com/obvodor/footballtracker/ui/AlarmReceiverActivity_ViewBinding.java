/*
 * Connects AlarmReceiverActivity's messageText field to the message_text view found under a root
 * view, and clears the field again on unbind. A binding can be cleared only once.
 */
package com.obvodor.footballtracker.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class AlarmReceiverActivity_ViewBinding implements Unbinder {
  private AlarmReceiverActivity target;

  @UiThread
  public AlarmReceiverActivity_ViewBinding(AlarmReceiverActivity target) {
    // Uses the window's decor view as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmReceiverActivity_ViewBinding(AlarmReceiverActivity target, View source) {
    this.target = target;

    target.messageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'messageText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmReceiverActivity target = this.target;
    // A second call to unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
  }
}
