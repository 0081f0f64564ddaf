/*
 * Binds the thirteen view fields that MatchAddBaseFragment declares, after the parent binding has
 * bound the base fragment's own fields from the same root view. unbind clears these thirteen
 * fields first and then hands off to the parent's unbind, so both layers are released in one call.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.obvodor.footballtracker.R;

/**
 * Each required lookup throws when its id is missing from the fragment's layout or has the wrong
 * type.
 */
public class MatchAddBaseFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept apart from the parent's target so this layer can detect its own repeated unbind.
   */
  private MatchAddBaseFragment target;

  @UiThread
  public MatchAddBaseFragment_ViewBinding(MatchAddBaseFragment target, View source) {
    // The parent binds its fields first, so base fields exist before these are assigned.
    super(target, source);

    this.target = target;

    // Plain View lookups need no cast; typed lookups below also check the class.
    target.factsProgressBar = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'factsProgressBar'");
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", 
        ImageView.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", 
        TextView.class);
    target.homeName = Utils.findRequiredViewAsType(source, R.id.home_name, "field 'homeName'", 
        TextView.class);
    target.awayName = Utils.findRequiredViewAsType(source, R.id.away_name, "field 'awayName'", 
        TextView.class);
    target.mainContainer = Utils.findRequiredView(source, R.id.fragments_container, "field 'mainContainer'");
    target.homeCrestContainer = Utils.findRequiredView(source, R.id.home_crest_container, "field 'homeCrestContainer'");
    target.awayCrestContainer = Utils.findRequiredView(source, R.id.away_crest_container, "field 'awayCrestContainer'");
    target.sectionTitle = Utils.findRequiredViewAsType(source, R.id.section_title, "field 'sectionTitle'", 
        TextView.class);
    target.homeScore = Utils.findRequiredViewAsType(source, R.id.home_score, "field 'homeScore'", 
        TextView.class);
    target.awayScore = Utils.findRequiredViewAsType(source, R.id.away_score, "field 'awayScore'", 
        TextView.class);
    target.homePlayersContainer = Utils.findRequiredViewAsType(source, R.id.home_players_container, "field 'homePlayersContainer'", 
        RecyclerView.class);
    target.awayPlayersContainer = Utils.findRequiredViewAsType(source, R.id.away_players_container, "field 'awayPlayersContainer'", 
        RecyclerView.class);
  }

  /**
   * A second call throws here before reaching the parent, so the parent's unbind also runs only
   * once.
   */
  @Override
  public void unbind() {
    MatchAddBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.factsProgressBar = null;
    target.closeButton = null;
    target.confirmButton = null;
    target.homeName = null;
    target.awayName = null;
    target.mainContainer = null;
    target.homeCrestContainer = null;
    target.awayCrestContainer = null;
    target.sectionTitle = null;
    target.homeScore = null;
    target.awayScore = null;
    target.homePlayersContainer = null;
    target.awayPlayersContainer = null;

    // Parent fields are cleared last, after this layer's fields.
    super.unbind();
  }
}
