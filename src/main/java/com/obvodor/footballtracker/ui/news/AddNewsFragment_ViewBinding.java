/*
 * Connects AddNewsFragment's annotated view fields to the views of its layout: the constructor
 * looks each one up by id in the source view, and unbind sets them back to null. The superclass
 * constructor runs first and super.unbind runs last, so BaseFragment's own fields are bound before
 * and released after these. An id missing from the layout makes the lookup fail with the quoted
 * field name in its message.
 */
package com.obvodor.footballtracker.ui.news;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.toolbar.AztecToolbar;

public class AddNewsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private AddNewsFragment target;

  @UiThread
  public AddNewsFragment_ViewBinding(AddNewsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.news_edit_text_title, "field 'titleEditText'", EditText.class);
    target.contentEditText = Utils.findRequiredViewAsType(source, R.id.news_edit_text_content, "field 'contentEditText'", AztecText.class);
    target.aztecToolber = Utils.findRequiredViewAsType(source, R.id.news_toolbar, "field 'aztecToolber'", AztecToolbar.class);
    target.pinned = Utils.findRequiredViewAsType(source, R.id.news_pinned, "field 'pinned'", SwitchCompat.class);
    target.published = Utils.findRequiredViewAsType(source, R.id.news_published, "field 'published'", SwitchCompat.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.news_banner, "field 'banner'", ImageView.class);
    target.imagesProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_images, "field 'imagesProgressBar'", ProgressBar.class);
    // Bound as a plain View, so no type check is made against a widget class.
    target.loadingImagesContainer = Utils.findRequiredView(source, R.id.loading_images_container, "field 'loadingImagesContainer'");
    target.imageUploadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_image_text, "field 'imageUploadingTextView'", TextView.class);
    target.newsGuessExplanation = Utils.findRequiredViewAsType(source, R.id.news_explanation, "field 'newsGuessExplanation'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNewsFragment target = this.target;
    // A second unbind fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleEditText = null;
    target.contentEditText = null;
    target.aztecToolber = null;
    target.pinned = null;
    target.published = null;
    target.banner = null;
    target.imagesProgressBar = null;
    target.loadingImagesContainer = null;
    target.imageUploadingTextView = null;
    target.newsGuessExplanation = null;

    super.unbind();
  }
}
