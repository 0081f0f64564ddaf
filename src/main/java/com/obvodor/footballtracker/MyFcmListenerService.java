/*
 * Turns each incoming push message into one action on the main thread: it stores a version code,
 * logs out, downloads one element in the background, fetches and stores an in-app notification, or
 * shows a plain system notification. onMessageReceived builds fresh helpers for every message. It
 * then checks the payload keys in a fixed order, acts on the first key present and ignores the
 * rest. Notification-type keys go through downloadNotif, which reads an operation and an id from
 * the key's JSON value and maps the key to a numeric type with getType. It then requests the full
 * notification from the API and, when it arrives, inserts or updates it locally before showing it.
 */
package com.obvodor.footballtracker;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiDownloadHelper;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.ui.notifs.NotifCompatActivity;
import com.obvodor.footballtracker.utils.Notifications;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

public class MyFcmListenerService extends FirebaseMessagingService {

    private static final String TAG = MyFcmListenerService.class.getSimpleName();
    /**
     * These helpers are rebuilt in onMessageReceived for each message, and updateVersion and
     * downloadNotif read them, so those methods only work after that setup has run.
     */
    private Notifications notifications;
    private FootballtrackerPreferences preferences;
    private ApiDownloadHelper apiMatchHelper;
    private DataHelper dataHelper;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        String msg = "Refreshed token: " + s;
        // Passes the refreshed token to the application's static updateToken.
        FootballTrackerApplication.updateToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // All helpers are recreated for each message, so nothing carries over from an earlier
        // message; the posted lambda and downloadNotif use these instances.
        preferences = new FootballtrackerPreferences(this);
        Api api = new Api(preferences);
        notifications = new Notifications(this);
        dataHelper = new DataHelper(this);
        apiMatchHelper = new ApiDownloadHelper(this, api, dataHelper);
        final Map<String, String> data = remoteMessage.getData();


        String msg = "Received message " + data.toString();

        // The key checks and their side effects run on the main looper rather than on the
        // messaging callback thread; data is final so the posted lambda can read it.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(() -> {
            // Keys are tested in this order and only the first match is handled, so a payload
            // holding both "version" and "match" only updates the version.
            if(data.containsKey("version")) {
                updateVersion(data.get("version"));
                return;
            }
            if(data.containsKey("logout")) {
                FootballTrackerApplication.logout();
                return;
            }
            if(data.containsKey("profile")) {
                // Element downloads go through ApiDownloadHelper with one endpoint path per key,
                // and the shared listener ignores the outcome.
                apiMatchHelper.download(data.get("profile"), "getProfile/", downloadListener);
                return;
            }
            if(data.containsKey("league")) {
                apiMatchHelper.download(data.get("league"), "getEvent/", downloadListener);
                return;
            }
            if(data.containsKey("team")) {
                apiMatchHelper.download(data.get("team"), "getTeam/", downloadListener);
                return;
            }
            if(data.containsKey("match")) {
                apiMatchHelper.download(data.get("match"), "getMatch/", downloadListener);
                return;
            }
            // matchVideo and matchReport use the same getMatch/ endpoint as match.
            if(data.containsKey("matchVideo")) {
                apiMatchHelper.download(data.get("matchVideo"), "getMatch/", downloadListener);
                return;
            }
            if(data.containsKey("matchReport")) {
                apiMatchHelper.download(data.get("matchReport"), "getMatch/", downloadListener);
                return;
            }
            if(data.containsKey("news")) {
                apiMatchHelper.download(data.get("news"), "getNews/", downloadListener);
                return;
            }

            // These keys carry JSON with operation and _id, and the key name itself becomes the
            // type text passed to getType.
            if(data.containsKey("friend")) {
                downloadNotif(data.get("friend"), "friend");
                return;
            }
            if(data.containsKey("inviteleague")) {
                downloadNotif(data.get("inviteleague"), "inviteleague");
                return;
            }
            if(data.containsKey("invitecompetition")) {
                downloadNotif(data.get("invitecompetition"), "invitecompetition");
                return;
            }
            if(data.containsKey("requestplayteam")) {
                downloadNotif(data.get("requestplayteam"), "requestplayteam");
                return;
            }
            if(data.containsKey("removefromteam")) {
                downloadNotif(data.get("removefromteam"), "removefromteam");
                return;
            }
            if(data.containsKey("leaveteam")) {
                downloadNotif(data.get("leaveteam"), "leaveteam");
                return;
            }
            if(data.containsKey("inviteteam")) {
                downloadNotif(data.get("inviteteam"), "inviteteam");
                return;
            }
            if(data.containsKey("adminteam")) {
                downloadNotif(data.get("adminteam"), "adminteam");
                return;
            }
            if(data.containsKey("invitematch")) {
                downloadNotif(data.get("invitematch"), "invitematch");
                return;
            }

            // Reached only when no handled key is present; a payload missing either the title or
            // the message produces nothing.
            String title = data.get("title"), message = data.get("message");
            if(TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
                return;
            }


            // operation is optional and is passed as null when absent.
            if(data.containsKey("operation")) {
                String operation = data.get("operation");
                notifications.showGeneralNotification(title, message, operation);
            } else {
                notifications.showGeneralNotification(title, message, null);
            }
        });

    }

    /**
     * Parses the payload as JSON and stores versioncode in preferences only when it is present and
     * non-null; malformed JSON leaves preferences unchanged.
     */
    private void updateVersion(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("versioncode")) {
                int newVersionCode = jsonObject.getInt("versioncode");
                preferences.setNewVersion(newVersionCode);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Needs both operation and _id present and non-null; otherwise, or on a parse error, it
     * returns without sending a request.
     */
    private void downloadNotif(String json, final String typeText) {
        final String operation;
        final long id;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.isNull("operation") || jsonObject.isNull("_id"))
                return;
            operation = jsonObject.getString("operation");
            id = jsonObject.getLong("_id");
        } catch (JSONException e){
            e.printStackTrace();
            return;
        }

        // For example, inviteteam gives 2, adminteam gives 9, and friend, inviteleague or
        // invitematch give 0.
        final int type = getType(typeText);

        Api api = new Api(preferences);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The stored authentication gets the notification id, and the numeric type is added as an
        // extra parameter when the request map is built.
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(id);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);

        // The request runs on a new thread and results come back on the main thread, where
        // onNext's database and notification calls run.
        apiInterface.getNotif(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Notification>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for all items at once, with no backpressure limit.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onNext(Notification notification) {
                        // operation picks the local write: insert adds, update replaces, and any
                        // other value skips the database but still shows the notification.
                        if ("insert".equals(operation)) {
                            dataHelper.insert(notification);
                        }
                        if ("update".equals(operation))
                            dataHelper.update(notification);
                        // The title comes from the numeric type and the message from the fetched
                        // notification; the element id and the notification id are passed on to
                        // showNotification.
                        String title = NotifCompatActivity.getTitle(MyFcmListenerService.this, type);
                        String message = NotifCompatActivity.getMessage(MyFcmListenerService.this, notification);
                        notifications.showNotification(title, message, type, notification.getIdElement(), notification.get_id());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Maps a payload key to a numeric notification type: the team membership keys give 2,
     * adminteam gives 9, invitecompetition or requestcompetition give 5, and anything else gives
     * 0. The checks are separate ifs, but the groups share no strings, so at most one applies.
     */
    public int getType(String typeText) {
        int type = 0;
        if("inviteteam".equals(typeText) ||
                "requestplayteam".equals(typeText) ||
                "removefromteam".equals(typeText) ||
                "leaveteam".equals(typeText))
            type = 2;
        if("adminteam".equals(typeText))
            type = 9;
        if("invitecompetition".equals(typeText) || "requestcompetition".equals(typeText))
            type = 5;
        return type;
    }

    /**
     * Both callbacks are empty, so nothing here reacts to a finished or failed element download.
     */
    private ApiDownloadHelper.DownloadListener downloadListener = new ApiDownloadHelper.DownloadListener() {
        @Override
        public void onSuccess(Object object) {
        }

        @Override
        public void onError() {

        }
    };

}
