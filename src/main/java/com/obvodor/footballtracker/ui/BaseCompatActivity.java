/*
 * Abstract base activity that the app's screens extend, giving them shared setup, navigation,
 * spinner binding, dialogs and sign-in handling. onCreate sets the subclass layout, binds views
 * with ButterKnife and sets up the toolbar, then builds the shared helpers: the REST service,
 * notifications, the local database helper, preferences and the Api wrapper. It may finally
 * redirect to the plans screen. Sign-in paths meet in initPlayer, which stores a registered
 * profile and its token. initToken then signs in to Firebase with that custom token, and on
 * failure calls refreshToken, which asks the server for a new token and feeds it back into
 * initToken. Subclasses supply getLayoutId and can override hideKeyboard, checkPlans, handleGoogle
 * and enableCompetition to change the defaults.
 */
package com.obvodor.footballtracker.ui;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.model.History;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.RegisterInfo;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.task.LoadFriendAsyncTask;
import com.obvodor.footballtracker.ui.competitions.CompetitionActivity;
import com.obvodor.footballtracker.ui.dialogs.CustomAlertFragment;
import com.obvodor.footballtracker.ui.dialogs.CustomDialogFragment;
import com.obvodor.footballtracker.ui.dialogs.UpgradeDialogFragment;
import com.obvodor.footballtracker.ui.events.AddEditEventActivity;
import com.obvodor.footballtracker.ui.events.EventCompatActivity;
import com.obvodor.footballtracker.ui.matches.MatchCompatActivity;
import com.obvodor.footballtracker.ui.matches.NewMatchCompatActivity;
import com.obvodor.footballtracker.ui.news.comments.PanelCommentsActivity;
import com.obvodor.footballtracker.ui.notifs.NotifCompatActivity;
import com.obvodor.footballtracker.ui.payments.PlansActivity;
import com.obvodor.footballtracker.ui.player.ProfileCompatActivity;
import com.obvodor.footballtracker.ui.settings.FeedbackDialog;
import com.obvodor.footballtracker.ui.settings.WebViewCompatActivity;
import com.obvodor.footballtracker.ui.signup.WelcomeCompatActivity;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.obvodor.footballtracker.ui.teams.NewTeamCompatActivity;
import com.obvodor.footballtracker.ui.teams.TeamCompatActivity;
import com.obvodor.footballtracker.utils.Notifications;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.reactivestreams.Subscription;

public abstract class BaseCompatActivity extends AppCompatActivity {

    /**
     * Used as the fragment tag when the feedback dialog is shown.
     */
    private static final String TAG = BaseCompatActivity.class.getSimpleName();
    protected Api api;
    protected FirebaseAuth auth;
    protected FirebaseAuth.AuthStateListener authListener;
    public ApiInterface apiService;
    /**
     * Counts failed custom-token sign-ins for this activity instance. initToken stops trying once
     * the count reaches 3, and a successful sign-in sets it back to 0.
     */
    private int tokenRetries = 0;

    /**
     * Created and shown by loginGoogle, then dismissed by handleSignInResult once the sign-in
     * result comes back.
     */
    private ProgressDialog connectionProgressDialog;

    /**
     * preferences and dataHelper are only assigned in onCreate, so subclasses must not use them
     * before calling super.onCreate.
     */
    protected FootballtrackerPreferences preferences;
    protected DataHelper dataHelper;

    protected Notifications notifications;

    /**
     * Returning 0 skips setContentView and ButterKnife binding; initActionBar then finds no
     * toolbar and leaves the action bar alone.
     */
    public abstract int getLayoutId();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched first because the auth listener below and onStart both use this instance.
        auth = FirebaseAuth.getInstance();

        FacebookSdk.sdkInitialize(getApplicationContext());

        // The layout must be set before binding, because ButterKnife resolves views from the
        // content view.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }

        // Runs after setContentView because it looks up the toolbar inside the inflated layout.
        initActionBar();

        // Order matters here: Api is built from preferences, so preferences must exist before the
        // Api line.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        notifications = new Notifications(this);
        dataHelper = new DataHelper(this);
        preferences = new FootballtrackerPreferences(this);
        api = new Api(preferences);

        // Added in onStart and removed in onStop, so it is only active while the activity is
        // visible. It only reads the current user.
        authListener = auth -> {
            FirebaseUser user = auth.getCurrentUser();
            if (user != null) {
                String message = "onAuthStateChanged:signed_in:" + user.getUid();
            }
        };

        // hideKeyboard returns true unless a subclass overrides it, so by default the soft
        // keyboard stays hidden when the screen opens.
        if (hideKeyboard()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // checkPlans returns false by default. When a subclass returns true, the plans screen is
        // started. The main activity stays underneath it, while any other activity finishes so
        // that back does not return to it.
        if (checkPlans()) {
            startActivity(new Intent(this, PlansActivity.class));
            if (!(this instanceof MainCompatActivity)) {
                finish();
            }
        }

    }



    @Override
    protected void onStart() {
        // Registering before super.onStart means the listener is active before subclass start
        // logic runs.
        auth.addAuthStateListener(authListener);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Guards against a null listener, although onCreate always assigns one.
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code that loginGoogle uses. Results with other codes only reach
        // super, so subclasses that start activities for results handle them in their own
        // override.
        if (requestCode == 2001) {
            Task<GoogleSignInAccount> acct = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(acct);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes this activity instead of navigating to a declared parent,
        // after posting the upload notification event if needed. Any other item returns false so
        // the subclass can handle it.
        if (item.getItemId() == android.R.id.home) {
            showNotificationIfRequired();
            finish();
            return true;
        }
        return false;
    }

    /**
     * CLEAR_TASK together with NEW_TASK makes the welcome screen the only activity in a fresh
     * task, so back cannot return to signed-in screens. doLogout relies on this.
     */
    public void startWelcome() {
        Intent intent = new Intent(this, WelcomeCompatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }



    /**
     * The two broadcasts let signup and onboarding screens that are listening close themselves.
     * CLEAR_TOP reuses an existing main activity by removing anything above it. The tab position
     * is always passed, while the LOAD_HISTORY extra is only added when loadHistory is true.
     */
    public void startMain(boolean loadHistory, int position) {
        sendBroadcast(new Intent("com.obvodor.footballtracker.SIGNUP_END"));
        sendBroadcast(new Intent("com.obvodor.footballtracker.ONBOARDING_END"));
        Intent intent = new Intent(this, MainCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.navegation_position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (loadHistory) {
            intent.putExtra("com.obvodor.footballtracker.LOAD_HISTORY", true);
        }
        startActivity(intent);

    }

    /**
     * Also broadcasts the signup-end action, so signup screens can close once the profile screen
     * opens.
     */
    public void startProfile(boolean fromRegister) {
        sendBroadcast(new Intent("com.obvodor.footballtracker.SIGNUP_END"));
        Intent intent = new Intent(this, ProfileCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.FROM_REGISTER", fromRegister);
        startActivity(intent);
    }

    public void openNotifications() {
        Intent intent = new Intent(this, NotifCompatActivity.class);
        startActivity(intent);
    }

    public void openMatch(long matchId) {
        Intent intent = new Intent(this, MatchCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_MATCH", matchId);
        startActivity(intent);
    }

    /**
     * Started for a result with request code 1003, which the calling subclass handles in its own
     * onActivityResult.
     */
    public void openNewsComment(News news, boolean isKeyboard) {
        Intent intent = new Intent(this, PanelCommentsActivity.class);
        intent.putExtra("com.obvodor.footballtracker.NEWS", news);
        intent.putExtra("com.obvodor.footballtracker.OPEN_KEYBOARD", isKeyboard);
        startActivityForResult(intent, 1003);
    }

    public void startNewMatch() {
        Intent intent = new Intent(this, NewMatchCompatActivity.class);
        startActivity(intent);
    }

    public void startNewTeam() {
        Intent intent = new Intent(this, NewTeamCompatActivity.class);
        // Request code 1002 lets the caller react when the new team screen returns.
        startActivityForResult(intent, 1002);
    }

    public void startNewEvent(){
        Intent intent = new Intent(this, AddEditEventActivity.class);
        startActivity(intent);
    }

    /**
     * The int is forwarded unchanged as the url extra, so the web view screen decides how to
     * interpret it.
     */
    public void startWebView(int url) {
        Intent intent = new Intent(this, WebViewCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.url", url);
        startActivity(intent);
    }

    public void openCompetition(long competitionId) {
        Intent intent = new Intent(this, CompetitionActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_COMPETITION", competitionId);
        startActivity(intent);

    }

    /**
     * An event id of 1 opens nothing. All other ids open the event screen.
     */
    public void openEvent(long idEvent) {
        if (idEvent == 1L) {
            return;
        }
        Intent intent = new Intent(this, EventCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", idEvent);
        startActivity(intent);

    }

    public void openTeam(long idTeam, int action) {
        // Team ids 1322, 1323 and 4 open nothing. Both openTeam overloads repeat this check, so a
        // change to the list must be made in both.
        if (idTeam == 1322L || idTeam == 1323L || idTeam == 4L) {
            return;
        }
        Intent intent = new Intent(this, TeamCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_TEAM", idTeam);
        intent.putExtra("com.obvodor.footballtracker.ACTION", action);
        startActivity(intent);

    }

    /**
     * Instead of an action code, this overload passes a photo URL and a name so the team screen
     * can show them.
     */
    public void openTeam(long idTeam, String photo, String title) {
        if (idTeam == 1322L || idTeam == 1323L || idTeam == 4L) {
            return;
        }
        Intent intent = new Intent(this, TeamCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ID_TEAM", idTeam);
        intent.putExtra("com.obvodor.footballtracker.PHOTO_URL", photo);
        intent.putExtra("com.obvodor.footballtracker.NAME", title);
        startActivity(intent);

    }

    /**
     * Spinner position 0 is centimetres and position 1 is inches, so callers read the unit from
     * the selected index.
     */
    public void fillHeight(Spinner spHeight) {
        String[] heights = {"cm", "inch"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_small, heights);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_normal);
        spHeight.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Despite the local variable's name, this array holds weight units: position 0 is kilograms
     * and position 1 is pounds.
     */
    public void fillWeight(Spinner spWeight) {
        String[] heights = {"kg", "lb"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_small, heights);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_normal);
        spWeight.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void fillSpinnerWithStringArray(Spinner spinner, String[] list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_event, list);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_medium);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void fillDarkSpinnerWithStringArray(Spinner spinner, String[] list) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_normal_dark, list);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Labels are 1-based: n = 3 gives "1", "2", "3", so selected position p stands for the value p
     * + 1. An n of 0 gives an empty spinner, and a negative n throws NegativeArraySizeException.
     */
    public void fillSpinnerWithNElements(Spinner spinner, int n) {
        String[] items = new String[n];
        for (int i = 0; i < n; i++) {
            items[i] = String.valueOf(i + 1);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_event, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_medium);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void fillSpinnerWithNPeriods(Spinner spinner, int n) {
        String[] items = new String[n];
        for (int i = 0; i < n; i++) {
            // Each label is the period_ format string filled with the 1-based period number.
            items[i] = getString(R.string.period_, (i + 1));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_periods, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_periods);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * When initial is non-empty it is inserted at index 0, which shifts every resource entry down
     * by one. Selected position i then maps to array index i - 1, while a null or empty initial
     * keeps positions aligned with the resource array.
     */
    public void fillSpinnerWithArray(Spinner spinner, String initial, int arrayRes) {
        String[] array = getResources().getStringArray(arrayRes);

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(Arrays.asList(array));
        if (!TextUtils.isEmpty(initial)) {
            arrayList.add(0, initial);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_event, arrayList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_medium);
        spinner.setAdapter(adapter);
    }


    /**
     * Maps a role id to its label through its position in roles_values. This assumes R.array.roles
     * and R.array.roles_values list the same roles in the same order. An unknown id gets the label
     * at position 0.
     */
    public String getRole(int idRole) {
        int position = getRolePosition(idRole);
        return getResources().getStringArray(R.array.roles)[position];
    }

    /**
     * This is the inverse of getRolePosition. A position past the end returns role id 1, and a
     * negative position throws ArrayIndexOutOfBoundsException.
     */
    public int getIdOfRoleAtPosition(int position) {
        int[] values = getResources().getIntArray(R.array.roles_values);
        if (position < values.length) {
            return values[position];
        }
        return 1;
    }

    /**
     * Linear search for the role in roles_values. For example, with values {1, 2, 4}, role 4 gives
     * position 2, and an absent role such as 7 gives 0.
     */
    public int getRolePosition(int role) {
        int position = 0;
        boolean found = false;
        for (int i : getResources().getIntArray(R.array.roles_values)) {
            if (role == i) {
                found = true;
                break;
            } else {
                position++;
            }
        }
        if (!found) {
            position = 0;
        }
        return position;
    }

    /**
     * Codes of 100 and above map to their offset from 100, so 102 gives 2. Below 100, code 10
     * gives 0, codes 7 to 9 give 1, codes 0 and 3 give 3, and every other code gives 2.
     */
    public int getPositionIndex(int position) {
        if (position >= 100) {
            return (position - 100);
        }
        switch (position) {
            case 10:
                return 0;
            case 7:
            case 8:
            case 9:
                return 1;
            case 0:
            case 3:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Codes 100 to 103 each map to their own string resource, and any other code of 100 or more
     * shares one fallback string. Codes below 100 index R.array.priorities directly, so a negative
     * or too large code throws.
     */
    public String getPosition(int position) {
        if (position >= 100) {
            switch (position) {
                case 100:
                    return getString(2131821670);
                case 101:
                    return getString(2131821665);
                case 102:
                    return getString(2131821675);
                case 103:
                    return getString(2131821682);
                default:
                    return getString(2131821765);
            }
        }
        return getResources().getStringArray(R.array.priorities)[position];
    }

    /**
     * The cursor must have a "name" column, which fills the R.id.name view of each row. A bg of -1
     * leaves row backgrounds unchanged, and any other value paints every row.
     */
    public void fillSpinner(Spinner spinner, Cursor cursor, int layoutSel, int layoutDrop, int bg) {
        String[] from = {"name"};
        int[] to = {R.id.name};
        CustomResourceAdapter adapter = new CustomResourceAdapter(this, layoutSel, cursor, from, to, 0, bg);
        adapter.setDropDownViewResource(layoutDrop);
        adapter.notifyDataSetChanged();
        spinner.setAdapter(adapter);
    }

    public void fillMatchSpinner(Spinner spinner, Cursor cursor) {
        String[] from = {"name"};
        int[] to = {R.id.name};
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.spinner_item, cursor, from, to, 0);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        adapter.notifyDataSetChanged();
        spinner.setAdapter(adapter);
    }

    /**
     * Cursor adapter that paints each bound row, both in the selected view and in the drop-down,
     * with one fixed background colour.
     */
    private class CustomResourceAdapter extends SimpleCursorAdapter {

        private int color;

        CustomResourceAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, int color) {
            super(context, layout, c, from, to, flags);
            this.color = color;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The default binding runs first, so the text is set before the background is applied.
            super.bindView(view, context, cursor);
            // -1 means no custom background
            if (color != -1) {
                view.setBackgroundColor(color);
            }
        }
    }

    public void openFeedbackForm(int action) {
        FeedbackDialog dialog = FeedbackDialog.newInstance(action);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    public void openWelcome() {
        Intent intent = new Intent(this, WelcomeCompatActivity.class);
        startActivity(intent);
    }

    /**
     * Passes -1 as the colour, so rows keep the background from their layout.
     */
    public void fillSmallSpinner(Spinner spinner, Cursor cursor) {
        fillSpinner(spinner, cursor, R.layout.spinner_item_event, R.layout.spinner_dropdown_item_medium, -1);
    }

    public void fillActionBarDarkSpinner(Spinner spinner, Cursor cursor, int bg) {
        fillSpinner(spinner, cursor, R.layout.spinner_item_normal_dark, R.layout.spinner_dropdown_item, bg);
    }

    public void fillActionBarSpinner(Spinner spinner, Cursor cursor, int bg) {
        fillSpinner(spinner, cursor, R.layout.spinner_item_small_action_bar, R.layout.spinner_dropdown_item_medium, bg);
    }



    /**
     * Public and called from onCreate. Layouts without a toolbar view keep the default action bar
     * setup.
     */
    public void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowTitleEnabled(true);
                bar.setDisplayShowHomeEnabled(true);
                bar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Compares each row's "name" column with value, so the spinner needs a cursor-backed adapter
     * such as the ones fillSpinner builds. Every match sets the selection, so the last matching
     * row wins. A null or empty value leaves the selection unchanged.
     */
    public void setValueInHoloSpinner(Spinner spinner, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        for (int i = 0; i < spinner.getCount(); i++) {
            Cursor row = (Cursor) spinner.getItemAtPosition(i);
            if (value.equals(row.getString(row.getColumnIndex("name")))) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * The goalkeeper flag and the local player row are stored first, then the standard info is
     * initialised. The token is saved and Firebase sign-in starts only when the response has a
     * non-empty token. Admin status is true for role 4 or when the player is flagged as admin.
     */
    public void initPlayer(RegisterInfo info) {
        Player player = info.profile;
        setGoalkeeper(player);
        dataHelper.updatePlayer(player);
        initStandardInfo();
        if (!TextUtils.isEmpty(info.token)) {
            preferences.setToken(info.token);
            initToken(info.token);
        }
        preferences.setId(player.get_id());
        preferences.setRole(player.getRole());
        preferences.setAdmin(player.getRole() == 4 || player.isAdmin());
        preferences.setDefaultTeam(player.getDefaultTeam());
    }

    public void initToken(String token) {
        // On failure, refreshToken only starts an asynchronous request, so the counter below is
        // incremented before the new token can re-enter this method. This allows at most three
        // failed sign-ins per activity instance.
        if (tokenRetries < 3) {
            // The listener is registered with this activity as its scope, so it is removed when
            // the activity stops.
            auth.signInWithCustomToken(token)
                    .addOnCompleteListener(this, task -> {
                        String message = "signInWithCustomToken:onComplete:" + task.isSuccessful();
                        if (!task.isSuccessful()) {
                            task.getException();
                            refreshToken();
                            tokenRetries++;
                        } else {
                            tokenRetries = 0;
                        }
                    });
        }
    }

    /**
     * Builds the authentication map from the Api's base body, the stored player id and the
     * device's Android id under "uid". The request runs on a new thread and the result is
     * delivered on the main thread. Only a status of 200 stores the new token and retries Firebase
     * sign-in; errors and other statuses end the retry chain.
     */
    private void refreshToken() {
        AuthenticationObject body = api.getAuthentication();
        body.setId(preferences.getId());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", FootballTrackerApplication.getAndroidId());
        apiService.updateToken(body.getAuthenticationMap(hashMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<RegisterInfo>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item at once, so the response is never held back.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Throwable cause = t.getCause();
                    }

                    @Override
                    public void onNext(RegisterInfo info) {
                        if (info.status == HttpURLConnection.HTTP_OK) {
                            preferences.setToken(info.token);
                            initToken(info.token);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each list in the history is written to the local database, and null lists are skipped. Items
     * from the followed, to-claim and claimed lists get their flag set before insertion. A team
     * that appears in several lists is inserted once per list, each time with that list's flag.
     */
    public void loadHistory(History history) {
        if (history.events != null) {
            for (Event event : history.events) {
                dataHelper.insertEvents(event);
            }
        }
        if (history.followedEvents != null) {
            for (Event event : history.followedEvents) {
                event.setFollowed(true);
                dataHelper.insertEvents(event);
            }
        }
        if (history.teams != null) {
            for (Team team : history.teams) {
                dataHelper.insertTeam(team);
            }
        }
        if (history.toClaimTeams != null) {
            for (Team team : history.toClaimTeams) {
                team.setToClaim(true);
                dataHelper.insertTeam(team);
            }
        }
        if (history.claimedTeams != null) {
            for (Team team : history.claimedTeams) {
                team.setClaimed(true);
                dataHelper.insertTeam(team);
            }
        }
        if (history.followedTeams != null) {
            for (Team team : history.followedTeams) {
                team.setFollowed(true);
                dataHelper.insertTeam(team);
            }
        }
        if (history.matches != null) {
            for (Match match : history.matches) {
                dataHelper.insertMatch(match);
            }
        }
        if (history.notifications != null) {
            for (Notification notification : history.notifications) {
                dataHelper.insertNotification(notification);
            }
        }
    }

    /**
     * Case-insensitive substring match against goalkeeper words in several languages. For example,
     * "Goalkeeper" matches "keeper", while a null player or an empty position gives false.
     */
    public boolean isGoalkeeper(Player player) {
        return player != null && !TextUtils.isEmpty(player.getPosition()) &&
                (player.getPosition().toLowerCase(Locale.getDefault()).contains("portero") ||
                        player.getPosition().toLowerCase(Locale.getDefault()).contains("goleiro") ||
                        player.getPosition().toLowerCase(Locale.getDefault()).contains("goalie") ||
                        player.getPosition().toLowerCase(Locale.getDefault()).contains("goaltender") ||
                        player.getPosition().toLowerCase(Locale.getDefault()).contains("goalkeeper") ||
                        player.getPosition().toLowerCase(Locale.getDefault()).contains("keeper")||
                        player.getPosition().toLowerCase(Locale.getDefault()).contains("cancerbero")||
                        player.getPosition().toLowerCase(Locale.getDefault()).contains("guardameta"));
    }

    /**
     * Stores the result in preferences, so later screens can read it without the player object.
     */
    public void setGoalkeeper(Player player) {
        preferences.setGoalkeeper(isGoalkeeper(player));
    }

    /**
     * Inserts every competition in the list into the local events table, one row at a time. The
     * list's competitions must not be null.
     */
    public void insertEvents(EventList list) {
        for (Event event : list.getCompetitions()) {
            dataHelper.insertEvents(event);
        }
    }

    public void initStandardInfo() {
        dataHelper.initStandardInfo();
    }

    /**
     * Reverse-geocodes to at most one address and saves its locality and country name, either of
     * which can be null. Geocoder's lookup blocks the calling thread. An empty result leaves
     * preferences unchanged, and any exception is printed and ignored.
     */
    public void refreshLocationPreferences(Location location) {
        if (location == null) {
            return;
        }
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses.size() > 0) {
                String city = addresses.get(0).getLocality();
                String country = addresses.get(0).getCountryName();
                preferences.saveLocationPreferences(city, country);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initPullToRefresh(SwipeRefreshLayout container, SwipeRefreshLayout.OnRefreshListener listener) {
        container.setOnRefreshListener(listener);
        // The four colour arguments alternate between two colours in the refresh spinner.
        container.setColorScheme(R.color.blueAccent, R.color.colorPrimary, R.color.blueAccent, R.color.colorPrimary);
    }

    /**
     * The rated flag is stored before the store page is launched through a market URI for this
     * package.
     */
    public void openAppGooglePlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        preferences.setRateApp(true);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
    }



    /**
     * Dispatches on the string resource id passed as the dialog action. Ids not listed in the
     * switch do nothing.
     */
    public void doPositiveClick(int action) {
        switch (action) {
            case R.string.rate_action:
                openAppGooglePlay();
                break;
            case R.string.start_app:
                enableCompetition();
                break;
            case R.string.v6:
                openFtWebsite();
                break;
            case R.string.prices:
                openFtPricing();
                break;
            case R.string.start:
                startWelcome();
                break;
            default:
                break;
        }
    }

    /**
     * Empty by default. Subclasses override it to react to a dialog's negative button.
     */
    public void doNegativeClick() {

    }

    /**
     * Empty by default. It is reached through the start_app dialog action, and subclasses override
     * it to act on it.
     */
    public void enableCompetition() {

    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW for it.
     */
    public void openWebsite(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void openFtWebsite() {
        String url = "https://www.app-website.example";
        openWebsite(url);
    }

    /**
     * Opens the plans screen without finishing this activity, unlike the checkPlans redirect in
     * onCreate.
     */
    private void openFtPricing() {
        startActivity(new Intent(this, PlansActivity.class));
    }

    /**
     * The two overloads differ only in whether the message is a resource id or text. All of these
     * dialogs use the fragment tag "dialog".
     */
    public void showCustomDialog(int action, int message) {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(action, message);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    public void showCustomDialog(int action, String message) {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(action, message);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    public void showUpgradeDialog(int resMessage, String message, Plan plan) {
        UpgradeDialogFragment dialog = UpgradeDialogFragment.newInstance(resMessage, message, plan);
        dialog.show(getSupportFragmentManager(), "dialog");
    }


    public void showCustomAlert(int action, String message) {
        CustomAlertFragment dialog = CustomAlertFragment.newInstance(action, message);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Runs the friend load in a background task that holds this activity and the Api wrapper.
     */
    public void loadFriend(long idPlayer) {
        new LoadFriendAsyncTask(this, api, idPlayer).execute();
    }

    /**
     * Empty by default. Sign-in screens override it to use the Google account passed back from
     * handleSignInResult.
     */
    protected void handleGoogle(GoogleSignInAccount account) {
    }

    /**
     * Builds the same options as loginGoogle, so sign-out acts on a client configured the same
     * way.
     */
    public void logoutGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, gso);
        client.signOut();
    }

    /**
     * Shows a progress dialog, then starts the Google sign-in screen with request code 2001.
     * onActivityResult sends that result to handleSignInResult, which dismisses the dialog.
     */
    public void loginGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, gso);
        connectionProgressDialog = new ProgressDialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        connectionProgressDialog.setMessage(getString(R.string.loading_account));
        connectionProgressDialog.show();
        Intent signInIntent = client.getSignInIntent();
        startActivityForResult(signInIntent, 2001);
    }

    /**
     * A successful account is passed to handleGoogle, which subclasses override. The dialog is
     * dismissed first in every case.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled. The catch block
            // reads its status code and still dismisses the dialog.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {
                Utils.dismissDialog(this, connectionProgressDialog);
                handleGoogle(account);
            } else {
                Utils.dismissDialog(this, connectionProgressDialog);
            }
        } catch (ApiException e) {
            String message = "signInResult:failed code=" + e.getStatusCode();
            Utils.dismissDialog(this, connectionProgressDialog);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the upload event is posted. The up arrow in
        // onOptionsItemSelected posts the same event.
        super.onBackPressed();
        showNotificationIfRequired();
    }

    /**
     * Posts only while the application reports that a picture upload is in progress.
     */
    private void showNotificationIfRequired() {
        if (FootballTrackerApplication.getApp().isUploadingPicture()) {
            FootballTrackerApplication.getBus().post(new ImageNotificationEvent(true));
        }
    }

    /**
     * Compares the fully qualified class name with each running service's component class name.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local state is wiped first: preferences, then the database. The user is then signed out of
     * Facebook, Firebase and Google, and the welcome screen is started in a cleared task. The exit
     * broadcast lets other open screens close. The server logout runs on a separate thread because
     * network calls cannot run on the main thread.
     */
    public void doLogout() {
        preferences.clearAll();
        dataHelper.deleteDB();
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        logoutGoogle();
        startWelcome();
        sendBroadcast(new Intent("com.obvodor.footballtracker.EXIT_RECEIVER"));
        finish();
        new Thread(() -> api.logoutHttpPost()).start();
    }

    /**
     * Subclasses override this and return false to let the keyboard show when the screen opens.
     */
    protected boolean hideKeyboard() {
        return true;
    }

    /**
     * Subclasses override this and return true to redirect to the plans screen during onCreate.
     */
    protected boolean checkPlans() {
        return false;
    }

}
