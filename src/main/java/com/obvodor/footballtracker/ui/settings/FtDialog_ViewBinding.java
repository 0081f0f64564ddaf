/*
 * Connects FtDialog's three text views and its two click handlers. For each button, the
 * constructor finds the view, casts it into the dialog's field, keeps it here and attaches a
 * debouncing listener. The body view is only assigned. Subclass bindings call this constructor
 * first and this unbind last, and a second unbind throws.
 */
package com.obvodor.footballtracker.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class FtDialog_ViewBinding implements Unbinder {
    private FtDialog target;

    /**
     * These hold the negative and positive button views so unbind can still detach their listeners
     * after it has nulled the dialog's fields.
     */
    private View view2131297634;
    private View view2131297635;

    @UiThread
    public FtDialog_ViewBinding(final FtDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and castView throws if the view is not a
        // TextView. Each message names the field and the handler method.
        view = Utils.findRequiredView(source, R.id.negativeTextView, "field 'negativeTextView' and method 'onNegativeClick'");
        target.negativeTextView = Utils.castView(view, R.id.negativeTextView, "field 'negativeTextView'", TextView.class);
        view2131297634 = view;
        // The debouncing listener drops a second click arriving in quick succession, so a double
        // tap calls onNegativeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the final constructor parameter rather than the field, which is why unbind
                // must remove the listener itself.
                target.onNegativeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.positiveTextView, "field 'positiveTextView' and method 'onPositiveClick'");
        target.positiveTextView = Utils.castView(view, R.id.positiveTextView, "field 'positiveTextView'", TextView.class);
        view2131297635 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPositiveClick();
            }
        });
        target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.bodyTextView, "field 'bodyTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FtDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that a repeated call stops at the check above.
        this.target = null;

        target.negativeTextView = null;
        target.positiveTextView = null;
        target.bodyTextView = null;

        // Removing the listeners drops the anonymous classes' references to the dialog.
        view2131297634.setOnClickListener(null);
        view2131297634 = null;
        view2131297635.setOnClickListener(null);
        view2131297635 = null;
    }
}
