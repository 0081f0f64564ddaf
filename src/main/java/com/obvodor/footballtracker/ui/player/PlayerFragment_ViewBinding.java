/*
 * Binds PlayerFragment's view fields from the inflated source view when it is constructed and
 * clears all of them on unbind. Most lookups are required and throw when the id is absent; the
 * last four tolerate an absent id, so one binding fits layouts with or without the sliding panel,
 * license list, slide message and card container. Utils here is ButterKnife's internal helper.
 */
package com.obvodor.footballtracker.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PlayerFragment target;

  /**
   * Must run on the UI thread, after the source view has been inflated from the fragment's layout.
   */
  @UiThread
  public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookup: throws with the quoted field name if the id is absent or the view cannot be
    // cast to the given type.
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photoImageView, "field 'photoImageView'", ImageView.class);
    // The crest field is bound to the team_photo_image_view id, so renaming either side means
    // updating this line.
    target.crestImageView = Utils.findRequiredViewAsType(source, R.id.team_photo_image_view, "field 'crestImageView'", ImageView.class);
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.banner_image, "field 'bannerImageView'", ImageView.class);
    // Plain View lookups check only that the id exists, with no type cast.
    target.headerContainer = Utils.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    target.linkPlayerButton = Utils.findRequiredViewAsType(source, R.id.link_button, "field 'linkPlayerButton'", TextView.class);
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.player_position, "field 'positionTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'nameTextView'", TextView.class);
    target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamNameTextView'", TextView.class);
    target.bannerPlaceholder = Utils.findRequiredView(source, R.id.banner_placeholder, "field 'bannerPlaceholder'");
    // Win, draw and loss text views share the layout with their progress bars bound below.
    target.winTextView = Utils.findRequiredViewAsType(source, R.id.textWins, "field 'winTextView'", TextView.class);
    target.drawTextView = Utils.findRequiredViewAsType(source, R.id.textDraws, "field 'drawTextView'", TextView.class);
    target.lostTextView = Utils.findRequiredViewAsType(source, R.id.textLost, "field 'lostTextView'", TextView.class);
    target.progressBarWins = Utils.findRequiredViewAsType(source, R.id.win_progress, "field 'progressBarWins'", ProgressBar.class);
    target.progressBarDraws = Utils.findRequiredViewAsType(source, R.id.draw_progress, "field 'progressBarDraws'", ProgressBar.class);
    target.progressBarLost = Utils.findRequiredViewAsType(source, R.id.lost_progress, "field 'progressBarLost'", ProgressBar.class);
    // Two separate RecyclerViews, one for value stats and one for percentage stats.
    target.recyclerValueStats = Utils.findRequiredViewAsType(source, R.id.recyclerValueStats, "field 'recyclerValueStats'", RecyclerView.class);
    target.recyclerPercentageStats = Utils.findRequiredViewAsType(source, R.id.recyclerPercentageStats, "field 'recyclerPercentageStats'", RecyclerView.class);
    target.defaultCrest = Utils.findRequiredViewAsType(source, R.id.default_crest, "field 'defaultCrest'", TextView.class);
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
    target.statsContainer = Utils.findRequiredView(source, R.id.statsContainer, "field 'statsContainer'");
    // The app bar, collapsing toolbar, tabs and pager must all be present in the layout, or
    // binding fails.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.teamCrestContainer = Utils.findRequiredView(source, R.id.team_crest_container, "field 'teamCrestContainer'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
    target.fabContainer = Utils.findRequiredView(source, R.id.fabContainer, "field 'fabContainer'");
    // The floating action menu comes from a third-party library, and each of its buttons is bound
    // by its own id.
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionsMenu.class);
    target.followTeam = Utils.findRequiredViewAsType(source, R.id.fabFollowTeam, "field 'followTeam'", FloatingActionButton.class);
    // followEvent is bound to the fabFollowCompetitions id, and fabAddEvent further down to
    // fabAdd; the field names differ from the ids.
    target.followEvent = Utils.findRequiredViewAsType(source, R.id.fabFollowCompetitions, "field 'followEvent'", FloatingActionButton.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.fabAddEvent = Utils.findRequiredViewAsType(source, R.id.fabAdd, "field 'fabAddEvent'", FloatingActionButton.class);
    // The views for showing image upload progress are all required.
    target.loadingImagesContainer = Utils.findRequiredView(source, R.id.loadingImagesContainer, "field 'loadingImagesContainer'");
    target.imagesProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'imagesProgressBar'", ProgressBar.class);
    target.imageUploadingTextView = Utils.findRequiredViewAsType(source, R.id.image_uploading_text_view, "field 'imageUploadingTextView'", TextView.class);
    // Plain findViewById does no type check. It leaves cardContainer null when the layout has no
    // cardContainer.
    target.cardContainer = source.findViewById(R.id.cardContainer);
    // Optional lookups return null when the id is absent but still throw if the view is of the
    // wrong type, so code using these fields must handle null.
    target.slidingUpPanelLayout = Utils.findOptionalViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.licensesRecyclerView = Utils.findOptionalViewAsType(source, R.id.licenses_recycler_view, "field 'licensesRecyclerView'", RecyclerView.class);
    target.slideMessage = Utils.findOptionalViewAsType(source, R.id.slideMessage, "field 'slideMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind throws instead of running twice.
    this.target = null;

    target.photoImageView = null;
    target.crestImageView = null;
    target.bannerImageView = null;
    target.headerContainer = null;
    target.linkPlayerButton = null;
    target.positionTextView = null;
    target.nameTextView = null;
    target.teamNameTextView = null;
    target.bannerPlaceholder = null;
    target.winTextView = null;
    target.drawTextView = null;
    target.lostTextView = null;
    target.progressBarWins = null;
    target.progressBarDraws = null;
    target.progressBarLost = null;
    target.recyclerValueStats = null;
    target.recyclerPercentageStats = null;
    target.defaultCrest = null;
    target.textPlaceholder = null;
    target.statsContainer = null;
    target.appBarLayout = null;
    target.teamCrestContainer = null;
    target.tabLayout = null;
    target.pager = null;
    target.fabContainer = null;
    target.fabMenu = null;
    target.followTeam = null;
    target.followEvent = null;
    target.collapsingToolbarLayout = null;
    target.fabAddEvent = null;
    target.loadingImagesContainer = null;
    target.imagesProgressBar = null;
    target.imageUploadingTextView = null;
    // Every field bound in the constructor, optional ones included, is set back to null here.
    target.cardContainer = null;
    target.slidingUpPanelLayout = null;
    target.licensesRecyclerView = null;
    target.slideMessage = null;

    // Runs last so the base binding clears its own fields after this class's fields.
    super.unbind();
  }
}
