/*
 * Implements the wizard's last page, a two-column grid of tournament types loaded from a local
 * cursor. A type passed to showTypeCompetitionData is recorded on the competition. A type with no
 * group, consolation, division or knockout options is marked selected directly; any other type
 * opens TypeCompetitionDialogFragment to collect those options. The dialog reports back through
 * onTypeCompetitionSelected, which adopts the dialog's competition, updates the grid and passes it
 * to the activity. The next button advances only once a tournament type is set.
 */
package com.obvodor.footballtracker.ui.events;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.TypeCompetitionsCursorAdapter;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.TypeCompetition;
import com.obvodor.footballtracker.ui.dialogs.TypeCompetitionDialogFragment;
import com.obvodor.footballtracker.ui.events.AddCompetitionActivity.OnAddCompetitionInterface;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

public class AddCompetitionStepThreeFragment
        extends GridSearchableCursorFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {

    @BindView(R.id.type_competitions_grid)
    RecyclerView typeCompetitionsGrid;
    @BindView(R.id.next_fab)
    FloatingActionButton nextFab;
    @BindView(R.id.main_container)
    View mainContainer;
    private TypeCompetitionsCursorAdapter typeCompetitionsCursorAdapter;
    private Competition competition;
    private OnAddCompetitionInterface onAddCompetitionInterface;
    /**
     * Passed to both the grid adapter and the options dialog; it remembers the last chosen type to
     * decide whether earlier options must be reset.
     */
    private AddCompetitionStepThreeFragment.OnCompetitionSelectedInterface onCompetitionSelectedInterface =
            new AddCompetitionStepThreeFragment.OnCompetitionSelectedInterface() {
                private TypeCompetition typeCompetition;

                @Override
                public void showTypeCompetitionData(final TypeCompetition typeCompetition) {
                    // On the first choice or a different type, groups, rounds, max team divisions
                    // and divisions are reset to 0 and consolation to -1, so options from another
                    // type are not sent. Choosing the same type again keeps them.
                    if (this.typeCompetition == null
                            || this.typeCompetition.getId() != typeCompetition.getId()) {
                        competition.setGroups(0);
                        competition.setRounds(0);
                        competition.setMaxTeamDivisions(0);
                        competition.setConsolation(-1);
                        competition.setDivisions(0);
                    }
                    this.typeCompetition = typeCompetition;
                    competition.setTypeTournament(typeCompetition.getId());
                    // For example, a type whose group, consolation, divisions and knockout are all
                    // 0 needs no extra settings, so the grid marks it directly without opening a
                    // dialog.
                    if (typeCompetition.getGroup() == 0
                            && typeCompetition.getConsolation() == 0
                            && typeCompetition.getDivisions() == 0
                            && typeCompetition.getKnockout() == 0) {
                        AddCompetitionStepThreeFragment.this
                                .typeCompetitionsCursorAdapter.selectTypeCompetition(competition);
                    } else {
                        FragmentManager fm = AddCompetitionStepThreeFragment.this.getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // Any dialog already shown under the "dialog" tag is removed in the same
                        // transaction, so only one options dialog is on screen. The transaction
                        // goes on the back stack, so back dismisses it.
                        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        TypeCompetitionDialogFragment fragment =
                                TypeCompetitionDialogFragment.newInstance(competition, typeCompetition);
                        // The dialog receives this same callback object, so its result comes back
                        // through onTypeCompetitionSelected.
                        fragment.setInterface(onCompetitionSelectedInterface);
                        fragment.show(ft, "dialog");
                    }
                }

                @Override
                public void onTypeCompetitionSelected(final Competition competition) {
                    // Adopts the dialog's competition instance as this page's own, then shows it
                    // in the grid and sends it to the activity.
                    AddCompetitionStepThreeFragment.this.competition = competition;
                    typeCompetitionsCursorAdapter.selectTypeCompetition(competition);
                    if (onAddCompetitionInterface != null) {
                        onAddCompetitionInterface.onCompetitionUpdated(competition);
                    }
                }
            };

    public static AddCompetitionStepThreeFragment newInstance(Competition competition) {
        AddCompetitionStepThreeFragment fragment = new AddCompetitionStepThreeFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextFab.setOnClickListener(this);
        // Read after super.onViewCreated and before the adapter exists, so the competition is set
        // before any grid selection can reach the callback.
        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        // A two-column vertical grid; the spacing from a dimension resource is applied through the
        // item decoration.
        GridLayoutManager mLayoutManager = new GridLayoutManager(parentActivity, 2, RecyclerView.VERTICAL, false);
        int spacing = getResources().getDimensionPixelSize(2131165941);
        typeCompetitionsCursorAdapter = new TypeCompetitionsCursorAdapter(parentActivity,
                api,
                onCompetitionSelectedInterface);
        typeCompetitionsGrid.addItemDecoration(new SportsItemDecoration(spacing));
        typeCompetitionsGrid.setLayoutManager(mLayoutManager);
        typeCompetitionsGrid.setAdapter(typeCompetitionsCursorAdapter);
    }

    /**
     * This page supplies no DeleteableCursorAdapter and no search fragment; its grid uses
     * typeCompetitionsCursorAdapter.
     */
    @Override
    public DeleteableCursorAdapter getAdapter() {
        return null;
    }

    @Override
    public SearchFragment getSearchFragment() {
        return null;
    }

    @Override
    public Cursor getCursor(String filter) {
        // The filter is ignored and every type competition row is returned.
        return dataHelper.getTypeCompetitionsCursor();
    }

    @Override
    public int getIdView() {
        return 2131492895;
    }

    @Override
    public void setListAdapter(final DeleteableCursorAdapter mAdapter) {
        // Ignores the adapter passed in and reattaches the page's own adapter.
        typeCompetitionsGrid.setAdapter(typeCompetitionsCursorAdapter);
    }

    @Override
    public void onClick(final View v) {
        // A tournament type above 0 means one was chosen; 0, the unset value, shows the
        // required-fields message instead.
        if (competition.getTypeTournament() > 0) {
            if (onAddCompetitionInterface != null) {
                onAddCompetitionInterface.onGoToNextStep();
            }
        } else {
            Utils.showSnackBarFeedback(mainContainer, getString(2131821020));
        }
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // Loader results replace the grid's cursor.
        typeCompetitionsCursorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // On reset the cursor is cleared so the adapter no longer holds the old one.
        typeCompetitionsCursorAdapter.swapCursor(null);
    }

    public void setInterface(final OnAddCompetitionInterface onAddCompetitionInterface) {
        this.onAddCompetitionInterface = onAddCompetitionInterface;
    }

    /**
     * Implemented by the anonymous callback above and handed to both the grid adapter and the
     * options dialog.
     */
    public interface OnCompetitionSelectedInterface {
        void onTypeCompetitionSelected(Competition competition);

        void showTypeCompetitionData(TypeCompetition typeCompetition);
    }
}
