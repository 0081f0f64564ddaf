/*
 * Connects each annotated view field of MatchAddScoresheetDetailsFragment to its view in the
 * inflated layout, and clears those fields again on unbind. The constructor must run on a layout
 * that already contains every listed id, because each lookup is required. unbind reverses the
 * constructor, and a second call to it fails.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;
import com.obvodor.footballtracker.R;

public class MatchAddScoresheetDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Kept so that unbind can clear the same fragment. It becomes null after unbinding, which is
     * how a repeated unbind is detected.
     */
    private MatchAddScoresheetDetailsFragment target;

    @UiThread
    public MatchAddScoresheetDetailsFragment_ViewBinding(MatchAddScoresheetDetailsFragment target, View source) {
        // The base binding runs first, so the fields declared in BaseFragment are bound before
        // this class's own fields.
        super(target, source);

        this.target = target;

        // findRequiredView throws an error that quotes the field name when the id is missing from
        // source. A layout that lacks any of these views therefore fails at bind time instead of
        // leaving a null field.
        target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
        // findRequiredViewAsType also casts to the given class, so a view of another type fails
        // here too.
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", TextView.class);
        target.mainContainer = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer'");
        target.summaryContainer = Utils.findRequiredView(source, R.id.summary_container, "field 'summaryContainer'");
        // Both sport blocks are always bound; initSportFields hides one of them only after binding
        // is done.
        target.detailsFootball = Utils.findRequiredView(source, R.id.details_football, "field 'detailsFootball'");
        target.detailsBasket = Utils.findRequiredView(source, R.id.details_basket, "field 'detailsBasket'");
        // The basket ids feed the basketball fields and the football ids feed the football fields.
        // updateDetails depends on this pairing to send the right values.
        target.refereeEditText = Utils.findRequiredViewAsType(source, R.id.referee_basket, "field 'refereeEditText'", EditText.class);
        target.secondRefereeEditText = Utils.findRequiredViewAsType(source, R.id.second_referee_basket, "field 'secondRefereeEditText'", EditText.class);
        target.tableJudgeEditText = Utils.findRequiredViewAsType(source, R.id.table_judge_basket, "field 'tableJudgeEditText'", EditText.class);
        target.tableJudgeAssistantEditText = Utils.findRequiredViewAsType(source, R.id.table_judge_assistant_basket, "field 'tableJudgeAssistantEditText'", EditText.class);
        target.timekeepertEditText = Utils.findRequiredViewAsType(source, R.id.timekeeper_basket, "field 'timekeepertEditText'", EditText.class);
        target.secondsOperatorEditText = Utils.findRequiredViewAsType(source, R.id.seconds_operator_basket, "field 'secondsOperatorEditText'", EditText.class);
        target.refereeFootballEditText = Utils.findRequiredViewAsType(source, R.id.referee_football, "field 'refereeFootballEditText'", EditText.class);
        target.secondRefereeFootballEditText = Utils.findRequiredViewAsType(source, R.id.second_referee_football, "field 'secondRefereeFootballEditText'", EditText.class);
        target.thirdRefereeFootballEditText = Utils.findRequiredViewAsType(source, R.id.third_referee_football, "field 'thirdRefereeFootballEditText'", EditText.class);
        target.fourthRefereeFootballEditText = Utils.findRequiredViewAsType(source, R.id.fourth_referee_football, "field 'fourthRefereeFootballEditText'", EditText.class);
        target.pitchStateEditText = Utils.findRequiredViewAsType(source, R.id.pitch_state_football, "field 'pitchStateEditText'", EditText.class);
        target.viewersIncidentsEditText = Utils.findRequiredViewAsType(source, R.id.viewers_incidents_football, "field 'viewersIncidentsEditText'", EditText.class);
        target.incidentsEditText = Utils.findRequiredViewAsType(source, R.id.incidents_football, "field 'incidentsEditText'", EditText.class);
        target.ballEditText = Utils.findRequiredViewAsType(source, R.id.ball_football, "field 'ballEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        MatchAddScoresheetDetailsFragment target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to the old view tree.
        target.progressBarContainer = null;
        target.closeButton = null;
        target.confirmButton = null;
        target.mainContainer = null;
        target.summaryContainer = null;
        target.detailsFootball = null;
        target.detailsBasket = null;
        target.refereeEditText = null;
        target.secondRefereeEditText = null;
        target.tableJudgeEditText = null;
        target.tableJudgeAssistantEditText = null;
        target.timekeepertEditText = null;
        target.secondsOperatorEditText = null;
        target.refereeFootballEditText = null;
        target.secondRefereeFootballEditText = null;
        target.thirdRefereeFootballEditText = null;
        target.fourthRefereeFootballEditText = null;
        target.pitchStateEditText = null;
        target.viewersIncidentsEditText = null;
        target.incidentsEditText = null;
        target.ballEditText = null;

        // The base class clears its own fields last, the reverse of the constructor's order.
        super.unbind();
    }
}
