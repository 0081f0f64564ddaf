/*
 * Connects EventFragment's header, pager, tab, enrolment, upload-progress and action-button fields
 * to views in its layout, and releases them again. The constructor runs the base binding first and
 * then assigns each field. unbind clears the target reference, nulls the same fields and finally
 * lets the base class release its own. Each binding must be unbound exactly once, since the target
 * check rejects a second call.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class EventFragment_ViewBinding extends BaseFragment_ViewBinding {
  private EventFragment target;

  @UiThread
  public EventFragment_ViewBinding(EventFragment target, View source) {
    super(target, source);

    this.target = target;

    // Several fields differ in name from their ids: crestContainer is container_placeholder,
    // banner is ivHero, bannerPlaceholder is placeholder, tournamentTabs is tabs. Renaming an id
    // in the layout therefore means changing it here, not the field.
    target.crestContainer = Utils.findRequiredView(source, R.id.container_placeholder, "field 'crestContainer'");
    target.headerContainer = Utils.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    // Required lookups throw at bind time if the view is missing, and the typed ones also throw if
    // the view is of another class.
    target.banner = Utils.findRequiredViewAsType(source, R.id.ivHero, "field 'banner'", ImageView.class);
    target.crest = Utils.findRequiredViewAsType(source, R.id.iv_crest, "field 'crest'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tournamentTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tournamentTabs'", TabLayout.class);
    target.defaultCrest = Utils.findRequiredViewAsType(source, R.id.default_crest, "field 'defaultCrest'", TextView.class);
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
    target.bannerPlaceholder = Utils.findRequiredView(source, R.id.placeholder, "field 'bannerPlaceholder'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.followTextView = Utils.findRequiredViewAsType(source, R.id.follow, "field 'followTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'nameTextView'", TextView.class);
    // progressBar is bound as a plain View, while imagesProgressBar below is typed as ProgressBar,
    // so only the latter offers progress methods on the field.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBarEvent, "field 'progressBar'");
    target.imageUploadingTextView = Utils.findRequiredViewAsType(source, R.id.uploading_image_tv, "field 'imageUploadingTextView'", TextView.class);
    target.loadingImagesContainer = Utils.findRequiredView(source, R.id.upload_picture_container, "field 'loadingImagesContainer'");
    target.imagesProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_image_progress, "field 'imagesProgressBar'", ProgressBar.class);
    // enrollContainer and enrollButton are both required, so every layout bound through this class
    // must contain both.
    target.enrollContainer = Utils.findRequiredView(source, R.id.enroll_container, "field 'enrollContainer'");
    target.enrollButton = Utils.findRequiredViewAsType(source, R.id.enrollButton, "field 'enrollButton'", Button.class);
    // This is the only optional binding. A layout without fab_play_match leaves fabAddElement
    // null, so code in EventFragment has to expect null.
    target.fabAddElement = Utils.findOptionalViewAsType(source, R.id.fab_play_match, "field 'fabAddElement'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    EventFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    target.crestContainer = null;
    target.headerContainer = null;
    target.banner = null;
    target.crest = null;
    target.pager = null;
    target.tournamentTabs = null;
    target.defaultCrest = null;
    target.textPlaceholder = null;
    target.bannerPlaceholder = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.followTextView = null;
    target.nameTextView = null;
    target.progressBar = null;
    target.imageUploadingTextView = null;
    target.loadingImagesContainer = null;
    target.imagesProgressBar = null;
    target.enrollContainer = null;
    target.enrollButton = null;
    // Nulling the optional fab does no harm even when it was never found.
    target.fabAddElement = null;

    // The base class's bindings are released last, mirroring the constructor, which set them
    // first.
    super.unbind();
  }
}
