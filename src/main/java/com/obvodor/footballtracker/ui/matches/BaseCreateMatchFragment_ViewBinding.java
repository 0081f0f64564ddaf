/*
 * Binds the create-match form's views: after the base binding runs, the constructor looks up the
 * date and time fields, four spinners, the place field, the container and both buttons by id and
 * stores them on the target fragment. unbind nulls the same fields, then lets the base binding
 * clear its own, and can run once per instance.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.obvodor.footballtracker.R;

public class BaseCreateMatchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BaseCreateMatchFragment target;

  @UiThread
  public BaseCreateMatchFragment_ViewBinding(BaseCreateMatchFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each typed lookup throws with the quoted field name when the view is missing or of another
    // type, so the layout must contain every id used here.
    target.dateEditText = Utils.findRequiredViewAsType(source, 2131296711, "field 'dateEditText'", EditText.class);
    target.timeEditText = Utils.findRequiredViewAsType(source, 2131298125, "field 'timeEditText'", EditText.class);
    target.groupsSpinner = Utils.findRequiredViewAsType(source, 2131296995, "field 'groupsSpinner'", Spinner.class);
    target.roundsSpinner = Utils.findRequiredViewAsType(source, 2131297668, "field 'roundsSpinner'", Spinner.class);
    target.myTeamSpinner = Utils.findRequiredViewAsType(source, 2131297349, "field 'myTeamSpinner'", Spinner.class);
    target.opponentSpinner = Utils.findRequiredViewAsType(source, 2131297430, "field 'opponentSpinner'", Spinner.class);
    target.placeEditText = Utils.findRequiredViewAsType(source, 2131297515, "field 'placeEditText'", AutoCompleteTextView.class);
    // These three are bound as plain View, so only their presence is checked, not their type.
    target.mainContainer = Utils.findRequiredView(source, 2131297179, "field 'mainContainer'");
    target.confirmButton = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton'");
    target.closeButton = Utils.findRequiredView(source, 2131296591, "field 'closeButton'");
  }

  @Override
  public void unbind() {
    BaseCreateMatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call to unbind fails the check above.
    this.target = null;

    target.dateEditText = null;
    target.timeEditText = null;
    target.groupsSpinner = null;
    target.roundsSpinner = null;
    target.myTeamSpinner = null;
    target.opponentSpinner = null;
    target.placeEditText = null;
    target.mainContainer = null;
    target.confirmButton = null;
    target.closeButton = null;

    // The inherited bindings are cleared last, after this class's own fields.
    super.unbind();
  }
}
