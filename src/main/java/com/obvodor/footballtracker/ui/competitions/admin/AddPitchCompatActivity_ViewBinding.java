/*
 * Binds the activity's four ButterKnife fields to views found in the activity's window, or under a
 * given root view, and clears them again in unbind. findRequiredView fails when an id is absent,
 * so each of these ids must exist in the layout.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class AddPitchCompatActivity_ViewBinding implements Unbinder {
    private AddPitchCompatActivity target;

    @UiThread
    public AddPitchCompatActivity_ViewBinding(AddPitchCompatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPitchCompatActivity_ViewBinding(AddPitchCompatActivity target, View source) {
        this.target = target;

        target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_container, "field 'progressBarContainer'");
        target.pitchName = Utils.findRequiredViewAsType(source, R.id.pitch_name, "field 'pitchName'", TextView.class);
        target.headerContainer = Utils.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
        target.pitchContainer = Utils.findRequiredView(source, R.id.pitch_container, "field 'pitchContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPitchCompatActivity target = this.target;
        // Bindings can be cleared once only: target is nulled first, so a second unbind throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBarContainer = null;
        target.pitchName = null;
        target.headerContainer = null;
        target.pitchContainer = null;
    }
}
