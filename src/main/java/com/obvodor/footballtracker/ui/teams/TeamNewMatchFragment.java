/*
 * Shows a choice between two mutually exclusive check items, plus a confirm and a close button,
 * and reports the outcome on the application's Otto bus. Once the views are bound, the fragment
 * registers itself as the click listener for all four. onClick either flips the checks or posts an
 * OpenMatchAdminSectionEvent carrying a numeric code.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.squareup.otto.Bus;

public class TeamNewMatchFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.team_match_check)
    CheckedTextView teamMatchCheck;
    @BindView(R.id.training_match_check)
    CheckedTextView trainingMatchCheck;
    @BindView(R.id.close_button)
    View closeButton;
    @BindView(R.id.confirm_button)
    View confirmButton;

    private Bus bus;

    public static TeamNewMatchFragment newInstance() {
        TeamNewMatchFragment fragment = new TeamNewMatchFragment();

        return fragment;
    }

    /**
     * The bus is fetched at construction, so the application must already provide it when the
     * fragment is created.
     */
    public TeamNewMatchFragment() {
        bus = FootballTrackerApplication.getBus();
    }

    @Override
    public int getIdView() {
        return 2131493173;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        teamMatchCheck.setOnClickListener(this);
        trainingMatchCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                // Code 12 is posted when the team check is on and 13 otherwise.
                bus.post(new OpenMatchAdminSectionEvent(teamMatchCheck.isChecked() ? 12 : 13));
                break;
            case R.id.training_match_check:
                trainingMatchCheck.setChecked(!trainingMatchCheck.isChecked());
                // The other check is set to the opposite of the one just flipped, so after any
                // click exactly one of the two is checked. For example, with training off and team
                // on, a click on training gives training on and team off.
                teamMatchCheck.setChecked(!trainingMatchCheck.isChecked());
                break;
            case R.id.team_match_check:
                teamMatchCheck.setChecked(!teamMatchCheck.isChecked());
                trainingMatchCheck.setChecked(!teamMatchCheck.isChecked());
                break;
            case R.id.close_button:
                // Closing posts -1 instead of either match code.
                bus.post(new OpenMatchAdminSectionEvent(-1));
                break;
        }
    }
}
