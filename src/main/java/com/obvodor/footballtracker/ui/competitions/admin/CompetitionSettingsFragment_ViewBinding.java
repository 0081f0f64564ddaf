/*
 * Connects each view field of CompetitionSettingsFragment to the matching view in its layout and
 * clears them again on unbind. The constructor lets BaseFragment_ViewBinding bind the base class
 * views first and then looks up this fragment's own views. unbind clears this fragment's fields
 * before handing over to the base class.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionSettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Holds the fragment until unbind; a null value afterwards marks the bindings as cleared.
     */
    private CompetitionSettingsFragment target;

    @UiThread
    public CompetitionSettingsFragment_ViewBinding(CompetitionSettingsFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is required: a missing view id, or a view of another type, makes binding
        // fail with the quoted field name in the message.
        target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", EditText.class);
        target.startingTextView = Utils.findRequiredViewAsType(source, R.id.starting, "field 'startingTextView'", TextView.class);
        target.finishingTextView = Utils.findRequiredViewAsType(source, R.id.finishing, "field 'finishingTextView'", TextView.class);
        target.sportIcon = Utils.findRequiredViewAsType(source, R.id.icon_sport, "field 'sportIcon'", ImageView.class);
        target.sportName = Utils.findRequiredViewAsType(source, R.id.sport_name, "field 'sportName'", TextView.class);
        target.sportModality = Utils.findRequiredViewAsType(source, R.id.modality_sport, "field 'sportModality'", TextView.class);
        target.sportAgeGroup = Utils.findRequiredViewAsType(source, R.id.sportAgeGroup, "field 'sportAgeGroup'", TextView.class);
        target.typeCompetitionIcon = Utils.findRequiredViewAsType(source, R.id.icon_type_competition, "field 'typeCompetitionIcon'", ImageView.class);
        target.typeCompetitionName = Utils.findRequiredViewAsType(source, R.id.name_type_competition, "field 'typeCompetitionName'", TextView.class);
        target.typeCompetitionGroup = Utils.findRequiredViewAsType(source, R.id.groups, "field 'typeCompetitionGroup'", TextView.class);
        target.typeCompetitionKnockout = Utils.findRequiredViewAsType(source, R.id.knockout_round, "field 'typeCompetitionKnockout'", TextView.class);
        target.typeCompetitionConsolation = Utils.findRequiredViewAsType(source, R.id.consolation, "field 'typeCompetitionConsolation'", TextView.class);
        target.typeCompetitionDivisions = Utils.findRequiredViewAsType(source, R.id.divisions, "field 'typeCompetitionDivisions'", TextView.class);
        target.typeCompetitionMaxTeams = Utils.findRequiredViewAsType(source, R.id.max_team_divisions, "field 'typeCompetitionMaxTeams'", TextView.class);
        // The two containers are only used as click targets, so they are bound as plain Views with
        // no type check.
        target.typeCompetitionContainer = Utils.findRequiredView(source, R.id.container_type_competition, "field 'typeCompetitionContainer'");
        target.sportContainer = Utils.findRequiredView(source, R.id.container_sport, "field 'sportContainer'");
    }

    @Override
    public void unbind() {
        CompetitionSettingsFragment target = this.target;
        // A second unbind throws, because target has already been set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these view references stops the fragment from holding on to its old views after
        // they are destroyed.
        target.nameEditText = null;
        target.startingTextView = null;
        target.finishingTextView = null;
        target.sportIcon = null;
        target.sportName = null;
        target.sportModality = null;
        target.sportAgeGroup = null;
        target.typeCompetitionIcon = null;
        target.typeCompetitionName = null;
        target.typeCompetitionGroup = null;
        target.typeCompetitionKnockout = null;
        target.typeCompetitionConsolation = null;
        target.typeCompetitionDivisions = null;
        target.typeCompetitionMaxTeams = null;
        target.typeCompetitionContainer = null;
        target.sportContainer = null;

        super.unbind();
    }
}
