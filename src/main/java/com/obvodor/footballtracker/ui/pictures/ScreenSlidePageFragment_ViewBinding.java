/*
 * Connects the picture page fragment's view fields to the inflated layout and releases them again.
 * The constructor first lets the base binding attach the inherited views, then looks up each of
 * the six views by id. unbind nulls these fields before asking the base class to clear its own,
 * and a second unbind fails because the target is already cleared.
 */
package com.obvodor.footballtracker.ui.pictures;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.jsibbold.zoomage.ZoomageView;

public class ScreenSlidePageFragment_ViewBinding extends BaseFragment_ViewBinding {

    private ScreenSlidePageFragment target;

    @UiThread
    public ScreenSlidePageFragment_ViewBinding(final ScreenSlidePageFragment target, View source) {
        super(target, source);

        this.target = target;

        // Butter Knife's findRequiredViewAsType fails if the id is missing or the view has another
        // type; the quoted field name goes into that error message.
        target.slidePicture = Utils.findRequiredViewAsType(source, R.id.zoomageView, "field" +
                " 'slidePicture'", ZoomageView.class);
        target.slideHeader = Utils.findRequiredViewAsType(source, R.id.slideheader, "field" +
                " 'slideHeader'", TextView.class);
        target.addCart = Utils.findRequiredViewAsType(source, R.id.add_picture, "field" +
                " 'addCart'", Button.class);
        target.sharePicture = Utils.findRequiredViewAsType(source, R.id.share_photo,
                "field 'sharePicture'", ImageView.class);
        target.cartPicture = Utils.findRequiredViewAsType(source,
                R.id.cart_item, "field" +
                        " 'cartPicture'", ImageView.class);
        target.explanationTextView = Utils.findRequiredViewAsType(source,
                R.id.picture_cart_explanation_textview, "field" +
                        " 'explanationTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ScreenSlidePageFragment target = this.target;
        // A cleared target marks a completed unbind, so a repeated call is rejected rather than
        // silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidePicture = null;
        target.slideHeader = null;
        target.addCart = null;
        target.sharePicture = null;
        target.cartPicture = null;
        target.explanationTextView = null;

        // Own fields are cleared first, then the base binding releases the inherited ones.
        super.unbind();
    }

}
