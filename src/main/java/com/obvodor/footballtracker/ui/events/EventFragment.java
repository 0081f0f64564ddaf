/*
 * Shows one event, with its crest, banner, name and follow toggle, and below them either a tabbed
 * pager (facts, news, championships, sponsors) or, for its owner or an admin, an embedded admin
 * panel. onViewCreated resolves the event from the arguments, the local data helper, a live
 * tournament record or the API, and initFields rebuilds the screen from it; asynchronous role,
 * download, follow-dialog and activity results all feed back into initFields. Follow and unfollow
 * go through FanHelper and update the local store. Owners can pick, crop and upload a crest or
 * banner, and the fragment binds to UploadImageService to receive progress and the outcome. Bus
 * events are received only between onResume and onPause.
 */
package com.obvodor.footballtracker.ui.events;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.api.FanHelper;
import com.obvodor.footballtracker.api.SubscribeListener;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.events.LoadNewsTabEvent;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.images.UploadImageInterface;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.listeners.CompetitionsEventListener;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.FtLive;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.competitions.CompetitionActivity;
import com.obvodor.footballtracker.ui.competitions.registration.TeamsToRegister;
import com.obvodor.footballtracker.ui.dialogs.CompetitionsEventDialogFragment;
import com.obvodor.footballtracker.ui.events.admin.EventPanelFragment;
import com.obvodor.footballtracker.ui.sponsors.SponsorsFragment;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

/**
 * Listens to the app bar offset for the collapsing header effect, handles its own clicks, and
 * receives image upload callbacks as the UploadImageInterface.
 */
public class EventFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, UploadImageInterface {

    /**
     * Also serves as the child fragment tag for the admin panel, so a panel already added can be
     * found and is not added twice.
     */
    private final static String TAG = EventFragment.class.getSimpleName();

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tournamentTabs;
    @BindView(R.id.placeholder)
    View bannerPlaceholder;
    @BindView(R.id.ivHero)
    ImageView banner;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.header_container)
    View headerContainer;
    @BindView(R.id.default_crest)
    TextView defaultCrest;
    @BindView(R.id.event_name)
    TextView nameTextView;
    @BindView(R.id.iv_crest)
    ImageView crest;
    @BindView(R.id.follow)
    TextView followTextView;
    @BindView(R.id.fab_play_match)
    @Nullable
    public FloatingActionButton fabAddElement;
    @BindView(R.id.enroll_container)
    View enrollContainer;
    @BindView(R.id.enrollButton)
    Button enrollButton;
    @BindView(R.id.container_placeholder)
    View crestContainer;
    /**
     * Overlay shown while a crest or banner upload runs, either one started here or one found
     * still running when the screen is rebuilt.
     */
    @BindView(R.id.upload_picture_container)
    View loadingImagesContainer;
    @BindView(R.id.uploading_image_tv)
    TextView imageUploadingTextView;
    @BindView(R.id.text_placeholder)
    TextView textPlaceholder;
    @BindView(R.id.upload_image_progress)
    ProgressBar imagesProgressBar;
    @BindView(R.id.progressBarEvent)
    View progressBar;

    /**
     * Connection to UploadImageService, set only while this fragment is bound to it for a running
     * upload, and null otherwise.
     */
    private ServiceConnection connection;
    /**
     * Comes from the arguments; -1 means the event was passed as a parcelable. initFields
     * overwrites it with the loaded event's id, so later API calls and reloads use the real id.
     */
    private long idEvent;
    /**
     * Passed to the news tab fragment; defaults to -1 when the argument is missing.
     */
    private long idNews;
    private Event event;
    private boolean showAdmin;
    /**
     * -1 means no baseline yet; the first onOffsetChanged call records the header's Y here, and
     * later calls offset from it.
     */
    private float headerContainerInitialY = -1;
    private ApiInterface apiService;
    private Bus bus;
    private int defaultTitleColor;
    /**
     * Rebuilt on each competitions load to hold only competitions whose registration is open; it
     * is the list offered by the enroll dialog.
     */
    private final ArrayList<Competition> competitionToEnroll = new ArrayList<>();
    /**
     * String resource ids in tab order. The pager adapter, the page-change listener and
     * loadNewsTab all index into it, so its order is the tab order.
     */
    private ArrayList<Integer> pageTitlesArray = new ArrayList<>();

    /**
     * The four values are read back in onViewCreated, where missing ones default to -1, -1 and
     * true.
     */
    public static EventFragment newInstance(long idEvent, Event event, long newsId, boolean showAdmin) {
        EventFragment fragment = new EventFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("com.obvodor.footballtracker.EXTRA_ID_EVENT", idEvent);
        arguments.putLong("com.obvodor.footballtracker.EXTRA_ID_NEWS", newsId);
        arguments.putParcelable("com.obvodor.footballtracker.EXTRA_EVENT", event);
        arguments.putBoolean("com.obvodor.footballtracker.SHOW_ADMIN", showAdmin);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_tournament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        bus = FootballTrackerApplication.getBus();
        // White, used to tint the owner's placeholder icon in setHeader.
        defaultTitleColor = ContextCompat.getColor(parentActivity, R.color.md_white_1000);
        setHasOptionsMenu(true);
    }

    /**
     * Hides the add button when the event is known and the user is neither its owner nor an admin.
     * It never shows the button, so it only keeps it hidden for users who may not add. It is
     * called when the news tab is selected.
     */
    private void initFabButton() {
        if (event != null && event.getOwner() != preferences.getId() && event.getEventRole() != Event.EVENT_ROLE_ADMIN) {
            fabAddElement.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps bus events such as LoadNewsTabEvent
        // from reaching a fragment that is not in the foreground.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner and its placeholder take a height from the screen. The header container is
        // pushed down to sit header_offset pixels above the banner's bottom, and the placeholder
        // text is placed an eighth of the way down; for example, an 800px banner gives a 100px top
        // margin.
        int height = Utils.getBannerHeight(parentActivity);
        bannerPlaceholder.getLayoutParams().height = height;
        banner.getLayoutParams().height = height;

        int offset = height - getResources().getDimensionPixelSize(R.dimen.header_offset);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();
        params.setMargins(0, offset, 0, 0);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textPlaceholder.getLayoutParams();
        layoutParams.setMargins(0, height / 8, 0, 0);

        appBarLayout.addOnOffsetChangedListener(this);

        // Arguments are read here and not in onCreate, because the views they drive are bound only
        // now.
        idEvent = getArguments().getLong("com.obvodor.footballtracker.EXTRA_ID_EVENT", -1);
        idNews = getArguments().getLong("com.obvodor.footballtracker.EXTRA_ID_NEWS", -1);
        showAdmin = getArguments().getBoolean("com.obvodor.footballtracker.SHOW_ADMIN", true);
        // Lookup order: the parcelable when no id was given; otherwise the local event, then a
        // live tournament turned into a minimal Event with only name, id and photo; otherwise an
        // asynchronous download. In that last case event stays null for now, so initFields hides
        // the follow button until the download's onNext runs it again.
        if (idEvent == -1) {
            event = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_EVENT");
        } else {
            event = dataHelper.getEventById(idEvent);
            if (event == null) {
                FtLive liveTournament = dataHelper.getLiveTournamentById(idEvent);

                if (liveTournament != null) {
                    event = new Event();
                    event.setName(liveTournament.getName());
                    event.set_id(liveTournament.get_id());
                    event.setPhotoUrl(liveTournament.getPhotoUrl());
                } else {
                    downloadEvent();
                }
            }
        }
        // The role is fetched only when the admin view is allowed, the event is known, the user
        // does not own it and its role is still 0. A status 200 answer stores the role and reruns
        // initFields, which may switch the screen to the admin panel.
        if (showAdmin && event != null && event.getOwner() != preferences.getId() && event.getEventRole() == 0) {
            getEventRole();
        }
        initFields();
    }

    /**
     * Rebuilds the header and body from the current event. It can run many times (after a
     * download, a role answer, a follow dialog or activity result 610), so each branch sets every
     * visibility it depends on.
     */
    private void initFields() {
        if (event != null) {
            // Keeps idEvent in step with an event that arrived as a parcelable or from the
            // network.
            idEvent = event.get_id();
            nameTextView.setText(event.getName());
            collapsingToolbarLayout.setTitle(event.getName());
            // Owners cannot follow their own event, so the toggle is hidden. Other users get a
            // selected state and a label that match the followed flag.
            if (preferences.getId() == event.getOwner()) {
                followTextView.setVisibility(View.GONE);
            } else {
                followTextView.setVisibility(View.VISIBLE);
                if (event.getFollowed()) {
                    followTextView.setSelected(true);
                    followTextView.setText(R.string.unfollow_tournament);
                } else {
                    followTextView.setSelected(false);
                    followTextView.setText(R.string.follow_tournament);
                }

                followTextView.setOnClickListener(this);
            }

            String imageUrl = event.getBannerUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Utils.loadImage(parentActivity, imageUrl, banner, -1, bannerPlaceholder);
            }

            // Only the owner gets image click handlers; onButtonClick repeats the owner check
            // before opening the picker.
            if (event.getOwner() == preferences.getId()) {
                crest.setOnClickListener(this);
                banner.setOnClickListener(this);
            }

            // Admin view: the pager, tabs, follow toggle and add button are hidden and an
            // EventPanelFragment is added under TAG. The lookup by tag stops a second panel from
            // being added when initFields runs again. commitAllowingStateLoss lets this run from
            // asynchronous callbacks that may arrive after state has been saved.
            if (showAdmin && (event.getOwner() == preferences.getId() || event.getEventRole() == Event.EVENT_ROLE_ADMIN)) {
                setHeader(false);
                pager.setVisibility(View.GONE);
                tournamentTabs.setVisibility(View.GONE);
                followTextView.setVisibility(View.GONE);
                fabAddElement.hide();

                String tag = TAG;
                if (getChildFragmentManager().findFragmentByTag(tag) == null) {

                    EventPanelFragment tournamentPanelFragment = EventPanelFragment.newInstance(event);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.events_container, tournamentPanelFragment,
                            tag);
                    transaction.commitAllowingStateLoss();
                }
            } else {
                // initTabs builds a new adapter on each call, so a rerun replaces the pages with
                // ones built from the current event.
                initTabs();
                setHeader(false);
            }
        } else {
            followTextView.setVisibility(View.GONE);
        }

        // An upload of this event's crest (212) or banner (213) is still running: attach to the service
        FootballTrackerApplication app = FootballTrackerApplication.getApp();
        // A still-running upload of this event's crest or banner, started earlier, is picked up
        // again. The overlay is shown, any earlier connection is released so only one is held, and
        // the service is bound. Once connected, upload callbacks come to this fragment and the
        // service's notification is hidden.
        if (app.isUploadingPicture() && event != null && (app.getTypeImage() == 213 || app.getTypeImage() == 212)
                && event.get_id() == app.getIdElementUploading()) {
            FootballTrackerApplication.getBus().post(new ImageNotificationEvent(false));
            loadingImagesContainer.setVisibility(View.VISIBLE);
            Utils.blinkView(imageUploadingTextView);
            unbindUploadService();
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    UploadImageService.LocalBinder binder = (UploadImageService.LocalBinder) service;
                    UploadImageService mainService = binder.getServerInstance();
                    mainService.setUploadInterface(EventFragment.this);
                    mainService.hideNotification();
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                }
            };
            Intent uploadIntent = new Intent(parentActivity, UploadImageService.class);
            // BIND_AUTO_CREATE starts the service if needed; the connection is released in
            // onUploadFinished or onDestroy.
            parentActivity.bindService(uploadIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinding a connection that is no longer bound throws, so the exception is swallowed; the
     * field is cleared either way so the method can be called repeatedly.
     */
    private void unbindUploadService() {
        if (connection != null) {
            try {
                parentActivity.unbindService(connection);
            } catch (Exception e) {
                // the service may no longer be bound
            }
            connection = null;
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy so the service does not hold a callback into a destroyed
        // fragment.
        unbindUploadService();
        super.onDestroy();
    }

    private boolean isOwner() {
        return event != null && event.getOwner() == preferences.getId();
    }

    /**
     * Fetches the event by idEvent on a new thread and delivers it on the main thread, requesting
     * every item. onNext returns early once the fragment is detached, because initFields touches
     * views; otherwise it stores the event and rebuilds the screen.
     */
    private void downloadEvent() {
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idEvent);

        apiService.getEvent(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Event>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onNext(Event event) {
                        if (!isAdded()) {
                            return;
                        }
                        EventFragment.this.event = event;
                        initFields();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same threading and detach check as downloadEvent. Only a status 200 answer is applied: its
     * result becomes the event role before initFields reruns.
     */
    private void getEventRole() {
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idEvent);

        apiService.getEventRole(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onNext(Status status) {
                        if (!isAdded()) {
                            return;
                        }
                        if (status.status == 200) {
                            event.setEventRole(status.result);
                            initFields();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Needs a non-null event. Passing true evicts the crest URL from Picasso's cache first, so a
     * freshly cropped image stored under the same URL is reloaded rather than served stale. The
     * default crest view is handed to loadImage alongside the crest. For the owner, a group icon
     * is placed below the placeholder text and the text is shown.
     */
    private void setHeader(boolean invalidateImage) {
        Utils.initDefaultCrest(defaultCrest, event.getName());
        String crestUrl = event.getPhotoUrl();
        if (invalidateImage) {
            Picasso.with(getLifecycleActivity())
                    .invalidate(crestUrl);
        }
        if (!TextUtils.isEmpty(crestUrl)) {
            Utils.loadImage(parentActivity, event.getPhotoUrl(), crest, -1,
                    new CircleTransform(getResources().getDimensionPixelSize(R.dimen.background_icon_size)), defaultCrest);
        }

        if (event != null && event.getOwner() == preferences.getId()) {
            Drawable drawable = Utils.generateDrawableWitColor(parentActivity, FontIcomoonIcon.GROUP, defaultTitleColor,
                    getResources().getDimensionPixelSize(R.dimen.image_add_size));
            textPlaceholder.setCompoundDrawables(null, null, null, drawable);
            textPlaceholder.setVisibility(View.VISIBLE);
        }

        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsingToolbarCollapsed);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.collapsingToolbarExpanded);
    }

    /**
     * Does nothing without a banner URL. Once one exists, the owner's placeholder text is hidden,
     * and true evicts the URL from Picasso's cache before reloading it.
     */
    private void updateBanner(boolean invalidateImage) {
        String bannerUrl = event.getBannerUrl();
        if (!TextUtils.isEmpty(bannerUrl)) {
            textPlaceholder.setVisibility(View.GONE);
            if (invalidateImage) {
                Picasso.with(getLifecycleActivity())
                        .invalidate(bannerUrl);
            }
            Utils.loadImage(parentActivity, bannerUrl, banner, -1, bannerPlaceholder);
        }
    }

    /**
     * Tab order is facts (only when showDetails is 1 and facts text exists), news, championships
     * (only when showCompetitions is 1), then sponsors, and the pager opens on news. Example: with
     * facts and championships shown the list is [facts, news, championships, sponsors] and pos is
     * 1; with neither it is [news, sponsors] and pos is 0.
     */
    private void initTabs() {
        pageTitlesArray = new ArrayList<>();
        int pos = 0;

        if (event.getShowDetails() == 1 && !TextUtils.isEmpty(event.getFacts())) {
            pageTitlesArray.add(R.string.facts_title);
            pos += 1;
        }
        pageTitlesArray.add(R.string.news_title);
        pos = pageTitlesArray.indexOf(R.string.news_title);

        if (event.getShowCompetitions() == 1) {
            pageTitlesArray.add(R.string.championships);
        }
        pageTitlesArray.add(R.string.sponsors_title);

        // An offscreen limit equal to the tab count keeps every page alive instead of recreating
        // pages while swiping.
        pager.setOffscreenPageLimit(pageTitlesArray.size());

        CompetitionPageAdapter adapter = new CompetitionPageAdapter(getChildFragmentManager(), event, pageTitlesArray);
        pager.setAdapter(adapter);
        tournamentTabs.setupWithViewPager(pager);

        // Custom tab views are set after setupWithViewPager, which creates the tabs from the
        // adapter; setting them earlier would have no tabs to apply to.
        for (int i = 0; i < tournamentTabs.getTabCount(); i++) {
            TabLayout.Tab tab = tournamentTabs.getTabAt(i);
            if (tab != null) {
                TextView customTab = (TextView) LayoutInflater.from(parentActivity).inflate(R.layout.custom_tab, null, false);
                customTab.setText(pageTitlesArray.get(i));
                tab.setCustomView(customTab);
            }
        }
        pager.setCurrentItem(pos);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The add button is tied to the news page; every other page hides it.
                if (pageTitlesArray.get(position) == R.string.news_title) {
                    initFabButton();
                } else {
                    fabAddElement.hide();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Maps each title resource id to its page fragment, with news as the fallback. The
     * championships page gets competitionsEventListener, so competition clicks, enroll requests
     * and loaded competitions all come back to this fragment.
     */
    private class CompetitionPageAdapter extends FragmentStatePagerAdapter {

        private final Event eventInPageAdapter;
        private final ArrayList<Integer> tabPageTitlesArray;

        CompetitionPageAdapter(FragmentManager fm, Event event, ArrayList<Integer> tabPageTitlesArray) {
            super(fm);
            this.eventInPageAdapter = event;
            this.tabPageTitlesArray = tabPageTitlesArray;
        }

        @Override
        public int getCount() {
            return tabPageTitlesArray.size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (tabPageTitlesArray.get(position)) {
                case R.string.championships: {
                    EventCompetitionsFragment fragment = EventCompetitionsFragment.newInstance(
                            eventInPageAdapter, false);
                    fragment.setCompetitionsEventListener(competitionsEventListener);
                    return fragment;

                }
                case R.string.facts_title: {
                    return EventDetailsFragment.newInstance(eventInPageAdapter);
                }
                case R.string.sponsors_title: {
                    return SponsorsFragment.newInstance(eventInPageAdapter, false);
                }
                case R.string.news_title: {
                    return EventNewsFragment.newInstance(eventInPageAdapter.getPhotoUrl(), eventInPageAdapter, idNews, false);
                }
                default: {
                    return EventNewsFragment.newInstance(eventInPageAdapter.getPhotoUrl(), eventInPageAdapter, idNews, false);
                }
            }
        }
    }

    /**
     * Callback given to the follow dialog (action type 0) so this fragment can refresh after the
     * user follows or unfollows.
     */
    public interface FollowEventListener {
        void onEventUpdated();
    }

    /**
     * Reloads the event from the local store. If it is missing, a download starts, but initFields
     * still runs at once with a null event, hiding the follow toggle until the download rebuilds
     * the screen.
     */
    private final FollowEventListener followEventListener = () -> {
        event = dataHelper.getEventById(idEvent);
        if (event == null) {
            downloadEvent();
        }
        initFields();
    };

    /**
     * Opens competition details with request code 611 and team registration with 612; the 612
     * result is turned into a snackbar in onActivityResult.
     */
    private final CompetitionsEventListener competitionsEventListener = new CompetitionsEventListener() {

        @Override
        public void onItemClicked(Element element) {
            Intent intent = new Intent(parentActivity, CompetitionActivity.class);
            intent.putExtra("com.obvodor.footballtracker.COMPETITION", element);
            startActivityForResult(intent, 611);
        }

        @Override
        public void onCompetitionEnrollClick(long idCompetition) {
            // Any open competitions dialog is dismissed first so it does not stay over the
            // registration screen.
            DialogFragment dialogFragment = (CompetitionsEventDialogFragment) parentActivity.getSupportFragmentManager().findFragmentByTag(CompetitionsEventDialogFragment.class.getSimpleName());
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            Intent enrollIntent = new Intent(parentActivity, TeamsToRegister.class);
            enrollIntent.putExtra("com.obvodor.footballtracker.ID_COMPETITION", idCompetition);
            startActivityForResult(enrollIntent, 612);
        }

        // Same as onCompetitionEnrollClick, except the user's own id is also sent as the team id.
        @Override
        public void enrollCompetition(long idCompetition) {
            DialogFragment dialogFragment = (CompetitionsEventDialogFragment) parentActivity.getSupportFragmentManager().findFragmentByTag(CompetitionsEventDialogFragment.class.getSimpleName());
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            Intent enrollIntent = new Intent(parentActivity, TeamsToRegister.class);
            enrollIntent.putExtra("com.obvodor.footballtracker.ID_COMPETITION", idCompetition);
            enrollIntent.putExtra("com.obvodor.footballtracker.ID_TEAM", preferences.getId());
            startActivityForResult(enrollIntent, 612);
        }

        // Ignored until the event exists. The loaded list replaces the event's competitions, and
        // those open for registration are collected. The enroll bar is shown once at least one is
        // open; an empty result leaves its current visibility unchanged.
        @Override
        public void onCompetitionsLoaded(ArrayList<Competition> competitions) {
            if (event == null) {
                return;
            }
            competitionToEnroll.clear();
            event.setCompetitions(competitions);
            for (Competition competition : event.getCompetitions()) {
                if (competition.isRegistration()) {
                    competitionToEnroll.add(competition);
                }
            }
            if (!competitionToEnroll.isEmpty()) {
                enrollContainer.setVisibility(View.VISIBLE);
                enrollButton.setOnClickListener(EventFragment.this);
            }
        }
    };

    /**
     * percentage is how far the app bar has collapsed. Example: a range of 400 and an offset of
     * -200 give 0.5, so the header moves 8px up from its baseline and is half transparent. The
     * toolbar title turns on only beyond 0.8, when the header has mostly faded. The first call
     * only records the baseline.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        final int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        if (headerContainerInitialY == -1) {
            headerContainerInitialY = headerContainer.getY();
        } else {
            headerContainer.setY(headerContainerInitialY - (16 * percentage));
            headerContainer.setAlpha(1f - percentage);
            collapsingToolbarLayout.setTitleEnabled(percentage > 0.8f);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu can be built before a download finishes, so the local store is tried once more.
        // The admin menu needs both showAdmin and ownership.
        if (event == null) {
            event = dataHelper.getEventById(idEvent);
        }
        if (showAdmin && event != null && event.getOwner() == preferences.getId()) {
            inflater.inflate(R.menu.menu_home_admin, menu);
        } else {
            inflater.inflate(R.menu.menu_schedule, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_gallery: {
                // The gallery is opened in owner mode only when the event is known and owned by
                // the user.
                showGallery(isOwner(), event);
                return true;
            }
            case R.id.menu_item_share: {
                if (event != null) {
                    shareElement(event.getName(), event.getUrl());
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled picks, crops and registrations are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // picked image: crop it for the crest (300) or the banner (310)
                case 212:
                case 213: {
                    // Request code 212 (crest) continues to crop code 300 and 213 (banner) to 310,
                    // so handleCrop can tell which image the crop is for.
                    beginCrop(data.getData(), requestCode == 212 ? 300 : 310);
                    break;
                }
                case 300:
                case 310: {
                    handleCrop(data, requestCode);
                    break;
                }
                case 610: {
                    // Replaces the whole event with the returned one and rebuilds the screen.
                    event = data.getParcelableExtra("com.obvodor.footballtracker.TOURNAMENT");
                    initFields();
                    break;
                }
                case 612: {
                    // A missing result extra reads as 0 and falls to the generic error message;
                    // 100, 102 and 103 each map to their own message.
                    int result = data.getIntExtra("result", 0);
                    int message;
                    switch (result) {
                        case 100: {
                            message = R.string.enroll_success;
                            break;
                        }
                        case 102: {
                            message = R.string.crew_already_enroll;
                            break;
                        }
                        case 103: {
                            message = R.string.owner_already_enroll;
                            break;
                        }
                        default: {
                            message = R.string.generic_error;
                            break;
                        }
                    }
                    Utils.showSnackBarFeedback(EventFragment.this, message);
                    break;
                }
            }
        }
    }

    /**
     * Selects the news tab. Example: with [facts, news, championships, sponsors] the loop stops at
     * position 1. If no news title is present it falls back to the first tab. The parameter
     * shadows the event field.
     */
    @Subscribe
    public void loadNewsTab(LoadNewsTabEvent event) {
        int position = 0;
        boolean found = false;
        for (Integer title : pageTitlesArray) {
            if (title == R.string.news_title) {
                found = true;
                break;
            } else {
                position++;
            }
        }
        pager.setCurrentItem(found ? position : 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow: {
                // An id of -1 means no signed-in user, so the welcome screen opens instead of a
                // follow request.
                if (preferences.getId() == -1) {
                    parentActivity.openWelcome();
                    return;
                }
                // Without competitions the event is followed or unfollowed directly, with the
                // progress bar shown until the request answers. With competitions a dialog (action
                // type 0) lists them instead, and its listener refreshes the event afterwards.
                if (event.getCompetitions().isEmpty()) {
                    progressBar.setVisibility(View.VISIBLE);
                    if (event.getFollowed()) {
                        unFollowEvent(event.get_id());
                    } else {
                        followEvent(event.get_id());
                    }
                } else {
                    showEventActionPopup(event.getCompetitions(), R.string.event_follow_title, 0);
                }
                break;
            }
            case R.id.enrollButton: {
                // Opens the dialog in enroll mode (action type 1) with only the competitions open
                // for registration.
                showEventActionPopup(competitionToEnroll, R.string.enroll, 1);
                break;
            }
            case R.id.ivHero: {
                // The banner maps to image type 213 and the crest to 212, the same codes
                // onActivityResult treats as picked images.
                onButtonClick(213);
                break;
            }
            case R.id.iv_crest: {
                onButtonClick(212);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void showEventActionPopup(ArrayList<Competition> competitions, int resTitle, int actionType) {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(CompetitionsEventDialogFragment.class.getSimpleName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        DialogFragment newFragment = CompetitionsEventDialogFragment.newInstance(competitions,
                resTitle, actionType);
        // Action type 0 wires the follow refresh callback and any other type wires the competition
        // callbacks, matching the two ways onClick opens this dialog.
        if (actionType == 0) {
            ((CompetitionsEventDialogFragment) newFragment).setInterface(followEventListener);
        } else {
            ((CompetitionsEventDialogFragment) newFragment).setCompetitionsInterface(competitionsEventListener);
        }
        newFragment.show(ft, CompetitionsEventDialogFragment.class.getSimpleName());
    }

    /**
     * On status 200 the event is marked followed and stored locally, so later lookups by id find
     * it; any other status restores the not-followed look. onError restores only the label and
     * leaves the selected state as it was.
     */
    private void followEvent(long id) {
        FanHelper.followEvent(id, api, new SubscribeListener() {
            @Override
            public void onNext(Object status) {
                progressBar.setVisibility(View.GONE);
                int res;
                if (((Status) status).status == 200) {
                    event.setFollowed(true);
                    dataHelper.insert(event);
                    res = R.string.follow_success;
                    followTextView.setSelected(true);
                    followTextView.setText(R.string.unfollow_tournament);
                } else {
                    followTextView.setSelected(false);
                    followTextView.setText(R.string.follow_tournament);
                    res = R.string.follow_error;
                }
                Utils.showSnackBarFeedback(EventFragment.this, res);
            }

            @Override
            public void onError() {
                followTextView.setText(R.string.follow_tournament);
                progressBar.setVisibility(View.GONE);
                Utils.showSnackBarFeedback(EventFragment.this, R.string.follow_error);
            }
        });
    }

    /**
     * Mirror of followEvent: on status 200 the event is marked not followed and deleted from the
     * local store; any other status restores the followed look.
     */
    private void unFollowEvent(long id) {
        FanHelper.unfollowEvent(id, api, new SubscribeListener() {
            @Override
            public void onNext(Object status) {
                progressBar.setVisibility(View.GONE);
                int res;
                if (((Status) status).status == 200) {
                    event.setFollowed(false);
                    dataHelper.delete(event, event.get_id());
                    res = R.string.unfollow_success;
                    followTextView.setSelected(false);
                    followTextView.setText(R.string.follow_tournament);
                } else {
                    followTextView.setSelected(true);
                    followTextView.setText(R.string.unfollow_tournament);
                    res = R.string.unfollow_error;
                }
                Utils.showSnackBarFeedback(EventFragment.this, res);
            }

            @Override
            public void onError() {
                followTextView.setText(R.string.unfollow_tournament);
                progressBar.setVisibility(View.GONE);
                Utils.showSnackBarFeedback(EventFragment.this, R.string.unfollow_error);
            }
        });
    }

    /**
     * imageType is passed to openPhoto unchanged, so it must be one of the image codes
     * onActivityResult handles (212 crest, 213 banner).
     */
    private void onButtonClick(int imageType) {
        if (event.getOwner() == preferences.getId()) {
            openPhoto(imageType);
        }
    }

    /**
     * A null crop output does nothing. Otherwise the overlay is shown and the local crop URI
     * becomes the event's crest or banner URL, so the header shows the new image at once with its
     * cache entry evicted. The upload then starts with type 212 or 213 and this fragment as its
     * callback.
     */
    private void handleCrop(Intent data, int type) {
        final Uri resultUri = Crop.getOutput(data);
        if (resultUri != null) {
            if (type == 300) {
                loadingImagesContainer.setVisibility(View.VISIBLE);
                Utils.blinkView(imageUploadingTextView);
                event.setPhotoUrl(resultUri.toString());
                setHeader(true);
                ImageProvider.uploadImage(this, parentActivity, event, resultUri, 212, this);
            } else {
                loadingImagesContainer.setVisibility(View.VISIBLE);
                Utils.blinkView(imageUploadingTextView);
                event.setBannerUrl(resultUri.toString());
                updateBanner(true);
                ImageProvider.uploadImage(this, parentActivity, event, resultUri,
                        213, this);
            }
        }
    }

    /**
     * Releases the service binding in the same way as unbindUploadService and hides the overlay;
     * both upload outcomes go through here.
     */
    private void onUploadFinished() {
        if (connection != null) {
            try {
                parentActivity.unbindService(connection);
            } catch (Exception e) {
                // the service may no longer be bound
            }
            connection = null;
        }
        loadingImagesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onUploadComplete(String imageUrl) {

    }

    /**
     * The binding is released even when the fragment is detached, but the snackbar needs an
     * attached fragment.
     */
    @Override
    public void onUploadFail(String error) {
        onUploadFinished();
        if (isAdded()) {
            Utils.showSnackBarFeedback(EventFragment.this, error);
        }
    }

    @Override
    public void onUploadSuccess() {
        onUploadFinished();
        if (isAdded()) {
            Utils.showSnackBarFeedback(EventFragment.this, R.string.save_changes_success);
        }
    }

    @Override
    public void onUploadProgressUpdate(int progress) {
        // Progress goes straight to the bar, in whatever range the bar uses.
        imagesProgressBar.setProgress(progress);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the banner heights are recomputed on rotation; the header margins set in
        // onViewCreated keep their values.
        int height = Utils.getBannerHeight(parentActivity);
        bannerPlaceholder.getLayoutParams().height = height;
        banner.getLayoutParams().height = height;
    }
}
