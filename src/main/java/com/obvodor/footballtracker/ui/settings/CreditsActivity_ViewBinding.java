/*
 * Fills and clears CreditsActivity's recyclerView under ButterKnife's Unbinder contract. The
 * constructor looks the view up by id in a source view, and unbind nulls the field. The
 * one-argument constructor uses the activity window's decor view as the source.
 */
package com.obvodor.footballtracker.ui.settings;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class CreditsActivity_ViewBinding implements Unbinder {
    private CreditsActivity target;

    @UiThread
    public CreditsActivity_ViewBinding(CreditsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditsActivity_ViewBinding(CreditsActivity target, View source) {
        this.target = target;

        // Throws with a message naming the field if the id is absent or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreditsActivity target = this.target;
        // target is nulled on the first call, so a second unbind lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
