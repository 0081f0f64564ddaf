/*
 * Base for the match detail tabs: it reads the match and an edit-mode flag from the fragment
 * arguments and switches between a data container and an admin container. The admin view is shown
 * at start only for an unplayed match owned by the current user with edit mode allowed, and later
 * updateEditMode calls toggle the two containers unless edit mode was turned off in the arguments.
 * It also offers a blinking loading placeholder and a filter that drops banned players.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class MatchTabsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onViewCreated from the arguments; subclasses may replace it later, as
     * MatchSummaryFragment does on updates.
     */
    protected Match match;

    @BindView(R.id.match_data_container)
    View matchDataContainer;

    @BindView(R.id.match_admin_container)
    View matchAdminContainer;

    @BindView(R.id.placeholder_text_view)
    TextView placeholderTextView;

    /**
     * Defaults to true both here and when the argument is absent, so only an explicit false turns
     * edit switching off.
     */
    private boolean editModeEnabled = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fragments made without arguments throw here, since getArguments is used without a null
        // check.
        match = getArguments().getParcelable("com.obvodor.footballtracker.MATCH");
        this.editModeEnabled = getArguments().getBoolean("com.obvodor.footballtracker.EXTRA_EDIT_MODE", true);

        if (match != null) {
            // All three conditions must hold to open in admin mode; a played match, another owner,
            // or edit mode disabled shows the data view instead.
            if (match.getOwner() == preferences.getId() && !match.isPlayed() && editModeEnabled) {
                matchDataContainer.setVisibility(View.GONE);
                matchAdminContainer.setVisibility(View.VISIBLE);
            } else {
                matchAdminContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No-op when edit mode was disabled, so a read-only tab never shows the admin container.
     */
    void updateEditMode(boolean isEditMode) {
        if (!editModeEnabled) return;

        if (isEditMode) {
            matchDataContainer.setVisibility(View.GONE);
            matchAdminContainer.setVisibility(View.VISIBLE);
        } else {
            matchAdminContainer.setVisibility(View.GONE);
            matchDataContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the placeholder with the loading text and starts its blink animation.
     */
    protected void showLoading() {
        placeholderTextView.setVisibility(View.VISIBLE);
        Utils.blinkView(placeholderTextView);
        placeholderTextView.setText(R.string.loading_title);
    }

    /**
     * The animation is always cleared; an empty or null message hides the placeholder, otherwise
     * the message replaces the loading text and the placeholder stays visible.
     */
    protected void hideLoading(String message) {
        placeholderTextView.clearAnimation();

        if (TextUtils.isEmpty(message)) {
            placeholderTextView.setVisibility(View.GONE);
        } else {
            placeholderTextView.setText(message);
        }
    }

    /**
     * Returns a new list and leaves the input unchanged; it needs match to be set, as it reads the
     * banned ids from it.
     */
    List<PlayerMatch> getValidPlayerList(List<PlayerMatch> playerMatches) {
        ArrayList<PlayerMatch> result = new ArrayList<>();

        for (PlayerMatch playerMatch: playerMatches) {
            // Keeps a player only if their id is not among the match's banned player ids,
            // preserving input order.
            if (!match.getBannedPlayers().contains(playerMatch.getIdPlayer())) {
                result.add(playerMatch);
            }
        }
        return result;
    }
}
