/*
 * Shows the onboarding step for choosing the player's role and reports each choice on the shared
 * Otto bus. onViewCreated reads the Player from the arguments set by newInstance. It then wires
 * the role checkboxes so that every change posts an UpdatePlayerEvent of type 0 with the checked
 * index, and pre-checks the box for the player's current role. The next button posts
 * UpdateProfileSection even when no Player was passed.
 */
package com.obvodor.footballtracker.ui.signup;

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

public class ProfileOnboardingRoleFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.next_fab)
    FloatingActionButton nextFab;
        private Bus bus;

    private ProfileCheckboxHelper.CheckBoxListener checkBoxListener;

    public ProfileOnboardingRoleFragment() {
        bus = FootballTrackerApplication.getBus();
    }

    public static ProfileOnboardingRoleFragment newInstance (Player player) {
        ProfileOnboardingRoleFragment fragment = new ProfileOnboardingRoleFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        nextFab.setOnClickListener(this);

        Player player = getArguments().getParcelable("com.obvodor.footballtracker.PLAYER");
        if (player == null) {
            return;
        }

        // Unlike the position step, the event carries the raw checked index, and the Player object
        // itself is left unchanged.
        checkBoxListener = new ProfileCheckboxHelper().setRoleCheckBoxes(view, () ->
            bus.post(new UpdatePlayerEvent(0, checkBoxListener.getCheckBoxChecked())));

        // Roles are 1-based; 0 (no role) falls back to the first checkbox
        int playerCheckbox = player.getRole() == 0 ? 0 : player.getRole() - 1;

        // Example: role 3 checks index 2, while role 0 and role 1 both check index 0.
        checkBoxListener.checkBoxInPosition(playerCheckbox);
    }

    @Override
    public void onClick(View v) {
        bus.post(new UpdateProfileSection());
    }

    @Override
    public int getIdView() { return R.layout.fragment_onboarding_role; }
}
