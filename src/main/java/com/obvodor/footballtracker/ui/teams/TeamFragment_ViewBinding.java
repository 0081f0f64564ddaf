/*
 * Assigns every header, tab, pager, floating-button and progress view of TeamFragment from views
 * found by id, after the base binding has run, and sets each of them back to null on unbind.
 * Fields declared as plain View use findRequiredView, which only requires the view to exist. Typed
 * fields use findRequiredViewAsType, which also requires the named class.
 */
package com.obvodor.footballtracker.ui.teams;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.obvodor.footballtracker.ui.views.FtTabLayout;
import com.obvodor.footballtracker.ui.views.TrapezoidImageView;

public class TeamFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared on unbind; a null value here marks the bindings as already
   * cleared.
   */
  private TeamFragment target;

  @UiThread
  public TeamFragment_ViewBinding(TeamFragment target, View source) {
    // The base class binds its own fields first, so this class only covers TeamFragment's fields.
    super(target, source);

    this.target = target;

    // This one and the next two fields only need to exist and be some View; if one is missing,
    // binding throws an exception that names the field.
    target.crestContainer = Utils.findRequiredView(source, R.id.crest_container, "field 'crestContainer'");
    target.bannerPlaceholder = Utils.findRequiredView(source, R.id.banner_placeholder, "field 'bannerPlaceholder'");
    target.headerContainer = Utils.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    // The banner must be the app's TrapezoidImageView; a plain ImageView under this id would make
    // binding throw.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", TrapezoidImageView.class);
    target.crest = Utils.findRequiredViewAsType(source, R.id.crest, "field 'crest'", ImageView.class);
    target.teamSpinner = Utils.findRequiredViewAsType(source, R.id.team_spinner, "field 'teamSpinner'", Spinner.class);
    // appBarLayout takes the app_bar id, while collapsingToolbarLayout below takes appbar_layout.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.teamTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'teamTabs'", FtTabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'nameTextView'", TextView.class);
    target.defaultCrest = Utils.findRequiredViewAsType(source, R.id.default_crest, "field 'defaultCrest'", TextView.class);
    target.titleScrim = Utils.findRequiredView(source, R.id.title_scrim, "field 'titleScrim'");
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.fabContainer = Utils.findRequiredView(source, R.id.fab_container, "field 'fabContainer'");
    // The menu and the six buttons after it must all be present in the layout, even if
    // TeamFragment shows only some of them.
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionsMenu.class);
    target.fabJoinTeam = Utils.findRequiredViewAsType(source, R.id.fab_join_team, "field 'fabJoinTeam'", FloatingActionButton.class);
    target.fabAddPlayer = Utils.findRequiredViewAsType(source, R.id.fab_add_player, "field 'fabAddPlayer'", FloatingActionButton.class);
    target.fabClaimTeam = Utils.findRequiredViewAsType(source, R.id.fab_claim_team, "field 'fabClaimTeam'", FloatingActionButton.class);
    target.fabDeleteTeam = Utils.findRequiredViewAsType(source, R.id.fab_delete_team, "field 'fabDeleteTeam'", FloatingActionButton.class);
    target.fabEditTeam = Utils.findRequiredViewAsType(source, R.id.fab_edit_team, "field 'fabEditTeam'", FloatingActionButton.class);
    target.fabNewMatch = Utils.findRequiredViewAsType(source, R.id.fab_new_match, "field 'fabNewMatch'", FloatingActionButton.class);
    target.followTextView = Utils.findRequiredViewAsType(source, R.id.team_follow, "field 'followTextView'", TextView.class);
    // The progressBar field is bound to the profile_progress_bar container, not to a ProgressBar.
    target.progressBar = Utils.findRequiredView(source, R.id.profile_progress_bar, "field 'progressBar'");
    // Unlike progressBar, this field is a real ProgressBar, taken from the progress_bar_upload id.
    target.imagesProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_upload, "field 'imagesProgressBar'", ProgressBar.class);
    target.loadingImagesContainer = Utils.findRequiredView(source, R.id.loading_images_container, "field 'loadingImagesContainer'");
    target.imageUploadingTextView = Utils.findRequiredViewAsType(source, R.id.image_uploading_text_view, "field 'imageUploadingTextView'", TextView.class);
    // Bound to the crest_background id.
    target.crestBgContainer = Utils.findRequiredView(source, R.id.crest_background, "field 'crestBgContainer'");
  }

  @Override
  public void unbind() {
    TeamFragment target = this.target;
    // Fails fast on a second unbind, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here, so the two lists must change
    // together when a view is added or removed.
    target.crestContainer = null;
    target.bannerPlaceholder = null;
    target.headerContainer = null;
    target.banner = null;
    target.crest = null;
    target.teamSpinner = null;
    target.appBarLayout = null;
    target.teamTabs = null;
    target.pager = null;
    target.nameTextView = null;
    target.defaultCrest = null;
    target.titleScrim = null;
    target.textPlaceholder = null;
    target.collapsingToolbarLayout = null;
    target.fabContainer = null;
    target.fabMenu = null;
    target.fabJoinTeam = null;
    target.fabAddPlayer = null;
    target.fabClaimTeam = null;
    target.fabDeleteTeam = null;
    target.fabEditTeam = null;
    target.fabNewMatch = null;
    target.followTextView = null;
    target.progressBar = null;
    target.imagesProgressBar = null;
    target.loadingImagesContainer = null;
    target.imageUploadingTextView = null;
    target.crestBgContainer = null;

    // The base class clears its own fields last, after this class's fields.
    super.unbind();
  }
}
