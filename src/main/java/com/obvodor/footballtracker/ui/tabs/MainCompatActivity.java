/*
 * Hosts the navigation drawer and keeps one content fragment, tagged with TAG, in R.id.fragment,
 * swapping it whenever a drawer item is performed: by a tap, a navigation broadcast, a header
 * click or startup. The chosen menu id is kept in position, which is read from saved state or the
 * launch intent, saved again on rotation, and drives the back button. On creation it may fetch the
 * history from the API behind a blocking progress dialog, then post OnHistoryFinishEvent on the
 * bus and broadcast two update intents. The drawer header and item visibility come from the stored
 * player, and a rate-app dialog appears at most once every five days.
 */
package com.obvodor.footballtracker.ui.tabs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OnHistoryFinishEvent;
import com.obvodor.footballtracker.model.History;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.cart.CartFragment;
import com.obvodor.footballtracker.ui.events.ListEventsFragment;
import com.obvodor.footballtracker.ui.ftlive.ListFtLiveFragment;
import com.obvodor.footballtracker.ui.leagues.ListLeaguesFragment;
import com.obvodor.footballtracker.ui.matches.ListMatchesFragment;
import com.obvodor.footballtracker.ui.news.MainNewsFragment;
import com.obvodor.footballtracker.ui.organisers.ListOrganisersFragment;
import com.obvodor.footballtracker.ui.payments.PlansFragment;
import com.obvodor.footballtracker.ui.player.ListPlayersFragment;
import com.obvodor.footballtracker.ui.player.PlayerFragment;
import com.obvodor.footballtracker.ui.settings.RateAppDialog;
import com.obvodor.footballtracker.ui.settings.SettingsFragment;
import com.obvodor.footballtracker.ui.teams.ListTeamsFragment;
import com.obvodor.footballtracker.ui.venues.ListVenuesFragment;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

import org.reactivestreams.Subscription;

public class MainCompatActivity extends BaseCompatActivity {
    /**
     * Used as the tag of the single content fragment and of the rate-app dialog, so
     * findFragmentByTag(TAG) always finds the fragment currently on screen.
     */
    private static final String TAG = MainCompatActivity.class.getName();

    private Toolbar toolbar;
    /**
     * Set in the constructor from the application-wide getter; only used to post
     * OnHistoryFinishEvent when the history request completes.
     */
    private Bus bus;

    /**
     * Filled by MainCompatActivity_ViewBinding; setDrawer later reassigns drawerLayout with
     * findViewById for the same id.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;

    private CharSequence title;
    private ProgressDialog dialog;
    /**
     * Holds the subscription of the most recent history request so onDestroy can cancel it; each
     * loadHistory call overwrites it.
     */
    private Subscription historySubscription;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * A menu item id such as R.id.home, not an index; it defaults to R.id.home and selects both
     * the fragment and the back-button behaviour.
     */
    private int position;

    public MainCompatActivity() {
        bus = FootballTrackerApplication.getBus();
    }

    /**
     * Finds the item by its id and returns its order value, which callers pass to getItem as an
     * index, so it relies on each item's order matching its place in the menu.
     */
    private int getMenuOrder() {
        return navigationView.getMenu().findItem(position).getOrder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initFields, because setDrawer hands toolbar to the ActionBarDrawerToggle
        // and the drawer listener calls setTitle, which needs the support action bar.
        initActionBar();
        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent extra, so after a rotation the user
            // stays on the screen they picked rather than the one the activity was launched with.
            position = savedInstanceState.getInt("com.obvodor.footballtracker.navegation_position", R.id.home);
        } else {
            Intent intent = getIntent();
            position = intent.getIntExtra("com.obvodor.footballtracker.navegation_position", R.id.home);
        }
        // Runs after position is known, because setDrawer performs the drawer action for position
        // straight away to load the first fragment.
        initFields();
        // Non-null only when the previous instance returned its marker from
        // onRetainCustomNonConfigurationInstance, which happens when it had a progress dialog
        // showing. The request is started again here, which shows the dialog again.
        if (getLastCustomNonConfigurationInstance() != null) {
            recoveryData();
        } else if (getIntent().getBooleanExtra("com.obvodor.footballtracker.LOAD_HISTORY", false) || preferences.getReloadHistory()) {
            updateHistory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered only while resumed, so navigation broadcasts sent while the
        // activity is paused are not received.
        IntentFilter intentFilter = new IntentFilter("com.obvodor.footballtracker.action.navigation");
        registerReceiver(navigationChangeReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause to mirror the registration done after super.onResume.
        unregisterReceiver(navigationChangeReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (historySubscription != null) {
            // Stops delivery to a destroyed activity; the field is null when no request was
            // started.
            historySubscription.cancel();
        }
        super.onDestroy();
    }

    private void recoveryData() {
        // Restarts the history request after recreation, which also shows the progress dialog
        // again.
        loadHistory();
    }

    private void startProgressDialog() {
        // A new dialog is created on every call; because it cannot be cancelled by back or an
        // outside touch, only cleanDialog or onRetainCustomNonConfigurationInstance dismiss it.
        dialog = new ProgressDialog(this, R.style.DialogTheme);
        dialog.setMessage(getString(R.string.progress_loading_history));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void updateHistory() {
        loadHistory();
    }

    public void cleanDialog() {
        // Both broadcasts go out whether or not the dialog is showing, and this runs on both
        // completion and error, so listeners are told to refresh even when the request failed.
        sendBroadcast(new Intent("com.obvodor.footballtracker.UPDATE_MATCHS"));
        sendBroadcast(new Intent("com.obvodor.footballtracker.UPDATE_FRIENDS"));
        if (dialog != null && dialog.isShowing()) {
            Utils.dismissDialog(this, dialog);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Dismisses the dialog before the instance is torn down and returns 0 as a non-null marker
        // so the next onCreate loads the history again. Returns null when no dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            Utils.dismissDialog(this, dialog);
            // Autoboxed to an Integer; only the fact that it is non-null matters to onCreate.
            return 0;
        }
        return null;
    }

    private void showReminderIfNeeded() {
        long lastTime = preferences.getLastReminder();
        long currentTime = new Date().getTime();
        // 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms, within int range and widened to long when
        // added to lastTime; with lastTime at 0 the dialog shows as soon as showedRateApp is true,
        // and after that only once 432,000,000 ms have passed since the stored time.
        if (preferences.showedRateApp() && (lastTime + 5 * 24 * 60 * 60 * 1000 < currentTime)) {
            //Se muestra cada 5 días
            preferences.setLastReminder(currentTime);
            RateAppDialog rateApp = new RateAppDialog();
            rateApp.show(getSupportFragmentManager(), TAG);
        }
        // Counted on every call, whether or not the dialog was shown.
        preferences.increaseNumberSessions();
    }

    @Override
    public void initActionBar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setTitle(getString(R.string.title_drawer_player));
        }
    }

    /**
     * Reads the target id from the broadcast, defaulting to home, and runs it through the drawer
     * listener exactly as a tap would, including the title and fragment swap.
     */
    private BroadcastReceiver navigationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            position = intent.getIntExtra("com.obvodor.footballtracker.navegation_position", R.id.home);
            navigationView.getMenu().performIdentifierAction(position, 0);
        }
    };

    private void initFields() {
        setDrawer();
        // The reminder and the session count are skipped while the stored id is -1.
        if (preferences.getId() != -1) {
            showReminderIfNeeded();
        }
    }

    private void setDrawer() {
        title = getString(R.string.title_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    // Toggles the item's checked state rather than always checking it.
                    menuItem.setChecked(!menuItem.isChecked());
                    drawerLayout.closeDrawers();
                    supportInvalidateOptionsMenu();
                    Fragment fragment = null;
                    // Each case builds its fragment, sets the toolbar title and records position;
                    // the default case keeps the previous position. tableStats and news both show
                    // MainNewsFragment under different titles.
                    switch (menuItem.getItemId()) {
                        case R.id.home:
                            fragment = PlayerFragment.newInstance();
                            setTitle(getString(R.string.title_drawer_player));
                            position = R.id.home;
                            break;
                        case R.id.teams:
                            fragment = ListTeamsFragment.newInstance(false);
                            setTitle("");
                            position = R.id.teams;
                            break;
                        case R.id.matchs:
                            fragment = ListMatchesFragment.newInstance();
                            setTitle("");
                            position = R.id.matchs;
                            break;
                        case R.id.organizers:
                            fragment = ListOrganisersFragment.newInstance();
                            setTitle("");
                            position = R.id.organizers;
                            break;
                        case R.id.buy_something:
                            fragment = CartFragment.newInstance();
                            setTitle(getString(R.string.title_repository));
                            position = R.id.buy_something;
                            break;
                        case R.id.settings:
                            fragment = SettingsFragment.newInstance();
                            setTitle(getString(R.string.title_drawer_settings));
                            position = R.id.settings;
                            break;
                        case R.id.leagues:
                            fragment = ListLeaguesFragment.newInstance();
                            setTitle("");
                            position = R.id.leagues;
                            break;
                        case R.id.tableStats:
                            fragment = MainNewsFragment.newInstance();
                            setTitle(getString(R.string.title_table_stats));
                            position = R.id.tableStats;
                            break;
                        case R.id.events:
                            fragment = ListEventsFragment.newInstance();
                            setTitle("");
                            position = R.id.events;
                            break;
                        case R.id.venue:
                            fragment = ListVenuesFragment.newInstance();
                            setTitle(getString(R.string.title_drawer_venue));
                            position = R.id.venue;
                            break;
                        case R.id.players:
                            fragment = ListPlayersFragment.newInstance();
                            setTitle("");
                            position = R.id.players;
                            break;
                        case R.id.live:
                            fragment = ListFtLiveFragment.newInstance();
                            setTitle("");
                            position = R.id.live;
                            break;
                        case R.id.plans:
                            fragment = PlansFragment.newInstance();
                            setTitle(getString(R.string.title_my_plans));
                            position = R.id.plans;
                            break;
                        case R.id.news:
                            fragment = MainNewsFragment.newInstance();
                            setTitle(getString(R.string.title_main_news));
                            position = R.id.news;
                            break;
                        default:
                            fragment = PlayerFragment.newInstance();
                            setTitle(getString(R.string.title_main));
                            break;
                    }
                    // Resets the action bar to standard navigation, so no list or tab navigation
                    // carries over between screens.
                    getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

                    if (fragment != null) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // The old fragment is detached, then replace removes whatever is in the
                        // container and adds the new one under the same TAG, leaving one tagged
                        // fragment at a time.
                        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(TAG);
                        if (oldFragment != null) {
                            fragmentTransaction.detach(oldFragment);
                        }
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                        // Not added to the back stack, so drawer switches never add back stack
                        // entries; onBackPressed relies on this to send the user home.
                        fragmentTransaction.replace(R.id.fragment, fragment, TAG).commit();
                    }
                    return true;
                });
        // Invalidating the options menu on open and close makes the framework call
        // onPrepareOptionsMenu again.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_open) {
            @Override
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Called here and again in onPostCreate so the toggle icon matches the drawer state after
        // any restore.
        drawerToggle.syncState();
        // The listener is set before this point, so performIdentifierAction runs it and loads the
        // first fragment for position.
        navigationView.getMenu().getItem(getMenuOrder()).setChecked(true);
        navigationView.getMenu().performIdentifierAction(position, 0);
        // Header and icons are set after the first fragment is loaded; setMenuIcons may log out if
        // no player is stored.
        setDrawerHeader();
        setMenuIcons();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu unchanged and displayed; the invalidate calls in the drawer code only
        // trigger this.
        return true;
    }

    public void setDrawerHeader() {
        View headerView = navigationView.getHeaderView(0);
        ImageView imageView = headerView.findViewById(R.id.contact_photo);
        TextView textView = headerView.findViewById(R.id.contact_name);
        // These dataHelper setup steps run every time the header is built, before the stored
        // player is read.
        dataHelper.migrateRole();
        //Inicia los deportes
        dataHelper.initMultiSports();
        dataHelper.initSportStats();
        dataHelper.addDBCategories();
        dataHelper.addTypeCompetitions();
        dataHelper.addTypeMatchEvents();

        Player player = dataHelper.getPlayerById(preferences.getId());
        String url = "";
        // With no stored player the name is left as in the layout and the url keeps its initial
        // value, so loadImage falls back to the rounded_player drawable.
        if (player != null) {
            textView.setText(player.getWholeName());
            url = player.getPhotoUrl();
        }
        Utils.loadImage(this, url, imageView, R.drawable.rounded_player, new CircleTransform(), null);
        // Clicking the header closes the drawer and re-runs the current item, rebuilding its
        // fragment.
        headerView.setOnClickListener((v) -> {
            drawerLayout.closeDrawers();
            navigationView.getMenu().getItem(getMenuOrder()).setChecked(true);
            navigationView.getMenu().performIdentifierAction(position, 0);
        });
    }

    @SuppressLint("RestrictedApi")
    private void setMenuIcons() {
        Player player = dataHelper.getPlayerById(preferences.getId());
        // With no stored player the user is logged out and none of the menu changes below are
        // applied.
        if (player == null) {
            doLogout();
            return;
        }
        navigationView.getMenu().findItem(R.id.home).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_player));

        navigationView.getMenu().findItem(R.id.matchs).setVisible(true);
        navigationView.getMenu().findItem(R.id.matchs).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_match));

        // players, venue, leagues, plans and tableStats are hidden; matchs, live, news and
        // buy_something are shown with their icons.
        navigationView.getMenu().findItem(R.id.players).setVisible(false);
        navigationView.getMenu().findItem(R.id.venue).setVisible(false);
        navigationView.getMenu().findItem(R.id.teams).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_team));
        navigationView.getMenu().findItem(R.id.leagues).setVisible(false);
        navigationView.getMenu().findItem(R.id.events).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_events));
        navigationView.getMenu().findItem(R.id.settings).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_settings));

        // The organizers item is shown for any role other than 4.
        if (player.getRole() != 4) {
            navigationView.getMenu().findItem(R.id.organizers).setVisible(true);
            navigationView.getMenu().findItem(R.id.organizers).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_organizers));
        } else {
            navigationView.getMenu().findItem(R.id.organizers).setVisible(false);
        }

        navigationView.getMenu().findItem(R.id.live).setVisible(true);
        navigationView.getMenu().findItem(R.id.live).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_live_match));
        navigationView.getMenu().findItem(R.id.news).setVisible(true);
        navigationView.getMenu().findItem(R.id.news).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_news));
        navigationView.getMenu().findItem(R.id.plans).setVisible(false);


        navigationView.getMenu().findItem(R.id.buy_something).setVisible(true);
        navigationView.getMenu().findItem(R.id.buy_something).setIcon(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_drawer_repository));

        navigationView.getMenu().findItem(R.id.tableStats).setVisible(false);

    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        // Requires a support action bar, which exists only once initActionBar has found the
        // toolbar.
        getSupportActionBar().setTitle(this.title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The dialog is shown before the request starts; the call runs on a new thread and its
     * callbacks are delivered on the main thread, so they may touch views and preferences.
     */
    public void loadHistory() {
        startProgressDialog();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getHistory(api.getAuthentication())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<History>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        historySubscription = subscription;
                        // Requests an unbounded number of items so the flowable never waits for
                        // more demand.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                        // The bus event is posted only on success and before the update
                        // broadcasts; onError only dismisses the dialog.
                        bus.post(new OnHistoryFinishEvent());
                        cleanDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cleanDialog();
                    }

                    @Override
                    public void onNext(History history) {
                        // The reload flag is cleared only once a History actually arrives, before
                        // it is passed to the loadHistory overload that takes it.
                        preferences.setReloadHistory(false);
                        loadHistory(history);
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, so the same drawer item is performed after recreation.
        outState.putInt("com.obvodor.footballtracker.navegation_position", position);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            if (position == R.id.home) {
                finish();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    position = R.id.home;
                    navigationView.getMenu().performIdentifierAction(position, 0);
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_activity;
    }
}
