/*
 * Shows the onboarding step where the player picks a playing position, using the layout from
 * getIdView. newInstance puts the Player into the arguments and onViewCreated reads it back. Each
 * checkbox change writes the chosen position text into that Player and posts an UpdatePlayerEvent
 * of type 1 on the shared Otto bus. The floating button posts UpdateProfileSection to move on. The
 * bus is fetched in the constructor, so it is ready before any view callback runs.
 */
package com.obvodor.footballtracker.ui.signup;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.UpdatePlayerEvent;
import com.obvodor.footballtracker.events.UpdateProfileSection;
import com.obvodor.footballtracker.helpers.ProfileCheckboxHelper;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.squareup.otto.Bus;

public class ProfileOnboardingPositionFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.next_fab)
    FloatingActionButton nextFab;

    private Bus bus;
    private String[] positions;
    private Player player;

    /**
     * Holds what the helper returns when the checkboxes are wired; the change callback reads the
     * checked index through this field.
     */
    private ProfileCheckboxHelper.CheckBoxListener checkBoxListener;

    public ProfileOnboardingPositionFragment() {
        bus = FootballTrackerApplication.getBus();
    }


    public static ProfileOnboardingPositionFragment newInstance (Player player) {
        ProfileOnboardingPositionFragment fragment = new ProfileOnboardingPositionFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_onboarding_event;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Resources res = getResources();
        // The callback indexes this array with the checked checkbox index, so the array order must
        // follow the checkbox order; checking the third box stores positions[2].
        positions = res.getStringArray(R.array.profile_onboarding_positions);
        nextFab.setOnClickListener(this);

        // Without a Player nothing is wired, but the next button still works because its listener
        // was set above.
        player = getArguments().getParcelable("com.obvodor.footballtracker.PLAYER");
        if (player == null) {
            return;
        }

        checkBoxListener = new ProfileCheckboxHelper().setPositionCheckBoxes(view, new ProfileCheckboxHelper.OnCheckBoxSelectedListener() {
            @Override
            public void onCheckBoxChange() {
                // Stores the position text rather than its index, then posts that text with event
                // type 1.
                player.setPosition(positions[checkBoxListener.getCheckBoxChecked()]);
                bus.post(new UpdatePlayerEvent(1, player.getPosition()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        bus.post(new UpdateProfileSection());
    }
}
