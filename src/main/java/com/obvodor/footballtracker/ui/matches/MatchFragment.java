/*
 * Shows one match as a header (date, place, competition, teams, crests, score, penalties) over a
 * tab pager of match pages, with an owner edit mode, a floating arbitrate button and admin
 * sections stacked on top. onCreate reads the match and flags from the arguments, then
 * onViewCreated calls initFields, which draws from the passed or locally stored match and starts
 * downloadMatch. Each server copy goes through updateMatch, which recomputes edit mode, redraws
 * the header, reloads both teams' players and rebuilds the tabs. The fragment listens on the Otto
 * bus only between onResume and onPause, for admin-section, match-update and MVP-vote events.
 * Results from the arbitrate, add-event and date screens return through onActivityResult.
 */
package com.obvodor.footballtracker.ui.matches;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.CloseVoteEvent;
import com.obvodor.footballtracker.events.MatchUpdateEvent;
import com.obvodor.footballtracker.events.MvpVotedEvent;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.events.UpdateMatchEditModeEvent;
import com.obvodor.footballtracker.events.UpdatePlayersEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerList;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.matches.arbitrate.AddMatchEventActivity;
import com.obvodor.footballtracker.ui.matches.arbitrate.ArbitrateMatchActivity;
import com.obvodor.footballtracker.ui.matches.arbitrate.ArbitrateMatchService;
import com.obvodor.footballtracker.ui.views.FtTabLayout;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * The fragment is its own click listener, set on the header, both team containers and the floating
 * button, so onClick tells them apart by view id.
 */
public class MatchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used both as the tag of an added admin section and as its back stack name, which is how
     * closeCurrentSection finds a section that is still open.
     */
    private static final String TAG = MatchFragment.class.getSimpleName();

    /**
     * Static, so it holds the tab count from the latest initTabs call of any instance.
     * initTabs reads it right after setting it to size the pager's offscreen page limit.
     */
    private static int numTabs;

    /**
     * Each crest has an image and a text fallback, and Utils.setTeamCrest always receives the pair
     * together with a team name.
     */
    @BindView(R.id.home_team_crest)
    ImageView homeTeamCrest;
    @BindView(R.id.home_team_crest_default)
    TextView homeCrestDefault;
    @BindView(R.id.away_team_crest)
    ImageView awayTeamCrest;
    @BindView(R.id.away_team_crest_default)
    TextView awayCrestDefault;
    @BindView(R.id.match_image)
    ImageView matchImage;
    @BindView(R.id.match_header_container)
    View matchHeader;
    @BindView(R.id.match_no_tabs_container)
    View matchNoTabsContainer;

    @BindView(R.id.home_team_container)
    View homeTeamContainer;
    @BindView(R.id.away_team_container)
    View awayTeamContainer;
    @BindView(R.id.home_team_name)
    TextView homeTeamNameTextView;
    @BindView(R.id.away_team_name)
    TextView awayTeamNameTextView;
    /**
     * Pencil icons made visible or gone by setActionBarItems to match isEditMode.
     */
    @BindView(R.id.edit_home_team)
    ImageView editHomeTeam;
    @BindView(R.id.edit_away_team)
    ImageView editAwayTeam;
    @BindView(R.id.match_competition)
    TextView competitionTextView;
    @BindView(R.id.match_time)
    TextView timeTextView;
    @BindView(R.id.match_place)
    TextView placeTextView;
    @BindView(R.id.match_result)
    TextView scoreboardTextView;
    @BindView(R.id.match_status)
    TextView statusTextView;
    /**
     * Made visible by updateScore only for a played match with a nonzero penalty count on either
     * side.
     */
    @BindView(R.id.match_penalty_container)
    View penaltyContainer;
    @BindView(R.id.match_penalty)
    TextView penaltyTextView;
    /**
     * The pager and the tab strip get a new adapter and new tab views on every initTabs call.
     */
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.match_tabs)
    FtTabLayout matchTabs;
    @BindView(R.id.match_location_icon)
    ImageView locationImageView;

    /**
     * Shown or hidden by initFabMenu, and hidden whenever an admin section form is opened.
     */
    @BindView(R.id.arbitrate_fab)
    FloatingActionButton fabArbitrate;

    /**
     * Application-wide bus; this fragment registers in onResume and unregisters in onPause.
     */
    private Bus bus = FootballTrackerApplication.getBus();

    /**
     * Starts as the argument, may be null, is filled from local data in initFields and replaced by
     * each server response in downloadMatch. setTeams, updateScore, voteMvp and getPlayers
     * dereference it directly, so they must run only after it is set.
     */
    private Match match;
    /**
     * -1 when the arguments carry no id; used for the local lookup and for the download while
     * match is still null.
     */
    private long idMatch;
    /**
     * The activity's manager rather than the child manager, so admin sections are added to the
     * activity's container and cover this whole screen.
     */
    private FragmentManager fragmentManager;

    /**
     * Saved by onCreateOptionsMenu; setActionBarItems reads it, so it can only run once the menu
     * exists.
     */
    private Menu menu;

    private Sport sport;

    private Team homeTeam;
    private Team awayTeam;
    /**
     * Filled by getPlayers responses or replaced by the lists an OpenMatchAdminSectionEvent
     * carries, then passed to admin sections and to the arbitrate and add-event screens.
     */
    private ArrayList<Player> homePlayers = new ArrayList<>();
    private ArrayList<Player> awayPlayers = new ArrayList<>();

    /**
     * Computed in onCreate and updateMatch, and flipped by the edit menu item; decides whether
     * team clicks open the edit dialog or the team page.
     */
    private boolean isEditMode;
    /**
     * Display names chosen in setTeams and changed by the team edit listener; used for crests and
     * the share text.
     */
    private String homeName;
    private String awayName;
    /**
     * Forwarded to every facts page the adapter creates.
     */
    private boolean openVote;
    /**
     * Set to 0 in onCreate and not changed elsewhere in this class, so each initTabs call returns
     * the pager to its first page.
     */
    private int currentPosition;

    /**
     * Both created lazily on the first team click in edit mode and reused afterwards.
     */
    private EditMatchTeamListener editMatchTeamListener;
    private EditTeamOnMatchHelper editTeamOnMatchHelper;
    /**
     * When true, initTabs leaves out the line-up tab, and the flag is forwarded to the score
     * section and the facts page.
     */
    private boolean isBattle;

    /**
     * The argument keys written here are the ones onCreate reads back; changing a key on one side
     * only makes onCreate fall back to its default.
     */
    public static MatchFragment newInstance(long idMatch, Match match, boolean searching,
                                            boolean openMvpVoting, boolean battle) {
        MatchFragment fragment = new MatchFragment();
        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.ID_MATCH", idMatch);
        args.putParcelable("com.obvodor.footballtracker.MATCH", match);
        args.putBoolean("com.obvodor.footballtracker.FROM_FRIEND", searching);
        args.putBoolean("com.obvodor.footballtracker.OPEN_MVP_VOTING", openMvpVoting);
        args.putBoolean("com.obvodor.footballtracker.BATTLE", battle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The match may be null here; initFields then falls back to a local lookup by this id.
        idMatch = getArguments().getLong("com.obvodor.footballtracker.ID_MATCH", -1);
        match = getArguments().getParcelable("com.obvodor.footballtracker.MATCH");
        openVote = getArguments().getBoolean("com.obvodor.footballtracker.OPEN_MVP_VOTING", false);
        isBattle = getArguments().getBoolean("com.obvodor.footballtracker.BATTLE", false);

        // Taken in onCreate so admin sections can be added as soon as events arrive.
        fragmentManager = parentActivity.getSupportFragmentManager();
        currentPosition = 0;

        // Edit mode starts on only when the viewer owns the match and it has not been played; a
        // null match leaves it off.
        isEditMode = match != null && match.getOwner() == preferences.getId() && !match.isPlayed();
        // Without this, onCreateOptionsMenu is not called and the edit, photos and share items
        // never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_match;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is cast to BaseCompatActivity, so this fragment works only inside such an
        // activity.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();

        // initFields writes to the bound views, so it has to run here, after the view exists, not
        // in onCreate.
        initFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events posted while the fragment is paused are not delivered to it; onActivityResult
        // works around this for its own score event.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Called again after each invalidateOptionsMenu from updateMatch, so the items follow the
        // latest match and rights.
        inflater.inflate(R.menu.menu_match, menu);
        this.menu = menu;

        if (!showEditMenu()) {
            menu.findItem(R.id.action_match_edit).setVisible(false);
        } else {
            setActionBarItems();
        }
    }

    /**
     * True for a known match when the stored preference id is 1, the viewer owns the match, or the
     * match reports a positive referee or editor count; a null match gives false.
     */
    private boolean showEditMenu() {
        return match != null && (preferences.getId() == 1L
                || match.getOwner() == preferences.getId()
                || match.getIsReferee() > 0
                || match.getIsEditor() > 0);
    }

    /**
     * Swaps the edit item between done and edit, hides share in edit mode and shows the pencil
     * icons only then.
     */
    private void setActionBarItems() {
        MenuItem share = menu.findItem(R.id.action_share);
        MenuItem editMarch = menu.findItem(R.id.action_match_edit);

        if (isEditMode) {
            editMarch.setIcon(R.drawable.ic_done_white);
            editMarch.setTitle(getString(R.string.action_done));
            share.setVisible(false);
            editHomeTeam.setVisibility(View.VISIBLE);
            editAwayTeam.setVisibility(View.VISIBLE);
        } else {
            editMarch.setIcon(R.drawable.ic_edit_white);
            editMarch.setTitle(getString(R.string.action_edit));
            share.setVisible(true);
            editHomeTeam.setVisibility(View.GONE);
            editAwayTeam.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case R.id.action_match_edit:
                isEditMode = !isEditMode;
                editMatch(isEditMode);
                setActionBarItems();
                return true;
            case R.id.action_photos:
                boolean canUpload;
                if (showEditMenu()) {
                    canUpload = true;
                } else {
                    canUpload = match != null && match.getCanUpload();
                }

                showGallery(canUpload, match);
                return true;
            case R.id.action_share:
                if (match != null) {
                    // With home "Lions", away "Tigers" and a result string "2-1", the shared text
                    // is "Lions vs Tigers, 2-1".
                    String text = String.format("%s vs %s, %s", homeName, awayName, match.getResult());
                    shareElement(text, match.getUrl());
                }
        }
        return false;
    }

    /**
     * Builds the tab list in a fixed order, facts, line-up, live events, summary, where line-up is
     * left out for battles and live events appear only for sports with events. A non-battle match
     * whose sport has events gets four tabs; a battle without events gets two, facts and summary.
     */
    private void initTabs(boolean showCallUp) {
        ArrayList<Integer> adapterPageTitles = new ArrayList<>();
        adapterPageTitles.add(R.string.fragment_match_tab_facts);
        if (!isBattle) {
            adapterPageTitles.add(R.string.fragment_match_tab_line_up);
        }
        if (sport != null && sport.isWithEvents()) {
            adapterPageTitles.add(R.string.fragment_match_tab_live_event);
        }

        adapterPageTitles.add(R.string.fragment_match_tab_summary);

        // The title resource ids double as page keys, so getItem can pick a page by title rather
        // than by position.
        numTabs = adapterPageTitles.size();

        // A new adapter on each call captures the current match, so pages built after a download
        // see the fresh copy.
        MatchPageAdapter matchPageAdapter =
                new MatchPageAdapter(getChildFragmentManager(), match, adapterPageTitles);

        pager.setAdapter(matchPageAdapter);
        // A limit equal to the tab count keeps every page alive when switching tabs.
        pager.setOffscreenPageLimit(numTabs);
        matchTabs.setupWithViewPager(pager);

        // setupWithViewPager creates one tab per adapter page, and each then gets an inflated
        // TextView with the matching title.
        for (int i = 0; i < matchTabs.getTabCount(); i++) {
            TabLayout.Tab tab = matchTabs.getTabAt(i);
            if (tab != null) {
                TextView view = (TextView) LayoutInflater.from(parentActivity)
                        .inflate(R.layout.tab_view, null, false);
                view.setText(adapterPageTitles.get(i));
                tab.setCustomView(view);
            }
        }

        pager.setCurrentItem(currentPosition);

        // Posts the edit mode to the pages: false from initFields, the recomputed isEditMode from
        // updateMatch.
        editMatch(showCallUp);
    }

    private void editMatch(boolean show) {
        // Pages and sections listen for this event; this class only posts it.
        bus.post(new UpdateMatchEditModeEvent(show));
    }

    /**
     * Any open admin section is popped first, so at most one is stacked at a time. The five form
     * codes (6, 3, 1, 5, 23) build a section and hide the floating button; 20 and 21 open the
     * add-event screen without or with signature; the remaining codes redraw, re-download or show
     * feedback and refresh the button.
     */
    @Subscribe
    public void openAdminSection(OpenMatchAdminSectionEvent event) {
        closeCurrentSection();

        // Only the home list is tested; when it is set, the away list is taken from the event as
        // well, whatever it holds.
        if (event.homePlayers != null) {
            homePlayers = event.homePlayers;
            awayPlayers = event.awayPlayers;
        }

        BaseFragment fragment = null;
        switch (event.section) {
            case 6:
                fragment = MatchAddSummaryFragment.newInstance(match);
                fabArbitrate.hide();
                break;
            case 3:
                fragment = MatchAddFactsFragment.newInstance(match, homePlayers, awayPlayers);
                fabArbitrate.hide();
                break;
            case 1:
                fragment = MatchAddScoreFragment.newInstance(match, isBattle);
                fabArbitrate.hide();
                break;
            case 5:
                fragment = MatchAddLineUpsFragment.newInstance(match, homePlayers, awayPlayers);
                fabArbitrate.hide();
                break;
            case 20:
                addMatchEvent(false);
                // Both add-event codes launch an activity, so fragment stays null and nothing is
                // stacked.
                break;
            case 21:
                addMatchEvent(true);
                break;
            case 23:
                fragment = MatchAddScoresheetDetailsFragment.newInstance(match);
                fabArbitrate.hide();
                break;
            case 22:
                Utils.showSnackBarFeedback(this, R.string.add_answer_sent);
                // Case 22 breaks while 24 returns, but with fragment still null both end without a
                // transaction.
                initFabMenu();
                break;
            case 24:
                Utils.showSnackBarFeedback(this, R.string.add_answer_sent);
                initFabMenu();
                return;
            case 19:
                Utils.showSnackBarFeedback(this, R.string.add_error);
                break;
            case 7:
                // Codes 7 and 15 redraw the score from the match already held and differ only in
                // the message shown.
                updateScore();
                Utils.showSnackBarFeedback(this, 2131821847);
                initFabMenu();
                return;
            case 8:
                // Codes 8, 9 and 14 each trigger a full re-download, and updateMatch then redraws
                // everything.
                updatePlayersFacts();
                initFabMenu();
                return;
            case 9:
                updateLineups();
                initFabMenu();
                return;
            case 14:
                updateSummary();
                initFabMenu();
                return;
            case 15:
                updateScore();
                Utils.showSnackBarFeedback(this, 2131822008);
                initFabMenu();
                return;
            case -1:
                initFabMenu();
                return;
            default:
                break;
        }

        // The section is added, not replaced, so the match screen stays below it; the back stack
        // entry lets back close it and lets closeCurrentSection find it by TAG.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_bottom_enter,
                    R.anim.slide_to_bottom_exit, R.anim.slide_from_top_enter,
                    R.anim.slide_to_top_exit);
            fragmentTransaction.add(R.id.container, fragment, TAG);
            fragmentTransaction.addToBackStack(TAG);
            fragmentTransaction.commit();
        }
    }

    /**
     * Sends the match and both player lists with a minute of -1 and the signature flag; request
     * code 304 is shared with the arbitrate screen, so both results take the same branch in
     * onActivityResult.
     */
    private void addMatchEvent(boolean isSignature) {
        Intent intent = new Intent(getContext(), AddMatchEventActivity.class);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH", match);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS", homePlayers);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS", awayPlayers);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_TYPE_MINUTE", -1);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_IS_SIGNATURE", isSignature);

        startActivityForResult(intent, 304);
    }

    private void closeCurrentSection() {
        // Remove the admin section if it is displayed
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            // Pops one entry, the section added under TAG, leaving the match screen below.
            fragmentManager.popBackStack();
        }
    }

    /**
     * Draws the header and tabs only when a match is available from the arguments or local data,
     * and always starts a download, which uses idMatch while match is still null.
     */
    private void initFields() {
        if (match == null) {
            match = dataHelper.getMatchById(idMatch);
        }

        if (match != null) {
            sport = dataHelper.getSportById(match.getIdSport());
            setCompetition();
            setTeams();
            initTabs(false);
        }
        downloadMatch();
    }

    private void setCompetition() {
        // Repeated from updateMatch after every download, so date and place follow the latest
        // copy.
        timeTextView.setText(match.getMatchViewDate());
        if (TextUtils.isEmpty(match.getPlace())) {
            placeTextView.setVisibility(View.GONE);
        } else {
            placeTextView.setVisibility(View.VISIBLE);
            placeTextView.setText(match.getPlace());
        }
        // An event named "Spring Cup" and a competition "Group A" give the two-line text "Spring
        // Cup", then "Group A".
        String competitionName = match.getEventName() + "\n" + match.getCompetitionName();
        competitionTextView.setText(competitionName);
    }

    private void setTeams() {
        if (sport != null && sport.getId() > 0 &&
                Utils.getDrawable(sport.getCover(), parentActivity) != null) {
            matchImage.setBackground(
                    Utils.getDrawable(sport.getCover(), parentActivity));
        }

        homeTeam = dataHelper.getTeamById(match.getIdTeam());
        awayTeam = dataHelper.getTeamById(match.getOpponentId());

        // A team missing from local data is built from the match's own id, name and crest so the
        // edit dialog still has a Team to show.
        if (homeTeam == null) {
            homeTeam = new Team();
            homeTeam.set_id(match.getIdTeam());
            homeTeam.setName(match.getTeamName());
            homeTeam.setPhotoUrl(match.getCrestHome());
        }

        if (awayTeam == null) {
            awayTeam = new Team();
            awayTeam.set_id(match.getOpponentId());
            awayTeam.setName(match.getOpponent());
            awayTeam.setPhotoUrl(match.getCrestAway());
        }

        // When a side's team id is 1, the name stored on the match is shown instead of the team's
        // own name.
        homeName = match.getIdTeam() != 1 ? homeTeam.getName() : match.getTeamName();
        awayName = match.getOpponentId() != 1 ? awayTeam.getName() : match.getOpponent();

        Utils.setTeamCrest(parentActivity, homeTeamCrest,
                homeCrestDefault, match.getCrestHome(), homeName, true);
        Utils.setTeamCrest(parentActivity, awayTeamCrest,
                awayCrestDefault, match.getCrestAway(), awayName, false);

        homeTeamNameTextView.setText(homeName);
        awayTeamNameTextView.setText(awayName);

        // Set the team names in case they were not full in match
        match.setTeamName(homeName);
        // Writing the chosen names back means later share text and team pages use the same names
        // as the header.
        match.setOpponent(awayName);

        matchHeader.setOnClickListener(this);
        homeTeamContainer.setOnClickListener(this);
        awayTeamContainer.setOnClickListener(this);

        // Also runs after each download through updateMatch, so the score shown follows the server
        // copy.
        updateScore();

        // When both sides have the same team id, a single request is made, and its response fills
        // only the home list.
        if (match.getIdTeam() != match.getOpponentId()) {
            getPlayers(match.getIdTeam());
            getPlayers(match.getOpponentId());
        } else {
            getPlayers(match.getIdTeam());
        }
    }

    /**
     * These three section results all re-download the whole match rather than patching a part of
     * it.
     */
    private void updatePlayersFacts() {
        downloadMatch();
    }

    private void updateLineups() {
        downloadMatch();
    }

    private void updateSummary() {
        downloadMatch();
    }

    @Subscribe
    public void onMatchUpdated(MatchUpdateEvent event) {
        updateScore();
    }

    /**
     * Penalties 0-0 keep the penalty row gone; 4-3 on a played match shows it with the match's
     * penalty text.
     */
    private void updateScore() {
        scoreboardTextView.setText(match.getResult());
        statusTextView.setText(match.getShortMatchStatus(parentActivity));

        if (match.isPlayed() && (match.getPenaltyHome() != 0 ||
                match.getPenaltyAway() != 0)) {
            penaltyContainer.setVisibility(View.VISIBLE);
            penaltyTextView.setText(match.getPenaties());
        } else {
            penaltyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The auth object carries the match id, the request runs on a new thread and results arrive on
     * the main thread; errors are dropped, so the screen keeps whatever it last drew.
     */
    private void downloadMatch() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authObject = api.getAuthentication();
        authObject.setId(match != null ? match.get_id() : idMatch);
        apiService.getMatch(authObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Match>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for every item at once, so each emitted Match is delivered without
                        // further requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are ignored
                    }

                    @Override
                    public void onNext(Match matchResponse) {
                        // The field is replaced before the isAdded check, so even a detached
                        // fragment keeps the newest copy for later use.
                        match = matchResponse;

                        if (match != null && isAdded()) {
                            updateMatch();
                            // Passes the new match to other bus subscribers; the second argument
                            // is always null here.
                            bus.post(new MatchUpdateEvent(match, null));
                        }
                    }
                });
    }

    @Subscribe
    public void onMvpVoted(MvpVotedEvent event) {
        voteMvp(event.idPlayer);
    }

    /**
     * Sends the chosen player id under "mvp" merged into the auth map; status 200 posts a
     * CloseVoteEvent and confirms, any other status or a failure shows the vote error.
     */
    private void voteMvp(final long idPlayer) {
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authObject = api.getAuthentication();
        authObject.setId(match.get_id());

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("mvp", idPlayer);
        HashMap<String, Object> requestAuth = authObject.getAuthenticationMap(hashMap);

        apiService.voteMvp(requestAuth)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both callbacks return early once the fragment is detached, since a
                        // snackbar needs an attached fragment.
                        if (!isAdded()) return;
                        Utils.showSnackBarFeedback(MatchFragment.this, R.string.vote_error);
                    }

                    @Override
                    public void onNext(Status response) {
                        if (!isAdded()) return;
                        if (response.status == 200) {
                            bus.post(new CloseVoteEvent(idPlayer));
                            Utils.showSnackBarFeedback(MatchFragment.this, R.string.vote_sent);
                            return;
                        }
                        Utils.showSnackBarFeedback(MatchFragment.this, R.string.vote_error);
                    }
                });
    }

    private void updateMatch() {
        // Edit mode is recomputed from the fresh owner and played state, so a match that has just
        // been played leaves edit mode even if the user had turned it on.
        isEditMode = match != null && match.getOwner() == preferences.getId() && !match.isPlayed();
        // Makes onCreateOptionsMenu run again so the edit item follows the new rights.
        parentActivity.invalidateOptionsMenu();

        initActionbar();

        String competitionName = match.getCompetitionName();
        // An empty competition or one named "Default" hides the competition line.
        if (TextUtils.isEmpty(competitionName) || competitionName.equals("Default")) {
            competitionTextView.setVisibility(View.GONE);
        } else {
            competitionTextView.setVisibility(View.VISIBLE);
            competitionTextView.setText(competitionName);
        }

        // The crests are drawn with the names held before setTeams recomputes them below, and
        // setTeams then draws them again.
        Utils.setTeamCrest(parentActivity, homeTeamCrest,
                homeCrestDefault, match.getCrestHome(), homeName, true);
        Utils.setTeamCrest(parentActivity, awayTeamCrest,
                awayCrestDefault, match.getCrestAway(), awayName, false);

        sport = dataHelper.getSportById(match.getIdSport());

        // setCompetition replaces the text set above with the two-line event and competition form,
        // while the visibility chosen above stays.
        setCompetition();
        setTeams();

        // Rebuilding the tabs posts the recomputed edit mode to the pages.
        initTabs(isEditMode);
    }

    /**
     * Requests one team's players for this match; the response goes to the home list when the id
     * equals the home team id, otherwise to the away list, and is also posted as an
     * UpdatePlayersEvent.
     */
    private void getPlayers(final long idTeam) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authObject = api.getAuthentication();
        authObject.setId(match.get_id());

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id_team", idTeam);
        HashMap<String, Object> requestAuth = authObject.getAuthenticationMap(hashMap);

        apiService.getMatchTeamPlayers(requestAuth)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PlayerList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                        // With one request per side, the floating button is refreshed after each
                        // completion; a failed request never reaches this.
                        if (isAdded()) {
                            initFabMenu();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are ignored
                    }

                    @Override
                    public void onNext(PlayerList response) {
                        if (idTeam == match.getIdTeam()) {
                            homePlayers = response.getPlayers();
                        } else {
                            awayPlayers = response.getPlayers();
                        }

                        bus.post(new UpdatePlayersEvent(idTeam, response.getPlayers()));
                    }
                });
    }

    @SuppressLint("RestrictedApi")
    private void initFabMenu() {
        if (match != null) {
            if (showEditMenu() && !parentActivity.isServiceRunning(ArbitrateMatchService.class)) {
                if (!match.isPlayed()) {
                    fabArbitrate.show();
                    fabArbitrate.setOnClickListener(this);
                } else {
                    fabArbitrate.hide();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 16:
                    // Code 16 comes from the date and place screen: the new values are written to
                    // the match, saved locally and redrawn at once.
                    match.setDate(intent.getStringExtra("com.obvodor.footballtracker.DATE_CALENDAR"));
                    match.setPlace(intent.getStringExtra("com.obvodor.footballtracker.PLACE"));
                    dataHelper.updateMatch(match);
                    setCompetition();
                    String msg = getString(R.string.updated_element,
                            getString(R.string.date),
                            getString(R.string.place));
                    Utils.showSnackBarFeedback(this, msg);
                    break;
                case 304:
                    // Code 304 comes from the arbitrate and add-event screens; a returned score is
                    // shown immediately and then treated like admin section code 7.
                    String scoreSheetResult = intent.getStringExtra("com.obvodor.footballtracker.EXTRA_SCORE");

                    if (!TextUtils.isEmpty(scoreSheetResult)) {
                        scoreboardTextView.setText(scoreSheetResult);
                        OpenMatchAdminSectionEvent scoreEvent = new OpenMatchAdminSectionEvent(7);
                        // Before onResume this fragment is not on the bus, so it handles the event itself.
                        if (!isResumed()) {
                            openAdminSection(scoreEvent);
                        }
                        // Posting also reaches the other subscribers, whether or not this fragment
                        // is registered.
                        bus.post(scoreEvent);
                    }

                    // The match is downloaded again even when no score came back.
                    downloadMatch();

                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arbitrate_fab:
                // Starts the arbitrate screen with the match and both player lists; its result
                // arrives under code 304.
                Intent intent = new Intent(parentActivity, ArbitrateMatchActivity.class);
                intent.putExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH", match);
                intent.putExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS", homePlayers);
                intent.putExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS", awayPlayers);

                startActivityForResult(intent, 304);
                break;
            case R.id.match_header_container:
                // The auxiliary place passed on is built from an empty first argument plus the
                // match's city and country.
                String place = Utils.getPlace("", match.getCity(), match.getCountry());

                Intent intentDate = new Intent(parentActivity, TimeDateSelectorFragmentCompatActivity.class);
                intentDate.putExtra("com.obvodor.footballtracker.DATE_CALENDAR", match.getDate());
                intentDate.putExtra("com.obvodor.footballtracker.TIME_TITLE", R.string.match_date);
                intentDate.putExtra("com.obvodor.footballtracker.ID_TOURNAMENT", match.getIdTournament());
                intentDate.putExtra("com.obvodor.footballtracker.PLACE", match.getPlace());
                intentDate.putExtra("com.obvodor.footballtracker.AUX_PLACE", place);
                intentDate.putExtra("com.obvodor.footballtracker.ID_VENUE_PITCH", match.getIdVenuePitch());
                intentDate.putExtra("com.obvodor.footballtracker.ID_MATCH", match.get_id());
                intentDate.putExtra("com.obvodor.footballtracker.OWNER",
                        match.getOwner() == preferences.getId());

                // The selected date and place arrive back under request code 16.
                startActivityForResult(intentDate, 16);
                break;
            case R.id.away_team_container:
            case R.id.edit_away_team:
                // In edit mode the helper is created once, with the ids of the match held at that
                // moment, and reused for later clicks; outside edit mode the click opens the team
                // page.
                if (isEditMode) {
                    if (editTeamOnMatchHelper == null) {
                        editTeamOnMatchHelper = new EditTeamOnMatchHelper(
                                parentActivity, api, getEditMatchTeamListener(),
                                match.get_id(), match.getIdTournament());
                    }
                    editTeamOnMatchHelper.showEditTeamAlert(false, awayTeam, match.getCrestAway());
                } else {
                    parentActivity.openTeam(match.getOpponentId(), match.getCrestAway(), match.getOpponent());
                }
                break;
            case R.id.home_team_container:
            case R.id.edit_home_team:
                if (isEditMode) {
                    if (editTeamOnMatchHelper == null) {
                        editTeamOnMatchHelper = new EditTeamOnMatchHelper(
                                parentActivity, api, getEditMatchTeamListener(),
                                match.get_id(), match.getIdTournament());
                    }
                    editTeamOnMatchHelper.showEditTeamAlert(true, homeTeam, match.getCrestHome());
                } else {
                    parentActivity.openTeam(match.getIdTeam(), match.getCrestHome(), match.getTeamName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lazily creates one listener that, for the edited side, updates the held name, the name text,
     * the match's name and crest fields and the crest view; the Team objects and local data are
     * not changed here.
     */
    private EditMatchTeamListener getEditMatchTeamListener() {
        if (editMatchTeamListener == null) {
            editMatchTeamListener = (team, isHome) -> {
                if (isHome) {
                    homeName = team.getName();
                    homeTeamNameTextView.setText(homeName);
                    match.setTeamName(team.getName());
                    match.setCrestHome(team.getPhotoUrl());
                    Utils.setTeamCrest(parentActivity, homeTeamCrest,
                            homeCrestDefault, team.getPhotoUrl(), homeName, true);
                } else {
                    awayName = team.getName();
                    awayTeamNameTextView.setText(awayName);
                    match.setOpponent(team.getName());
                    match.setCrestAway(team.getPhotoUrl());
                    Utils.setTeamCrest(parentActivity, awayTeamCrest,
                            awayCrestDefault, team.getPhotoUrl(), awayName, false);
                }
            };
        }

        return editMatchTeamListener;
    }

    // Adapter that connects pages to the view pager
    private class MatchPageAdapter extends FragmentStatePagerAdapter {
        /**
         * Captured at construction; initTabs builds a new adapter for each new match copy.
         */
        private Match matchInPageAdapter;
        private ArrayList<Integer> adapterPageTitles;

        MatchPageAdapter(FragmentManager fm, Match match,
                         ArrayList<Integer> adapterPageTitles) {
            super(fm);
            matchInPageAdapter = match;
            this.adapterPageTitles = adapterPageTitles;
        }

        @Override
        public int getCount() {
            return adapterPageTitles.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (adapterPageTitles.get(position) == null) {
                return MatchFactsFragment.newInstance(matchInPageAdapter, openVote, isBattle);
            }
            switch (adapterPageTitles.get(position)) {
                case R.string.fragment_match_tab_summary:
                    return MatchSummaryFragment.newInstance(matchInPageAdapter);
                case R.string.fragment_match_tab_facts:
                    return MatchFactsFragment.newInstance(matchInPageAdapter, openVote, isBattle);
                case R.string.fragment_match_tab_live_event:
                    return MatchLiveEventFragment.newInstance(matchInPageAdapter, false, true);
                case R.string.fragment_match_tab_line_up:
                    return MatchLineUpFragment.newInstance(matchInPageAdapter, true);
            }
            return MatchFactsFragment.newInstance(matchInPageAdapter, openVote, isBattle);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marking every page stale makes the pager recreate its pages whenever the adapter
            // reports a change.
            return POSITION_NONE;
        }
    }
}
