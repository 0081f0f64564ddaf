/*
 * ButterKnife binding for GalleryFragment. It runs the base bindings first, then looks up the
 * recycler view, and on unbind clears that field before the base bindings are cleared.
 */
package com.obvodor.footballtracker.ui.gallery;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class GalleryFragment_ViewBinding extends BaseFragment_ViewBinding {
    private GalleryFragment target;

    @UiThread
    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the layout lacks this id or the view is not a RecyclerView, naming the field
        // in the message.
        target.cart_recyclerview = Utils.findRequiredViewAsType(source, R.id.cart_recyclerview, "field 'cart_recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cart_recyclerview = null;

        // The subclass field is cleared before the base class releases its own bindings.
        super.unbind();
    }
}
