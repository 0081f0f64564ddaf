/*
 * Extends the FtDialog binding. super binds the two buttons and the body first, then this level
 * adds feedbackEditText. unbind clears this level's field before letting the base clear its own.
 */
package com.obvodor.footballtracker.ui.settings;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;

public class FeedbackDialog_ViewBinding extends FtDialog_ViewBinding {
    private FeedbackDialog target;

    @UiThread
    public FeedbackDialog_ViewBinding(FeedbackDialog target, View source) {
        super(target, source);

        // Kept apart from the superclass's target so each level's unbind can check and clear its
        // own reference.
        this.target = target;

        target.feedbackEditText = Utils.findRequiredViewAsType(source, R.id.feedbackEditText, "field 'feedbackEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        FeedbackDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.feedbackEditText = null;

        // Runs last. It throws independently if the base level was already unbound.
        super.unbind();
    }
}
