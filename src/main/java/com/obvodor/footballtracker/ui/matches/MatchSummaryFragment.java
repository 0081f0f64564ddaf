/*
 * Shows a match's summary tab: the match comments rendered as HTML in a WebView, and a button
 * naming the MVP with their share of the nominations. The match first comes from the fragment
 * arguments via MatchTabsFragment; while the fragment is resumed it is registered on the Otto bus,
 * and each MatchUpdateEvent replaces the match, rebuilds the player list and refreshes both the
 * summary and the MVP button. Tapping add-summary posts an admin-section event, and tapping the
 * MVP button opens MatchMvpDialogFragment with the current players.
 */
package com.obvodor.footballtracker.ui.matches;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.MatchUpdateEvent;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.events.UpdateMatchEditModeEvent;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MatchSummaryFragment extends MatchTabsFragment {

    @BindView(R.id.summary_text_view)
    TextView summaryTextView;

    @BindView(R.id.add_summary_button)
    TextView addSummaryButton;

    @BindView(R.id.mvp_summary_button)
    TextView mvpSummaryButton;

    @BindView(R.id.web_match_summary)
    WebView webMatchSummary;

    /**
     * Rebuilt from scratch on each match update and passed to the MVP dialog, so the dialog sees
     * the players of the most recent update.
     */
    private ArrayList<Player> players;

    protected Bus bus;

    /**
     * Only the match is stored, so the edit-mode argument read by MatchTabsFragment falls back to
     * its default of true.
     */
    public static MatchSummaryFragment newInstance(Match match) {
        MatchSummaryFragment fragment = new MatchSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.MATCH", match);
        fragment.setArguments(bundle);
        return fragment;
    }

    public MatchSummaryFragment() {
        super();
        players = new ArrayList<>();
        bus = FootballTrackerApplication.getBus();
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_match_summary;
    }

    /**
     * The parent has already read the match from the arguments by the time this checks it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no match there is no summary to show and the add-summary button keeps no click
        // listener.
        if (match != null) {
            setSummary();
            addSummaryButton.setOnClickListener(this);
        }

        Utils.initPlaceholder(placeholderTextView);
    }

    /**
     * Called only while the fragment is resumed, because registration happens in onResume and ends
     * in onPause.
     */
    @Subscribe
    public void onMatchUpdated(MatchUpdateEvent matchUpdateEvent) {
        initPlayers(matchUpdateEvent.match);
    }

    /**
     * A null match is ignored, so the previous match and player list stay in place.
     */
    protected void initPlayers(Match match) {
        if (match == null) {
            return;
        }

        this.match = match;
        setSummary();
        // Clearing first keeps players from piling up across repeated updates.
        players.clear();

        for (PlayerMatch playerMatch : match.getPlayerMatches()) {
            Player player = new Player();
            player.set_id(playerMatch.getIdPlayer());
            player.setName(playerMatch.getName());
            player.setPhotoUrl(playerMatch.getPhotoUrl());
            player.setIdTeam(playerMatch.getIdTeam());
            // A player counts as the home side when their team id matches the match's team, and
            // otherwise gets the opponent's name.
            player.setTeamName(playerMatch.getIdTeam() == match.getIdTeam() ? match.getTeamName() : match.getOpponent());
            player.setMvpNom(playerMatch.getMvpNom());
            players.add(player);

            // Every player with an MVP mark rewrites the button, so if several are marked the last
            // one in list order is shown.
            if (playerMatch.getMvp() > 0) {
                String summary;
                String name = playerMatch.getName();
                int mvpNom = playerMatch.getMvpNom();
                // Integer division truncates: 2 nominations among 3 player entries gives 200/3 =
                // 66 percent; the loop body running means the list is not empty, so the divisor is
                // never zero here.
                int mvpPercent = mvpNom*100/match.getPlayerMatches().size();

                summary = getString(R.string.mvp_format, name, mvpPercent > 0 ? mvpPercent : 100);
                // The bold span starts at the first occurrence of the name in the formatted text
                // and covers exactly the name's length.
                int start = summary.indexOf(name);

                SpannableString ss = new SpannableString(summary);
                ss.setSpan(new StyleSpan(Typeface.BOLD), start, start + name.length(), 0);
                mvpSummaryButton.setText( ss);
                mvpSummaryButton.setVisibility(View.VISIBLE);
                mvpSummaryButton.setOnClickListener(this);

                placeholderTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads match.comments and, if non-empty, shows them as HTML in place of the plain summary
     * text and placeholder; empty or null comments leave all three views unchanged.
     */
    private void setSummary() {
        String comments = match.getComments();

        if (!TextUtils.isEmpty(comments)) {
            // Removes every bracketed segment lazily, so "a [x] b [y]" becomes "a  b " rather than
            // losing everything between the first [ and the last ].
            comments = comments.replaceAll("\\[.*?\\]","");
            // Every width attribute becomes 100% and, below, every height becomes auto, so
            // embedded content fits the WebView's width instead of keeping its fixed size.
            comments = comments.replaceAll("width=\"[^\"]*\"", "width=\"100%\"");
            comments = comments.replaceAll("height=\"[^\"]*\"", "height=\"auto\"");

            // Scripts run only for a video embed, never for script the comment itself holds.
            if (comments.contains("youtube") && !comments.matches("(?is).*(<script|\\son\\w+\\s*=|javascript:).*")) {
                webMatchSummary.getSettings().setJavaScriptEnabled(true);
            }

            summaryTextView.setVisibility(View.GONE);
            webMatchSummary.setVisibility(View.VISIBLE);
            // Loads the cleaned string as UTF-8 HTML with an empty base URL and an empty history
            // URL.
            webMatchSummary.loadDataWithBaseURL("", comments, "text/html", "UTF-8", "");

            placeholderTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Registering here and unregistering in onPause keeps the bus from delivering events to a
     * fragment that is not in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    /**
     * Passes the flag on to MatchTabsFragment, which ignores it when edit mode was disabled
     * through the arguments.
     */
    @Subscribe
    public void updateEditMode(UpdateMatchEditModeEvent matchEditModeEvent) {
        updateEditMode(matchEditModeEvent.isEditMode);
    }

    /**
     * Only the two summary buttons are handled; clicks from any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_summary_button:
                FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(6));
                break;
            case R.id.mvp_summary_button:
                openMvpDialog();
                break;

        }
    }

    /**
     * Shows the MVP dialog in a transaction that first removes any fragment tagged "dialog" from
     * the activity's manager.
     */
    private void openMvpDialog() {
        FragmentManager fm = parentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = parentActivity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Putting the transaction on the back stack lets Back dismiss the dialog by reversing it.
        ft.addToBackStack(null);

        // Receives the current match and the player list as built by the latest update.
        DialogFragment dialogFragment = MatchMvpDialogFragment.newInstance(match, players, true);
        dialogFragment.show(ft, MatchMvpDialogFragment.TAG);
    }
}
