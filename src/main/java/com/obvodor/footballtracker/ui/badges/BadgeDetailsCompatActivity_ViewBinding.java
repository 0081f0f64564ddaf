/*
 * Connects BadgeDetailsCompatActivity's name, description and image fields to their views, found
 * by id under a root view, and sets them back to null on unbind. Each lookup uses the required
 * form, which fails when the id is missing or the view has another type. A binding can be cleared
 * only once.
 */
package com.obvodor.footballtracker.ui.badges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class BadgeDetailsCompatActivity_ViewBinding implements Unbinder {
  private BadgeDetailsCompatActivity target;

  @UiThread
  public BadgeDetailsCompatActivity_ViewBinding(BadgeDetailsCompatActivity target) {
    // Uses the window's decor view as the root for all three lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BadgeDetailsCompatActivity_ViewBinding(BadgeDetailsCompatActivity target, View source) {
    this.target = target;

    // The field name string is what the failure message shows if the view cannot be found.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.badgeImageView = Utils.findRequiredViewAsType(source, R.id.badgeImage, "field 'badgeImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeDetailsCompatActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.descriptionTextView = null;
    target.badgeImageView = null;
  }
}
