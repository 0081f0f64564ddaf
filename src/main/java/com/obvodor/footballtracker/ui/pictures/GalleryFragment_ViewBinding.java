/*
 * Binds GalleryFragment's annotated view fields to views found by id in the given root, after the
 * parent class has bound its own fields, and clears them again in unbind.
 */
package com.obvodor.footballtracker.ui.pictures;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment_ViewBinding;

public class GalleryFragment_ViewBinding extends ElementTabFragment_ViewBinding {
  private GalleryFragment target;

  @UiThread
  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id fails at once with the quoted field name in the
    // message, and the typed form also checks the view's class.
    target.loadingImagesContainer = Utils.findRequiredView(source, R.id.loading_images_container, "field 'loadingImagesContainer'");
    target.imagesProgressBar = Utils.findRequiredViewAsType(source, R.id.images_progress_bar, "field 'imagesProgressBar'", ProgressBar.class);
    target.imageUploadingTextView = Utils.findRequiredViewAsType(source, R.id.image_uploading_text_view, "field 'imageUploadingTextView'", TextView.class);
    target.youtubeContainer = Utils.findRequiredViewAsType(source, R.id.youtube_container, "field 'youtubeContainer'", FrameLayout.class);
    target.twitchContainer = Utils.findRequiredViewAsType(source, R.id.twitch_container, "field 'twitchContainer'", FrameLayout.class);
    target.twitchWebview = Utils.findRequiredViewAsType(source, R.id.twitch_webview, "field 'twitchWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    // Clearing target first makes a second unbind throw. The fields are then nulled so the
    // fragment holds no views once unbound, and the parent's fields are cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingImagesContainer = null;
    target.imagesProgressBar = null;
    target.imageUploadingTextView = null;
    target.youtubeContainer = null;
    target.twitchContainer = null;
    target.twitchWebview = null;

    super.unbind();
  }
}
