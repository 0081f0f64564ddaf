/*
 * Shared base for fragments that edit a match's facts: it reads a match and two player lists from
 * its arguments, shows both crests and team names, and fills one RecyclerView per side with the
 * adapter a subclass returns. While resumed it listens on the application bus for
 * UpdatePlayersEvent and rebuilds the list of the team named there. On confirm it gathers
 * per-player facts from both adapters, sends them with the fact code to updateMatchFacts, and on a
 * 200 status posts an event opening another admin section. Subclasses must set showScore and fact
 * in onCreate, since onViewCreated and the request read them.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.adapters.MatchPlayersAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.events.UpdatePlayersEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerMatch;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.obvodor.footballtracker.R;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.reactivestreams.Subscription;

/**
 * Click handling covers only the close and confirm buttons; subclasses supply the list adapter and
 * may replace how facts and new players are read from it.
 */
public abstract class MatchAddBaseFragment extends BaseFragment implements View.OnClickListener {
  /**
   * These view fields are filled by the matching binding class before onViewCreated runs.
   */
  @BindView(R.id.fragments_container) View mainContainer;
  @BindView(R.id.close_button) ImageView closeButton;
  @BindView(R.id.confirm_button) TextView confirmButton;
  @BindView(R.id.home_name) TextView homeName;
  @BindView(R.id.away_name) TextView awayName;
  @BindView(R.id.home_crest_container) View homeCrestContainer;
  @BindView(R.id.away_crest_container) View awayCrestContainer;
  @BindView(R.id.section_title) TextView sectionTitle;
  @BindView(R.id.home_score) TextView homeScore;
  @BindView(R.id.away_score) TextView awayScore;
  @BindView(R.id.home_players_container) RecyclerView homePlayersContainer;
  @BindView(R.id.away_players_container) RecyclerView awayPlayersContainer;
  @BindView(R.id.progress_bar_container) View factsProgressBar;

  /**
   * Application-wide event bus, used both to receive player updates and to ask for another admin
   * section.
   */
  protected Bus bus = FootballTrackerApplication.getBus();
  protected ApiInterface apiService;
  /**
   * Fact code sent under the "fact" key of the update request; subclasses choose it.
   */
  protected int fact;
  protected Match match;
  protected ArrayList<Player> homePlayers;
  protected ArrayList<Player> awayPlayers;
  /**
   * Read once in onViewCreated; a subclass must change it before then, as the facts fragment does
   * in onCreate.
   */
  boolean showScore = true;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Created here so it exists before the confirm button can trigger a request.
    apiService = ApiClient.getClient().create(ApiInterface.class);
  }

  @Override public void onResume() {
    super.onResume();
    // Registration here and removal in onPause are paired, so bus events reach this fragment only
    // while it is resumed.
    bus.register(this);
  }

  @Override public void onPause() {
    super.onPause();
    bus.unregister(this);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle args = getArguments();

    // Arguments must be present; the match is stored under this key by the subclass factory.
    match = args.getParcelable("com.obvodor.footballtracker.MATCH");
    // Without a match the fragment stops here, leaving lists, scores and click listeners unset.
    if (match == null) return;

    homePlayers = args.getParcelableArrayList("homePlayers");
    awayPlayers = args.getParcelableArrayList("awayPlayers");

    // Home crest and name come from the match's own team fields, away from its opponent fields.
    setCrest(homeCrestContainer, match.getCrestHome(), match.getTeamName());
    setCrest(awayCrestContainer, match.getCrestAway(), match.getOpponent());

    // Each side gets only the player matches whose team id equals that side's team id.
    initPlayers(homePlayersContainer, 1, homePlayers, getPlayerMatchesByTeam(match.getIdTeam()));
    initPlayers(awayPlayersContainer, 1, awayPlayers, getPlayerMatchesByTeam(match.getOpponentId()));

    if (showScore) {
      homeScore.setText(String.valueOf(match.getScoreLocal()));
      awayScore.setText(String.valueOf(match.getScoreVisitant()));
    }

    // Setting a listener makes the container clickable; onClick has no case for its id, so taps on
    // it are absorbed without action.
    mainContainer.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    homeName.setText(match.getTeamName());
    awayName.setText(match.getOpponent());
  }

  /**
   * Initials are shown in every case, and a remote image load is started only when the crest URL
   * is non-empty.
   */
  private void setCrest(View container, String crest, String teamName) {
    ImageView crestImage = (ImageView) container.findViewById(R.id.crest_image);
    TextView crestInitials = (TextView) container.findViewById(R.id.crest_text);
    crestInitials.setVisibility(View.VISIBLE);

    Utils.initDefaultCrest(crestInitials, teamName, true);
    if (!TextUtils.isEmpty(crest)) {
      Utils.loadImage(parentActivity, crest, crestImage, -1, crestInitials);
    }
  }

  private void initPlayers(RecyclerView recyclerView, int column, ArrayList<Player> players,
      ArrayList<PlayerMatch> playerMatches) {
    // The grid always has one span; the column value only reaches getAdapter.
    recyclerView.setLayoutManager(
        new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false));
    recyclerView.setAdapter(getAdapter(players, column, playerMatches));
  }

  /**
   * Any event whose team id differs from the home team id is treated as the away side.
   */
  @Subscribe public void onPlayersReceived(UpdatePlayersEvent updatePlayersEvent) {
    ArrayList<PlayerMatch> playerMatches = getPlayerMatchesByTeam(updatePlayersEvent.idTeam);
    if (updatePlayersEvent.idTeam == match.getIdTeam()) {
      homePlayers = updatePlayersEvent.players;
      initPlayers(homePlayersContainer, match.getScoreLocal(), homePlayers, playerMatches);
    } else {
      awayPlayers = updatePlayersEvent.players;
      initPlayers(awayPlayersContainer, match.getScoreVisitant(), awayPlayers, playerMatches);
    }
  }

  /**
   * Get the player matches of a team
   */
  private ArrayList<PlayerMatch> getPlayerMatchesByTeam(long idTeam) {
    // Returns a new list, empty when the match has no player matches; for example entries with
    // team ids 4, 7, 4 and idTeam 4 give the first and third.
    ArrayList<PlayerMatch> playerMatchesByTeam = new ArrayList<>();
    List<PlayerMatch> playerMatches = match.getPlayerMatches();
    if (playerMatches != null) {
      for (PlayerMatch playerMatch : playerMatches) {
        if (playerMatch.getIdTeam() == idTeam) {
          playerMatchesByTeam.add(playerMatch);
        }
      }
    }
    return playerMatchesByTeam;
  }

  @Override public void onClick(View v) {
    // Close posts -1 to the admin section event; confirm starts the save request.
    switch (v.getId()) {
      case R.id.close_button:
        bus.post(new OpenMatchAdminSectionEvent(-1));
        break;
      case R.id.confirm_button:
        onConfirmButton();
        break;
    }
  }

  private void onConfirmButton() {
    // Shown before the request; onNext and onError hide it again when the fragment is still
    // attached.
    factsProgressBar.setVisibility(View.VISIBLE);
    // The request runs on a new thread and its callbacks return on the main thread, where views
    // can be touched.
    apiService.updateMatchFacts(getRequestMap(match))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new FlowableSubscriber<Status>() {
          @Override public void onSubscribe(Subscription s) {
            // Requests every item at once, so the stream is not throttled.
            s.request(Long.MAX_VALUE);
          }

          @Override public void onNext(Status status) {
            // Results that arrive after the fragment is detached are ignored, because getString
            // needs an attached fragment.
            if (isAdded()) {
              // Only status 200 shows the saved message and posts section 8; any other status just
              // hides the progress bar.
              if (status.status == 200) {
                Toast.makeText(FootballTrackerApplication.getContext(),
                    getString(R.string.match_facts_save_message), Toast.LENGTH_SHORT).show();
                bus.post(new OpenMatchAdminSectionEvent(8));
              }
              factsProgressBar.setVisibility(View.GONE);
            }
          }

          @Override public void onError(Throwable e) {
            if (isAdded()) {
              // Every failure, whatever its cause, is reported with the no-connection message.
              Toast.makeText(parentActivity, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
              factsProgressBar.setVisibility(View.GONE);
            }
          }

          @Override public void onComplete() {}
        });
  }

  /**
   * Get the authenticated parameters map for the match facts request
   */
  private HashMap<String, Object> getRequestMap(Match match) {
    // Puts the match id on the authentication object and lets it wrap the parameters into the
    // final request map.
    AuthenticationObject authentication = api.getAuthentication();
    authentication.setId(match.get_id());
    HashMap<String, Object> params = new HashMap<>();
    params.put("fact", fact);
    params.put("homeTeam", match.getIdTeam());
    params.put("awayTeam", match.getOpponentId());
    // The score keys carry the per-player fact maps read from each side's adapter, not plain
    // scores.
    params.put("scoreLocal", getPlayers(homePlayersContainer, homePlayers));
    params.put("scoreVisitant", getPlayers(awayPlayersContainer, awayPlayers));
    params.put("newPlayersLocal", getNewsPlayers(homePlayersContainer));
    params.put("newPlayersVisitant", getNewsPlayers(awayPlayersContainer));
    return authentication.getAuthenticationMap(params);
  }

  /**
   * The players argument is not used; the result comes from the adapter, which must be a
   * MatchPlayersAdapter or the cast throws, and a missing adapter throws via requireNonNull.
   */
  protected HashMap<Long, ?> getPlayers(RecyclerView recyclerView, ArrayList<Player> players) {
    return Objects.requireNonNull(((MatchPlayersAdapter) recyclerView.getAdapter())).getPlayersFact();
  }

  /**
   * Same adapter rule as getPlayers; a subclass using another adapter type must override both
   * methods.
   */
  protected ArrayList<Element> getNewsPlayers(RecyclerView recyclerView) {
    return Objects.requireNonNull(((MatchPlayersAdapter) recyclerView.getAdapter())).getNewPlayers();
  }

  /**
   * Get an adapter
   */
  public abstract RecyclerView.Adapter getAdapter(ArrayList<Player> players, int column,
      ArrayList<PlayerMatch> playerMatches);
}
