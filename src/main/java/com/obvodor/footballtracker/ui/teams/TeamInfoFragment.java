/*
 * Shows a team's details, such as kits, venue or location, online id, age category and an optional
 * contact, first from the Team in the arguments and again whenever an UpdateTeam event is posted
 * on the application's Otto bus. The fragment is registered on the bus only between onResume and
 * onPause, so events posted while it is paused never reach onTeamUpdated. Updates change kits,
 * location and contact only.
 */
package com.obvodor.footballtracker.ui.teams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.events.UpdateTeam;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class TeamInfoFragment extends BaseFragment {
    /**
     * The bus instance shared by the whole application.
     */
    private Bus bus = FootballTrackerApplication.getBus();

    @BindView(R.id.home_kit_text_view)
    public TextView homeKitTextView;

    @BindView(R.id.away_kit_text_view)
    public TextView awayKitTextView;

    @BindView(R.id.team_location_text_view)
    public TextView locationTextView;

    @BindView(R.id.id_online_text_view)
    public TextView idOnlineTextView;

    @BindView(R.id.category_text_view)
    public TextView categoryTextView;

    @BindView(R.id.id_online_image_view)
    public ImageView idOnlineImageView;

    @BindView(R.id.contact_name_text_view)
    public TextView contactNameTextView;

    @BindView(R.id.contact_email_text_view)
    public TextView contactEmailTextView;

    @BindView(R.id.contact_phone_text_view)
    public TextView contactPhoneTextView;

    @BindView(R.id.team_contact_container)
    public View teamContactContainer;


    public static TeamInfoFragment newInstance(Team team) {
        TeamInfoFragment fragment = new TeamInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.TEAM", team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so each register has a matching unregister.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_team_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the views keep whatever the layout gives them.
        if (getArguments() == null)
            return;

        Team team = getArguments().getParcelable("com.obvodor.footballtracker.TEAM");
        if (team != null) {
            homeKitTextView.setText(team.getHomeKit());
            awayKitTextView.setText(team.getAwayKit());
            // The venue is shown only when it has at least three characters; for example, a
            // two-character venue falls back to getLocation.
            if (!TextUtils.isEmpty(team.getVenue()) && team.getVenue().length() >= 3)
                locationTextView.setText(team.getVenue());
            else
                locationTextView.setText(team.getLocation());
            // The online id row is made visible only when an id exists; otherwise its visibility
            // is left as the layout sets it.
            if (!TextUtils.isEmpty(team.getIdOnline())) {
                idOnlineTextView.setText(team.getIdOnline());
                idOnlineImageView.setVisibility(View.VISIBLE);
                idOnlineTextView.setVisibility(View.VISIBLE);
            }

            DataHelper dataHelper = new DataHelper(parentActivity);
            // The category name comes from the age group id in the local store and is shown in the
            // device language; if no group is found, the text stays unchanged.
            AgeGroup ageGroup = dataHelper.getCategoryById(team.getIdGroupAge());
            if (ageGroup != null)
                categoryTextView.setText(ageGroup.getLocalizedName(Locale.getDefault().getLanguage()));

            if (team.isShowContact()) {
                contactNameTextView.setText(team.getContactName());
                contactEmailTextView.setText(team.getEmail());
                contactPhoneTextView.setText(team.getPhone());
            } else {
                // With contact display off, the whole contact block is removed from the layout.
                teamContactContainer.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onTeamUpdated(UpdateTeam event) {
        Team team = event.team;
        if (team != null) {
            homeKitTextView.setText(team.getHomeKit());
            awayKitTextView.setText(team.getAwayKit());
            if (!TextUtils.isEmpty(team.getVenue()) && team.getVenue().length() >= 3)
                locationTextView.setText(team.getVenue());
            else
                locationTextView.setText(team.getLocation());
            if (team.isShowContact()) {
                contactNameTextView.setText(team.getContactName());
                contactEmailTextView.setText(team.getEmail());
                contactPhoneTextView.setText(team.getPhone());
            } else {
                // This call only hides the container; nothing in this method makes it visible
                // again.
                teamContactContainer.setVisibility(View.GONE);
            }
        }
    }
}
