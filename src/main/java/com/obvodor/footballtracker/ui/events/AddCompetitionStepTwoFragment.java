/*
 * Runs the second step of building a competition: the user picks a sport from a three-column grid
 * and then chooses a modality, category and number of sets in a dialog. The sports cursor reaches
 * the grid adapter through the loader callbacks. A tap on a sport calls showSportModalities, which
 * opens the dialog. The dialog answers through onModalitySelected, which writes the choices into
 * the shared Competition and notifies the host through the interface passed to setInterface. The
 * next button advances only once the competition has a positive sport id, and any host call is
 * skipped while no interface is set.
 */
package com.obvodor.footballtracker.ui.events;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.SportsCursorAdapter;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Modality;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.ui.dialogs.SportsDialogFragment;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class AddCompetitionStepTwoFragment extends GridSearchableCursorFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    @BindView(R.id.sportsGrid)
    RecyclerView sportsGrid;
    @BindView(R.id.nextFab)
    FloatingActionButton nextFab;
    /**
     * Snackbar feedback for a missing sport is anchored to this view.
     */
    @BindView(2131297973)
    View mainContainer;

    private SportsCursorAdapter sportsCursorAdapter;
    /**
     * Read from the arguments in onViewCreated and changed in place by the selection callbacks;
     * this same instance goes to the dialog and to the host.
     */
    private Competition competition;
    /**
     * Selects which age categories are offered in the dialog.
     */
    private String countryCode;

    private AddCompetitionActivity.OnAddCompetitionInterface onAddCompetitionInterface;

    /**
     * The values go into the argument bundle so they are still available when the fragment is
     * re-created.
     */
    public static AddCompetitionStepTwoFragment newInstance(Competition competition, String countryCode) {
        AddCompetitionStepTwoFragment fragment = new AddCompetitionStepTwoFragment();

        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        args.putString("com.obvodor.footballtracker.COUNTRY_CODE", countryCode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_add_competition_step_two;
    }

    @Override
    public SearchFragment getSearchFragment() {
        return null;
    }

    @Override
    public DeleteableCursorAdapter getAdapter() {
        return null;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        nextFab.setOnClickListener(this);

        competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
        countryCode = getArguments().getString("com.obvodor.footballtracker.COUNTRY_CODE");
        // Lays the sports out three per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 3, RecyclerView.VERTICAL, false);
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);

        // sportsSelectedInterface is a field initializer, so it already exists when this runs even
        // though it is declared further down.
        sportsCursorAdapter = new SportsCursorAdapter(parentActivity, api, sportsSelectedInterface);
        sportsGrid.addItemDecoration(new SportsItemDecoration(spacing));
        sportsGrid.setLayoutManager(layoutManager);
        sportsGrid.setAdapter(sportsCursorAdapter);
    }

    @Override
    public Cursor getCursor(String query) {
        // The query is ignored and the full sports cursor is always returned.
        return dataHelper.getSportsCursor();
    }

    @Override
    public void setListAdapter(DeleteableCursorAdapter cursorAdapter) {
        // The grid stays on the sports adapter whatever adapter is passed in.
        sportsGrid.setAdapter(sportsCursorAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only onModalitySelected sets the sport id, unless the competition arrived with one. A
        // competition still at 0 gets the snackbar instead of moving on.
        if (competition.getIdSport() > 0) {
            if (onAddCompetitionInterface != null) {
                onAddCompetitionInterface.onGoToNextStep();
            }
        } else {
            Utils.showSnackBarFeedback(mainContainer, getString(R.string.no_sports_selected));
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Fresh sports data replaces whatever cursor the adapter held.
        sportsCursorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Passing null lets go of the old cursor once the loader is reset.
        sportsCursorAdapter.swapCursor(null);
    }

    /**
     * Keeps selection state between opening the dialog and its answer. onModalitySelected searches
     * the lists that showSportModalities filled, so it must come after it.
     */
    private final OnSportsSelectedInterface sportsSelectedInterface = new OnSportsSelectedInterface() {
        long idSport;
        ArrayList<Modality> modalities;
        ArrayList<AgeGroup> categories;

        @Override
        public void showSportModalities(Sport sport) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Any dialog already shown under the same tag is removed first, so only one is open at
            // a time. Adding to the back stack lets back dismiss it.
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Switching sports clears the modality and category so the old sport's choices don't
            // carry over. For example, tapping sport 3 and then sport 5 resets both to 0, while
            // reopening sport 5 keeps them. idSport starts at 0, so the first tap on a sport with
            // a nonzero id also resets them.
            if (idSport != sport.getId()) {
                competition.setModality(0);
                competition.setCategory(0);
            }
            idSport = sport.getId();

            modalities = dataHelper.getModalitiesByIdSport(sport.getId());
            categories = dataHelper.getCategories(countryCode);

            SportsDialogFragment newFragment = SportsDialogFragment.newInstance(modalities, categories, competition, sport.getSets());

            // The dialog reports the user's choice back through this same object.
            newFragment.setInterface(sportsSelectedInterface);
            newFragment.show(ft, "dialog");
        }

        @Override
        public void onModalitySelected(int idModality, int idCategory, int numSets) {
            competition.setModality(idModality);
            competition.setCategory(idCategory);
            // The sport id reaches the competition only here, on confirmation, not when the dialog
            // is opened.
            competition.setIdSport(idSport);
            competition.setNumSets(numSets);

            // Finds the chosen entries by id for the adapter; each stays null if no entry in the
            // list has that id.
            Modality modality = null;
            for (Modality mod : modalities) {
                if (mod.getId() == idModality) {
                    modality = mod;
                    break;
                }
            }

            AgeGroup category = null;
            for (AgeGroup cat : categories) {
                if (cat.getId() == idCategory) {
                    category = cat;
                    break;
                }
            }

            // The grid marks the chosen sport with its modality, category and sets.
            sportsCursorAdapter.selectSport(idSport, modality, category, numSets);

            if (onAddCompetitionInterface != null) {
                onAddCompetitionInterface.onCompetitionUpdated(competition);
            }
        }
    };

    /**
     * Must be set for the next button and competition updates to reach the host.
     */
    public void setInterface(AddCompetitionActivity.OnAddCompetitionInterface onAddCompetitionInterface) {
        this.onAddCompetitionInterface = onAddCompetitionInterface;
    }

    public interface OnSportsSelectedInterface {
        void showSportModalities(Sport sport);

        void onModalitySelected(int idModality, int idCategory, int numSets);
    }
}
