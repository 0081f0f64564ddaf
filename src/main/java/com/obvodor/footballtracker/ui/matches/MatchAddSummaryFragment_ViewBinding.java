/*
 * Binds MatchAddSummaryFragment's six view fields for ButterKnife and clears them again. The
 * constructor finds each view by id in the source view and assigns it to the fragment's field, and
 * unbind sets those fields back to null. The parent binding handles BaseFragment's fields: it runs
 * first in the constructor and last in unbind.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class MatchAddSummaryFragment_ViewBinding extends BaseFragment_ViewBinding {
    private MatchAddSummaryFragment target;

    @UiThread
    public MatchAddSummaryFragment_ViewBinding(MatchAddSummaryFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is not in the layout, and the AsType variants also
        // check the view's class, so a layout mismatch fails at bind time.
        target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
        target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", EditText.class);
        target.mainContainer = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer'");
        target.summaryContainer = Utils.findRequiredView(source, R.id.summaryContainer, "field 'summaryContainer'");
    }

    @Override
    public void unbind() {
        MatchAddSummaryFragment target = this.target;
        // Clearing target makes a second unbind throw instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBarContainer = null;
        target.closeButton = null;
        target.confirmButton = null;
        target.summary = null;
        target.mainContainer = null;
        target.summaryContainer = null;

        super.unbind();
    }
}
