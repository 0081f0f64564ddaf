/*
 * Binds AddCompetitionStepOneFragment's next button, name and date text views and main container
 * from the inflated view, after the base binding has bound the parent class's fields. unbind
 * clears these five fields, throws on a second call and then delegates to the base unbind.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class AddCompetitionStepOneFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AddCompetitionStepOneFragment target;

    @UiThread
    public AddCompetitionStepOneFragment_ViewBinding(AddCompetitionStepOneFragment target, View source) {
        super(target, source);

        this.target = target;

        target.nextFab = Utils.findRequiredViewAsType(source, R.id.next_fab, "field 'nextFab'", FloatingActionButton.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
        target.startingTextView = Utils.findRequiredViewAsType(source, R.id.starting_text_view, "field 'startingTextView'", TextView.class);
        target.finishingTextView = Utils.findRequiredViewAsType(source, R.id.finishing_text_view, "field 'finishingTextView'", TextView.class);
        // mainContainer is bound as a plain View because the fragment uses it only as the anchor
        // for snackbar feedback.
        target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    }

    @Override
    public void unbind() {
        AddCompetitionStepOneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nextFab = null;
        target.nameTextView = null;
        target.startingTextView = null;
        target.finishingTextView = null;
        target.mainContainer = null;

        // The base unbind runs last, after this class's own fields are cleared.
        super.unbind();
    }
}
