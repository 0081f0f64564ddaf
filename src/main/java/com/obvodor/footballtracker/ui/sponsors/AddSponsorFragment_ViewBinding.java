/*
 * Connects the sponsor fragment's form fields, banner, upload progress bar, loading container and
 * blinking status text to views in the given source view, after the parent binding has run. unbind
 * clears those seven fields and then the parent's; it may run only once, and a second call throws.
 */
package com.obvodor.footballtracker.ui.sponsors;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddSponsorFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Nulled by unbind, which is how a repeated unbind is detected.
     */
    private AddSponsorFragment target;

    @UiThread
    public AddSponsorFragment_ViewBinding(AddSponsorFragment target, View source) {
        super(target, source);

        this.target = target;

        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.sponsor_name_edittext, "field 'nameEditText'", EditText.class);
        target.messageEditText = Utils.findRequiredViewAsType(source, R.id.sponsor_message_edittext, "field 'messageEditText'", EditText.class);
        target.linkEditText = Utils.findRequiredViewAsType(source, R.id.sponsor_link_edittext, "field 'linkEditText'", EditText.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.sponsor_banner_imageview, "field 'banner'", ImageView.class);
        target.imagesProgressBar = Utils.findRequiredViewAsType(source, R.id.images_progressbar, "field 'imagesProgressBar'", ProgressBar.class);
        // Looked up without a type check because the field is a plain View.
        target.loadingImagesContainer = Utils.findRequiredView(source, R.id.loading_images_container, "field 'loadingImagesContainer'");
        target.imageUploadingTextView = Utils.findRequiredViewAsType(source, R.id.image_uploading_textview, "field 'imageUploadingTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        AddSponsorFragment target = this.target;
        // A second unbind fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEditText = null;
        target.messageEditText = null;
        target.linkEditText = null;
        target.banner = null;
        target.imagesProgressBar = null;
        target.loadingImagesContainer = null;
        target.imageUploadingTextView = null;

        // The parent binding clears its own fields after this class has cleared its fields.
        super.unbind();
    }
}
