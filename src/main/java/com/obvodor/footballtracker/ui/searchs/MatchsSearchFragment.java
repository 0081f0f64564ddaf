/*
 * Offers season, league and team spinners whose selections are turned into a match filter and sent
 * to the attached list fragment as a search. All three spinners share one selection listener, so
 * changing any of them rebuilds the query from the current selection of every spinner. Each
 * spinner is filled from a data cursor before it gets the listener, and the public refresh methods
 * can be called again to reload one spinner.
 */
package com.obvodor.footballtracker.ui.searchs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public class MatchsSearchFragment extends SearchFragment {
    @BindView(R.id.seasonfilterspinner)
    Spinner seasonSpinner;
    @BindView(R.id.leaguefilterspinner)
    Spinner leagueSpinner;
    @BindView(R.id.teamfilterspinner)
    Spinner teamSpinner;

    /**
     * The selected ids are read from all three spinners rather than from the position argument, so
     * the query always reflects every filter at once.
     */
    private AdapterView.OnItemSelectedListener onSpinnerItemSelected = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String query = dataHelper.getMatchFilter(seasonSpinner.getSelectedItemId(),
                    teamSpinner.getSelectedItemId(),
                    leagueSpinner.getSelectedItemId(),
                    -1L);
            getListSearchableFragment().search(query);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public int getIdView() {
        return R.layout.fragment_matches_search;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFields();
    }

    @Override
    public void cleanParameters() {
        // Moving a spinner back to its first entry counts as a selection change, so this can rerun
        // the search with the reset filters.
        seasonSpinner.setSelection(0);
        leagueSpinner.setSelection(0);
        teamSpinner.setSelection(0);
    }

    private void initFields() {
        refreshSeasonFilter();
        refreshTeamFilter();
        refreshCompetitionFilter();
    }

    public void refreshTeamFilter() {
        ((BaseCompatActivity) getLifecycleActivity()).fillSmallSpinner(teamSpinner, dataHelper.getFilterCursor("teams"));
        teamSpinner.setOnItemSelectedListener(onSpinnerItemSelected);
    }

    public void refreshCompetitionFilter() {
        ((BaseCompatActivity) getLifecycleActivity()).fillSmallSpinner(leagueSpinner, dataHelper.getFilterCursor("competition"));
        leagueSpinner.setOnItemSelectedListener(onSpinnerItemSelected);
    }

    public void refreshSeasonFilter() {
        ((BaseCompatActivity) getLifecycleActivity()).fillSmallSpinner(seasonSpinner, dataHelper.getSeasonsCursor());
        seasonSpinner.setOnItemSelectedListener(onSpinnerItemSelected);
    }
}
