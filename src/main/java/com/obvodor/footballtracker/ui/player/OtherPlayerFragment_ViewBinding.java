/*
 * Connects OtherPlayerFragment's fields to its views and later clears them. The constructor first
 * lets the base binding fill the inherited fields, then finds each view by id under the given root
 * and stores it straight into the fragment. unbind nulls every field and hands over to the base
 * class, and a second call fails because the target reference is already cleared.
 */
package com.obvodor.footballtracker.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class OtherPlayerFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Holds the fragment between binding and unbind; it is null once unbind has run.
     */
    private OtherPlayerFragment target;

    @UiThread
    public OtherPlayerFragment_ViewBinding(OtherPlayerFragment target, View source) {
        // The base binding runs first, so the inherited fields are set before the fragment's own.
        super(target, source);

        this.target = target;

        // The lookup also casts to the given class, so a view whose type does not match fails
        // here, with the quoted field name in the message.
        target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photo_image_view, "field 'photoImageView'", ImageView.class);
        target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.player_header_background, "field 'bannerImageView'", ImageView.class);
        // Fields typed as a plain View need no cast, so only the existence check applies.
        target.headerContainer = Utils.findRequiredView(source, R.id.content_header, "field 'headerContainer'");
        target.positionTextView = Utils.findRequiredViewAsType(source, R.id.player_role, "field 'positionTextView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
        target.teamNameTextView = Utils.findRequiredViewAsType(source, R.id.team_name_text_view, "field 'teamNameTextView'", TextView.class);
        target.bannerPlaceholder = Utils.findRequiredView(source, R.id.banner_placeholder, "field 'bannerPlaceholder'");
        target.defaultCrest = Utils.findRequiredViewAsType(source, R.id.default_crest_text_view, "field 'defaultCrest'", TextView.class);
        target.statsContainer = Utils.findRequiredView(source, R.id.stats_container, "field 'statsContainer'");
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.teamCrestContainer = Utils.findRequiredView(source, R.id.team_crest_container, "field 'teamCrestContainer'");
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
        target.winTextView = Utils.findRequiredViewAsType(source, R.id.win_text_view, "field 'winTextView'", TextView.class);
        target.drawTextView = Utils.findRequiredViewAsType(source, R.id.draw_text_view, "field 'drawTextView'", TextView.class);
        target.lostTextView = Utils.findRequiredViewAsType(source, R.id.lost_text_view, "field 'lostTextView'", TextView.class);
        target.progressBarWins = Utils.findRequiredViewAsType(source, R.id.progress_bar_win, "field 'progressBarWins'", ProgressBar.class);
        target.progressBarDraws = Utils.findRequiredViewAsType(source, R.id.progress_bar_draw, "field 'progressBarDraws'", ProgressBar.class);
        target.progressBarLost = Utils.findRequiredViewAsType(source, R.id.progress_bar_lost, "field 'progressBarLost'", ProgressBar.class);
        target.recyclerValueStats = Utils.findRequiredViewAsType(source, R.id.recycler_value_stats, "field 'recyclerValueStats'", RecyclerView.class);
        target.recyclerPercentageStats = Utils.findRequiredViewAsType(source, R.id.recycler_percentage_stats, "field 'recyclerPercentageStats'", RecyclerView.class);
        target.editPlayer = Utils.findRequiredViewAsType(source, R.id.edit_player, "field 'editPlayer'", FloatingActionButton.class);
        target.loadingImagesContainer = Utils.findRequiredView(source, R.id.loading_images_container, "field 'loadingImagesContainer'");
        target.imagesProgressBar = Utils.findRequiredViewAsType(source, R.id.images_progress_bar, "field 'imagesProgressBar'", ProgressBar.class);
        target.imageUploadingTextView = Utils.findRequiredViewAsType(source, R.id.image_uploading_text_view, "field 'imageUploadingTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        OtherPlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.photoImageView = null;
        target.bannerImageView = null;
        target.headerContainer = null;
        target.positionTextView = null;
        target.nameTextView = null;
        target.teamNameTextView = null;
        target.bannerPlaceholder = null;
        target.defaultCrest = null;
        target.statsContainer = null;
        target.appBarLayout = null;
        target.teamCrestContainer = null;
        target.collapsingToolbarLayout = null;
        target.progressBarContainer = null;
        target.winTextView = null;
        target.drawTextView = null;
        target.lostTextView = null;
        target.progressBarWins = null;
        target.progressBarDraws = null;
        target.progressBarLost = null;
        target.recyclerValueStats = null;
        target.recyclerPercentageStats = null;
        target.editPlayer = null;
        target.loadingImagesContainer = null;
        target.imagesProgressBar = null;
        target.imageUploadingTextView = null;

        // The base class clears its own bindings last.
        super.unbind();
    }
}
