/*
 * Fills the activity's annotated view fields by looking up each view id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * root. A missing id or a view of the wrong type makes findRequiredViewAsType throw, so the layout
 * must contain every listed view with a matching type.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.views.FtTabLayout;

public class ArbitrateMatchActivity_ViewBinding implements Unbinder {
  private ArbitrateMatchActivity target;

  @UiThread
  public ArbitrateMatchActivity_ViewBinding(ArbitrateMatchActivity target) {
    // Must run after the content view is set, since the lookup searches the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArbitrateMatchActivity_ViewBinding(ArbitrateMatchActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the view is missing or has
    // the wrong type.
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'playPauseButton'", TextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'saveButton'", TextView.class);
    target.minutesTextView = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'minutesTextView'", TextView.class);
    target.secondsTextView = Utils.findRequiredViewAsType(source, R.id.tv_seconds, "field 'secondsTextView'", TextView.class);
    target.homeTeamTextView = Utils.findRequiredViewAsType(source, R.id.tv_home_team, "field 'homeTeamTextView'", TextView.class);
    target.awayTeamTextView = Utils.findRequiredViewAsType(source, R.id.tv_away_team, "field 'awayTeamTextView'", TextView.class);
    target.homeScoreTextView = Utils.findRequiredViewAsType(source, R.id.tv_home_score, "field 'homeScoreTextView'", TextView.class);
    target.awayScoreTextView = Utils.findRequiredViewAsType(source, R.id.tv_away_score, "field 'awayScoreTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTextView'", TextView.class);
    // The container field is a plain View, so it is looked up without a type check.
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.periodSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_period, "field 'periodSpinner'", Spinner.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.matchRefereeTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'matchRefereeTabs'", FtTabLayout.class);
    target.fabAddEvent = Utils.findRequiredViewAsType(source, R.id.fab_add_event, "field 'fabAddEvent'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArbitrateMatchActivity target = this.target;
    // Unbinding works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the references to the views, and any later access to them in the
    // activity fails.
    target.playPauseButton = null;
    target.saveButton = null;
    target.minutesTextView = null;
    target.secondsTextView = null;
    target.homeTeamTextView = null;
    target.awayTeamTextView = null;
    target.homeScoreTextView = null;
    target.awayScoreTextView = null;
    target.statusTextView = null;
    target.mainContainer = null;
    target.periodSpinner = null;
    target.pager = null;
    target.matchRefereeTabs = null;
    target.fabAddEvent = null;
  }
}
