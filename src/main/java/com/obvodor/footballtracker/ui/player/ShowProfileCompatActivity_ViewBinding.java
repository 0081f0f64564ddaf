/*
 * Connects the profile activity's annotated fields to the views of its layout and later releases
 * them. The one-argument constructor uses the window's decor view as the search root and delegates
 * to the two-argument one. That constructor looks up each id under the root and assigns the typed
 * view to its field. unbind clears the stored target and every field, so the activity no longer
 * holds its views.
 */
package com.obvodor.footballtracker.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class ShowProfileCompatActivity_ViewBinding implements Unbinder {
  private ShowProfileCompatActivity target;

  @UiThread
  public ShowProfileCompatActivity_ViewBinding(ShowProfileCompatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowProfileCompatActivity_ViewBinding(ShowProfileCompatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view is not of the given class. A layout change therefore fails here rather than as a
    // null later.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.other_player_name, "field 'nameTextView'", TextView.class);
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.other_player_nick, "field 'nicknameTextView'", TextView.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.other_city_edittext, "field 'cityTextView'", TextView.class);
    target.countryTextView = Utils.findRequiredViewAsType(source, R.id.other_country_edittext, "field 'countryTextView'", TextView.class);
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.other_position_spinner, "field 'positionTextView'", TextView.class);
    target.footedSpinner = Utils.findRequiredViewAsType(source, R.id.other_footed_spinner, "field 'footedSpinner'", TextView.class);
    target.heigthWeightTextView = Utils.findRequiredViewAsType(source, R.id.other_height_weight, "field 'heigthWeightTextView'", TextView.class);
    target.birthTextView = Utils.findRequiredViewAsType(source, R.id.other_birthday, "field 'birthTextView'", TextView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.other_player_image, "field 'photoImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowProfileCompatActivity target = this.target;
    // Clearing target before the fields makes unbind work only once: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.nicknameTextView = null;
    target.cityTextView = null;
    target.countryTextView = null;
    target.positionTextView = null;
    target.footedSpinner = null;
    target.heigthWeightTextView = null;
    target.birthTextView = null;
    target.photoImageView = null;
  }
}
