/*
 * Facts-entry screen built on MatchAddBaseFragment: its factory packs the match and both squads
 * into arguments, and onCreate turns off the score display and sets fact code 0 before the base
 * fragment reads them. After the base view setup it titles the section and may hide one team's
 * list when the match has an editor. For each list it gives every player one SportStat per stat
 * type of the match's sport and modality, counted from that player's match events, and reads facts
 * back from a MatchFactsAdapter.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.adapters.MatchFactsAdapter;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.ui.views.LineUpItemDecoration;
import com.obvodor.footballtracker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the base class for arguments, crests, bus handling and the save request.
 */
public class MatchAddFactsFragment extends MatchAddBaseFragment {

  /**
   * Argument keys must match those the base class reads in onViewCreated.
   */
  public static MatchAddFactsFragment newInstance(Match match, ArrayList<Player> homePlayers,
    ArrayList<Player> awayPlayers) {
    MatchAddFactsFragment matchAddFactsFragment = new MatchAddFactsFragment();

    Bundle bundle = new Bundle();
    bundle.putParcelable("com.obvodor.footballtracker.MATCH", match);
    bundle.putParcelableArrayList("homePlayers", homePlayers);
    bundle.putParcelableArrayList("awayPlayers", awayPlayers);
    matchAddFactsFragment.setArguments(bundle);

    return matchAddFactsFragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs before onViewCreated, so the base class skips writing the score texts.
    showScore = false;
    // Sent as the request's fact value.
    fact = 0;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    sectionTitle.setText(R.string.nav_facts);
    // The confirm button's parent must be a RelativeLayout, or this cast throws.
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    // Restrict home or away list if there is an editor enabled for player stats
    if (match.getIsEditor() > 0) {
      // A positive editor value equal to the home team id hides the away list; any other positive
      // value hides the home list. For example, editor 12 and home id 12 hide away, and editor 30
      // hides home; INVISIBLE keeps the list's space.
      if (match.getIsEditor() == match.getIdTeam()) {
        awayPlayersContainer.setVisibility(View.INVISIBLE);
      } else {
        homePlayersContainer.setVisibility(View.INVISIBLE);
      }
    }

    // Both lists get the same decoration spacing from the default space dimension.
    int startSpace = getResources().getDimensionPixelSize(R.dimen.default_space);
    homePlayersContainer.addItemDecoration(new LineUpItemDecoration(startSpace));
    awayPlayersContainer.addItemDecoration(new LineUpItemDecoration(startSpace));
  }

  /**
   * Called from the base onViewCreated, before this class's onViewCreated body runs, and again for
   * each player update.
   */
  @Override
  public RecyclerView.Adapter getAdapter(ArrayList<Player> players, int column,
      ArrayList<PlayerMatch> playerMatches) {

    // Stat templates for this match's sport and modality; their order sets the order of each
    // player's stats.
    List<SportStat> sportStatList =
        dataHelper.getSporStatLists(match.getIdSport(), match.getIdModality());

    // Initialize the facts for each player
    for (Player player : players) {
      // If a player has several player matches, the last matching one decides that player's stats.
      for (PlayerMatch playerMatch : playerMatches) {
        if (playerMatch.getIdPlayer() == player.get_id()) {
          // Counts events by type: types 1, 1, 3 give {1: 2, 3: 1}.
          Map<Integer, Integer> counter = new HashMap<>();
          List<MatchEvent> matchEvents = playerMatch.getMatchEvents();
          for (MatchEvent matchEvent : matchEvents) {
            if (counter.containsKey(matchEvent.getType())) {
              Integer eventCount = counter.get(matchEvent.getType());
              counter.put(matchEvent.getType(), eventCount + 1);
            } else {
              counter.put(matchEvent.getType(), 1);
            }
          }

          ArrayList<SportStat> sportStats = new ArrayList<>();
          // One stat per template, with 0 for types that have no events; with templates 1, 2, 3
          // the counts above give 2, 0, 1.
          for (SportStat sportStat : sportStatList) {
            int counterValue =
                counter.containsKey(sportStat.getType()) ? counter.get(sportStat.getType()) : 0;
            SportStat stat = new SportStat(sportStat, counterValue);
            sportStats.add(stat);
          }
          player.setSportStats(sportStats);
        }
      }
    }

    // Initialize sport stats for players with no facts
    for (Player player : players) {
      // Only empty lists are filled, so stats already set, by the loop above or earlier, are kept.
      if (player.getSportStats().isEmpty()) {
        ArrayList<SportStat> sportStats = new ArrayList<>();
        for (SportStat sportStat : sportStatList) {
          sportStats.add(new SportStat(sportStat, 0));
        }
        player.setSportStats(sportStats);
      }
    }

    // The adapter receives the same player objects whose stats were set above.
    return new MatchFactsAdapter(getContext(), match, players, playerMatches, sportStatList);
  }

  /**
   * Overrides the base cast, because this fragment's adapters are MatchFactsAdapter.
   */
  @Override protected HashMap<Long, ?> getPlayers(RecyclerView recyclerView,
      ArrayList<Player> players) {
    return ((MatchFactsAdapter) recyclerView.getAdapter()).getPlayersFact();
  }

  @Override protected ArrayList<Element> getNewsPlayers(RecyclerView recyclerView) {
    return ((MatchFactsAdapter) recyclerView.getAdapter()).getNewPlayers();
  }

  /**
   * Uses the base layout shared with the other match fact screens.
   */
  @Override public int getIdView() {
    return R.layout.fragment_match_add_base;
  }
}
