/*
 * Extends FtDialog_ViewBinding. After the base constructor binds the buttons and the base body,
 * this level binds RateAppDialog's own bodyTextView and wires five more views. Three of them call
 * rateApp and two call openFeedback, each through a debouncing listener. Every wired view is kept
 * in a field so unbind can detach it. unbind clears this level and then calls super.unbind, the
 * reverse of construction.
 */
package com.obvodor.footballtracker.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class RateAppDialog_ViewBinding extends FtDialog_ViewBinding {
    /**
     * Separate from the base target; nulling it in unbind is what makes a second call throw.
     */
    private RateAppDialog target;

    /**
     * These views are kept only so unbind can detach their listeners. The dialog has no fields for
     * them because they are bound to methods only.
     */
    private View rateAppFirstView;
    private View rateAppSecondView;
    private View rateAppThirdView;
    private View openFeedbackFirstView;
    private View openFeedbackSecondView;



    @UiThread
    public RateAppDialog_ViewBinding(final RateAppDialog target, View source) {
        // Runs first, so the base fields and both button listeners exist before this level adds
        // its own.
        super(target, source);

        this.target = target;

        // Same id the base binding used; this fills the subclass's own field of that name.
        target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.bodyTextView, "field 'bodyTextView'", TextView.class);
        View view;

        // The message names only the method because no field is bound. A missing id throws here.
        view = Utils.findRequiredView(source, R.id.rateAppFirstView, "method 'rateApp'");
        rateAppFirstView = view;
        // The listener calls the final constructor parameter, so it keeps working until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rateApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.rateAppSecondView, "method 'rateApp'");
        rateAppSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rateApp();
            }
        });
        view = Utils.findRequiredView(source, R.id.rateAppThirdView, "method 'rateApp'");
        rateAppThirdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rateApp();
            }
        });
        // The two feedback views go to openFeedback, which bypasses onPositiveClick and dismisses
        // on its own.
        view = Utils.findRequiredView(source, R.id.openFeedbackFirstView, "method 'openFeedback'");
        openFeedbackFirstView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.openFeedbackSecondView, "method 'openFeedback'");
        openFeedbackSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openFeedback();
            }
        });
    }

    @Override
    public void unbind() {
        RateAppDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bodyTextView = null;

        // Each view had its listener set in the constructor, so after a successful bind none of
        // these is null. The listener is removed before the reference is dropped.
        rateAppFirstView.setOnClickListener(null);
        rateAppFirstView = null;
        rateAppSecondView.setOnClickListener(null);
        rateAppSecondView = null;
        rateAppThirdView.setOnClickListener(null);
        rateAppThirdView = null;
        openFeedbackFirstView.setOnClickListener(null);
        openFeedbackFirstView = null;
        openFeedbackSecondView.setOnClickListener(null);
        openFeedbackSecondView = null;

        // Base unbind runs last and clears the two buttons, the base body field and their
        // listeners.
        super.unbind();
    }
}
