/*
 * Connects the six annotated view fields of MatchAddSignatureFragment to the inflated layout, and
 * clears them on unbind. Each lookup is required, so a layout that lacks one of these ids, or
 * holds a view of another type, fails at bind time instead of leaving a null field. unbind clears
 * target first, so a second call throws.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.kyanogen.signatureview.SignatureView;
import com.obvodor.footballtracker.R;

public class MatchAddSignatureFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MatchAddSignatureFragment target;

    @UiThread
    public MatchAddSignatureFragment_ViewBinding(MatchAddSignatureFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
        target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
        target.clearSignature = Utils.findRequiredViewAsType(source, R.id.clear_signature, "field 'clearSignature'", TextView.class);
        // The view must be a SignatureView, because the fragment calls its isBitmapEmpty,
        // clearCanvas and getSignatureBitmap methods.
        target.signatureView = Utils.findRequiredViewAsType(source, R.id.signature_view, "field 'signatureView'", SignatureView.class);
    }

    @Override
    public void unbind() {
        MatchAddSignatureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainContainer = null;
        target.progressBarContainer = null;
        target.closeButton = null;
        target.confirmButton = null;
        target.clearSignature = null;
        target.signatureView = null;

        super.unbind();
    }
}
