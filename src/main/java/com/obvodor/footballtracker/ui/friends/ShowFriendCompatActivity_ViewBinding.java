/*
 * Binds the 19 views of ShowFriendCompatActivity's layout into the activity's package-visible
 * fields and releases them again. The constructor looks up each view by id under a source view.
 * findRequiredViewAsType fails with an exception naming the field if the id is absent or the view
 * has another type, so every listed id must exist in the layout. unbind nulls exactly the same 19
 * fields and can run only once, because it clears its own target reference first.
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

public class ShowFriendCompatActivity_ViewBinding implements Unbinder {
  private ShowFriendCompatActivity target;

  @UiThread
  public ShowFriendCompatActivity_ViewBinding(ShowFriendCompatActivity target) {
    // The default source is the window's decor view, which already holds the layout's views once
    // the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowFriendCompatActivity_ViewBinding(ShowFriendCompatActivity target, View source) {
    // The target is kept so that unbind can later null the fields it sets below.
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.friend_name, "field 'nameTextView'", TextView.class);
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.friend_position, "field 'positionTextView'", TextView.class);
    target.birthTextView = Utils.findRequiredViewAsType(source, R.id.friend_age, "field 'birthTextView'", TextView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.friend_photo, "field 'photoImageView'", ImageView.class);
    target.matchsTextView = Utils.findRequiredViewAsType(source, R.id.stat_matchs, "field 'matchsTextView'", TextView.class);
    target.playedTextView = Utils.findRequiredViewAsType(source, R.id.stat_matchs_played, "field 'playedTextView'", TextView.class);
    target.victoryTextView = Utils.findRequiredViewAsType(source, R.id.stat_victory, "field 'victoryTextView'", TextView.class);
    target.defeatTextView = Utils.findRequiredViewAsType(source, R.id.stat_defeat, "field 'defeatTextView'", TextView.class);
    target.drawTextView = Utils.findRequiredViewAsType(source, R.id.stat_draw, "field 'drawTextView'", TextView.class);
    target.injuredTextView = Utils.findRequiredViewAsType(source, R.id.stat_injured, "field 'injuredTextView'", TextView.class);
    // Bound as a TextView so that initStatistics can set both the goals count and a compound icon
    // on it.
    target.goalsTextView = Utils.findRequiredViewAsType(source, R.id.stat_goals, "field 'goalsTextView'", TextView.class);
    target.assistsTextView = Utils.findRequiredViewAsType(source, R.id.stat_assists, "field 'assistsTextView'", TextView.class);
    target.yellowCardsTextView = Utils.findRequiredViewAsType(source, R.id.stat_yc, "field 'yellowCardsTextView'", TextView.class);
    target.redCardsTextView = Utils.findRequiredViewAsType(source, R.id.stat_rc, "field 'redCardsTextView'", TextView.class);
    // The main_button ids do not follow the screen order: 2 is profile, 5 is badges, 3 is matches,
    // 4 is teams and 6 is competitions. The activity's onClick switch uses the same mapping, so
    // both places must change together.
    target.profileTextView = Utils.findRequiredViewAsType(source, R.id.main_button_2, "field 'profileTextView'", TextView.class);
    target.badgesTextView = Utils.findRequiredViewAsType(source, R.id.main_button_5, "field 'badgesTextView'", TextView.class);
    target.matchesTextView = Utils.findRequiredViewAsType(source, R.id.main_button_3, "field 'matchesTextView'", TextView.class);
    target.teamsTextView = Utils.findRequiredViewAsType(source, R.id.main_button_4, "field 'teamsTextView'", TextView.class);
    target.competitionsTextView = Utils.findRequiredViewAsType(source, R.id.main_button_6, "field 'competitionsTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference into a local so that the field can be cleared before the views are
    // released.
    ShowFriendCompatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw at the check above.
    this.target = null;

    // The order matches the constructor field for field, so adding a binding means adding its null
    // assignment here too.
    target.nameTextView = null;
    target.positionTextView = null;
    target.birthTextView = null;
    target.photoImageView = null;
    target.matchsTextView = null;
    target.playedTextView = null;
    target.victoryTextView = null;
    target.defeatTextView = null;
    target.drawTextView = null;
    target.injuredTextView = null;
    target.goalsTextView = null;
    target.assistsTextView = null;
    target.yellowCardsTextView = null;
    target.redCardsTextView = null;
    target.profileTextView = null;
    target.badgesTextView = null;
    target.matchesTextView = null;
    target.teamsTextView = null;
    target.competitionsTextView = null;
  }
}
