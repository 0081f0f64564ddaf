/*
 * Handles the accept and reject actions of a posted notification outside the app's screens.
 * onReceive reads the action, id and type extras, starts the matching server request, collapses
 * the system dialogs and cancels the notification posted with id 7. The request runs
 * asynchronously through RxJava. When it succeeds, the stored notification's status is set to the
 * result returned by the server, and an UPDATE_NOTIFS broadcast makes an open NotifFragment
 * reload. The fields are set at the start of each onReceive and are read later by those
 * asynchronous callbacks.
 */
package com.obvodor.footballtracker.ui.notifs;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.model.Status;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class NotifsActionReceiver extends BroadcastReceiver {

    private static final String TAG = NotifsActionReceiver.class.getSimpleName();
    private Api api;
    private DataHelper dataHelper;
    /**
     * Kept so the callbacks, which run after onReceive returns, can show toasts and send
     * broadcasts.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        api = new Api(new FootballtrackerPreferences(context));
        dataHelper = new DataHelper(context);
        this.context = context;
        String action = intent.getStringExtra("action");

        // A missing id or type extra defaults to 0.
        long id = intent.getLongExtra("id", 0);
        int type = intent.getIntExtra("type", 0);
        // An action other than accept or reject sends no request, but the dialogs are still closed
        // and the notification is still cancelled.
        if (action.equals("accept")) {
            acceptNotif(id, type);
        } else if (action.equals("reject")) {
            rejectNotif(id, type);
        }
        // Closes the notification shade after a button is pressed.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelled at once, before the request completes, so the outcome can only be reported
        // later by a toast.
        manager.cancel(7);
    }

    /**
     * The authentication object carries the notification id, and the element type is added as a
     * parameter. The request runs on a new thread, while the results are observed on the main
     * thread, where the toast and the DB update happen.
     */
    private void acceptNotif(final long id, final int type) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(id);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        Flowable<Status> notifStatus = apiService.acceptNotif(authenticationObject.getAuthenticationMap(params));

        notifStatus.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit, so every Status the request emits reaches
                        // onNext.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The notification is already gone, so the failure is told in a toast.
                        Toast.makeText(context, R.string.error_general, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Status notif) {
                        // The server's result becomes the new local status.
                        updateNotif(id, type, notif.result);
                    }
                });
    }

    /**
     * Matches acceptNotif except for the endpoint it calls.
     */
    private void rejectNotif(final long id, final int type) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(id);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        Flowable<Status> notifStatus = apiService.rejectNotif(authenticationObject.getAuthenticationMap(params));

        notifStatus.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The notification is already gone, so the failure is told in a toast.
                        Toast.makeText(context, R.string.error_general, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Status notif) {
                        updateNotif(id, type, notif.result);
                    }
                });
    }

    private void updateNotif(long id, int type, int result) {
        Notification notification = dataHelper.getNotificationById(id, type);
        // When the notification is not stored locally, nothing is written and no refresh is
        // broadcast.
        if (notification != null) {
            notification.setStatus(result);
            dataHelper.updateElement(notification);
            refreshNotifs();
        }
    }

    private void refreshNotifs() {
        Intent nIntent = new Intent();
        // The action NotifFragment registers for in onResume.
        nIntent.setAction("com.obvodor.footballtracker.UPDATE_NOTIFS");
        context.sendBroadcast(nIntent);
    }
}
