package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.picasso.Picasso;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.reactivestreams.Subscription;

/**
 * This service keep arbitrate match clock running
 */
public class ArbitrateMatchService extends Service {

    private static final String TAG = ArbitrateMatchService.class.getSimpleName();

    /**
     * The timer
     */
    private Timer timer;
    /**
     * The timer task
     */
    private TimerTask timerTask;
    /**
     * The number of seconds
     */
    private int seconds;
    /**
     * The match info
     */
    private ArbitrateMatchInfo arbitrateMatchInfo;
    /**
     * The match
     */
    private Match match;
    /**
     * The home players
     */
    private ArrayList<Player> homePlayers = new ArrayList<>();
    /**
     * The away players
     */
    private ArrayList<Player> awayPlayers = new ArrayList<>();
    /**
     * The notification on ongoing
     */
    private Notification customNotification;
    /**
     * Notification builder
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Notification manager
     */
    private NotificationManager notificationManager;
    /**
     * The pause button
     */
    private NotificationCompat.Action pauseAction;
    /**
     * The play button
     */
    private NotificationCompat.Action playAction;
    /**
     * Base notification layout
     */
    private RemoteViews notificationLayout;
    /**
     * Expanded notification
     */
    private RemoteViews notificationLayoutExpanded;
    /**
     * The reference time
     */
    private long startingTime;
    /**
     * Indicates that the service should be restarted in case it stops for any reason
     */
    private boolean restartService = true;
    /**
     * The observer
     */
    private ObservableEmitter<ArbitrateMatchInfo> secondsObserver;
    /**
     * Observable seconds
     */
    private Observable<ArbitrateMatchInfo> secondsObservable;
    /**
     * Binder for component
     */
    private IBinder binder = new LocalBinder();
    /**
     * Help create api calls
     */
    private Api api;

    /**
     * Binder for activity
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same LocalBinder.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        arbitrateMatchInfo = new ArbitrateMatchInfo();
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(this);
        api = new Api(preferences);
    }

    /**
     * Reactions to actions dispatched by notification views
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent after a sticky restart restores nothing. The match, players and layouts
        // keep their defaults.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "ACTION_START_FOREGROUND_SERVICE":
                        match = intent.getParcelableExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH");
                        // These fields become null when the start intent lacks the extra, and the
                        // getters then return null.
                        homePlayers = intent.getParcelableArrayListExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS");
                        awayPlayers = intent.getParcelableArrayListExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS");
                        startingTime = intent.getLongExtra("com.obvodor.footballtracker.EXTRA_STARTING", 0);
                        // A zero extra means no starting time was passed, so the clock counts from
                        // now.
                        if (startingTime == 0) {
                            startingTime = System.currentTimeMillis();
                        }
                        startForegroundService();
                        break;
                    case "ACTION_STOP_FOREGROUND_SERVICE":
                        stopForegroundService();
                        break;
                    case "ACTION_PAUSE":
                        onPause();
                        break;
                    case "ACTION_PLAY":
                        onPlay();
                        break;
                    case "ACTION_ADD_EVENT":
                        // Closes the notification shade so the activity is visible when it opens.
                        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        // Start activity
                        Intent startIntent = new Intent(this, ArbitrateMatchActivity.class);
                        startIntent.putExtra("com.obvodor.footballtracker.ACTION", "ACTION_ADD_EVENT");
                        // A service context needs NEW_TASK to start an activity. CLEAR_TASK
                        // replaces any existing task of the activity.
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(startIntent);
                        break;
                    case "ACTION_RESET":
                        onReset();
                        break;
                }
            }
        }
        super.onStartCommand(intent, flags, startId);
        // With START_STICKY the system may recreate the service and call this again with a null
        // intent. That case is handled by the null check above.
        return START_STICKY; // Run until explicitly stopped
    }

    /**
     * Start service on ongoing
     */
    private void startForegroundService() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Before Android O no channel is created, and the builder gets an empty channel id.
        String notificationChannelId = "";
        String channelName = getString(R.string.foreground_service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and its visible name are both the localized string.
            NotificationChannel notificationChannel = new NotificationChannel(channelName,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // No sound and a single zero-length vibration keep the per-second updates silent.
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationChannelId = notificationChannel.getId();
        }

        // Main intent to open the activity to arbitrate
        Intent activityIntent = new Intent(this, ArbitrateMatchActivity.class);
        activityIntent.putExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH", match);
        activityIntent.putExtra("com.obvodor.footballtracker.IS_RUNNING", true);
        activityIntent.putExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS", homePlayers);
        activityIntent.putExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS", awayPlayers);

        // Create the PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Intent for add event action
        Intent addEventIntent = new Intent(this, ArbitrateMatchService.class);
        addEventIntent.setAction("ACTION_ADD_EVENT");
        // Create the PendingIntent
        PendingIntent addEventPendingIntent = PendingIntent.getService(this, 0,
                addEventIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Add icon, title and action on expanded notification
        NotificationCompat.Action addEventAction = new NotificationCompat.Action(android.R.drawable.ic_menu_add,
                getString(R.string.add_event), addEventPendingIntent);

        // Intent for pause action
        Intent pauseIntent = new Intent(this, ArbitrateMatchService.class);
        pauseIntent.setAction("ACTION_PAUSE");
        // Create the PendingIntent
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 0,
                pauseIntent, 0);
        // Add icon, title and action on expanded notification
        pauseAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause,
                getString(R.string.pause), pausePendingIntent);

        // Intent for play action
        Intent playIntent = new Intent(this, ArbitrateMatchService.class);
        playIntent.setAction("ACTION_PLAY");
        // Create the PendingIntent
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0,
                playIntent, 0);
        // Add icon, title and action on expanded notification
        playAction = new NotificationCompat.Action(android.R.drawable.ic_media_play,
                getString(R.string.play), playPendingIntent);

        // Create custom notification layout
        notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_arbitrate_match);
        notificationLayout.setTextViewText(R.id.tevSeconds, "00:00");
        // Create expanded notification layout
        notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.notification_arbitrate_match_expanded);
        notificationLayoutExpanded.setTextViewText(R.id.tevSeconds, "00:00");
        // Requires a match from the start intent; the layouts read its fields directly.
        notificationLayoutExpanded.setTextViewText(R.id.tevResult, match.getResult());
        notificationLayoutExpanded.setTextViewText(R.id.tevHomeTeamName, match.getTeamName());
        notificationLayoutExpanded.setTextViewText(R.id.tevAwayTeamName, match.getOpponent());
        // Create the ongoing notification
        notificationBuilder = new NotificationCompat.Builder(this, notificationChannelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayoutExpanded)
                .setFullScreenIntent(pendingIntent, true)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .addAction(addEventAction)
                .addAction(pauseAction)
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setVibrate(new long[]{0});

        // Build notification and start foreground service
        customNotification = notificationBuilder.build();
        // Notification id 102 must match every notify, cancel and Picasso target in this class, or
        // updates go to a second notification.
        startForeground(102, customNotification);

        // Picasso loads the crest into the expanded layout and re-posts notification 102 when it
        // arrives. That is why it runs after startForeground has posted it.
        if (TextUtils.isEmpty(match.getCrestHome())) {
            // Use initials
            notificationLayoutExpanded.setTextViewText(R.id.ivInitialsHome,
                    Utils.getInitials(match.getTeamName()));
            notificationLayoutExpanded.setViewVisibility(R.id.ivInitialsHome,
                    View.VISIBLE);
        } else {
            // Load crest image
            Picasso.with(this)
                    .load(match.getCrestHome())
                    .into(notificationLayoutExpanded, R.id.ivCrestHome,
                            102, customNotification);
        }

        if (TextUtils.isEmpty(match.getCrestAway())) {
            // Use initials
            notificationLayoutExpanded.setTextViewText(R.id.ivInitialsAway,
                    Utils.getInitials(match.getOpponent()));
            notificationLayoutExpanded.setViewVisibility(R.id.ivInitialsAway,
                    View.VISIBLE);
        } else {
            // Load crest image
            Picasso.with(this)
                    .load(match.getCrestAway())
                    .into(notificationLayoutExpanded, R.id.ivCrestAway,
                            102, customNotification);
        }

        // Set status as started
        arbitrateMatchInfo.status = 10;
        updateMatchStatus();

        arbitrateMatchInfo.playing = true;
        startTimer();
    }

    /**
     * Refresh time on match notification
     */
    private synchronized void updateNotification() {
        // The layouts exist only after startForegroundService. Ticks before that have nothing to
        // update. A zero reference time means the clock is stopped.
        if (notificationLayoutExpanded == null || startingTime == 0) {
            return;
        }
        // Elapsed time is the banked seconds plus whole seconds since the last resume. For
        // example, 90 banked seconds and 5,500 ms since resume give 95 seconds, shown as "01:35".
        arbitrateMatchInfo.seconds = seconds + (int) (System.currentTimeMillis() - startingTime) / 1000;
        String timeText = secondsToString(arbitrateMatchInfo.seconds);
        notificationLayoutExpanded.setTextViewText(R.id.tevSeconds, timeText);
        notificationLayout.setTextViewText(R.id.tevSeconds, timeText);

        notificationManager.notify(102, customNotification);

        if (secondsObserver != null) {
            secondsObserver.onNext(arbitrateMatchInfo);
        }
    }

    private void onPlay() {
        // A fresh reference time keeps the paused span out of the count. The seconds banked by
        // onPause are still added on each tick.
        startingTime = System.currentTimeMillis();

        arbitrateMatchInfo.playing = true;
        // Only a change of status is sent to the server, so resuming an already started match
        // makes no request.
        if (arbitrateMatchInfo.status != 10) {
            arbitrateMatchInfo.status = 10;
            updateMatchStatus();
        }

        // Each call creates a new Timer and replaces the field reference.
        startTimer();

        // The builder is null when play, pause or reset arrives before the service was started in
        // the foreground.
        if (notificationBuilder != null) {
            // Swaps the trailing action in place by removing the stored instance. The add-event
            // action stays first and pause becomes play.
            notificationBuilder.mActions.remove(playAction);
            notificationBuilder.addAction(pauseAction);
            customNotification = notificationBuilder.build();
            notificationManager.notify(102, customNotification);
        }

        if (secondsObserver != null)
            secondsObserver.onNext(arbitrateMatchInfo);
    }

    private synchronized void onReset() {
        seconds = 0;
        // Reset clears the clock but leaves the match status unchanged.
        startingTime = 0;

        arbitrateMatchInfo.playing = false;
        arbitrateMatchInfo.seconds = 0;

        stoptimertask();

        if (notificationBuilder != null) {
            notificationBuilder.mActions.remove(pauseAction);
            notificationBuilder.mActions.remove(playAction);
            notificationBuilder.addAction(playAction);
            customNotification = notificationBuilder.build();
            notificationManager.notify(102, customNotification);
        }

        if (secondsObserver != null)
            secondsObserver.onNext(arbitrateMatchInfo);
    }

    private synchronized void onPause() {
        // Banks the total up to the moment of the pause. startingTime is zeroed because it only
        // matters while the clock runs.
        if (startingTime != 0) {
            arbitrateMatchInfo.seconds = seconds + (int) ((System.currentTimeMillis() - startingTime) / 1000);
        }
        seconds = arbitrateMatchInfo.seconds;
        startingTime = 0;

        arbitrateMatchInfo.playing = false;

        stoptimertask();

        if (notificationBuilder != null) {
            notificationBuilder.mActions.remove(pauseAction);
            notificationBuilder.addAction(playAction);
            customNotification = notificationBuilder.build();
            notificationManager.notify(102, customNotification);
        }

        if (secondsObserver != null)
            secondsObserver.onNext(arbitrateMatchInfo);
    }

    private void stopForegroundService() {
        stoptimertask();
        // Cleared before stopSelf so that onDestroy does not broadcast a restart.
        restartService = false;
        arbitrateMatchInfo.playing = false;
        notificationManager.cancel(102);
        stopForeground(true);
        stopSelf();
    }

    /**
     * Subscribe to service clock
     */
    public Observable<ArbitrateMatchInfo> observeSeconds() {
        if (secondsObservable == null) {
            // The emitter is stored in a field so that the timer thread and the play/pause/reset
            // handlers can push updates. A new upstream subscription replaces the stored emitter.
            secondsObservable = Observable.create(emitter -> secondsObserver = emitter);

            // share() keeps a single upstream subscription while any subscriber exists, so only
            // one emitter is active. After all subscribers leave, the next one re-runs create and
            // stores a new emitter.
            secondsObservable = secondsObservable.share(); // Share data among different
            // subscribers
        }
        return secondsObservable;
    }

    /**
     * Get time format from seconds
     *
     * @param seconds The number of seconds
     * @return The time format 00:00
     */
    private String secondsToString(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        // Pads minutes and seconds to two digits, so 754 gives "12:34". Minutes are not capped, so
        // 6000 gives "100:00".
        return (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
    }

    /**
     * Get actual time.
     *
     * @return The info of match.
     */
    public ArbitrateMatchInfo getArbitrateStatus() {
        // Returns the same instance that the service keeps mutating and emitting, not a snapshot.
        return arbitrateMatchInfo;
    }

    /**
     * Get the match
     *
     * @return The match
     */
    public Match getMatch() {
        return match;
    }

    /**
     * Get the home players
     *
     * @return The home players
     */
    public ArrayList<Player> getHomePlayers() {
        return homePlayers;
    }

    /**
     * Get the away players
     *
     * @return The away players
     */
    public ArrayList<Player> getAwayPlayers() {
        return awayPlayers;
    }

    /**
     * Set the status
     *
     * @param status The status
     */
    public void setStatus(int status) {
        // Changes only the local value; the server is updated only through updateMatchStatus.
        arbitrateMatchInfo.status = status;
    }

    /**
     * Start timer
     */
    public void startTimer() {
        stoptimertask();
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, after the first 1000ms the TimerTask will run every second
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Initialize task for timer
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so subscribers receive updates off the main
                // thread.
                updateNotification();
            }
        };
    }

    /**
     * Stop timer.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            // A cancelled Timer cannot be rescheduled. Clearing it lets startTimer build a new one
            // and makes repeated stops harmless.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Update match status
     */
    public void updateMatchStatus() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        // The authentication object carries the match id for the status request.
        authenticationObject.setId(match.get_id());
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", arbitrateMatchInfo.status);
        apiInterface.updateMatchStatus(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests all items at once, since at most a single status response is
                        // expected.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        String message = "Error : " + t.getMessage();
                    }

                    @Override
                    public void onNext(Status response) {
                        String message = "Status : " + response.status;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any destruction not requested through the stop action asks the receiver to start the
        // service again.
        if (restartService) {
            // Start service again. This broadcast receiver listen to it
            Intent broadcastIntent = new Intent(this, ArbitrateMatchServiceBroadcastReceiver.class);
            sendBroadcast(broadcastIntent);
        }
        stoptimertask();
    }

    /**
     * Class used for the client Binder.
     */
    public class LocalBinder extends Binder {
        /**
         * Exposes the running instance so bound clients can call its public methods directly.
         */
        public ArbitrateMatchService getService() {
            // Return this instance so clients can call public methods
            return ArbitrateMatchService.this;
        }
    }

    /**
     * Information of actual match
     */
    static class ArbitrateMatchInfo {
        /**
         * Seconds of timer
         */
        int seconds;
        /**
         * Indicates if timer is running
         */
        boolean playing;
        /**
         * The status of match
         */
        int status;
    }
}
