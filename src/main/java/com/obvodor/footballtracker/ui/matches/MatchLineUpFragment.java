/*
 * Shows a match's line-up: home and away players are split into starters and substitutes, and each
 * gets one row with shirt number, rating stars and per-stat icons. A two-column legend grid
 * explains the stats. onViewCreated wires the buttons, fills the legend and renders the inherited
 * match once. While the fragment is resumed, it is registered on the bus, and each
 * MatchUpdateEvent re-renders the rows from the event's match. addPlayerToTeam sets the shared
 * showLegends flag whenever it draws a stat item, and initPlayers reads that flag once all rows
 * are built. The three admin buttons post an OpenMatchAdminSectionEvent whose number depends on
 * which button was tapped.
 */
package com.obvodor.footballtracker.ui.matches;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.LegendsAdapter;
import com.obvodor.footballtracker.events.MatchUpdateEvent;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.events.UpdateMatchEditModeEvent;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.ui.player.OtherPlayerActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

public class MatchLineUpFragment extends MatchTabsFragment {

    @BindView(R.id.home_team_players)
    LinearLayout homeTeamPlayersLayout;
    @BindView(R.id.away_team_players)
    LinearLayout awayTeamPlayersLayout;
    @BindView(R.id.rl_team_home_subs)
    LinearLayout homeTeamSubsLayout;
    @BindView(R.id.rl_team_away_subs)
    LinearLayout awayTeamSubsLayout;
    @BindView(R.id.subs_home)
    TextView subsHomeLabel;
    @BindView(R.id.subs_away)
    TextView subsAwayLabel;
    @BindView(R.id.hometeam_players_empty)
    TextView homeEmptyPlayers;
    @BindView(R.id.awayteam_players_empty)
    TextView awayEmptyPlayers;
    @BindView(R.id.add_lineups_button)
    TextView addLineUpsButton;
    @BindView(R.id.add_scoresheets_button)
    TextView addScoresheetButton;
    @BindView(R.id.add_signature_button)
    TextView addSignatureButton;
    @BindView(R.id.ftwin_home_team_container)
    View teamHomeContainer;
    @BindView(R.id.team_away_container)
    View teamAwayContainer;
    @BindView(R.id.legends_recyclerview)
    RecyclerView legendsRecyclerview;
    @BindView(R.id.legends_layout)
    View legendsContainer;
    /**
     * Created once in onViewCreated and reused for every avatar load in addPlayerToTeam.
     */
    private CircleTransform circleTransform;
    /**
     * Only ever set to true, by addPlayerToTeam, so once the legends container is shown it stays
     * visible across later refreshes.
     */
    private boolean showLegends;
    /**
     * Taken from the application when the fragment is constructed; registration follows
     * onResume/onPause.
     */
    protected Bus bus = FootballTrackerApplication.getBus();

    /**
     * The match and edit flag go into the arguments Bundle, which Android keeps when it recreates
     * the fragment, unlike constructor parameters.
     */
    public static MatchLineUpFragment newInstance(Match match, boolean isEditMode) {
        MatchLineUpFragment fragment = new MatchLineUpFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.MATCH", match);
        args.putBoolean("com.obvodor.footballtracker.EXTRA_EDIT_MODE", isEditMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment itself handles these clicks; onClick tells them apart by view id.
        addLineUpsButton.setOnClickListener(this);
        addSignatureButton.setOnClickListener(this);
        addScoresheetButton.setOnClickListener(this);
        circleTransform = new CircleTransform();

        // A positive getIsEditor() disables only the signature and scoresheet buttons; the line-up
        // button stays enabled.
        if (match.getIsEditor() > 0) {
            addSignatureButton.setEnabled(false);
            addScoresheetButton.setEnabled(false);
        }

        // The legend list is looked up by the match's sport and modality and shown in a vertical
        // two-column grid with spacing taken from a dimension resource.
        List<SportStat> sporLegendStatList = dataHelper.getSporFactsStatListsBySport(match.getIdSport(), match.getIdModality());

        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(parentActivity, 2, GridLayoutManager.VERTICAL, false);
        int spacing = getResources().getDimensionPixelSize(R.dimen.sport_stats_spacing);
        legendsRecyclerview.addItemDecoration(new SportsItemDecoration(spacing));
        legendsRecyclerview.setLayoutManager(gridLayoutManager);
        legendsRecyclerview.setAdapter(new LegendsAdapter(parentActivity, sporLegendStatList));

        Utils.initPlaceholder(placeholderTextView);
        // Renders the match held at view creation; later renders come from bus events.
        initPlayers(match);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_match_lineups;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired, so events
        // reach this fragment only while it is resumed.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    protected void initPlayers(Match match) {
        // With no match, nothing changes and any rows already drawn stay on screen.
        if (match == null) return;

        List<SportStat> sportStatList = dataHelper.getSporStatLists(match.getIdSport(), match.getIdModality());

        List<PlayerMatch> playerList = getValidPlayerList(match.getPlayerMatches());

        int homePlayers = 0;
        int awayPlayers = 0;
        int homeSubs = 0;
        int awaySubs = 0;

        // When the list is null, only the substitute labels are hidden. The earlier rows,
        // placeholder and containers keep their current state.
        if (playerList == null) {
            subsAwayLabel.setVisibility(View.GONE);
            subsHomeLabel.setVisibility(View.GONE);
            return;
        }

        LayoutInflater inflater =
                (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When no player has the first-team flag, every player goes to the starters columns and
        // the substitute columns stay empty. For example, three players with none flagged produce
        // three starter rows and no visible substitute labels.
        boolean hasTitular = false;
        LinearLayout linearLayout;

        for (PlayerMatch playerMatch : playerList) {
            if (playerMatch.isFirstTeam()) {
                hasTitular = true;
                break;
            }
        }

        // Clearing is required because initPlayers runs again on every MatchUpdateEvent; without
        // it, rows would pile up on each refresh.
        homeTeamPlayersLayout.removeAllViews();
        homeTeamSubsLayout.removeAllViews();
        awayTeamPlayersLayout.removeAllViews();
        awayTeamSubsLayout.removeAllViews();

        for (PlayerMatch playerMatch : playerList) {
            // A player counts as home only when their team id equals the match's team id; every
            // other id goes to the away side.
            boolean isFromHomeTeam = playerMatch.getIdTeam() == match.getIdTeam();

            if (!hasTitular || playerMatch.isFirstTeam()) {
                if (isFromHomeTeam) {
                    linearLayout = homeTeamPlayersLayout;
                    homePlayers++;
                } else {
                    linearLayout = awayTeamPlayersLayout;
                    awayPlayers++;
                }
            } else {
                if (isFromHomeTeam) {
                    linearLayout = homeTeamSubsLayout;
                    homeSubs++;
                } else {
                    linearLayout = awayTeamSubsLayout;
                    awaySubs++;
                }
            }

            addPlayerToTeam(inflater, linearLayout, playerMatch, sportStatList);
        }

        // If both sides are empty, only the placeholder is shown. Otherwise each side gets its own
        // empty label and substitute label. For example, home 0, away 2 starters and 1 substitute
        // shows the home empty label and the away substitute label, and hides the home substitute
        // label.
        if (homePlayers + homeSubs == 0 && awayPlayers + awaySubs == 0) {
            placeholderTextView.setVisibility(View.VISIBLE);
            teamHomeContainer.setVisibility(View.GONE);
            teamAwayContainer.setVisibility(View.GONE);
        } else {
            placeholderTextView.setVisibility(View.GONE);
            teamHomeContainer.setVisibility(View.VISIBLE);
            teamAwayContainer.setVisibility(View.VISIBLE);
            homeEmptyPlayers.setVisibility(homePlayers + homeSubs == 0 ? View.VISIBLE : View.GONE);
            awayEmptyPlayers.setVisibility(awayPlayers + awaySubs == 0 ? View.VISIBLE : View.GONE);

            subsHomeLabel.setVisibility(homeSubs == 0 ? View.GONE : View.VISIBLE);
            subsAwayLabel.setVisibility(awaySubs == 0 ? View.GONE : View.VISIBLE);

            ((TextView) teamHomeContainer.findViewById(R.id.team_name)).setText(match.getTeamName());
            ((TextView) teamAwayContainer.findViewById(R.id.team_name)).setText(match.getOpponent());

            // Each header gets the match's team name and crest URL, with a final flag of true for
            // the home side and false for the away side.
            Utils.setTeamCrest(parentActivity, (ImageView) teamHomeContainer.findViewById(R.id.team_crest),
                    (TextView) teamHomeContainer.findViewById(R.id.team_crest_default), match.getCrestHome(), match.getTeamName(), true);
            Utils.setTeamCrest(parentActivity, (ImageView) teamAwayContainer.findViewById(R.id.team_crest),
                    (TextView) teamAwayContainer.findViewById(R.id.team_crest_default), match.getCrestAway(), match.getOpponent(), false);
        }

        // Checked after every row is built, because addPlayerToTeam only sets showLegends while
        // drawing stat items.
        if (showLegends) legendsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one player row and appends it to linearLayout. A player with neither a whole name nor
     * a shirt name is skipped without adding a row. The shirt-name source is the trimmed name, or
     * the whole name when the name is empty.
     */
    private void addPlayerToTeam(LayoutInflater inflater, LinearLayout linearLayout, final PlayerMatch playerMatch, List<SportStat> sportStatList) {
        String playerWholeName = playerMatch.getWholeName();
        String playerShirtName = !TextUtils.isEmpty(playerMatch.getName()) ? playerMatch.getName().trim() : null;
        boolean isMissingInfo = TextUtils.isEmpty(playerWholeName) && TextUtils.isEmpty(playerMatch.getName());
        if (isMissingInfo) return;
        String shirtSource = TextUtils.isEmpty(playerMatch.getName()) ? playerWholeName : playerShirtName;

        // The shirt number is the leading numeric part before the first dot
        String shirtNumber = "";
        // Only a source that starts with a digit yields a number. The split is on a literal dot:
        // "10. Silva" gives "10", "7 Silva" with no dot gives the whole "7 Silva", and "Silva"
        // leaves the number empty.
        if (!TextUtils.isEmpty(shirtSource)
                && Character.isDigit(shirtSource.charAt(0))) {
            String[] parts = shirtSource.split("\\.");
            shirtNumber = parts[0];
        }

        View view = inflater.inflate(R.layout.item_player_match,
                linearLayout,
                false);
        TextView name = (TextView) view.findViewById(R.id.player_name);
        TextView shirtNumberTextView = (TextView) view.findViewById(R.id.shirt_number);
        LinearLayout valuationLayout = (LinearLayout) view.findViewById(R.id.valuation_container);
        LinearLayout statsContainer = (LinearLayout) view.findViewById(R.id.stats_container);

        name.setText(playerWholeName);
        shirtNumberTextView.setText(shirtNumber);

        // Adds one star per valuation unit; a valuation of zero or less adds none.
        for (int i = 0; i < playerMatch.getValuation(); i++) {
            View start = inflater.inflate(R.layout.item_star, linearLayout, false);
            valuationLayout.addView(start);
        }

        // Merges the player's events by type and changes each MatchEvent's value in place. The
        // first event of a type keeps its value if it is positive, or otherwise gets 1. Each later
        // event of the same type gets the previous value plus one and replaces the map entry. For
        // example, two goal events both with value 0 end up as 1 and 2, and the map holds the one
        // with 2.
        HashMap<Integer, MatchEvent> sportStatMap = new HashMap<>();

        for (MatchEvent matchEvent : playerMatch.getMatchEvents()) {
            int value;
            if (sportStatMap.containsKey(matchEvent.getType())) {
                value = sportStatMap.get(matchEvent.getType()).getValue();
                matchEvent.setValue(++value);
            } else {
                value = matchEvent.getValue();
                matchEvent.setValue(value > 0 ? value : 1);
            }
            sportStatMap.put(matchEvent.getType(), matchEvent);
        }

        // Stat items follow the order of sportStatList, and only types the player actually has are
        // drawn.
        for (SportStat sportStat : sportStatList) {

            if (!sportStatMap.containsKey(sportStat.getType())) continue;
            MatchEvent matchEvent = sportStatMap.get(sportStat.getType());

            View itemView = inflater.inflate(R.layout.item_sport_stat_item, linearLayout, false);
            TextView scoreTextView = (TextView) itemView.findViewById(R.id.score_text_view);

            // With format "value", only an icon is shown, and no icon or padding is set when the
            // drawable is null. With "percentage", only text such as "40%" is shown. Any other
            // format shows an icon and adds count text only above one, so 3 becomes "3x" and 1
            // shows the icon alone.
            if (sportStat.getFormat().equals("value")) {
                Drawable drawable = ContextCompat.getDrawable(linearLayout.getContext(),
                        sportStat.getDrawableId(parentActivity));
                if (drawable != null) {
                    scoreTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, drawable, null
                    );
                    // setPadding takes pixels, so this right padding is 16 px on every screen
                    // density.
                    scoreTextView.setPadding(0, 0, 16, 0);
                }
            } else if (sportStat.getFormat().equals("percentage")) {
                scoreTextView.setText(matchEvent.getValue() + "%");
            } else {
                scoreTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null,
                        ContextCompat.getDrawable(linearLayout.getContext(),
                                sportStat.getDrawableId(parentActivity)), null
                );
                scoreTextView.setPadding(0, 0, 16, 0);

                if (matchEvent.getValue() > 1)
                    scoreTextView.setText(matchEvent.getValue() + "x");
            }

            statsContainer.addView(itemView);
            // Any drawn stat item makes the legend visible at the end of initPlayers.
            showLegends = true;
        }

        // Tapping the row opens OtherPlayerActivity with this player's id and team id as extras.
        view.setOnClickListener(view1 -> {
            Intent intent = new Intent(parentActivity, OtherPlayerActivity.class);
            intent.putExtra("com.obvodor.footballtracker.ID_PLAYER", playerMatch.getIdPlayer());
            intent.putExtra("com.obvodor.footballtracker.ID_TEAM", playerMatch.getIdTeam());
            startActivity(intent);
        });

        // The avatar is loaded only when a photo URL is present; otherwise the layout's default
        // image stays.
        if (!TextUtils.isEmpty(playerMatch.getPhotoUrl())) {
            ImageView imageView = (ImageView) view.findViewById(R.id.player_avatar);
            Utils.loadImage(
                    parentActivity,
                    playerMatch.getPhotoUrl(),
                    imageView,
                    -1,
                    circleTransform,
                    null
            );
        }

        // The row is attached only after all of its children have been filled in.
        linearLayout.addView(view);
    }

    /**
     * Re-renders from the event's match; the fragment's own match field is not changed here.
     */
    @Subscribe
    public void onMatchUpdated(MatchUpdateEvent match) {
        initPlayers(match.match);
    }

    @Subscribe
    public void updateEditMode(UpdateMatchEditModeEvent editModeEvent) {
        // Hands off to the inherited updateEditMode(boolean) overload.
        updateEditMode(editModeEvent.isEditMode);
    }

    @Override
    public void onClick(View view) {
        // Each button posts a different section number on the application bus; clicks from other
        // ids do nothing.
        switch (view.getId()) {
            case R.id.add_lineups_button:
                FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(5));
                break;
            case R.id.add_scoresheets_button:
                FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(23));
                break;
            case R.id.add_signature_button:
                FootballTrackerApplication.getBus().post(new OpenMatchAdminSectionEvent(21));
                break;
        }
    }
}
