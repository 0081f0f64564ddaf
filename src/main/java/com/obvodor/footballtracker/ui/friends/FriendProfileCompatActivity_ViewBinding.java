/*
 * Connects the seventeen view fields of the friend profile screen to their views by id, and
 * releases them again on unbind. The one-argument constructor searches the activity window's decor
 * view, so the content view must already be set. The two-argument form searches any given root.
 * Each lookup is required: a missing id, or a view of another type, stops binding with an
 * exception that names the field.
 */
package com.obvodor.footballtracker.ui.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class FriendProfileCompatActivity_ViewBinding implements Unbinder {
  private FriendProfileCompatActivity target;

  @UiThread
  public FriendProfileCompatActivity_ViewBinding(FriendProfileCompatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendProfileCompatActivity_ViewBinding(FriendProfileCompatActivity target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'nameTextView'", TextView.class);
    target.cityTextView = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityTextView'", TextView.class);
    target.countryTextView = Utils.findRequiredViewAsType(source, R.id.country, "field 'countryTextView'", TextView.class);
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.position, "field 'positionTextView'", TextView.class);
    // footedSpinner is bound as a plain TextView, matching its declared field type.
    target.footedSpinner = Utils.findRequiredViewAsType(source, R.id.footed_spinner, "field 'footedSpinner'", TextView.class);
    target.heigthWeightTextView = Utils.findRequiredViewAsType(source, R.id.weight_height, "field 'heigthWeightTextView'", TextView.class);
    target.birthTextView = Utils.findRequiredViewAsType(source, R.id.birth_date, "field 'birthTextView'", TextView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'photoImageView'", ImageView.class);
    // The statistic views are bound even when the profile later skips filling them.
    target.myGoals = Utils.findRequiredViewAsType(source, R.id.goals, "field 'myGoals'", TextView.class);
    target.myApps = Utils.findRequiredViewAsType(source, R.id.apps, "field 'myApps'", TextView.class);
    target.myAssists = Utils.findRequiredViewAsType(source, R.id.assists, "field 'myAssists'", TextView.class);
    target.myYellows = Utils.findRequiredViewAsType(source, R.id.yellow, "field 'myYellows'", TextView.class);
    target.myReds = Utils.findRequiredViewAsType(source, R.id.red, "field 'myReds'", TextView.class);
    target.myInjuries = Utils.findRequiredViewAsType(source, R.id.injuries, "field 'myInjuries'", TextView.class);
    target.myWins = Utils.findRequiredViewAsType(source, R.id.wins, "field 'myWins'", TextView.class);
    target.myDraws = Utils.findRequiredViewAsType(source, R.id.draws, "field 'myDraws'", TextView.class);
    target.myLosses = Utils.findRequiredViewAsType(source, R.id.losses, "field 'myLosses'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendProfileCompatActivity target = this.target;
    // target is cleared before the fields, so a second call throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the bound views be collected with the activity; the activity must
    // not use these fields after unbind.
    target.nameTextView = null;
    target.cityTextView = null;
    target.countryTextView = null;
    target.positionTextView = null;
    target.footedSpinner = null;
    target.heigthWeightTextView = null;
    target.birthTextView = null;
    target.photoImageView = null;
    target.myGoals = null;
    target.myApps = null;
    target.myAssists = null;
    target.myYellows = null;
    target.myReds = null;
    target.myInjuries = null;
    target.myWins = null;
    target.myDraws = null;
    target.myLosses = null;
  }
}
