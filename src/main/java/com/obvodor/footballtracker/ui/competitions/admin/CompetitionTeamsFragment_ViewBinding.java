/*
 * Connects the view fields of CompetitionTeamsFragment to views in an inflated hierarchy and
 * releases them again. The constructor first lets the base binding fill the inherited fields, then
 * looks up each view by id; the quoted field name is used in the failure message when a required
 * view is missing or has the wrong type. unbind works only once: it clears its target reference
 * first, so a second call throws, then nulls every field before letting the base class clear its
 * own.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class CompetitionTeamsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set only between construction and unbind; null afterwards marks the bindings as already
     * released.
     */
    private CompetitionTeamsFragment target;

    @UiThread
    public CompetitionTeamsFragment_ViewBinding(CompetitionTeamsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.adminRecyclerView = Utils.findRequiredViewAsType(source, R.id.adminRecyclerView, "field 'adminRecyclerView'", RecyclerView.class);
        target.fabContainer = Utils.findRequiredView(source, R.id.fabContainer, "field 'fabContainer'");
        target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fabMenu, "field 'fabMenu'", FloatingActionsMenu.class);
        target.fabAddTeam = Utils.findRequiredViewAsType(source, R.id.fabAddTeam, "field 'fabAddTeam'", FloatingActionButton.class);
        target.fabSampleTeams = Utils.findRequiredViewAsType(source, R.id.fabSampleTeams, "field 'fabSampleTeams'", FloatingActionButton.class);
        target.fabImportTeams = Utils.findRequiredViewAsType(source, R.id.fabImportTeams, "field 'fabImportTeams'", FloatingActionButton.class);
        target.progressBarContainer = Utils.findRequiredView(source, R.id.progressBarContainer, "field 'progressBarContainer'");
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        CompetitionTeamsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.adminRecyclerView = null;
        target.fabContainer = null;
        target.fabMenu = null;
        target.fabAddTeam = null;
        target.fabSampleTeams = null;
        target.fabImportTeams = null;
        target.progressBarContainer = null;
        target.emptyView = null;

        super.unbind();
    }
}
