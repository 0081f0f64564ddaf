/*
 * Screen for choosing a new match type before moving on: three check views act as mutually
 * exclusive options, and two spinners list competitions and teams from local data. Confirm first
 * removes any training-match fragment and pops the back stack, then branches on the checked
 * option. Training opens a new training screen with slide animations, team opens the team chosen
 * in the team spinner, and competition shows a not-available dialog. Close posts an admin-section
 * event on the Otto bus instead.
 */
package com.obvodor.footballtracker.ui.matches;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

public class MatchNewMatchFragment extends BaseFragment implements View.OnClickListener
{
    public final static String TAG = MatchNewMatchFragment.class.getSimpleName();

    @BindView(R.id.close_button)
    View closeButton;
    @BindView(R.id.team_match_check)
    CheckedTextView teamMatchCheck;
    @BindView(R.id.competition_match_check)
    CheckedTextView competitionMatchCheck;
    @BindView(R.id.training_match_check)
    CheckedTextView trainingMatchCheck;
    @BindView(R.id.confirm_button)
    View confirmButton;
    @BindView(R.id.competition_spinner)
    Spinner competitionSpinner;
    @BindView(R.id.team_spinner)
    Spinner teamSpinner;

    private Bus bus;

    public static MatchNewMatchFragment newInstance()
    {
        return new MatchNewMatchFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The bus is fetched here, so the close branch in onClick relies on onViewCreated having
        // run.
        bus = FootballTrackerApplication.getBus();

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        teamMatchCheck.setOnClickListener(this);
        trainingMatchCheck.setOnClickListener(this);
        competitionMatchCheck.setOnClickListener(this);

        // SRC_ATOP tints the spinner backgrounds white, keeping their shape.
        competitionSpinner.getBackground().setColorFilter(ContextCompat.getColor(parentActivity, R.color.white),
                                                          PorterDuff.Mode.SRC_ATOP);
        teamSpinner.getBackground().setColorFilter(ContextCompat.getColor(parentActivity, R.color.white),
                                                   PorterDuff.Mode.SRC_ATOP);

        // Both spinners are filled from dataHelper cursors through the activity's helper.
        parentActivity.fillMatchSpinner(competitionSpinner, dataHelper.getEventsCursor("", 0));
        parentActivity.fillMatchSpinner(teamSpinner, dataHelper.getTeamsCursor(""));
    }

    @Override
    public void onClick(View v)
    {
        // The three match type checks are mutually exclusive
        switch (v.getId())
        {
            // Each branch checks the tapped option and sets the other two to its negation, which
            // is always false; tapping an already checked option keeps it checked, so once one is
            // chosen there is no way to uncheck all three.
            case R.id.competition_match_check:
                competitionMatchCheck.setChecked(true);
                trainingMatchCheck.setChecked(!competitionMatchCheck.isChecked());
                teamMatchCheck.setChecked(!competitionMatchCheck.isChecked());
                break;
            case R.id.training_match_check:
                trainingMatchCheck.setChecked(true);
                teamMatchCheck.setChecked(!trainingMatchCheck.isChecked());
                competitionMatchCheck.setChecked(!trainingMatchCheck.isChecked());
                break;
            case R.id.team_match_check:
                teamMatchCheck.setChecked(true);
                trainingMatchCheck.setChecked(!teamMatchCheck.isChecked());
                competitionMatchCheck.setChecked(!teamMatchCheck.isChecked());
                break;
            case R.id.confirm_button:
                openNextMatchScreen();
                break;
            case R.id.close_button:
                // Posts an admin-section event with code -1.
                bus.post(new OpenMatchAdminSectionEvent(-1));
                break;
        }
    }

    @Override
    public int getIdView()
    {
        return R.layout.fragment_layout_match_new_match;
    }

    /**
     * Removes the fragment tagged as the training-match screen if one exists, then pops the top
     * back stack entry in every case.
     */
    private void removeCurrentFragment()
    {
        // Remove all possible previous entries
        Fragment fragmentByTag = parentActivity.getSupportFragmentManager().findFragmentByTag(
                MatchNewTrainingMatchFragment.TAG);
        if (fragmentByTag != null)
        {
            FragmentTransaction fragmentTransaction = parentActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragmentByTag);
            fragmentTransaction.commit();
        }

        parentActivity.getSupportFragmentManager().popBackStack();
    }

    private void openNextMatchScreen()
    {
        // Runs before the branch, so the pop happens even when no option is checked and nothing
        // new opens.
        removeCurrentFragment();

        if (trainingMatchCheck.isChecked())
        {
            FragmentTransaction fragmentTransaction = parentActivity.getSupportFragmentManager().beginTransaction();

            // Entering slides in from the right, and the pop animations play the reverse when
            // going back.
            fragmentTransaction.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out,
                                                    R.anim.left_to_right_in, R.anim.left_to_right_out);
            fragmentTransaction.replace(Utils.getContentViewCompat(), MatchNewTrainingMatchFragment.newInstance(),
                                        MatchNewTrainingMatchFragment.TAG);
            // Added to the back stack under its tag, which removeCurrentFragment looks up on a
            // later confirm.
            fragmentTransaction.addToBackStack(MatchNewTrainingMatchFragment.TAG);
            fragmentTransaction.commit();
        }
        else if (teamMatchCheck.isChecked())
        {
            // Passes the team spinner's selected item id with a fixed second argument of 1.
            parentActivity.openTeam(teamSpinner.getSelectedItemId(), 1);
        }
        else if (competitionMatchCheck.isChecked())
        {
            parentActivity.showCustomDialog(R.string.feature_not_available, R.string.function_coming_soon);
        }
    }
}
