/*
 * Connects CompetitionTableTiedFragment's recyclerView and progressBarContainer fields to views in
 * the inflated layout and clears them again on unbind.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionTableTiedFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CompetitionTableTiedFragment target;

    @UiThread
    public CompetitionTableTiedFragment_ViewBinding(CompetitionTableTiedFragment target, View source) {
        super(target, source);

        this.target = target;

        // Both lookups are required, so a layout missing either id fails here with an exception
        // instead of leaving a null field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    }

    @Override
    public void unbind() {
        CompetitionTableTiedFragment target = this.target;
        // A second unbind throws, because target is cleared right after this check. The fragment's
        // fields are nulled before the base binding unbinds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBarContainer = null;

        super.unbind();
    }
}
