/*
 * Binds the gallery activity's pager field to its view and clears it on unbind. The
 * single-argument constructor searches from the window's decor view; the two-argument one searches
 * from any given root.
 */
package com.obvodor.footballtracker.ui.pictures;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class SlidingGalleryCompatActivity_ViewBinding implements Unbinder {
    private SlidingGalleryCompatActivity target;

    @UiThread
    public SlidingGalleryCompatActivity_ViewBinding(SlidingGalleryCompatActivity target) {
        // The decor view is the top of the activity's window, so every view in the layout can be
        // found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SlidingGalleryCompatActivity_ViewBinding(SlidingGalleryCompatActivity target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SlidingGalleryCompatActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
    }
}
