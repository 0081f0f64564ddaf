/*
 * Shows one competition as a set of swipeable tabs, or as an admin panel for users allowed to
 * manage its event, inside a host activity. The competition comes from the fragment arguments or,
 * when absent, from a server request; initFields then loads the spinner data (the event's
 * competitions or the competition's matchdays), reads the local event and decides on admin mode,
 * while initTabs rebuilds the pager. The fields competition, competitions and event are shared by
 * the network callbacks, the spinner listener and the menu actions, and every callback checks
 * isAdded() before touching views. An Otto bus subscription, held from onCreate to onDestroy,
 * re-initialises the screen when admin sections report changes.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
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
import com.obvodor.footballtracker.api.FanHelper;
import com.obvodor.footballtracker.api.SubscribeListener;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.events.UpdateTournamentEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.CompetitionTournaments;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionPanelFragment;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionSanctionsFragment;
import com.obvodor.footballtracker.ui.events.AddEditEventActivity;
import com.obvodor.footballtracker.ui.matches.LiveMatchActivity;
import com.obvodor.footballtracker.ui.views.FtTabLayout;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * The injected views must be bound before onViewCreated runs, because it immediately calls code
 * that touches the pager, tabs, spinner and follow button.
 */
public class CompetitionFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.competition_tabs)
    FtTabLayout competitionTabs;
    @BindView(R.id.tournament_name)
    TextView tournamentName;
    @BindView(R.id.tournament_spinner)
    Spinner tournamentSpinner;
    @BindView(R.id.fab_follow_competition)
    FloatingActionButton fabFollowButton;
    /**
     * Shared application bus; this fragment both receives OpenMatchAdminSectionEvent and posts
     * UpdateTournamentEvent on it.
     */
    private final Bus bus = FootballTrackerApplication.getBus();
    /**
     * Currently shown competition; it is replaced when the user picks another entry in the spinner
     * or when a download finishes.
     */
    private Competition competition;
    /**
     * Competitions listed in the spinner, in the same order as the spinner items, so a spinner
     * position indexes straight into this list; null until downloadEvent or loadMatchdays fills
     * it.
     */
    private ArrayList<Competition> competitions;
    /**
     * Id from the arguments, used to download the competition when no parcelled competition was
     * passed; editCompetition may overwrite it with the loaded competition's _id.
     */
    private long idCompetition;
    private boolean showAdmin;
    private String widget;
    private static final String TAG = CompetitionFragment.class.getSimpleName();
    private boolean isLiveVenue;
    /**
     * Event read from local storage in initFields and onCreateOptionsMenu, or received from the
     * server in downloadEvent; null when neither has it, which keeps admin mode off.
     */
    private Event event;

    /**
     * Handed to the pager pages so they can show or hide the follow button, for example while they
     * scroll.
     */
    private final CompetitionFabListener fabListener = new CompetitionFabListener() {
        @Override
        public void showFabButton() {
            fabFollowButton.show();
        }

        @Override
        public void hideFabButton() {
            // Only hides a visible button, so repeated hide calls from the pages do nothing.
            if (fabFollowButton.isShown()) {
                fabFollowButton.hide();
            }
        }

    };

    public CompetitionFragment() {
    }

    /**
     * Packs all four values into the arguments bundle so they survive fragment re-creation;
     * onViewCreated reads them back with the same keys.
     */
    public static CompetitionFragment newInstance(Competition competition, long idCompetition, String widget, boolean showAdmin) {

        CompetitionFragment fragment = new CompetitionFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
        args.putLong("com.obvodor.footballtracker.ID_COMPETITION", idCompetition);
        args.putString("com.obvodor.footballtracker.WIDGET", widget);
        args.putBoolean("com.obvodor.footballtracker.SHOW_ADMIN", showAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
        // Registered here and unregistered in onDestroy, so both @Subscribe methods receive events
        // for the whole life of the fragment instance.
        bus.register(this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a parcelled competition the screen is built at once; otherwise only the id and
        // widget are known and the competition is fetched first.
        if (getArguments() != null) {
            competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
            idCompetition = getArguments().getLong("com.obvodor.footballtracker.ID_COMPETITION");
            widget = getArguments().getString("com.obvodor.footballtracker.WIDGET");
            showAdmin = getArguments().getBoolean("com.obvodor.footballtracker.SHOW_ADMIN");
            if (competition != null) {
                initCompetition();
            } else {
                downloadCompetition();
            }
        }
        // Set whatever the arguments hold; onClick ignores taps until a competition is present.
        fabFollowButton.setOnClickListener(this);
    }


    /**
     * initFields must run before initTabs: it starts the spinner loading and may switch to admin
     * mode, which hides the pager that initTabs fills.
     */
    private void initCompetition() {
        initFields();
        initTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    /**
     * Receives the same event type as openAdminSection, so each posted OpenMatchAdminSectionEvent
     * reaches both methods.
     */
    @Subscribe
    public void onMatchCreationFinished(OpenMatchAdminSectionEvent event) {
        // popBackStack only undoes transactions that were added to the back stack, such as the
        // new-match screen from addNewMatch; the admin panel added in loadAdminMode was committed
        // without addToBackStack and stays. Exceptions from the pop are swallowed.
        if (getChildFragmentManager().findFragmentByTag(TAG) != null) {
            try {
                getChildFragmentManager().popBackStack();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    private void initFields() {
        // Three ways to get spinner data: reuse a list already loaded, fetch the whole event (for
        // a competition with no matchdays outside a circuit), or fetch the matchdays list.
        if (competitions != null && !competitions.isEmpty()) {
            fillSpinner();
        } else {
            if (!competition.hasMatchdays() && !competition.isPartOfCircuit()) {
                downloadEvent();
            } else {
                loadMatchdays();
            }
        }
        // getIdCompetition() is the value this class also sends as the event id, so the locally
        // stored event is looked up with it.
        event = dataHelper.getEventById(competition.getIdCompetition());
        loadAdminMode();
    }

    private void loadAdminMode() {
        // Admin mode needs showAdmin from the arguments plus a known event whose owner is the
        // current user or whose role for this user is Event.EVENT_ROLE_ADMIN.
        if (showAdmin && event != null && (event.getOwner() == preferences.getId() || event.getEventRole() == Event.EVENT_ROLE_ADMIN)) {
            pager.setVisibility(View.GONE);
            competitionTabs.setVisibility(View.GONE);
            fabFollowButton.hide();
            FragmentManager fm = getChildFragmentManager();
            // Checked so repeated calls (from initFields, downloadEvent and bus events) add the
            // panel only once; the tag is shared with the new-match fragment, so while that one is
            // open no panel is added either.
            if (fm.findFragmentByTag(TAG) == null) {
                CompetitionPanelFragment competitionPanelFragment = CompetitionPanelFragment.newInstance(competition, event.getCountry_code(), event.getOwner() == preferences.getId());
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_parent, competitionPanelFragment, TAG);
                // commitAllowingStateLoss lets this run from network callbacks that may arrive
                // after the activity saved its state.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Used when no competition was passed in and again from the edit and share menu actions while
     * the competition is still missing.
     */
    private void downloadCompetition() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = api.getAuthentication();
        // The request carries the stored idCompetition plus the widget value as an extra argument
        // in the authentication map.
        authenticationObject.setId(idCompetition);

        HashMap<String, Object> args = new HashMap<>();
        args.put("widget", widget);

        Flowable<Competition> competitionCall = apiService.getCompetition(authenticationObject.getAuthenticationMap(args));
        competitionCall.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Competition>() {
            @Override
            public void onSubscribe(@NonNull Subscription s) {
                // Requests an unbounded number of items, so the Flowable delivers its result
                // without back-pressure limits; the same pattern is used by every request in this
                // class.
                s.request(Long.MAX_VALUE);
            }

            // A failed request leaves competition null, so the tabs stay empty and the menu
            // actions that need it fall back to downloading again.
            @Override
            public void onError(Throwable e) {
                // no action needed
            }

            @Override
            public void onComplete() {
                // initCompetition rebuilds the tabs that onNext already built, and also runs
                // initFields for spinner data and admin mode, which needs competition to be set by
                // onNext first.
                if (isAdded()) {
                    initCompetition();
                }
            }

            @Override
            public void onNext(Competition competition) {
                // Views may be gone if the fragment was removed while the request ran; the same
                // guard appears in every callback that touches the UI.
                if (!isAdded()) {
                    return;
                }

                CompetitionFragment.this.competition = competition;
                initTabs();
            }
        });
    }

    private void downloadEvent() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        // The event is requested with getIdCompetition(), the same id used for the local event
        // lookup.
        authenticationObject.setId(competition.getIdCompetition());
        Flowable<Event> call = apiService.getEvent(authenticationObject);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Event>() {
            @Override
            public void onSubscribe(@NonNull Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable e) {
                // no action needed
            }

            @Override
            public void onComplete() {
                // no action need
            }

            @Override
            public void onNext(Event event) {
                if (!isAdded()) {
                    return;
                }
                // Replaces the locally read event with the server copy, and the event's
                // competitions become the spinner list.
                CompetitionFragment.this.event = event;
                CompetitionFragment.this.competitions = CompetitionFragment.this.event.getCompetitions();
                fillSpinner();
                // Re-checked with the fresh event, since the locally stored one may have been null
                // and kept admin mode off.
                loadAdminMode();
                // A panel that already existed gets the new country code; one added by the call
                // just above received it through newInstance.
                Fragment fragment = getChildFragmentManager().findFragmentByTag(TAG);
                if (fragment instanceof CompetitionPanelFragment) {
                    ((CompetitionPanelFragment) fragment).updateCountryCode(event.getCountry_code());
                }
                // Lets other listeners on the bus update with the freshly downloaded event.
                bus.post(new UpdateTournamentEvent(CompetitionFragment.this.event));
            }
        });
    }

    private void loadMatchdays() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();

        // Matchdays are requested by the competition's _id, unlike downloadEvent which sends
        // getIdCompetition().
        authenticationObject.setId(competition.get_id());
        Flowable<CompetitionTournaments> call = apiService.getCompetitionMatchdays(authenticationObject);
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<CompetitionTournaments>() {
            @Override
            public void onSubscribe(@NonNull Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable e) {
                // no action needed
            }

            @Override
            public void onComplete() {
                // no action needed
            }

            @Override
            public void onNext(CompetitionTournaments competitionTournaments) {
                if (!isAdded()) {
                    return;
                }

                // The list may not contain the current competition; selectCompetitionWithId then
                // leaves the spinner at its default position.
                competitions = competitionTournaments.getCompetitions();
                fillSpinner();
            }
        });
    }


    private void fillSpinner() {
        // A competition with matchdays that is not part of a circuit shows its plain name instead
        // of a choice; every other case shows the spinner.
        if (competition.hasMatchdays() && !competition.isPartOfCircuit()) {
            tournamentSpinner.setVisibility(View.GONE);
            tournamentName.setVisibility(View.VISIBLE);
            tournamentName.setText(competition.getName());
        } else {
            tournamentSpinner.setVisibility(View.VISIBLE);
            tournamentName.setVisibility(View.GONE);
            // Array length follows the list, e.g. three competitions give a three-item array
            // filled in list order, keeping positions aligned with competitions.
            String[] spinnerArray = new String[this.competitions != null ? this.competitions.size() : 0];
            if (competitions != null) {
                int i = 0;
                for (Competition competition : competitions) {
                    spinnerArray[i] = competition.getName();
                    i++;
                }
                parentActivity.fillDarkSpinnerWithStringArray(tournamentSpinner, spinnerArray);
            }
            // Runs even when competitions is null, so a listener is attached to a spinner without
            // a new adapter.
            initSpinner();
        }
    }

    /**
     * Linear search on _id: for competitions with ids 4, 9, 12 and idCompetition 9 the spinner
     * goes to position 1; with no match the selection is left unchanged.
     */
    private void selectCompetitionWithId(long idCompetition) {
        if (competitions == null) {
            return;
        }
        int pos = 0;
        for (Competition competition : competitions) {
            if (competition.get_id() == idCompetition) {
                tournamentSpinner.setSelection(pos);
                break;
            }
            pos++;
        }
    }

    @Subscribe
    public void openAdminSection(OpenMatchAdminSectionEvent event) {
        // Only the listed section numbers rebuild the screen; 16 also shows a snackbar, and any
        // other value is ignored.
        switch (event.section) {
            case 7:
            case 8:
            case 15:
            case 19:
                initCompetition();
                break;
            case 16:
                initCompetition();
                Utils.showSnackBarFeedback(this, R.string.competition_updated);
                break;
            default:
                break;
        }
    }

    private void initSpinner() {
        // The current competition is selected before the listener is attached, so the selection
        // callback then sees the same _id and does not rebuild anything.
        selectCompetitionWithId(competition.get_id());
        tournamentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the callback when the list is empty or the position lies beyond its size.
                if (competitions.size() < tournamentSpinner.getSelectedItemPosition() || competitions.isEmpty()) {
                    return;
                }
                Competition competitionSelected = competitions.get(tournamentSpinner.getSelectedItemPosition());
                // Only a different _id is handled, so re-selecting the shown competition or the
                // initial selection callback changes nothing.
                if (competition.get_id() != competitionSelected.get_id()) {
                    CompetitionFragment.this.competition = competitionSelected;
                    // Here admin mode is granted to the event owner only, while loadAdminMode also
                    // admits the admin role; other users get the tabs rebuilt for the new
                    // competition.
                    if (showAdmin && event != null && event.getOwner() == preferences.getId()) {
                        pager.setVisibility(View.GONE);
                        competitionTabs.setVisibility(View.GONE);
                        fabFollowButton.hide();
                        CompetitionPanelFragment competitionPanelFragment = CompetitionPanelFragment.newInstance(competition, event != null ? event.getCountry_code() : "all", event != null && event.getOwner() == preferences.getId());
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        FragmentManager fm = getChildFragmentManager();
                        // Adds the first panel or replaces the existing one under the same tag, so
                        // at most one panel sits in fragment_parent.
                        if (fm.findFragmentByTag(TAG) == null) {
                            transaction.add(R.id.fragment_parent, competitionPanelFragment, TAG);
                        } else {
                            transaction.replace(R.id.fragment_parent, competitionPanelFragment, TAG);
                        }
                        transaction.commitAllowingStateLoss();
                    } else {
                        initTabs();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // NOT USED
            }
        });

    }

    /**
     * Rebuilt from scratch each time the competition changes: a new adapter replaces the old one,
     * so the tab list always matches the current competition.
     */
    @SuppressLint("RestrictedApi")
    private void initTabs() {
        ArrayList<Integer> fragmentPagerTitles = new ArrayList<>();
        // The competition with _id 1 always gets the fixed results, fixtures and ranking tabs and
        // skips the flag checks below.
        if (competition.get_id() == 1L) {
            fragmentPagerTitles.add(R.string.results);
            fragmentPagerTitles.add(R.string.fixtures);
            fragmentPagerTitles.add(R.string.ranking);
        } else {
            // A finished competition starts with a summary tab and never shows fixtures; an
            // unfinished one has no summary. The remaining tabs follow the competition's flags, in
            // this fixed order.
            if (competition.hasFinished()) {
                fragmentPagerTitles.add(R.string.summary);
                if (competition.hasGroupPhase()) {
                    fragmentPagerTitles.add(R.string.table);
                }
                if (competition.hasKnockout()) {
                    fragmentPagerTitles.add(R.string.knockout);
                }
                if (competition.hasResults()) {
                    fragmentPagerTitles.add(R.string.results);
                }
                if (competition.hasMatchdays()) {
                    fragmentPagerTitles.add(R.string.matchdays);
                }
            } else {
                if (competition.hasGroupPhase()) {
                    fragmentPagerTitles.add(R.string.table);
                }
                if (competition.hasKnockout()) {
                    fragmentPagerTitles.add(R.string.knockout);
                }
                if (competition.hasResults()) {
                    fragmentPagerTitles.add(R.string.results);
                }
                if (competition.hasFixtures()) {
                    fragmentPagerTitles.add(R.string.fixtures);
                }
                if (competition.hasMatchdays()) {
                    fragmentPagerTitles.add(R.string.matchdays);
                }
            }
        }

        // Ranking and sanctions are added after the others only when the competition is not a
        // battle and the matching setting equals 1. For example, an unfinished non-battle
        // competition with a group phase, fixtures and showRankings 1 ends up with table, fixtures
        // and ranking, three tabs.
        if (!competition.isBattle()) {
            if (competition.getShowRankings() == 1) {
                fragmentPagerTitles.add(R.string.ranking);
            }
            if (competition.getShowSanctions() == 1) {
                fragmentPagerTitles.add(R.string.sanctions);
            }
        }


        int tabNum = fragmentPagerTitles.size();
        CompetitionPageAdapter adapter = new CompetitionPageAdapter(getChildFragmentManager(), competition, fragmentPagerTitles, fabListener);
        pager.setAdapter(adapter);
        competitionTabs.setupWithViewPager(pager);
        // Setting the limit to the tab count keeps every page alive while swiping, since the limit
        // counts pages kept on each side of the current one.
        pager.setOffscreenPageLimit(tabNum);

        // The adapter supplies no page titles, so each tab created by setupWithViewPager gets a
        // custom text view with the title string at the same index.
        for (int i = 0; i < competitionTabs.getTabCount(); i++) {
            TabLayout.Tab tab = competitionTabs.getTabAt(i);
            if (tab != null) {
                LayoutInflater inflater = LayoutInflater.from(parentActivity);
                @SuppressLint("InflateParams") final TextView textView = (TextView) inflater.inflate(R.layout.ft_tab, null, false);
                textView.setText(fragmentPagerTitles.get(i));
                tab.setCustomView(textView);
            }
        }
        // Triggers onCreateOptionsMenu again, which refreshes event for the current competition.
        parentActivity.invalidateOptionsMenu();
        // The follow button icon mirrors the competition's followed flag; followCompetition and
        // unFollowCompetition swap it again after a server reply.
        fabFollowButton.setImageDrawable(AppCompatDrawableManager.get().getDrawable(parentActivity, competition.isFollowed() ?
                R.drawable.ic_fan_24dp : R.drawable.ic_no_fan_24dp));
    }

    /**
     * Implemented by fabListener and passed through the page adapter to the pages that take it.
     */
    public interface CompetitionFabListener {
        void showFabButton();

        void hideFabButton();
    }

    /**
     * Builds one page per entry of the title list, choosing the page type from the string resource
     * id at that position.
     */
    private class CompetitionPageAdapter extends FragmentStatePagerAdapter {

        /**
         * The adapter keeps the competition it was built with; a new selection creates a new
         * adapter in initTabs.
         */
        private final Competition competitionInPageAdapter;
        private final ArrayList<Integer> tabPageTitlesArray;
        private final CompetitionFabListener tabFabListener;

        CompetitionPageAdapter(FragmentManager fm, Competition competitionInPageAdapter, ArrayList<Integer> tabPageTitlesArray, CompetitionFabListener tabFabListener) {
            super(fm);
            this.competitionInPageAdapter = competitionInPageAdapter;
            this.tabPageTitlesArray = tabPageTitlesArray;
            this.tabFabListener = tabFabListener;
        }

        @Override
        public int getCount() {
            return tabPageTitlesArray.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            CompetitionSummaryFragment competitionSummaryFragment;
            CompetitionMatchdaysTabFragment competitionRoundsFragment;
            CompetitionResultsFragment competitionResultsFragment;
            CompetitionSanctionsFragment sanctionsFragment;
            // Results, the default branch, covers R.string.results and any other id. Summary,
            // knockout and sanctions pages receive no fab listener; the others do.
            switch (tabPageTitlesArray.get(position)) {
                case R.string.summary:
                    competitionSummaryFragment = CompetitionSummaryFragment.newInstance(competitionInPageAdapter);
                    return competitionSummaryFragment;
                case R.string.matchdays:
                    competitionRoundsFragment = CompetitionMatchdaysTabFragment.newInstance(competitionInPageAdapter, true);
                    competitionRoundsFragment.addCompetitionFabListener(tabFabListener);
                    return competitionRoundsFragment;
                case R.string.fixtures:
                    CompetitionFixturesFragment competitionFixturesFragment = CompetitionFixturesFragment.newInstance(competitionInPageAdapter);
                    competitionFixturesFragment.addCompetitionFabListener(tabFabListener);
                    return competitionFixturesFragment;
                case R.string.table:
                    CompetitionTableFragment competitionTableFragment = CompetitionTableFragment.newInstance(competitionInPageAdapter);
                    competitionTableFragment.addCompetitionFabListener(tabFabListener);
                    return competitionTableFragment;
                case R.string.knockout:
                    return CompetitionKnockoutFragment.newInstance(competitionInPageAdapter, false);
                case R.string.ranking:
                    CompetitionRankingFragment competitionRankingFragment = CompetitionRankingFragment.newInstance(competitionInPageAdapter);
                    competitionRankingFragment.addCompetitionFabListener(tabFabListener);
                    return competitionRankingFragment;
                case R.string.sanctions:
                    CompetitionSanctionsFragment competitionSanctionsFragment = CompetitionSanctionsFragment.newInstance(competitionInPageAdapter, false);
                    sanctionsFragment = competitionSanctionsFragment;
                    return sanctionsFragment;
                default:
                    competitionResultsFragment = CompetitionResultsFragment.newInstance(competitionInPageAdapter);
                    competitionResultsFragment.addCompetitionFabListener(tabFabListener);
                    return competitionResultsFragment;
            }
        }

        /**
         * Returning POSITION_NONE makes the pager treat every existing page as removed on a data
         * change, so pages are re-created instead of reused.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Layout inflated by the base fragment for this screen.
     */
    @Override
    public int getIdView() {
        return R.layout.fragment_competition;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_competition, menu);
        // The event is re-read whenever the menu is built, so menu actions see the latest stored
        // event; without a competition the previous value stays.
        if (competition != null) {
            event = dataHelper.getEventById(competition.getIdCompetition());
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                addNewMatch();
                return true;
            case R.id.menu_edit:
                editCompetition();
                return true;
            case R.id.menu_delete:
                deleteCompetitionConfirmation();
                return true;
            case R.id.menu_share:
                // Without a competition nothing is shared; the competition is downloaded instead
                // and the user has to choose share again.
                if (competition != null) {
                    shareElement(competition.getName(), competition.getUrl());
                } else {
                    downloadCompetition();
                }
                return true;
            default:
                return false;
        }
    }


    /**
     * The new-match screen is added through the child fragment manager with the shared TAG and put
     * on the back stack, so onMatchCreationFinished or the back button can remove it.
     */
    private void addNewMatch() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        CompetitionNewMatchFragment newFragment = CompetitionNewMatchFragment.newInstance(competition);
        transaction.setCustomAnimations(R.anim.ft_enter, R.anim.ft_fade_out,
                        R.anim.ft_activity_fade_in, R.anim.ft_exit_from_right)
                .add(android.R.id.content, newFragment, TAG)
                .addToBackStack(TAG).commit();
    }

    /**
     * A field value below 2 is replaced by the loaded competition's _id. Ids of 2 or more open
     * the editor of the competition's event with request code 610, and anything else
     * re-downloads the competition.
     */
    private void editCompetition() {
        // For example, an id of 0 with a loaded competition whose _id is 5 becomes 5, and the
        // editor opens for that competition's event.
        if (idCompetition < 2 && competition != null) {
            idCompetition = competition.get_id();
        }
        if (idCompetition >= 2 && competition != null) {
            Intent intent = new Intent(getLifecycleActivity(), AddEditEventActivity.class);
            // The editor receives getIdCompetition() as the event id; its OK result under code 610
            // is handled in onActivityResult.
            intent.putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", competition.getIdCompetition());
            startActivityForResult(intent, 610);
        } else {
            downloadCompetition();
        }
    }


    private void deleteCompetitionConfirmation() {
        AlertDialog.Builder alertDialog = DialogManager.createConfirm(getLifecycleActivity(), R.string.hy_delete_competition);
        // The dialog is closed before the delete request starts; the negative button only closes
        // it.
        alertDialog.setPositiveButton(R.string.delete_element, (dialog, id) -> {
            dialog.cancel();
            deleteCompetition();
        });
        alertDialog.setNegativeButton(R.string.cancel_dialog, null);
        alertDialog.create().show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the edit screen (code 610) reloads spinner data and admin mode;
        // every other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 610:
                    initFields();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a competition is loaded.
        if (v.getId() == fabFollowButton.getId() && competition != null) {
            // When isLiveVenue is true the button opens the live match screen for this competition
            // instead of toggling follow.
            if (isLiveVenue) {
                Intent intent = new Intent(parentActivity, LiveMatchActivity.class);
                intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
                startActivity(intent);
            } else {
                // Toggles following based on the local flag, which both request callbacks update
                // after a reply.
                if (competition.isFollowed()) {
                    unFollowCompetition(competition.get_id());
                } else {
                    followCompetition(competition.get_id());
                }
            }
        }
    }

    private void followCompetition(long idCompetition) {
        // Errors show a snackbar without an isAdded check, unlike onNext.
        FanHelper.followCompetition(idCompetition, api, new SubscribeListener() {
            @Override
            public void onError() {
                Utils.showSnackBarFeedback(CompetitionFragment.this, R.string.msg_error_changes);
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onNext(Object response) {
                if (!isAdded()) {
                    return;
                }

                // The response is cast to Status; the snackbar text depends on status 200, while
                // the followed flag and the icon are set to followed in either case.
                Status status = (Status) response;
                Utils.showSnackBarFeedback(CompetitionFragment.this, status.status == 200 ? R.string.follow_competition : R.string.msg_error_changes);
                competition.setFollowed(true);
                fabFollowButton.setImageDrawable(AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_fan_24dp));
            }
        });
    }

    private void unFollowCompetition(long idCompetition) {
        FanHelper.unfollowCompetition(idCompetition, api, new SubscribeListener() {
            @Override
            public void onError() {
                Utils.showSnackBarFeedback(CompetitionFragment.this, R.string.msg_error_changes);
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onNext(Object response) {
                if (!isAdded()) {
                    return;
                }
                // Same handling as followCompetition with the opposite flag and icon: the snackbar
                // depends on status 200, the flag and icon change in either case.
                Status status = (Status) response;
                Utils.showSnackBarFeedback(CompetitionFragment.this, status.status == 200 ? R.string.unfollow_competition : R.string.msg_error_changes);
                competition.setFollowed(false);
                fabFollowButton.setImageDrawable(AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_no_fan_24dp));
            }
        });
    }


    /**
     * Does nothing without a competition; otherwise a progress dialog stays up while the delete
     * request runs.
     */
    private void deleteCompetition() {
        if (competition == null) {
            return;
        }
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        final ProgressDialog dialog = new ProgressDialog(this.parentActivity, R.style.AppThemeAlertDialogTheme);
        dialog.setMessage(getString(R.string.login_and_follow_deleting_competition));
        dialog.show();
        AuthenticationObject authenticationObject = api.getAuthentication();
        // The delete request is sent with the competition's _id.
        authenticationObject.setId(competition.get_id());
        Flowable<Status> statusCall = apiService.deleteCompetition(authenticationObject);
        statusCall.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Status>() {
            @Override
            public void onSubscribe(@NonNull Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onError(Throwable e) {
                // Dismissed on error without an isAdded check, so the dialog closes even after the
                // fragment is removed.
                dialog.dismiss();
                Utils.showSnackBarFeedback(CompetitionFragment.this, R.string.msg_error_delete_competition);
            }

            @Override
            public void onComplete() {
                // Closes the dialog after a non-200 reply; on a 200 reply it was already dismissed
                // in onNext.
                if (!isAdded()) {
                    return;
                }
                dialog.dismiss();
            }

            @Override
            public void onNext(Status status) {
                if (!isAdded()) {
                    return;
                }

                // Status 200 closes the host activity, since the deleted competition can no longer
                // be shown; any other status keeps the screen and shows an error snackbar.
                if (status.status == 200) {
                    dialog.dismiss();
                    CompetitionFragment.this.parentActivity.finish();
                } else {
                    Utils.showSnackBarFeedback(CompetitionFragment.this, R.string.msg_error_delete_competition);
                }
            }
        });

    }
}
