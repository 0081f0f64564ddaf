/*
 * Shows one team's profile screen: a header with banner, crest and name, a tabbed pager of team
 * sections, a floating action menu and a follow label. On view creation the arguments decide where
 * the team comes from: the passed object, the local store, or a network download. initFields then
 * fills the crest, name, spinner and menu, and loadNewTeam rebuilds the screen when the spinner or
 * a download changes the team. Colors come from the crest bitmap through Palette and are pushed by
 * setPalette into the status bar, tabs, scrim and spinner. Follow, join, claim, leave, player and
 * delete actions call the server, show feedback and update the local team store, while picked
 * images go through onActivityResult into crop and upload, with the upload service reporting back
 * through the UploadImageInterface callbacks.
 */
package com.obvodor.footballtracker.ui.teams;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.api.FanHelper;
import com.obvodor.footballtracker.api.PlayerHelper;
import com.obvodor.footballtracker.api.SubscribeListener;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.events.ReloadPlayersEvent;
import com.obvodor.footballtracker.events.UpdateTeam;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.images.UploadImageInterface;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.task.RemoteUpdateTeamAsyncTask;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.player.AddPlayerHelper;
import com.obvodor.footballtracker.ui.player.AddPlayerListener;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.ui.views.FtTabLayout;
import com.obvodor.footballtracker.ui.views.TrapezoidImageView;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

/**
 * Acts as the app bar offset listener for the header fade, as the single click handler for the
 * header views, menu buttons and follow label, and as the upload callback target once bound to
 * UploadImageService.
 */
public class TeamFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        UploadImageInterface {
    /**
     * Serves as the log tag and also as the fragment tag and back-stack name of the match
     * overlays, which is how closeSection finds them.
     */
    private static final String TAG = TeamFragment.class.getSimpleName();
    /**
     * ButterKnife-injected views follow; they can only be used once the view has been bound, so
     * every method that touches them must run after view creation.
     */
    @BindView(R.id.header_container)
    View headerContainer;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.banner)
    TrapezoidImageView banner;
    @BindView(R.id.banner_placeholder)
    View bannerPlaceholder;
    @BindView(R.id.text_placeholder)
    TextView textPlaceholder;
    @BindView(R.id.crest_background)
    View crestBgContainer;
    @BindView(R.id.crest_container)
    View crestContainer;
    @BindView(R.id.team_name)
    TextView nameTextView;
    @BindView(R.id.crest)
    ImageView crest;
    @BindView(R.id.team_follow)
    TextView followTextView;
    @BindView(R.id.fab_new_match)
    FloatingActionButton fabNewMatch;
    @BindView(R.id.fab_add_player)
    FloatingActionButton fabAddPlayer;
    @BindView(R.id.fab_join_team)
    FloatingActionButton fabJoinTeam;
    @BindView(R.id.fab_claim_team)
    FloatingActionButton fabClaimTeam;
    @BindView(R.id.fab_delete_team)
    FloatingActionButton fabDeleteTeam;
    @BindView(R.id.fab_edit_team)
    FloatingActionButton fabEditTeam;
    @BindView(R.id.fab_menu)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.default_crest)
    TextView defaultCrest;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    FtTabLayout teamTabs;
    @BindView(R.id.image_uploading_text_view)
    TextView imageUploadingTextView;
    @BindView(R.id.loading_images_container)
    View loadingImagesContainer;
    @BindView(R.id.profile_progress_bar)
    View progressBar;
    @BindView(R.id.fab_container)
    View fabContainer;
    @BindView(R.id.progress_bar_upload)
    ProgressBar imagesProgressBar;
    @BindView(R.id.team_spinner)
    Spinner teamSpinner;
    @BindView(R.id.title_scrim)
    View titleScrim;
    @BindView(R.id.appbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Holds strong references to crest targets while a load is pending, because Picasso keeps only
     * a weak reference to a Target; each callback removes one entry when it finishes.
     */
    private final List<Target> targets = new ArrayList<>();
    /**
     * -1 means the header's resting Y has not been captured yet; the first onOffsetChanged call
     * records it.
     */
    private float headerContainerInitialY = -1;
    /**
     * Set only by initMyTeam when the team exists in the local store; setPalette refills the
     * spinner only while this is true.
     */
    private boolean loadSpinner;
    private String photoUrl;
    /**
     * Stays -1 when no id argument was given, which sends initFields down the other-team path;
     * values below 2 are replaced by the team's own id wherever a team is known.
     */
    private long idTeam;
    private Team team;
    private boolean fromProfile;
    /**
     * The three default colors are filled in onViewCreated before initFields runs, because
     * setDefaultCrest passes them to setPalette.
     */
    private int defaultVibrant;
    private int defaultVibrantDark;
    private int defaultTitleColor;
    private Api api;
    private String name;
    /**
     * An action value of 1 opens the new-match overlay as soon as the view is created.
     */
    private int action;
    private Bus bus = FootballTrackerApplication.getBus();
    /**
     * The connection is non-null while a bind to UploadImageService is held; isServiceConnected
     * turns true only once onServiceConnected has run.
     */
    private ServiceConnection connection;
    private boolean isServiceConnected = false;
    private ApiInterface apiService;
    /**
     * Single shared target for crest loads: a bitmap replaces the default crest and seeds the
     * palette, while a null bitmap or a failure falls back to the default crest.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The load can finish after the fragment has been detached, so the views and resources
            // are touched only while it is still added.
            if (isAdded()) {
                if (bitmap != null) {
                    crest.setImageBitmap(bitmap);
                    defaultCrest.setVisibility(View.GONE);
                    // Palette generation runs asynchronously, so the colors reach setPalette later
                    // than the bitmap reaches the view.
                    Palette.from(bitmap).generate(palette -> {
                        //crest bg color
                        int vibrantColor = palette.getVibrantColor(defaultVibrant);
                        int darkVibrantColor = palette.getDarkVibrantColor(defaultVibrantDark);
                        int textColor;

                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                        // getDarkVibrantColor returns the supplied default when no such swatch
                        // exists, so getting the default back means a darker shade is derived
                        // instead; for example, a vibrant color with HSV value 1.0 yields the same
                        // hue and saturation at value 0.8.
                        if (darkVibrantColor == defaultVibrantDark) {
                            // derive a darker shade from the vibrant color
                            float[] hsv = new float[3];
                            Color.colorToHSV(vibrantColor, hsv);
                            hsv[2] *= 0.8f;
                            darkVibrantColor = Color.HSVToColor(hsv);
                        }
                        // Text takes the vibrant swatch's title color when that swatch exists,
                        // otherwise the dark color.
                        textColor = vibrantSwatch != null ? vibrantSwatch.getTitleTextColor() : darkVibrantColor;
                        setPalette(vibrantColor, darkVibrantColor, textColor);
                    });
                } else setDefaultCrest();
                // Drops one of the references that updateCrest added, now that this load has
                // settled.
                targets.remove(this);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (isAdded()) {
                setDefaultCrest();
                targets.remove(this);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Empty public constructor so the framework can recreate the fragment; the state travels in
     * the arguments bundle.
     */
    public TeamFragment() {
    }

    /**
     * Packs every input into the arguments bundle under the same keys that onCreate and
     * onViewCreated read back; fragments must be built here or the argument reads would fail on a
     * null bundle.
     */
    public static TeamFragment newInstance(long idTeam, Team team, boolean fromProfile, String name, String photoUrl,
                                           int action) {
        TeamFragment fragment = new TeamFragment();
        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.ID_TEAM", idTeam);
        args.putParcelable("com.obvodor.footballtracker.TEAM", team);
        args.putBoolean("com.obvodor.footballtracker.FROM_PROFILE", fromProfile);
        args.putString("com.obvodor.footballtracker.PHOTO_URL", photoUrl);
        args.putString("com.obvodor.footballtracker.NAME", name);
        args.putInt("com.obvodor.footballtracker.ACTION", action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, which holds only for instances created through
        // newInstance.
        fromProfile = getArguments().getBoolean("com.obvodor.footballtracker.FROM_PROFILE", false);
        action = getArguments().getInt("com.obvodor.footballtracker.ACTION", 0);
        // Api is built from the stored preferences; apiService is the Retrofit-style interface
        // used directly by the player callbacks.
        api = new Api(preferences);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to the resumed state so the @Subscribe handler fires only while
        // visible; it must stay paired with the unregister in onPause.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the menu so the dimmed background and its touch interceptor are not left
        // active when the screen returns.
        fabMenu.collapse();
        bus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Releases any binding to the upload service before the view goes away, so the service
        // stops holding this fragment as its callback.
        unbindUploadService();
        super.onDestroyView();
    }

    /**
     * Does nothing without a connection; any exception from unbinding, such as a bind already
     * dropped, is logged and swallowed, and both fields are reset either way.
     */
    private void unbindUploadService() {
        if (connection == null) return;
        try {
            parentActivity.unbindService(connection);
        } catch (Exception ee) {
            Log.e(TAG, "unbindUploadService" + ee.getMessage());
        }
        connection = null;
        isServiceConnected = false;
    }

    @Subscribe
    public void onSectionEventReceived(OpenMatchAdminSectionEvent openSectionEvent) {
        closeSection();
        int section = openSectionEvent.section;
        if (section == 12) {
            createTeamMatch();
        } else if (section == 13) {
            createTrainingMatch();
        }
    }

    /**
     * Pops one back-stack entry when a fragment tagged TAG exists, which removes the overlay added
     * by the create methods.
     */
    private void closeSection() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) getFragmentManager().popBackStack();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // -1 is the default when no id was supplied.
        idTeam = getArguments().getLong("com.obvodor.footballtracker.ID_TEAM", -1);
        team = getArguments().getParcelable("com.obvodor.footballtracker.TEAM");
        // A known team overrides an id below 2; for example, arguments with id 0 and a team whose
        // id is 57 give idTeam 57.
        if (team != null && idTeam < 2) idTeam = team.get_id();
        // The same computed height is applied to both the banner and its placeholder, and again in
        // onConfigurationChanged.
        int bannerHeight = Utils.getBannerHeight(parentActivity);
        bannerPlaceholder.getLayoutParams().height = bannerHeight;
        banner.getLayoutParams().height = bannerHeight;
        name = getArguments().getString("com.obvodor.footballtracker.NAME");
        photoUrl = getArguments().getString("com.obvodor.footballtracker.PHOTO_URL");
        appBarLayout.addOnOffsetChangedListener(this);
        // The header overlaps the banner's bottom edge by margin_16; with a 600px banner and a
        // 48px margin it starts at 552px.
        int marginTop = bannerHeight - getResources().getDimensionPixelSize(R.dimen.margin_16);
        ((FrameLayout.LayoutParams) headerContainer.getLayoutParams()).setMargins(0, marginTop, 0, 0);
        ((RelativeLayout.LayoutParams) textPlaceholder.getLayoutParams()).setMargins(0, bannerHeight / 8, 0, 0);
        // These colors must exist before initFields, since its first step, setDefaultCrest,
        // applies them through setPalette.
        defaultVibrantDark = ContextCompat.getColor(parentActivity, R.color.md_blue_grey_800);
        defaultVibrant = ContextCompat.getColor(parentActivity, R.color.md_blue_grey_600);
        defaultTitleColor = ContextCompat.getColor(parentActivity, R.color.white);
        Utils.initDrawable(fabJoinTeam, AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_player));
        Utils.initDrawable(fabClaimTeam, AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_flag));
        // initFields resolves team and photoUrl before initTabs reads them to build the pages.
        initFields();
        initTabs();
        if (action == 1) {
            createMatch();
        }
    }

    @SuppressLint("RestrictedApi")
    private void initFabMenu() {
        if (team == null || preferences.getRole() == 3) {
            fabContainer.setVisibility(View.GONE);
            return;
        }
        if (!isOwner()) {
            fabDeleteTeam.setVisibility(View.GONE);
            fabEditTeam.setVisibility(View.GONE);
            fabNewMatch.setVisibility(View.GONE);
            fabAddPlayer.setVisibility(View.GONE);
        } else {
            Utils.initDrawable(fabDeleteTeam, AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable
                    .ic_person_remove));
            Utils.initDrawable(fabEditTeam, AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable
                    .ic_make_edit));
            Utils.initDrawable(fabNewMatch, AppCompatDrawableManager.get().getDrawable(parentActivity, R
                    .drawable.ic_newmatch));
            Utils.initDrawable(fabAddPlayer, AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable
                    .ic_profile_phone));
            fabDeleteTeam.setOnClickListener(this);
            fabEditTeam.setOnClickListener(this);
            fabNewMatch.setOnClickListener(this);
            fabAddPlayer.setOnClickListener(this);
        }
        // Starts fully transparent so the container covers the screen without a visible tint until
        // the menu opens.
        fabContainer.getBackground().setAlpha(0);
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener
                () {
            @Override
            public void onMenuExpanded() {
                // Alpha 240 out of 255 gives a near-opaque scrim behind the expanded buttons.
                fabContainer.getBackground().setAlpha(240);
                // While expanded, any touch on the container collapses the menu and consumes the
                // event, so nothing underneath reacts.
                fabContainer.setOnTouchListener((v, event) -> {
                    fabMenu.collapse();
                    return true;
                });
            }

            @Override
            public void onMenuCollapsed() {
                fabContainer.getBackground().setAlpha(0);
                fabContainer.setOnTouchListener(null);
            }
        });
        // The join button's handler is set for every user who gets this far; its visibility was
        // already decided by setTeamName.
        fabJoinTeam.setOnClickListener(this);
        fabContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the locally stored copy by idTeam rather than the field. It is true only when a stored
     * team exists, is neither claimed nor awaiting claim, and is either not followed or owned by
     * the user, so a stored team that is merely followed does not count.
     */
    private boolean isMemberOfTeam() {
        Team otherTeam = dataHelper.getTeamById(idTeam);
        return otherTeam != null && !otherTeam.isClaimed() && !otherTeam.isToClaim() &&
                (!otherTeam.getFollowed() || otherTeam.getOwner() == preferences.getId());
    }

    private boolean isOwner() {
        return team != null && team.getOwner() == preferences.getId();
    }

    /**
     * Order matters here: the claim and join button visibilities are settled first, because the
     * final check uses them to decide between hiding the container and building the menu.
     */
    private void setTeamName() {
        if (team == null) return;
        name = team.getName();
        // The label and the model flag are kept in step; selectTeam sets the followed flag again
        // along with the label.
        if (team.getFollowed()) selectTeam();
        else unSelectTeam();
        followTextView.setOnClickListener(this);
        nameTextView.setText(team.getName());
        collapsingToolbarLayout.setTitle(team.getName());
        // Members and owners never see the follow label, and for them the join button reads as
        // leave.
        if (isMemberOfTeam() || isOwner()) {
            followTextView.setVisibility(View.GONE);
            fabJoinTeam.setTitle(getString(R.string.leave));
        } else followTextView.setVisibility(View.VISIBLE);
        // A claimed team turns the follow label into a disabled notice with its click handler
        // removed.
        if (team.isClaimed()) setClaimed();
        if (canBeClaimed()) {
            fabClaimTeam.setVisibility(View.VISIBLE);
            fabClaimTeam.setOnClickListener(this);
        } else fabClaimTeam.setVisibility(View.GONE);
        // Join is hidden for roles 4 or 6 unless the user owns the team, and for anyone when the
        // team does not allow joining.
        if (((preferences.getRole() == 4 ||
                preferences.getRole() == 6) && !isOwner()) || !team.isAllowJoin())
            fabJoinTeam.setVisibility(View.GONE);
        // The container is hidden only when both the claim and join buttons are hidden and the
        // user is not the owner; otherwise initFabMenu runs, and it can still hide the container
        // for a null team or role 3.
        if (fabClaimTeam.getVisibility() == View.GONE &&
                fabJoinTeam.getVisibility() == View.GONE && !isOwner())
            fabContainer.setVisibility(View.GONE);
        else initFabMenu();
        headerContainer.requestLayout();
    }

    private boolean canBeClaimed() {
        return team != null && team.getOwner() != preferences.getId() &&
                (team.isAutogenerate() || team.getOwner() == 1) && !team.isClaimed() && team.isAllowClaim();
    }

    /**
     * The status bar is colored only above Lollipop, that is on API 22 and later, and only while
     * attached to an activity.
     */
    private void setStatusBar(int color) {
        if (parentActivity != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            parentActivity.getWindow().setStatusBarColor(color);
    }

    /**
     * Applies one color set across the header, tabs, scrim and collapsing toolbar. The group icon
     * on the placeholder is shown only to the owner, tinted with the text color.
     */
    private void setPalette(int vibrantColor, int darkVibrantColor, int textColor) {
        setStatusBar(darkVibrantColor);
        bannerPlaceholder.setBackgroundColor(vibrantColor);
        teamTabs.setSelectedTabIndicatorColor(darkVibrantColor);
        teamTabs.requestLayout();
        titleScrim.setBackgroundColor(vibrantColor);
        textPlaceholder.setTextColor(textColor);
        if (isOwner()) {
            Drawable icon = Utils.generateDrawableWitColor(parentActivity, FontIcomoonIcon.GROUP,
                    textColor, parentActivity.getResources().getDimensionPixelSize(R.dimen.icon_size_large));
            textPlaceholder.setCompoundDrawables(null, null, null, icon);
            textPlaceholder.setVisibility(View.VISIBLE);
        }
        collapsingToolbarLayout.setContentScrimColor(vibrantColor);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_AppCompat_Body1);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_AppCompat_Large);
        // Without a locally stored team there is no spinner to refill.
        if (!loadSpinner) return;
        // The dark or light spinner style is chosen by the vibrant color's darkness so the text
        // stays readable on it.
        if (Utils.isColorDark(vibrantColor))
            parentActivity.fillActionBarDarkSpinner(teamSpinner, dataHelper.getFilterCursor("teams"),
                    vibrantColor);
        else parentActivity.fillActionBarSpinner(teamSpinner, dataHelper.getFilterCursor("teams"),
                vibrantColor);
        // Reselects the current team by name, because refilling the spinner resets its contents.
        if (team != null) parentActivity.setValueInHoloSpinner(teamSpinner, team.getName());
    }

    /**
     * Starts from the default crest and the argument photo without cache invalidation, then
     * resolves the team, sets the name and menu, and finally reattaches to an upload already
     * running for this team.
     */
    private void initFields() {
        setDefaultCrest();
        if (!TextUtils.isEmpty(photoUrl)) {
            updateCrest(false, photoUrl);
        }
        // An id of -1 means no id argument was given, so the team must come from the passed object
        // or a download.
        if (idTeam != -1) initMyTeam();
        else initOtherTeam();
        setTeamName();
        FootballTrackerApplication app = FootballTrackerApplication.getApp();
        // Reattaches only when the app reports an upload of this team's crest (210) or banner
        // (211) in progress. Progress then shows on screen, and a bind to the service routes its
        // callbacks here.
        if (app.isUploadingPicture() && team != null &&
                (app.getTypeImage() == 211 || app.getTypeImage() ==
                        210) && team.get_id() == app.getIdElementUploading()) {
            FootballTrackerApplication.getBus().post(new ImageNotificationEvent(false));
            loadingImagesContainer.setVisibility(View.VISIBLE);
            Utils.blinkView(imageUploadingTextView);
            // Any earlier binding is released first so at most one connection is held.
            unbindUploadService();
            connection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    isServiceConnected = false;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder serv) {
                    // The service now reports to this fragment, and its own notification is hidden
                    // since progress is displayed here.
                    UploadImageService binder = ((UploadImageService.LocalBinder) serv).getServerInstance();
                    binder.setUploadInterface(TeamFragment.this);
                    binder.hideNotification();
                    isServiceConnected = true;
                }
            };
            Intent myIntent = new Intent(parentActivity, UploadImageService.class);
            // BIND_AUTO_CREATE starts the service if it is not running.
            parentActivity.bindService(myIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Prefers the passed team, then the local store, and falls back to initOtherTeam when neither
     * yields one. Only teams found in the local store get the team-switching spinner.
     */
    private void initMyTeam() {
        if (team == null) {
            team = dataHelper.getTeamById(idTeam);
        }
        if (team == null) {
            initOtherTeam();
        } else {
            photoUrl = team.getPhotoUrl();
            // Looked up again even when a team was passed, to find out whether it is stored
            // locally and so whether the spinner applies.
            Team team1 = dataHelper.getTeamById(idTeam);
            if (team1 != null) {
                // Lets later setPalette calls refill the spinner with the crest's colors.
                loadSpinner = true;
                parentActivity.fillActionBarDarkSpinner(teamSpinner, dataHelper.getFilterCursor("teams"),
                        defaultVibrant);
                parentActivity.setValueInHoloSpinner(teamSpinner, team.getName());
                teamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Item ids are compared with idTeam, so reselecting the current team,
                        // including the initial selection made by setValueInHoloSpinner, triggers
                        // no reload.
                        if (idTeam != teamSpinner.getSelectedItemId()) {
                            team = dataHelper.getTeamById(teamSpinner.getSelectedItemId());
                            // A new team is loaded only when the store finds the selected id.
                            if (team != null) {
                                idTeam = team.get_id();
                                loadNewTeam();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else teamSpinner.setVisibility(View.GONE);
            // Loads with invalidation so a crest changed elsewhere is not served from cache.
            if (!TextUtils.isEmpty(photoUrl)) {
                updateCrest(true, photoUrl);
            } else setDefaultCrest();
            updateBanner();
            initTeam();
        }
    }

    /**
     * The spinner is never shown here; without a team the follow label stays hidden until the
     * download completes and loadNewTeam runs.
     */
    private void initOtherTeam() {
        teamSpinner.setVisibility(View.GONE);
        if (team == null) {
            followTextView.setVisibility(View.GONE);
            downloadTeam();
        } else initTeam();
    }

    /**
     * Fetches the team by id on a new thread and delivers on the main thread: onNext stores the
     * result and onComplete rebuilds the screen, so the screen updates only after the stream ends.
     */
    private void downloadTeam() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject obj = api.getAuthentication();
        obj.setId(idTeam);
        apiService.getTeam(obj).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Team>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items, so the stream is never throttled.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download is logged and reported, leaving the default crest and a
                        // hidden follow label.
                        Log.e(TAG, e.getCause() + "");
                        if (isAdded()) Utils.showSnackBarFeedback(TeamFragment.this, R.string.error);
                    }

                    @Override
                    public void onComplete() {
                        // Completion may arrive after the user has left, so views are rebuilt only
                        // while the fragment is added.
                        if (isAdded()) loadNewTeam();
                    }

                    @Override
                    public void onNext(Team team1) {
                        team = team1;
                    }
                });
    }

    /**
     * The owner gets click handlers on the banner, crest and placeholder to pick new images;
     * everyone else sees the follow label.
     */
    private void initTeam() {
        if (team != null) {
            if (idTeam < 2) idTeam = team.get_id();
            if (team.getOwner() == preferences.getId()) {
                banner.setOnClickListener(this);
                crest.setOnClickListener(this);
                bannerPlaceholder.setOnClickListener(this);
            } else followTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the screen for the current team: the tabs are rebuilt even when the team is null,
     * while the bus broadcast, the crest reload with invalidation, the banner and the name update
     * need a team.
     */
    private void loadNewTeam() {
        initTeam();
        initTabs();
        if (team != null) {
            bus.post(new UpdateTeam(team));
            updateCrest(true, team.getPhotoUrl());
            updateBanner();
            setTeamName();
        }
    }

    /**
     * The info tab always comes first. A null or club team adds the club timeline and club teams
     * for three tabs, and any other team adds timeline, season stats and players for four. The
     * title list also tells the adapter which page to build.
     */
    private void initTabs() {
        ArrayList<Integer> tabPageTitlesArray = new ArrayList<>();
        tabPageTitlesArray.add(R.string.team_info);
        if (team == null || team.isClub()) {
            tabPageTitlesArray.add(R.string.team_timeline_club);
            tabPageTitlesArray.add(R.string.club_teams);
        } else {
            tabPageTitlesArray.add(R.string.team_timeline);
            tabPageTitlesArray.add(R.string.team_seasonStats);
            tabPageTitlesArray.add(R.string.team_players);
        }

        int limitPager = tabPageTitlesArray.size();
        TeamPageAdapter adapter = new TeamPageAdapter(getChildFragmentManager(), photoUrl, idTeam,
                team, tabPageTitlesArray);
        pager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so with four tabs every page stays alive while
        // switching.
        pager.setOffscreenPageLimit(tabPageTitlesArray.size());
        teamTabs.setupWithViewPager(pager);
        pager.setOffscreenPageLimit(limitPager);
        // The adapter supplies no page titles, so each tab created by setupWithViewPager gets an
        // inflated text view carrying its title from the list.
        for (int i = 0; i < teamTabs.getTabCount(); i++) {
            TabLayout.Tab tab = teamTabs.getTabAt(i);
            if (tab != null) {
                @SuppressLint("InflateParams") TextView tabTextView = (TextView) LayoutInflater.from(parentActivity).inflate(R.layout
                        .tab_layout, null, false);
                tabTextView.setText(tabPageTitlesArray.get(i));
                tab.setCustomView(tabTextView);
            }
        }
        // Refreshes the options menu after a team change.
        parentActivity.invalidateOptionsMenu();
        // Opens on the second tab, the timeline; index 1 exists in both tab layouts since each has
        // at least three tabs.
        pager.setCurrentItem(1);
    }

    /**
     * With invalidate set, Picasso's cached copy is dropped first. An empty URL shows the default
     * crest; otherwise the shared target is tagged on the view, kept in targets, and loaded with a
     * circle transform sized to the large crest dimension.
     */
    private void updateCrest(boolean invalidate, final String photoUrl) {
        if (invalidate && !TextUtils.isEmpty(photoUrl))
            Picasso.with(getLifecycleActivity()).invalidate(photoUrl);
        if (TextUtils.isEmpty(photoUrl)) setDefaultCrest();
        else {
            crest.setTag(target);
            int dimensionCrest = getResources().getDimensionPixelSize(R.dimen.crest_dimension_large);
            targets.add(target);
            Utils.loadImage(parentActivity, photoUrl, target, -1,
                    new CircleTransform(dimensionCrest), invalidate);
        }
    }

    /**
     * Needs a non-null team since it reads the banner URL. Without a URL the banner is cleared and
     * the placeholder shown; otherwise the placeholder text is hidden and the image is reloaded
     * bypassing the cache.
     */
    private void updateBanner() {
        String url = team.getBannerUrl();
        if (TextUtils.isEmpty(url)) {
            banner.setImageDrawable(null);
            bannerPlaceholder.setVisibility(View.VISIBLE);
        } else {
            textPlaceholder.setVisibility(View.GONE);
            Picasso.with(getLifecycleActivity()).invalidate(url);
            Utils.loadImage(parentActivity, url, banner, -1, bannerPlaceholder);
        }
    }

    /**
     * Resets the palette to the defaults, clears the crest image and initialises the default crest
     * view from the name, using the team's name when a team is known and otherwise the name
     * argument.
     */
    private void setDefaultCrest() {
        if (team != null) name = team.getName();
        setPalette(defaultVibrant, defaultVibrantDark, defaultTitleColor);
        crest.setImageDrawable(null);
        defaultCrest.setVisibility(View.VISIBLE);
        Utils.initDefaultCrest(defaultCrest, name);
    }

    @Override
    public int getIdView() {
        return R.layout.profile_club_layout;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Opened from a profile, only the gallery menu appears; otherwise share is added.
        if (fromProfile) inflater.inflate(R.menu.gallery, menu);
        else inflater.inflate(R.menu.gallery_and_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // The share item is consumed even when there is no team, in which case nothing
                // happens.
                if (team != null) shareElement(team.getName(), team.getUrl());
                return true;
            case R.id.action_gallery:
                showGallery(isOwner(), team);
                return true;
        }
        return false;
    }

    /**
     * Shows a progress dialog while claiming. On status 200, result 0 marks the team claimed,
     * while any other result makes the user its owner with the to-claim message. Either way the
     * store is updated, unfollowed if already stored or inserted if not.
     */
    private void claimTeam() {
        if (team == null) return;
        if (idTeam < 2) idTeam = team.get_id();
        final ProgressDialog progressDialog = new ProgressDialog(parentActivity,
                R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.show();
        PlayerHelper.claimTeam(idTeam, api, new SubscribeListener() {
            @Override
            public void onError() {
                progressDialog.dismiss();
                Utils.showSnackBarFeedback(TeamFragment.this, R.string.error);
            }

            @Override
            public void onNext(Object obj) {
                // The result can arrive after the user has left, so nothing is touched unless the
                // fragment is still added.
                if (!isAdded()) return;
                progressDialog.dismiss();
                Status status = (Status) obj;
                int msg;
                if (status.status == 200) {
                    if (status.result == 0) {
                        team.setClaimed(true);
                        fabJoinTeam.setVisibility(View.GONE);
                        msg = R.string.team_claimed;
                    } else {
                        fabJoinTeam.setTitle(getString(R.string.leave));
                        fabJoinTeam.setVisibility(View.VISIBLE);
                        team.setOwner(preferences.getId());
                        textPlaceholder.setVisibility(View.VISIBLE);
                        msg = R.string.team_toclaimed;
                    }
                    // A stored team is marked unfollowed and updated in place; an unknown one is
                    // inserted.
                    if (dataHelper.getTeamById(team.get_id()) != null) {
                        unSelectTeam();
                        dataHelper.update(team);
                    } else dataHelper.insertTeam(team);
                    followTextView.setVisibility(View.GONE);
                    Utils.showSnackBarFeedback(TeamFragment.this, msg);
                    fabJoinTeam.setTitle(getString(R.string.leave));
                    fabClaimTeam.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Results 1, 0, 301, 302 and 303 each show their own message and change nothing. Any other
     * result under status 200 counts as joined, stores the team and relabels the button as leave.
     */
    private void joinTeam() {
        final ProgressDialog progressDialog = new ProgressDialog(parentActivity,
                R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.joining_team));
        progressDialog.show();
        PlayerHelper.joinTeam(idTeam, api, new SubscribeListener() {
            @Override
            public void onError() {
                progressDialog.dismiss();
                Utils.showSnackBarFeedback(TeamFragment.this, R.string.error);
            }

            @Override
            public void onNext(Object obj) {
                progressDialog.dismiss();
                Status status = (Status) obj;
                if (status.status == 200) {
                    if (status.result == 1) {
                        Utils.showSnackBarFeedback(TeamFragment.this, R.string.error);
                    } else if (status.result == 0) {
                        Utils.showSnackBarFeedback(TeamFragment.this, R.string.not_found);
                    } else if (status.result == 301) {
                        Utils.showSnackBarFeedback(TeamFragment.this, R.string.team_full);
                    } else if (status.result == 302) {
                        Utils.showSnackBarFeedback(TeamFragment.this, R.string.team_not_claimed);
                    } else if (status.result == 303) {
                        Utils.showSnackBarFeedback(TeamFragment.this, R.string.team_not_allow_join);
                    } else {
                        // A followed team is already stored, so it is updated with the follow flag
                        // cleared; otherwise it is inserted.
                        if (team.getFollowed()) {
                            unSelectTeam();
                            dataHelper.update(team);
                        } else dataHelper.insertTeam(team);
                        followTextView.setVisibility(View.GONE);
                        Utils.showSnackBarFeedback(TeamFragment.this, R.string.welcome_to_team);
                        fabJoinTeam.setTitle(getString(R.string.leave));
                    }
                }
            }
        });
    }

    /**
     * The label stays selected but disabled, and its click handler is removed so it cannot trigger
     * follow actions.
     */
    private void setClaimed() {
        followTextView.setSelected(true);
        followTextView.setText(R.string.team_message_claimed);
        followTextView.setEnabled(false);
        followTextView.setOnClickListener(null);
    }

    /**
     * selectTeam and unSelectTeam keep the model's followed flag and the label in sync; both
     * require a non-null team.
     */
    private void selectTeam() {
        team.setFollowed(true);
        followTextView.setSelected(true);
        followTextView.setText(R.string.unfollow);
    }

    private void unSelectTeam() {
        team.setFollowed(false);
        followTextView.setSelected(false);
        followTextView.setText(R.string.follow);
    }

    /**
     * Resolves the id from the team when it is below 2. On status 200 the local team row is
     * deleted, the follow label reappears and the button returns to join.
     */
    private void leaveTeam() {
        if (idTeam < 2) {
            if (team != null) idTeam = team.get_id();
        }
        final ProgressDialog progressDialog = new ProgressDialog(parentActivity,
                R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.leaving_team));
        progressDialog.show();
        PlayerHelper.leaveTeam(idTeam, api, new SubscribeListener() {
            @Override
            public void onError() {
                progressDialog.dismiss();
                Utils.showSnackBarFeedback(TeamFragment.this, R.string.error);
            }

            @Override
            public void onNext(Object obj) {
                progressDialog.dismiss();
                Status status = (Status) obj;
                if (status.status == 200) {
                    dataHelper.delete(team, idTeam);
                    followTextView.setVisibility(View.VISIBLE);
                    Utils.showSnackBarFeedback(TeamFragment.this, R.string.welcome_to_your_team);
                    fabJoinTeam.setTitle(getString(R.string.team_join));
                }
            }
        });
    }

    /**
     * Adds the overlay over the activity content with TAG and puts it on the back stack, so back
     * or closeSection removes it.
     */
    private void createMatch() {
        FragmentTransaction t = parentActivity.getSupportFragmentManager().beginTransaction();
        Fragment newFragment = TeamNewMatchFragment.newInstance();
        t.setCustomAnimations(R.anim.open_enter, R.anim.open_exit, R.anim.close_enter, R.anim.close_exit);
        t.add(android.R.id.content, newFragment, TAG);
        t.addToBackStack(TAG);
        t.commit();
    }

    /**
     * Same overlay pattern as createMatch, passing the current team to the new fragment.
     */
    private void createTeamMatch() {
        FragmentTransaction t = parentActivity.getSupportFragmentManager().beginTransaction();
        Fragment newFragment = TeamNewTeamMatchFragment.newInstance(team);
        t.setCustomAnimations(R.anim.open_enter, R.anim.open_exit, R.anim.close_enter, R.anim.close_exit);
        t.add(android.R.id.content, newFragment, TAG);
        t.addToBackStack(TAG);
        t.commit();
    }

    private void createTrainingMatch() {
        FragmentTransaction t = parentActivity.getSupportFragmentManager().beginTransaction();
        Fragment newFragment = TeamNewTrainingMatchFragment.newInstance(team);
        t.setCustomAnimations(R.anim.open_enter, R.anim.open_exit, R.anim.close_enter, R.anim.close_exit);
        t.add(android.R.id.content, newFragment, TAG);
        t.addToBackStack(TAG);
        t.commit();
    }

    /**
     * Request code 510 brings the edited team back through onActivityResult.
     */
    private void editTeam(long idTeam) {
        Intent myIntent = new Intent(parentActivity, NewTeamCompatActivity.class);
        myIntent.putExtra("com.obvodor.footballtracker.ID_TEAM", idTeam);
        startActivityForResult(myIntent, 510);
    }

    /**
     * Asks for confirmation, then runs the delete task, which reads idTeam itself; the task is
     * given a null team.
     */
    private void deleteTeam() {
        AlertDialog.Builder dialog = DialogManager.createConfirm(parentActivity, R
                .string.delete_team_competition_message);
        dialog.setPositiveButton(R.string.ok, (di, which) -> {
            di.cancel();
            new DeleteTeamCompetitionAsyncTask(parentActivity, null).execute();
        });
        dialog.setNegativeButton(R.string.cancel, null);
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * The collapse fraction is |offset| divided by the scroll range. With a range of 400 and an
     * offset of -200 it is 0.5, so the header moves up 8px and fades to half; the collapsed title
     * turns on beyond 0.8, that is an offset past -320.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (Math.abs(verticalOffset)) / (float) maxScroll;
        // The first call only records the resting position, so the movement starts from the second
        // call.
        if (headerContainerInitialY == -1) headerContainerInitialY = headerContainer.getY();
        else {
            float finalPosition = headerContainerInitialY - percentage * 16;
            headerContainer.setY(finalPosition);
            headerContainer.setAlpha(1 - percentage);
            collapsingToolbarLayout.setTitleEnabled(percentage > 0.8f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner:
            case R.id.banner_placeholder:
                // The banner opens the picker with 211 and the crest with 210; onActivityResult
                // maps these to the banner and crest crop flows.
                if (team != null) openPhoto(211);
                break;
            case R.id.crest:
                if (team != null) openPhoto(210);
                break;
            case R.id.fab_new_match:
                fabMenu.collapse();
                createMatch();
                break;
            case R.id.fab_delete_team:
                fabMenu.collapse();
                deleteTeam();
                break;
            case R.id.fab_edit_team:
                fabMenu.collapse();
                editTeam(idTeam);
                break;
            case R.id.fab_follow_team:
                fabMenu.collapse();
                followTeam(idTeam);
                break;
            case R.id.fab_join_team:
                fabMenu.collapse();
                if (team != null) {
                    // The same button leaves or joins depending on the current membership or
                    // ownership.
                    if (isMemberOfTeam() || isOwner()) leaveTeam();
                    else joinTeam();
                }
                break;
            case R.id.fab_add_player:
                fabMenu.collapse();
                if (team != null)
                    AddPlayerHelper.showAddPlayerAlert(parentActivity, playerListener, 0, 0);
                break;
            case R.id.team_follow:
                // A stored user id of -1 opens the welcome screen instead of following.
                if (preferences.getId() == -1) {
                    parentActivity.openWelcome();
                    return;
                }
                if (team == null) return;
                // The spinner is hidden again by the follow or unfollow callback.
                progressBar.setVisibility(View.VISIBLE);
                if (team.getFollowed()) unFollowTeam(idTeam);
                else followTeam(idTeam);
                break;
            case R.id.fab_claim_team:
                fabMenu.collapse();
                claimTeam();
                break;
        }
    }

    /**
     * Unbinds only while connected and clears the connection only if unbinding succeeded; the
     * progress container is hidden in every case.
     */
    private void onUploadFinished() {
        if (connection != null && isServiceConnected) {
            try {
                parentActivity.unbindService(connection);
                connection = null;
            } catch (Exception ee) {
                Log.e(TAG, "onUploadFinished" + ee.getMessage());
            }
        }
        loadingImagesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onUploadComplete(String idMatch) {

    }

    @Override
    public void onUploadFail(String message) {
        // Ending the binding and hiding the progress happen even when detached; only the message
        // needs the fragment attached.
        onUploadFinished();
        if (isAdded()) Utils.showSnackBarFeedback(TeamFragment.this, message);
    }

    @Override
    public void onUploadSuccess() {
        onUploadFinished();
        if (isAdded()) Utils.showSnackBarFeedback(TeamFragment.this, R.string.image_upload_success);
    }

    @Override
    public void onUploadProgressUpdate(int state) {
        // The service's progress value is passed to the bar unchanged.
        imagesProgressBar.setProgress(state);
    }

    /**
     * Callbacks from the add-player dialog. Adding sends only name, surname and shirt number
     * against the team id; inviting uses the player's id for authentication and puts the team id,
     * player name and device language in the payload.
     */
    private AddPlayerListener playerListener = new AddPlayerListener() {
        @Override
        public void onPlayerAdded(String name, String surname, int shirt, int age, int role) {
            AuthenticationObject authenticationObject = api.getAuthentication();
            authenticationObject.setId(idTeam);
            HashMap<String, Object> playerData = new HashMap<>();
            playerData.put("name", name);
            playerData.put("surname", surname);
            playerData.put("shirtNumber", shirt);
            apiService.addPlayerToTeam(authenticationObject.getAuthenticationMap(playerData))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Status>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // Unbounded request, as in downloadTeam.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!isAdded()) return;
                            Utils.showSnackBarFeedback(TeamFragment.this, R.string.unknow_error_title);
                            Log.e(TAG, e.getCause() + "");
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Status status) {
                            if (!isAdded()) return;
                            if (status.status == 200) {
                                Utils.showSnackBarFeedback(TeamFragment.this,
                                        R.string.player_added);
                                // Posts ReloadPlayersEvent so bus subscribers can refresh their
                                // player lists.
                                bus.post(new ReloadPlayersEvent());
                            }
                        }
                    });
        }

        @Override
        public void onPlayerInvited(Player player) {
            AuthenticationObject authenticationObject = api.getAuthentication();
            authenticationObject.setId(player.get_id());
            HashMap<String, Object> playerData = new HashMap<>();
            playerData.put("id_team", team.get_id());
            playerData.put("player", player.getName());
            playerData.put("language", Locale.getDefault().getLanguage());
            apiService.invitePlayerToTeam(authenticationObject.getAuthenticationMap(playerData))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Status>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, e.getCause() + "");
                            if (!isAdded()) return;
                            Utils.showSnackBarFeedback(TeamFragment.this, R.string.unknow_error_title);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Status status) {
                            if (!isAdded()) return;
                            // Success needs status 200 and an empty error, and then shows the
                            // server-provided value text; otherwise the server error is shown, or
                            // a generic title when it is empty.
                            if (status.status == 200 && TextUtils.isEmpty(status.error)) {
                                Utils.showSnackBarFeedback(TeamFragment.this, status.value);
                                bus.post(new ReloadPlayersEvent());
                            } else Utils.showSnackBarFeedback(TeamFragment.this, TextUtils.isEmpty(status
                                    .error) ? getString(R.string.unknow_error_title) : status.error);
                        }
                    });
        }
    };

    /**
     * Builds each page from its title resource id. Returning POSITION_NONE makes the pager drop
     * and recreate every page whenever the adapter reports a change.
     */
    private static class TeamPageAdapter extends FragmentStatePagerAdapter {
        private final String photoUrl;
        private final long idTeam;
        private final ArrayList<Integer> tabPageTitlesArray;
        private final Team team;

        TeamPageAdapter(FragmentManager fm, String photoUrl, long idTeam, Team team,
                        ArrayList<Integer> tabPageTitlesArray) {
            super(fm);
            this.photoUrl = photoUrl;
            this.idTeam = idTeam;
            this.team = team;
            this.tabPageTitlesArray = tabPageTitlesArray;
        }

        @Override
        public int getCount() {
            return tabPageTitlesArray.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Ids outside the known titles fall back to the info page.
            switch (tabPageTitlesArray.get(position)) {
                case R.string.team_info:
                    return TeamInfoFragment.newInstance(team);
                case R.string.team_timeline:
                case R.string.team_timeline_club:
                    return TeamTimelineFragment.newInstance(photoUrl, idTeam);
                case R.string.team_seasonStats:
                    return ElementSeasonFragment.newInstance(photoUrl, idTeam);
                case R.string.team_players:
                    return ElementPlayersFragment.newInstance(photoUrl, idTeam);
                case R.string.club_teams:
                    return ClubTeamsFragment.newInstance(idTeam);
                default:
                    return TeamInfoFragment.newInstance(team);
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Sends the server delete for idTeam and removes the local row both on an OK reply and when no
     * data comes back.
     */
    private class DeleteTeamCompetitionAsyncTask extends RemoteUpdateTeamAsyncTask {

        DeleteTeamCompetitionAsyncTask(BaseCompatActivity activity, Team team) {
            super(activity, team, R.string.team_deleted);
        }

        @Override
        public JSONObject getJSONFromAction() throws JSONException {
            return api.deleteTeamHttpPost(idTeam);
        }

        @Override
        public void onOkReceived(JSONObject root) {
            dataHelper.deleteTeam(idTeam);
        }

        @Override
        public void onNoDataReceived() {
            dataHelper.deleteTeam(idTeam);
        }
    }

    /**
     * Banner height depends on the current screen configuration, so it is recomputed on rotation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int bannerHeight = Utils.getBannerHeight(parentActivity);
        bannerPlaceholder.getLayoutParams().height = bannerHeight;
        banner.getLayoutParams().height = bannerHeight;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only successful results carrying data are handled; cancelled picks and crops are
        // ignored.
        if (resultCode == Activity.RESULT_OK && result != null) {
            final int REQUEST_DEFAULT_CROP = 310;
            switch (requestCode) {
                case 210:
                case 211:
                    Uri source = result.getData();
                    // A picked crest image (210) crops with code 300, and a picked banner (211)
                    // crops with code 310.
                    int cropCode = requestCode == 210 ? 300 :
                            REQUEST_DEFAULT_CROP;
                    beginCrop(source, cropCode);
                    break;
                case 300:
                case REQUEST_DEFAULT_CROP:
                    handleCrop(result, requestCode);
                    break;
                case 510:
                    // The edited team replaces the field and the whole header is initialised again
                    // from it.
                    team = result.getParcelableExtra("com.obvodor.footballtracker.TEAM");
                    initFields();
                    Toast.makeText(FootballTrackerApplication.getContext(),
                            getString(R.string.team_updated), Toast.LENGTH_SHORT).show();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Code 300 shows the cropped file as the new crest and uploads it as type 210; any other code
     * treats it as the banner and uploads as type 211. The local URI is displayed at once, before
     * the upload ends.
     */
    private void handleCrop(Intent result, int requestCode) {
        Uri photoResultUri = Crop.getOutput(result);
        if (photoResultUri != null) {
            if (requestCode == 300) {
                loadingImagesContainer.setVisibility(View.VISIBLE);
                Utils.blinkView(imageUploadingTextView);
                team.setPhotoUrl(photoResultUri.toString());
                updateCrest(true, team.getPhotoUrl());
                ImageProvider.uploadImage(TeamFragment.this, parentActivity, team, photoResultUri, 210, this);
            } else {
                loadingImagesContainer.setVisibility(View.VISIBLE);
                Utils.blinkView(imageUploadingTextView);
                team.setBannerUrl(photoResultUri.toString());
                updateBanner();
                ImageProvider.uploadImage(TeamFragment.this, parentActivity, team, photoResultUri, 211, this);
            }
        }
    }

    /**
     * On error the label is reset to follow. On status 200 the team is marked followed and
     * inserted into the store; any other status only shows the error message.
     */
    private void followTeam(long idTeam) {
        FanHelper.followTeam(idTeam, api, new SubscribeListener() {
            @Override
            public void onError() {
                followTextView.setText(R.string.follow);
                progressBar.setVisibility(View.GONE);
                Utils.showSnackBarFeedback(TeamFragment.this, R.string.error);
            }

            @Override
            public void onNext(Object obj) {
                progressBar.setVisibility(View.GONE);
                Status result = (Status) obj;
                int resultMsg = R.string.error;
                if (result.status == 200) {
                    selectTeam();
                    dataHelper.insert(team);
                    resultMsg = R.string.started_following_team;
                }
                Utils.showSnackBarFeedback(TeamFragment.this, resultMsg);
            }
        });
    }

    /**
     * On error the label is restored to unfollow. On status 200 the stored team is deleted and
     * marked unfollowed.
     */
    private void unFollowTeam(long idTeam) {
        FanHelper.unFollowTeam(idTeam, api, new SubscribeListener() {
            @Override
            public void onError() {
                followTextView.setText(R.string.unfollow);
                progressBar.setVisibility(View.GONE);
                Utils.showSnackBarFeedback(TeamFragment.this, R.string.error);
            }

            @Override
            public void onNext(Object obj) {
                progressBar.setVisibility(View.GONE);
                Status result = (Status) obj;
                int resultMsg = R.string.error;
                if (result.status == 200) {
                    dataHelper.delete(team, team.get_id());
                    unSelectTeam();
                    resultMsg = R.string.unfollow_notification_title;
                }
                Utils.showSnackBarFeedback(TeamFragment.this, resultMsg);
            }
        });
    }
}
