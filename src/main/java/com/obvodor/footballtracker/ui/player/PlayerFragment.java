/*
 * Shows the signed-in user's own profile screen. It loads the local player record for the stored
 * user id, fills the header, and then lays out the body by the stored role: roles 3 and 5 get
 * follow tabs and a follow menu, roles 4 and 6 get an events tab and an add-event button, and any
 * other role gets the team crest and win, draw and loss stats. When the record's own role is 1, it
 * also fetches the fresh profile and the licenses from the server with RxJava and saves the
 * profile locally. The user can pick, crop and upload a banner or avatar, and if an upload for
 * this user is still running when the view is created, the screen binds to UploadImageService to
 * show its progress. The fragment stays on the Otto bus from onCreate to onDestroy, and
 * history-finished events rebuild the tabs or the team info.
 */
package com.obvodor.footballtracker.ui.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.LicensesAdapter;
import com.obvodor.footballtracker.adapters.ProfileStatsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.events.OnHistoryFinishEvent;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.images.UploadImageInterface;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.License;
import com.obvodor.footballtracker.model.LicenseList;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.model.Statistic;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.competitions.FollowedCompetitionsTimelineFragment;
import com.obvodor.footballtracker.ui.dialogs.LinkPlayerDialogFragment;
import com.obvodor.footballtracker.ui.events.ListMyEventsFragment;
import com.obvodor.footballtracker.ui.matches.ListPendingMatches;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.obvodor.footballtracker.ui.teams.FollowedTeamsTimelineFragment;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.ui.views.HorizontalItemDecoration;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.reactivestreams.Subscription;

/**
 * Listens to the app bar offset to fade the header, handles every tappable view in one onClick
 * switch, and takes upload progress and result callbacks through UploadImageInterface.
 */
public class PlayerFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener, UploadImageInterface {
  private static final String TAG = PlayerFragment.class.getSimpleName();
  @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;
  @BindView(R.id.text_placeholder) TextView textPlaceholder;
  @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;
  @BindView(R.id.banner_image) ImageView bannerImageView;
  @BindView(R.id.banner_placeholder) View bannerPlaceholder;
  @BindView(R.id.recyclerValueStats) RecyclerView recyclerValueStats;
  @BindView(R.id.recyclerPercentageStats) RecyclerView recyclerPercentageStats;
  @BindView(R.id.header_container) View headerContainer;
  @BindView(R.id.team_photo_image_view) ImageView crestImageView;
  @BindView(R.id.default_crest) TextView defaultCrest;
  @BindView(R.id.team_crest_container) View teamCrestContainer;
  @BindView(R.id.team_name) TextView teamNameTextView;
  @BindView(R.id.player_name) TextView nameTextView;
  @BindView(R.id.player_position) TextView positionTextView;
  @BindView(R.id.tabs) TabLayout tabLayout;
  @BindView(R.id.view_pager) ViewPager pager;
  @BindView(R.id.link_button) TextView linkPlayerButton;
  /**
   * These three are nullable because only some inflated layouts contain them; refreshPlayerData
   * loads licenses only when the sliding panel exists.
   */
  @Nullable @BindView(R.id.slideMessage) TextView slideMessage;
  @Nullable @BindView(R.id.licenses_recycler_view) RecyclerView licensesRecyclerView;
  @Nullable @BindView(R.id.sliding_layout) SlidingUpPanelLayout slidingUpPanelLayout;
  @BindView(R.id.fabContainer) View fabContainer;
  @BindView(R.id.photoImageView) ImageView photoImageView;
  @BindView(R.id.win_progress) ProgressBar progressBarWins;
  @BindView(R.id.draw_progress) ProgressBar progressBarDraws;
  @BindView(R.id.lost_progress) ProgressBar progressBarLost;
  @BindView(R.id.progress_bar) ProgressBar imagesProgressBar;
  @BindView(R.id.textWins) TextView winTextView;
  @BindView(R.id.textDraws) TextView drawTextView;
  @BindView(R.id.textLost) TextView lostTextView;
  @BindView(R.id.fabMenu) FloatingActionsMenu fabMenu;
  @BindView(R.id.fabFollowTeam) FloatingActionButton followTeam;
  @BindView(R.id.fabFollowCompetitions) FloatingActionButton followEvent;
  @BindView(R.id.fabAdd) FloatingActionButton fabAddEvent;
  @BindView(R.id.image_uploading_text_view) TextView imageUploadingTextView;
  @BindView(R.id.loadingImagesContainer) View loadingImagesContainer;
  @Nullable @BindView(R.id.cardContainer) View cardContainer;
  @BindView(R.id.statsContainer) View statsContainer;
  /**
   * The value -1 means the header's resting Y has not been recorded yet; the first offset callback
   * stores it and later callbacks move the header relative to it.
   */
  private float mHeaderContainerInitialY = -1f;
  /**
   * Set in initFields, and also filled lazily in onCreateOptionsMenu so setNotificationsMenu has a
   * context even if the menu is built first.
   */
  private BaseCompatActivity parentActivity;
  /**
   * Non-null only when an in-progress upload was found in initFields; it is unbound in
   * onUploadFinished or onDestroy.
   */
  private ServiceConnection connection;
  /**
   * Comes first from the local store, is replaced by the server copy in downloadPlayer, and is
   * changed in place by linkPlayer and handleCrop.
   */
  private Player player;
  /**
   * The resolved default team; while it is null, tapping the team views starts team creation
   * instead of opening a team.
   */
  private Team team;
  /**
   * Kept so the bell icon colour can be redrawn after notifications are cleared.
   */
  private MenuItem notificationsMenu;
  private final Bus bus = FootballTrackerApplication.getBus();
  /**
   * Chooses the pager pages from two flags: admin gives one page of the user's events, player
   * gives one page of pending matches, and neither gives two pages of followed teams and followed
   * competitions. If both flags are set, getItem returns pending matches while the count is still
   * 1.
   */
  private static class PlayerPageAdapter extends FragmentStatePagerAdapter {
    private boolean isAdmin, isPlayer;
    PlayerPageAdapter(FragmentManager fm, boolean admin, boolean player) {
      super(fm);
      isAdmin = admin;
      isPlayer = player;
    }
    @Override
    public int getCount() {
      return (isAdmin || isPlayer)? 1 : 2;
    }
    @NonNull @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0:
          if (isPlayer) {
            return ListPendingMatches.newInstance();
          } else if (isAdmin) {
            return ListMyEventsFragment.newInstance(true);
          }
          return FollowedTeamsTimelineFragment.newInstance();
        case 1: return FollowedCompetitionsTimelineFragment.newInstance();
        default:
          return null;
      }
    }
  }

  /**
   * Callback passed to LicensesAdapter so that tapping a license card opens it from this fragment.
   */
  public interface LicenseListener {
    void onLicenseOpened(License license);
  }

  /**
   * Opens LicenseActivity with both the player and the license. Request code 211 comes back to
   * onActivityResult, which sets the activity to portrait orientation.
   */
  private final LicenseListener licenseListener = new LicenseListener() {
    @Override
    public void onLicenseOpened(License license) {
      Intent i = new Intent(parentActivity, LicenseActivity.class);
      i.putExtra("com.obvodor.footballtracker.PLAYER", player);
      i.putExtra("com.obvodor.footballtracker.LICENSE", license);
      startActivityForResult(i, 211);
    }
  };

  public static PlayerFragment newInstance() {
    return new PlayerFragment();
  }
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    bus.register(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initFields();
  }
  @SuppressLint("RestrictedApi")
  private void initFields() {
    parentActivity = (BaseCompatActivity) getLifecycleActivity();
    appBarLayout.addOnOffsetChangedListener(this);
    int bannerHeight = Utils.getBannerHeight(parentActivity);
    bannerPlaceholder.getLayoutParams().height = bannerHeight;
    bannerImageView.getLayoutParams().height = bannerHeight;
    // The header's top margin is the banner height minus the small avatar size, so the avatar
    // overlaps the bottom edge of the banner; with a 600 px banner and a 120 px avatar the margin
    // is 480 px. The placeholder text then sits one eighth of the way down the banner.
    int topMarginHeader = bannerHeight - getResources().getDimensionPixelSize(R.dimen.avatar_image_size_small);
    ((FrameLayout.LayoutParams) headerContainer.getLayoutParams()).setMargins(0, topMarginHeader, 0, 0);
    ((RelativeLayout.LayoutParams) textPlaceholder.getLayoutParams()).setMargins(0, bannerHeight / 8, 0, 0);
    // The group icon is set as the bottom compound drawable, so it is drawn below the placeholder
    // text.
    Drawable d = Utils.generateDrawableWitColor(parentActivity, FontIcomoonIcon.GROUP,
        ContextCompat.getColor(parentActivity, R.color.greyDark), getResources().getDimensionPixelSize(R.dimen.icon_size_2x));
    textPlaceholder.setCompoundDrawables(null, null, null, d);
    followTeam.setImageDrawable(AppCompatDrawableManager.get().getDrawable(getContext(), 2131231008));
    followEvent.setImageDrawable(AppCompatDrawableManager.get().getDrawable(getContext(), 2131231007));
    // Every view registered here is dispatched by the id switch in onClick.
    teamNameTextView.setOnClickListener(this);
    photoImageView.setOnClickListener(this);
    crestImageView.setOnClickListener(this);
    bannerImageView.setOnClickListener(this);
    bannerPlaceholder.setOnClickListener(this);
    defaultCrest.setOnClickListener(this);
    statsContainer.setOnClickListener(this);
    linkPlayerButton.setOnClickListener(this);
    fabAddEvent.setOnClickListener(this);
    Drawable fabIcon = AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.event);
    // SRC_ATOP paints the colour over the icon's opaque pixels only, which recolours the icon and
    // keeps its shape.
    fabIcon.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), 2131099715), PorterDuff.Mode.SRC_ATOP);
    fabAddEvent.setIconDrawable(fabIcon);
    // Loads the player and chooses the role layout before the upload check, so the overlay shown
    // next sits on a filled screen.
    refreshPlayerData();
    FootballTrackerApplication app = FootballTrackerApplication.getApp();
    // Reattaches only when a banner (215) or avatar (214) upload is running for this same user id.
    // These are the same type codes handleCrop passes to ImageProvider.uploadImage.
    if (app.isUploadingPicture() && (app.getTypeImage() == 215 || app.getTypeImage() == 214) &&
        preferences.getId() == app.getIdElementUploading()) {
      FootballTrackerApplication.getBus().post(new ImageNotificationEvent(false));
      loadingImagesContainer.setVisibility(View.VISIBLE);
      Utils.blinkView(imageUploadingTextView);
      connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
          // Once bound, the service reports progress and results to this fragment and hides its
          // own notification, because the overlay now shows the progress.
          UploadImageService myService = ((UploadImageService.LocalBinder)service).getServerInstance();
          myService.setUploadInterface(PlayerFragment.this);
          myService.hideNotification();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {}
      };
      Intent intent = new Intent(parentActivity, UploadImageService.class);
      // BIND_AUTO_CREATE also starts the service if it is not running, so the connection callback
      // can always fire.
      parentActivity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
  }
  @Override
  public int getIdView() {
    return (preferences.getRole() == 3 || preferences.getRole() == 4 || preferences.getRole() == 6 || preferences.getRole() == 5) ?
        R.layout.fragment_player_profile_admin :
        R.layout.fragment_player_profile;
  }
  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    menu.clear();
    inflater.inflate(R.menu.main_menu, menu);
    MenuItem notifications = menu.findItem(R.id.menu_notifications);
    MenuItem statsItem = menu.findItem(R.id.menu_stats);
    if (parentActivity == null) {
      parentActivity = (BaseCompatActivity) getLifecycleActivity();
    }
    // The stats entry is hidden for the same roles that use the admin layout.
    if (preferences.getRole() == 3 || preferences.getRole() == 4 || preferences.getRole() == 6 || preferences.getRole() == 5) {
      statsItem.setVisible(false);
    }
    notificationsMenu = notifications;
    setNotificationsMenu();
  }
  /**
   * The bell is red while the local store has pending notifications and white otherwise;
   * notificationsMenu must already be set by onCreateOptionsMenu.
   */
  private void setNotificationsMenu() {
    int color;
    if (dataHelper.hasPendingNotifications()) {
      color = ContextCompat.getColor(parentActivity, R.color.red);
    } else {
      color = ContextCompat.getColor(parentActivity, R.color.white);
    }
    notificationsMenu.setIcon(Utils.getIconicImage(FontIcomoonIcon.BELL_ALT, color, parentActivity));
  }
  /**
   * The notifications are cleared before the icon is redrawn, so the bell turns white at once.
   */
  private void clearNotificationsIcon() {
    dataHelper.clearAllNotifications();
    setNotificationsMenu();
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_stats:
        openStats();
        return true;
      case R.id.menu_edit_profile:
        openEditProfile();
        return true;
      case R.id.menu_notifications:
        clearNotificationsIcon();
        parentActivity.openNotifications();
        return true;
    }
    return false;
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    bus.unregister(this);
    if (connection != null && parentActivity != null) {
      try {
        parentActivity.unbindService(connection);
      } catch (Exception e) {
        String x = "onDestroy" + e.getMessage();
      }
    }
  }
  @Subscribe
  public void onHistoryUpdated(OnHistoryFinishEvent event) {
    if (isAdded()) {
      if (preferences.getRole() == 4 || preferences.getRole() == 6) {
        initTabs();
      } else if (!(preferences.getRole() == 3 || preferences.getRole() == 5)) {
        setTeamInfo();
      }
    }
  }
  /**
   * Logs the user out when no local record exists for the stored id. The layout follows the stored
   * role, while the record's own role 1 triggers the server refresh, hides the link button once a
   * personal id exists, and loads the licenses when the panel is present. Every other record role
   * hides the link button.
   */
  private void refreshPlayerData() {
    player = dataHelper.getPlayerById(preferences.getId());
    if (player != null) {
      positionTextView.setText(parentActivity.getRole(player.getRole()));
      nameTextView.setText(player.getWholeName());
      // The avatar placeholder depends on the stored role, and the image is drawn circular with
      // the avatar border width.
      Utils.loadImage(parentActivity, player.getPhotoUrl(), photoImageView,
          ImageProvider.getPicturePlaceholder(preferences.getRole()), new CircleTransform(getResources().getDimensionPixelSize(R.dimen.avatar_image_border_width)), null);
      // The value -1 passes no placeholder resource; the banner placeholder view is given instead.
      Utils.loadImage(parentActivity, player.getBannerUrl(), bannerImageView, -1, bannerPlaceholder);
      if (preferences.getRole() == 3 || preferences.getRole() == 5) {
        setFanProfile();
        linkPlayerButton.setVisibility(View.GONE);
      } else if (preferences.getRole() == 4 || preferences.getRole() == 6) {
        setAdminProfile();
      } else {
        setPlayerProfile();
      }
      if (player.getRole() == 1) {
        downloadPlayer();
        if (!TextUtils.isEmpty(player.getPersonalId())) {
          linkPlayerButton.setVisibility(View.GONE);
        }
        if (slidingUpPanelLayout != null) {
          getLicenses();
        }
      } else {
        linkPlayerButton.setVisibility(View.GONE);
      }
    } else {
      parentActivity.doLogout();
    }
  }
  /**
   * Walks the team rows in order and takes the first one whose _id is above 1 and that also loads
   * as a Team, saving it as the default. For example, with ids 1, 5 and 7, id 5 is chosen if
   * getTeamById(5) returns a team. If no row qualifies, team is left unchanged.
   */
  private void setDefaultTem() {
    Cursor c = dataHelper.getTeamsCursor("");
    if (c.getCount() > 0) {
      while (c.moveToNext()) {
        long id = Utils.getLongColumn(c, "_id");
        if (id > 1) {
          team = dataHelper.getTeamById(id);
          if (team != null) {
            preferences.setDefaultTeam(id);
            break;
          }
        }
      }
    }
    // The cursor is closed whether or not a team was found, including when it is empty.
    c.close();
  }
  /**
   * A stored default of -1 means none has been chosen yet. A stored id that no longer resolves
   * also falls back to the first usable team.
   */
  private void setTeamInfo() {
    long idTeam = preferences.getDefaultTeam();
    if (idTeam == -1) {
      setDefaultTem();
    } else {
      team = dataHelper.getTeamById(idTeam);
      if (team == null) {
        setDefaultTem();
      }
    }
    if (team != null) {
      String picture = team.getPhotoUrl();
      // The text crest is prepared first, so it remains as the fallback when the team has no
      // picture or the image fails to load.
      Utils.initDefaultCrest(defaultCrest, team.getName());
      if (!TextUtils.isEmpty(picture)) {
        Utils.loadImage(parentActivity, picture, crestImageView, -1, new CircleTransform(), defaultCrest);
      }
      teamNameTextView.setText(team.getName());
    }
  }
  /**
   * Does nothing unless the fragment is attached and a player exists. Each bar is that result's
   * share of matches played, using integer division that truncates. For example, 7 wins, 2 draws
   * and 3 defeats from 12 matches give 58, 16 and 25.
   */
  private void setPlayerStats() {
    if (isAdded() && player != null) {
      List<SportStat> percentageStats;
      List<SportStat> valueStats;
      Statistic stats = player.getStats();
      RecyclerView.LayoutManager valueLayoutManager;
      RecyclerView.LayoutManager percentageLayoutManager;
      int matchesPlayed = stats.getMatchesPlayed();
      winTextView.setText(String.valueOf(stats.getWins()));
      drawTextView.setText(String.valueOf(stats.getDraws()));
      lostTextView.setText(String.valueOf(stats.getDefeats()));
      // With zero matches played the bars are set to 0, which avoids dividing by zero.
      if (matchesPlayed > 0) {
        progressBarWins.setProgress(stats.getWins() * 100 / matchesPlayed);
        progressBarDraws.setProgress(stats.getDraws() * 100 / matchesPlayed);
        progressBarLost.setProgress(stats.getDefeats() * 100 / matchesPlayed);
      } else {
        progressBarWins.setProgress(0);
        progressBarDraws.setProgress(0);
        progressBarLost.setProgress(0);
      }
      int verticalSpace = getResources().getDimensionPixelSize(R.dimen.stats_vertical_space);
      // Value stats come from the local sport definitions for the player's sport and are shown one
      // per row; percentage stats are shown three per row.
      valueStats = dataHelper.getSporFactsStatListsBySport(player.getIdSport(), 0);
      valueLayoutManager = new GridLayoutManager(parentActivity, 1, RecyclerView.VERTICAL, false);
      // The decoration is added only once, so spacing stays the same if stats are reloaded.
      if (recyclerValueStats.getItemDecorationCount() == 0) {
        recyclerValueStats.addItemDecoration(new SportsItemDecoration(verticalSpace));
      }
      recyclerValueStats.setLayoutManager(valueLayoutManager);
      // The final flag selects value mode (false) or percentage mode (true) in
      // ProfileStatsAdapter; both adapters get the same match events and match count.
      recyclerValueStats.setAdapter(new ProfileStatsAdapter(valueStats, player.getStats().getMatchEvents(), matchesPlayed, false));
      // With nested scrolling off, the list does not pass its scrolls to the collapsing app bar
      // parent.
      recyclerValueStats.setNestedScrollingEnabled(false);
      percentageStats = dataHelper.getSporFactsPercentageListsBySport(player.getIdSport(), 0);
      percentageLayoutManager = new GridLayoutManager(parentActivity, 3, RecyclerView.VERTICAL, false);
      if (recyclerPercentageStats.getItemDecorationCount() == 0) {
        recyclerPercentageStats.addItemDecoration(new SportsItemDecoration(verticalSpace));
      }
      recyclerPercentageStats.setLayoutManager(percentageLayoutManager);
      recyclerPercentageStats.setAdapter(new ProfileStatsAdapter(percentageStats, player.getStats().getMatchEvents(), matchesPlayed, true));
      recyclerPercentageStats.setNestedScrollingEnabled(false);
    }
  }
  /**
   * Hides the team and stats parts and shows the tabs with the follow menu; it does nothing once
   * detached.
   */
  private void setFanProfile() {
    if (isAdded()) {
      teamCrestContainer.setVisibility(View.GONE);
      statsContainer.setVisibility(View.GONE);
      teamNameTextView.setVisibility(View.GONE);
      tabLayout.setVisibility(View.VISIBLE);
      pager.setVisibility(View.VISIBLE);
      fabAddEvent.setVisibility(View.GONE);
      initFabMenu();
      initTabs();
    }
  }
  /**
   * Shows the tabs with the add-event button and hides the follow menu container.
   */
  private void setAdminProfile() {
    if (isAdded()) {
      teamCrestContainer.setVisibility(View.GONE);
      statsContainer.setVisibility(View.GONE);
      teamNameTextView.setVisibility(View.GONE);
      tabLayout.setVisibility(View.VISIBLE);
      pager.setVisibility(View.VISIBLE);
      fabContainer.setVisibility(View.GONE);
      fabAddEvent.setVisibility(View.VISIBLE);
      initTabs();
    }
  }
  /**
   * Shows the team crest and stats and hides the tabs. Unlike the other two profile methods, it
   * has no isAdded check.
   */
  private void setPlayerProfile() {
    teamCrestContainer.setVisibility(View.VISIBLE);
    teamNameTextView.setVisibility(View.VISIBLE);
    fabContainer.setVisibility(View.GONE);
    fabAddEvent.setVisibility(View.GONE);
    statsContainer.setVisibility(View.VISIBLE);
    tabLayout.setVisibility(View.GONE);
    pager.setVisibility(View.GONE);
    setTeamInfo();
  }
  /**
   * The dimmed background stays transparent while the menu is collapsed. On expand it turns 240 of
   * 255 opaque, and any touch on it collapses the menu and is consumed. On collapse the touch
   * listener is removed, so touches reach the screen again.
   */
  private void initFabMenu() {
    fabContainer.setVisibility(View.VISIBLE);
    fabContainer.getBackground().setAlpha(0);
    fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
      @Override
      public void onMenuExpanded() {
        fabContainer.getBackground().setAlpha(240);
        fabContainer.setOnTouchListener((view, motionEvent) -> {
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
    followTeam.setOnClickListener(this);
    followEvent.setOnClickListener(this);
  }
  /**
   * The title array must line up with the adapter's page count: one title for role 1 or for roles
   * 4 and 6, and two titles otherwise. The adapter flags use the same role tests, so titles[i]
   * stays in range for every tab.
   */
  private void initTabs() {
    int[] titles;
    if (preferences.getRole() == 1) {
      titles = new int[]{R.string.view_team_calendar};
    } else {
      if (preferences.getRole() == 4 || preferences.getRole() == 6) {
        titles = new int[] {R.string.view_my_upcoming_events };
      } else {
        titles = new int[] { R.string.fragment_followed_teams_title, R.string.fragment_followed_competitions_title };
      }
    }
    // Uses the activity's fragment manager, so the pages belong to the host activity.
    PlayerPageAdapter adapter = new PlayerPageAdapter(parentActivity.getSupportFragmentManager(), preferences.getRole() == 4 || preferences.getRole() == 6, preferences.getRole() == 1);
    pager.setAdapter(adapter);
    tabLayout.setupWithViewPager(pager);
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        // Each tab gets a custom inflated text view so it uses the view_tab layout instead of the
        // default tab text.
        TextView tabView = (TextView) LayoutInflater.from(parentActivity).inflate(R.layout.view_tab, null, false);
        tabView.setText(titles[i]);
        tab.setCustomView(tabView);
      }
    }
    // Rebuilds the options menu, which runs onCreateOptionsMenu again with the current role.
    parentActivity.invalidateOptionsMenu();
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.default_crest:
      case R.id.team_photo_image_view:
      case R.id.team_name:
        if (team != null) {
          parentActivity.openTeam(team.get_id(), team.getPhotoUrl(), team.getName());
        } else {
          parentActivity.startNewTeam();
        }
        break;
      case R.id.fabAdd:
        parentActivity.startNewEvent();
        break;
      case R.id.fabFollowCompetitions:
        fabMenu.collapse();
        searchCompetitions();
        break;
      case R.id.fabFollowTeam:
      case R.id.statsContainer:
        fabMenu.collapse();
        searchTeams();
        break;
      case R.id.link_button:
        // Any existing dialog tagged "dialog" is removed in the same transaction before the new
        // one is shown, so only one link dialog exists. Adding to the back stack lets Back undo
        // the transaction.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
          ft.remove(prev);
        }
        ft.addToBackStack(null);
        LinkPlayerDialogFragment newFragment = LinkPlayerDialogFragment.newInstance();
        // The personal id the user enters in the dialog is passed to linkPlayer.
        newFragment.setPersonalIdListener(this::linkPlayer);
        newFragment.show(ft, "dialog");
        break;
      case R.id.banner_image:
      case R.id.banner_placeholder:
        openPhoto(215);
        break;
      case R.id.photoImageView:
        openPhoto(214);
        break;
    }
  }
  /**
   * Sends the entered personal id and the device language with the auth map. Status 200 saves the
   * id locally, hides the button, reloads the server profile and triggers a history reload. Any
   * other status shows the server's error text, and a failed request shows a network error.
   */
  private void linkPlayer(String idPlayer) {
    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    AuthenticationObject authenticationObject = api.getAuthentication();
    authenticationObject.setId(preferences.getId());
    HashMap<String, Object> jsonMap = new HashMap<>();
    jsonMap.put("personal_id", idPlayer);
    jsonMap.put("language", Locale.getDefault().getLanguage());
    apiService.linkPlayer(authenticationObject.getAuthenticationMap(jsonMap)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Status>() {
      @Override
      public void onSubscribe(Subscription subscription) {
        // Requesting Long.MAX_VALUE asks for unbounded demand, so every emitted item is delivered.
        subscription.request(Long.MAX_VALUE);
      }
      @Override
      public void onError(Throwable e) {
        // Callbacks arrive on the main thread, possibly after the fragment has detached, so UI
        // work is skipped in that case.
        if (!isAdded()) {
          return;
        }
        Utils.showSnackBarFeedback(PlayerFragment.this, R.string.network_error);
      }
      @Override
      public void onComplete() {}
      @Override
      public void onNext(Status status) {
        if (!isAdded()) {
          return;
        }
        if (status.status == 200) {
          player.setPersonalId(idPlayer);
          dataHelper.update(player);
          linkPlayerButton.setVisibility(View.GONE);
          Utils.showSnackBarFeedback(PlayerFragment.this, R.string.player_linked);
          downloadPlayer();
          // This cast requires the host to be a MainCompatActivity.
          MainCompatActivity activity = (MainCompatActivity) parentActivity;
          activity.loadHistory();
        } else {
          Utils.showSnackBarFeedback(PlayerFragment.this, status.error);
        }
      }
    });
  }
  /**
   * A player id of 0 is replaced by the stored user id before the upload, so the picture is
   * attached to this user. Request code 310 means a banner crop and anything else an avatar crop.
   * The cropped file is shown at once and then uploaded with type 215 or 214.
   */
  private void handleCrop(Intent result, int requestCode) {
    Uri croppedImage;
    if (player.get_id() == 0) {
      player.set_id(preferences.getId());
    }
    croppedImage = Crop.getOutput(result);
    if (croppedImage != null) {
      if (requestCode == 310) {
        loadingImagesContainer.setVisibility(View.VISIBLE);
        Utils.blinkView(imageUploadingTextView);
        player.setBannerUrl(croppedImage.toString());
        // The banner hint text is hidden once a banner image has been set.
        textPlaceholder.setVisibility(View.GONE);
        Utils.loadImage(parentActivity, player.getBannerUrl(), bannerImageView, -1, bannerPlaceholder);
        ImageProvider.uploadImage(PlayerFragment.this, parentActivity, player, croppedImage, 215, PlayerFragment.this);
      } else {
        loadingImagesContainer.setVisibility(View.VISIBLE);
        Utils.blinkView(imageUploadingTextView);
        player.setPhotoUrl(croppedImage.toString());
        Utils.loadImage(parentActivity, player.getPhotoUrl(), photoImageView, R.drawable.ic_place_holder_player, new CircleTransform(getResources().getDimensionPixelSize(R.dimen.avatar_image_border_width)), null);
        ImageProvider.uploadImage(PlayerFragment.this, parentActivity, player, croppedImage, 214, PlayerFragment.this);
      }
    }
  }
  /**
   * Request code 110 has no case of its own, so it falls into the default branch of
   * onActivityResult, which reloads the player and the drawer header.
   */
  private void openEditProfile() {
    Intent i = new Intent(parentActivity, ProfileCompatActivity.class);
    startActivityForResult(i, 110);
  }
  private void openStats() {
    Intent i = new Intent(parentActivity, StatsActivity.class);
    startActivity(i);
  }
  /**
   * Only RESULT_OK results are handled. Codes 111 and 112 rebuild the tabs when the REFRESH extra
   * is true. Code 211 sets portrait orientation. Codes 214 and 215 start a crop. Codes 300 and 310
   * finish a crop. Any other code reloads the player, for example 214 → 300 → upload type 214.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 111:
        case 112:
          if (intent.getBooleanExtra("com.obvodor.footballtracker.REFRESH", false)) {
            initTabs();
          }
          break;
        case 211:
          parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
        case 300:
        case 310:
          handleCrop(intent, requestCode);
          break;
        case 215:
        case 214:
          if (player != null) {
            // The picked image is cropped next, with the avatar (214) mapped to 300 and the banner
            // (215) to 310; a null player skips the crop.
            beginCrop(intent.getData(), (requestCode == 214)? 300 : 310);
          }
          break;
        default:
          refreshPlayerData();
          if (parentActivity instanceof MainCompatActivity) {
            ((MainCompatActivity) parentActivity).setDrawerHeader();
          }
      }
    }
  }
  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
    int maxScroll = appBarLayout.getTotalScrollRange();
    float percentage = (float) Math.abs(i) / (float) maxScroll;
    if (mHeaderContainerInitialY == -1) {
      mHeaderContainerInitialY = headerContainer.getY();
    } else {
      headerContainer.setY(mHeaderContainerInitialY - (16.0f * percentage));
      headerContainer.setAlpha(1.0f - percentage);
      nameTextView.setAlpha(1.0f - percentage);
    }
  }
  /**
   * Unbinds only while the activity is not finishing, and then hides the upload overlay. It is
   * called before the attached check in both outcome callbacks.
   */
  private void onUploadFinished() {
    if (connection != null && parentActivity != null && !parentActivity.isFinishing()) {
      try {
        parentActivity.unbindService(connection);
      } catch (Exception e) {
        String x = "onUploadFinished" + e.getMessage();
      }
    }
    loadingImagesContainer.setVisibility(View.GONE);
  }
  @Override
  public void onUploadFail(String error) {
    onUploadFinished();
    if (isAdded()) {
      Utils.showSnackBarFeedback(this, error);
    }
  }
  @Override
  public void onUploadSuccess() {
    onUploadFinished();
    if (isAdded()) {
      Utils.showSnackBarFeedback(this, R.string.picture_upload_success);
    }
  }
  @Override
  public void onUploadComplete(String url) {}
  @Override
  public void onUploadProgressUpdate(int percentage) {
    imagesProgressBar.setProgress(percentage);
  }
  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    int bannerHeight = Utils.getBannerHeight(parentActivity);
    bannerPlaceholder.getLayoutParams().height = bannerHeight;
    bannerImageView.getLayoutParams().height = bannerHeight;
  }
  /**
   * Requests this user's profile, sending the stored id as id_friend along with the default team
   * id. On success it replaces the player with the server copy, saves it, and fills the stats.
   * With no result, the stats keep their current values.
   */
  private void downloadPlayer() {
    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    AuthenticationObject authenticationObject = api.getAuthentication();
    authenticationObject.setId(preferences.getId());
    HashMap<String, Object> jsonMap = new HashMap<>();
    jsonMap.put("id_friend", preferences.getId());
    jsonMap.put("id_team", preferences.getDefaultTeam());
    apiService.getPlayerProfile(authenticationObject.getAuthenticationMap(jsonMap)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Player>() {
      @Override
      public void onSubscribe(Subscription subscription) {
        subscription.request(Long.MAX_VALUE);
      }
      @Override
      public void onError(Throwable e) {}
      @Override
      public void onComplete() {}
      @Override
      public void onNext(Player playerProfile) {
        if (!isAdded()) {
          return;
        }
        player = playerProfile;
        dataHelper.update(player);
        setPlayerStats();
      }
    });
  }
  /**
   * The panel stays disabled until at least one license arrives, and the slide hint text follows
   * the panel's expanded or collapsed state. A single card is centred by padding each side with
   * half the leftover width, so a 1080 px screen and a 600 px card give 240 px. More than one card
   * uses a fixed spacing.
   */
  private void getLicenses() {
    slidingUpPanelLayout.setEnabled(false);
    slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
      @Override
      public void onPanelSlide(View panel, float slideOffset) {}
      @Override
      public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED){
          // slideMessage is nullable but is present in the same layout as the sliding panel, which
          // getLicenses requires.
          slideMessage.setText(R.string.slide_down_text);
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED){
          slideMessage.setText(R.string.slide_up_text);
        }
      }
    });
    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    AuthenticationObject authenticationObject = api.getAuthentication();
    authenticationObject.setId(preferences.getId());
    apiService.getLicenses(authenticationObject).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<LicenseList>() {
      @Override
      public void onSubscribe(Subscription subscription) {
        subscription.request(Long.MAX_VALUE);
      }
      @Override
      public void onError(Throwable e) {}
      @Override
      public void onComplete() {}
      @Override
      public void onNext(LicenseList licenseList) {
        if (!isAdded()) {
          return;
        }
        if (licenseList != null && !licenseList.getLicenses().isEmpty()) {
          // cardContainer and licensesRecyclerView are nullable fields, used here only in the
          // layout where the panel exists.
          cardContainer.setVisibility(View.VISIBLE);
          slidingUpPanelLayout.setEnabled(true);
          BaseViewAdapter adapter = new LicensesAdapter(parentActivity, licenseListener);
          adapter.refreshTimeline(licenseList.getLicenses());
          int horizontalSpace;
          if (licenseList.getLicenses().size() == 1) {
            // centre a single license card horizontally
            horizontalSpace = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.horizontal_size)) / 2;
          } else {
            horizontalSpace = getResources().getDimensionPixelSize(2131165831);
          }
          RecyclerView.LayoutManager layoutManager = new androidx.recyclerview.widget.GridLayoutManager(parentActivity,1, RecyclerView.HORIZONTAL, false);
          licensesRecyclerView.addItemDecoration(new HorizontalItemDecoration(horizontalSpace));
          licensesRecyclerView.setLayoutManager(layoutManager);
          licensesRecyclerView.setAdapter(adapter);
        }
      }
    });
  }
}
