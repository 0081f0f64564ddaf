/*
 * Binds the live match screen's views into fields of LiveMatchActivity by looking up each layout
 * id under a root view, and clears those fields again on unbind. Each required lookup fails with
 * an exception when its id is absent or the view has another type, and the quoted field
 * description names the field in that message. Once unbind has run, the binding is spent: a second
 * unbind throws instead of clearing fields again.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class LiveMatchActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null in unbind, and that null is what marks the
   * bindings as cleared.
   */
  private LiveMatchActivity target;

  @UiThread
  public LiveMatchActivity_ViewBinding(LiveMatchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveMatchActivity_ViewBinding(LiveMatchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts, so a layout change that swaps a TextView for
    // another view type breaks here rather than later at use.
    target.competitionInfo = Utils.findRequiredViewAsType(source, R.id.live_match_info, "field 'competitionInfo'", 
        TextView.class);
    target.placeInfoTextView = Utils.findRequiredViewAsType(source, R.id.live_place_info, "field 'placeInfoTextView'", 
        TextView.class);
    // Presence controls are bound as TextView, so only TextView methods are available on these
    // fields.
    target.homePresenceButton = Utils.findRequiredViewAsType(source, R.id.live_home_presence, "field 'homePresenceButton'", 
        TextView.class);
    target.awayPresenceButton = Utils.findRequiredViewAsType(source, R.id.live_away_presence, "field 'awayPresenceButton'", 
        TextView.class);
    // findRequiredView returns a plain View; these container fields need no cast and accept any
    // view type in the layout.
    target.homeButtonsContainer = Utils.findRequiredView(source, R.id.home_buttons_container, "field 'homeButtonsContainer'");
    target.awayButtonsContainer = Utils.findRequiredView(source, R.id.away_buttons_container, "field 'awayButtonsContainer'");
    target.homeIncreaseButton = Utils.findRequiredViewAsType(source, R.id.home_increase_button, "field 'homeIncreaseButton'", 
        TextView.class);
    target.homeDecreaseButton = Utils.findRequiredViewAsType(source, R.id.home_decrease_button, "field 'homeDecreaseButton'", 
        TextView.class);
    target.awayIncreaseButton = Utils.findRequiredViewAsType(source, R.id.away_increase_button, "field 'awayIncreaseButton'", 
        TextView.class);
    target.awayDecreaseButton = Utils.findRequiredViewAsType(source, R.id.away_decrease_button, "field 'awayDecreaseButton'", 
        TextView.class);
    target.minutesTextView = Utils.findRequiredViewAsType(source, R.id.watch_minutes, "field 'minutesTextView'", 
        TextView.class);
    target.secondsTextView = Utils.findRequiredViewAsType(source, R.id.watch_seconds, "field 'secondsTextView'", 
        TextView.class);
    target.homeTeamTextView = Utils.findRequiredViewAsType(source, R.id.live_home_team, "field 'homeTeamTextView'", 
        TextView.class);
    target.awayTeamTextView = Utils.findRequiredViewAsType(source, R.id.live_away_team, "field 'awayTeamTextView'", 
        TextView.class);
    target.homeScoreTextView = Utils.findRequiredViewAsType(source, R.id.home_score, "field 'homeScoreTextView'", 
        TextView.class);
    target.awayScoreTextView = Utils.findRequiredViewAsType(source, R.id.away_score, "field 'awayScoreTextView'", 
        TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.live_set_status, "field 'statusTextView'", 
        TextView.class);
    target.stopWatchContainer = Utils.findRequiredView(source, R.id.functions_container, "field 'stopWatchContainer'");
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", 
        TextView.class);
    // This id is resolved from the Facebook login library's R class, not the app's own R, so the
    // layout must contain a view carrying that library id.
    target.cancelButton = Utils.findRequiredViewAsType(source, com.facebook.login.R.id.cancel_button, "field 'cancelButton'", 
        TextView.class);
    target.waitingMessage = Utils.findRequiredViewAsType(source, R.id.live_waiting_message, "field 'waitingMessage'", 
        TextView.class);
    target.liveMatchContainer = Utils.findRequiredView(source, R.id.live_match_container, "field 'liveMatchContainer'");
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    // Set containers are typed as LinearLayout, so the layout must keep them as LinearLayout (or a
    // subclass) for the cast to succeed.
    target.homeSetsContainer = Utils.findRequiredViewAsType(source, R.id.home_sets_container, "field 'homeSetsContainer'", 
        LinearLayout.class);
    target.awaySetsContainer = Utils.findRequiredViewAsType(source, R.id.away_sets_container, "field 'awaySetsContainer'", 
        LinearLayout.class);
    target.setsContainer = Utils.findRequiredView(source, R.id.live_sets_container, "field 'setsContainer'");
    // Presence indicators must be ProgressBar views in the layout.
    target.homePresenceProgressBar = Utils.findRequiredViewAsType(source, R.id.home_presence_progress_bar, "field 'homePresenceProgressBar'", 
        ProgressBar.class);
    target.awayPresenceProgressBar = Utils.findRequiredViewAsType(source, R.id.away_presence_progress_bar, "field 'awayPresenceProgressBar'", 
        ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing, so a repeated call sees
    // null and throws instead of silently clearing twice.
    LiveMatchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to views of the old layout.
    target.competitionInfo = null;
    target.placeInfoTextView = null;
    target.homePresenceButton = null;
    target.awayPresenceButton = null;
    target.homeButtonsContainer = null;
    target.awayButtonsContainer = null;
    target.homeIncreaseButton = null;
    target.homeDecreaseButton = null;
    target.awayIncreaseButton = null;
    target.awayDecreaseButton = null;
    target.minutesTextView = null;
    target.secondsTextView = null;
    target.homeTeamTextView = null;
    target.awayTeamTextView = null;
    target.homeScoreTextView = null;
    target.awayScoreTextView = null;
    target.statusTextView = null;
    target.stopWatchContainer = null;
    target.confirmButton = null;
    target.cancelButton = null;
    target.waitingMessage = null;
    target.liveMatchContainer = null;
    target.progressBarContainer = null;
    target.homeSetsContainer = null;
    target.awaySetsContainer = null;
    target.setsContainer = null;
    target.homePresenceProgressBar = null;
    target.awayPresenceProgressBar = null;
  }
}
