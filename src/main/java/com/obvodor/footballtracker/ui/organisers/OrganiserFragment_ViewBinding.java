/*
 * Connects OrganiserFragment's view fields to views of its layout and clears them again. The
 * constructor runs the base binding first, then looks up each view by id in source; unbind nulls
 * the same fields before handing over to the base unbind.
 */
package com.obvodor.footballtracker.ui.organisers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class OrganiserFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  private OrganiserFragment target;

  @UiThread
  public OrganiserFragment_ViewBinding(OrganiserFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws when an id is absent from source, so every id here must exist in
    // that view; the AsType lookups also cast to the field's type.
    target.crestContainer = Utils.findRequiredView(source, R.id.crest_container, "field 'crestContainer'");
    target.headerContainer = Utils.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.crest = Utils.findRequiredViewAsType(source, R.id.crest, "field 'crest'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tournamentTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tournamentTabs'", TabLayout.class);
    target.defaultCrest = Utils.findRequiredViewAsType(source, R.id.default_crest, "field 'defaultCrest'", TextView.class);
    target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
    target.bannerPlaceholder = Utils.findRequiredView(source, R.id.banner_placeholder, "field 'bannerPlaceholder'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'followButton'", TextView.class);
  }

  @Override
  public void unbind() {
    OrganiserFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.followButton = null;

    // Base bindings are released only after this class's own fields.
    super.unbind();
  }
}
