/*
 * Binds the views of CompetitionAddCalendarFragment from its inflated root view. The constructor
 * stores a recycler view, a button, a text view and the progress container in the fragment's
 * fields. unbind clears those fields and then hands off to the base binding, so the fragment can
 * use them only between the two calls.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionAddCalendarFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CompetitionAddCalendarFragment target;

  @UiThread
  public CompetitionAddCalendarFragment_ViewBinding(CompetitionAddCalendarFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // The lookup throws if the id is missing from the layout or the view is not of the requested
    // class; the quoted field name goes into that error message.
    target.adminRecyclerView = Utils.findRequiredViewAsType(source, R.id.admin_recycler_view, "field 'adminRecyclerView'", RecyclerView.class);
    target.generateScheduleButton = Utils.findRequiredViewAsType(source, R.id.generate_schedule_button, "field 'generateScheduleButton'", Button.class);
    target.addMatchDay = Utils.findRequiredViewAsType(source, R.id.add_match_day, "field 'addMatchDay'", TextView.class);
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_container, "field 'progressBarContainer'");
  }

  @Override
  public void unbind() {
    CompetitionAddCalendarFragment target = this.target;
    // A second unbind throws here, since the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adminRecyclerView = null;
    target.generateScheduleButton = null;
    target.addMatchDay = null;
    target.progressBarContainer = null;

    super.unbind();
  }
}
