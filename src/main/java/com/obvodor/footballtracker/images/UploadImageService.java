/*
 * A bound service that carries out image uploads. updateImage builds the API client and stores the
 * callback and element, then either puts the bitmap into cloud storage directly, or first
 * registers a gallery photo with the server and uses the name the server returns. Once storage
 * returns a download URL, crest and banner kinds send it to the server and save the element
 * locally, while the other kinds finish at once. A main-thread runnable advances a progress value
 * on a timer, not by bytes sent, which drives an optional notification and the caller's progress
 * callback. Success and failure handling both end in stopUploadImageService.
 */
package com.obvodor.footballtracker.images;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MediaUrls;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Objects;

import org.reactivestreams.Subscription;

/**
 * Clients get the instance through LocalBinder and call updateImage directly; onStartCommand and
 * onDestroy add nothing of their own.
 */
public class UploadImageService extends Service {
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private DataHelper dataHelper;
    private UploadImageInterface uploadImageInterface;
    /**
     * Keeps repeated updateImage calls from registering on the bus twice; reset in
     * stopUploadImageService.
     */
    private boolean registered = false;
    /**
     * Events reach onNotificationRequired only while the service is registered.
     */
    private Bus bus = FootballTrackerApplication.getBus();
    /**
     * Shared by workRunnable, updateNotification and onUploadComplete, on a 0 to 120 scale that
     * matches the notification maximum.
     */
    private int progress;
    /**
     * Element of the current upload, set by updateImage; every server call reads its id, and some
     * also its owner.
     */
    private Element element;
    private ApiInterface apiService;
    private Api api;

    /**
     * Bound to the main looper, so workRunnable and its notification updates run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable workRunnable = new Runnable() {
        public void run() {
            // Advances by 20 every 500 ms and drops to 5 once it reaches 120, so the bar loops
            // until the upload ends: from 0 it goes 20, 40, 60, 80, 100, then 120 becomes 5, then
            // 25, 45 ... 105, and 125 becomes 5 again.
            progress += 20;
            if (progress >= 120) {
                progress = 5;
            }
            updateNotification();
            // Reschedules itself; only removeCallbacks in onUploadComplete or
            // stopUploadImageService ends the loop.
            handler.postDelayed(workRunnable, 500);
        }
    };
    private IBinder binder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The same LocalBinder object is returned for every bind.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void updateImage(UploadImageInterface uploadImageInterface, int typeImage, Element element, Bitmap bitmap) {
        // The API wrapper, REST client, notification manager and database helper are rebuilt on
        // each call; notificationManager is set before the bus registration below, so a
        // notification event cannot find it unset.
        api = new Api(new FootballtrackerPreferences(this));
        apiService = ApiClient.getClient().create(ApiInterface.class);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        dataHelper = new DataHelper(this);
        // Replaces the callback of any earlier upload; setUploadInterface can swap it later.
        this.uploadImageInterface = uploadImageInterface;
        this.element = element;

        if (!registered) {
            registered = true;
            bus.register(this);
        }

        // Computed for every kind, but the gallery branch does not use it: gallery files take the
        // name the server returns.
        String filename = ImageProvider.getFilename(typeImage, element);
        if (!ImageProvider.isGalleryImage(typeImage)) {
            uploadToFirebase(bitmap, typeImage, filename);
        } else {
            // Each gallery kind sends a different set of ids; -1 marks an id that
            // updatePictureToGallery leaves out, since only positive ids become parameters. Kind
            // 217 requires the element to be a Match and 219 a Competition, or the cast throws.
            switch (typeImage) {
                case 217:
                    Match match = ((Match) element);
                    updatePictureToGallery(bitmap, typeImage, match.getIdTournament(), match.getIdCompetition(), match.getIdTeam(), match.getOpponentId(), element.get_id());
                    break;

                case 218:
                    updatePictureToGallery(bitmap, typeImage, -1, -1, element.get_id(), -1, -1);
                    break;

                case 220:
                    updatePictureToGallery(bitmap, typeImage, -1, element.get_id(), -1, -1, -1);
                    break;

                case 219:
                    Competition competition = ((Competition) element);
                    updatePictureToGallery(bitmap, typeImage, -1, element.get_id(), competition.getIdCompetition(), -1, -1);
                    break;
            }
        }
        // Starts the progress loop at once, alongside the asynchronous work started above;
        // progress is not reset here, so a later upload continues from the last value.
        handler.post(workRunnable);
    }

    private void uploadToFirebase(Bitmap bitmap, int typeImage, String filename) {
        String filepath = ImageProvider.getImagePath(typeImage);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // The object name is the kind's folder plus the file name, e.g. kind 210 with element id
        // 42 gives "teamCrests/42".
        StorageReference storageRef = storage.getReferenceFromUrl("gs://fooballtracker.appspot.com").child(filepath + filename);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        /* Compressing bitmap */
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Unlike ImageProvider's PNG output, this is JPEG; the whole encoded image is held in
        // memory and sent in one putBytes call.
        byte[] dataToSend = baos.toByteArray();
        UploadTask uploadTask = storageRef.putBytes(dataToSend);
        // A failed upload or a failed download-URL lookup both report code 500, which maps to the
        // generic message. The URL is requested from the stored object's reference only after the
        // bytes are stored.
        uploadTask.addOnFailureListener(exception -> onUploadFail(500)).addOnSuccessListener(taskSnapshot -> {
            Objects.requireNonNull(taskSnapshot.getMetadata()).getReference().getDownloadUrl().addOnSuccessListener(uri -> {
                /* on upload complete */
                onUploadComplete(uri.toString(), typeImage);
            }).addOnFailureListener(e -> onUploadFail(500));
        });
    }


    public void setUploadInterface(UploadImageInterface uploadImageInterface) {
        // Replaces the callback that receives progress and results; the progress, success and
        // failure paths check it for null.
        this.uploadImageInterface = uploadImageInterface;
    }

    public void showProgressBar() {
        // The same string serves as both the channel id and its visible name.
        String NOTIFICATION_CHANNEL_ID = getString(2131820905);

        // Channels exist only from Android O onward; creating one again with the same id leaves it
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // A new builder each time; later progress, success and failure updates touch the
        // notification only while a builder exists.
        builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(getString(2131821620))
                .setContentText(getString(2131821621))
                .setProgress(120, progress, false)
                .setSmallIcon(2131623936);
        // Id 6 is used by every notify and cancel in this class, so only one upload notification
        // is shown.
        notificationManager.notify(6, builder.build());
    }

    public void hideNotification() {
        notificationManager.cancel(6);
        // Clearing the builder stops further notification updates, while the upload itself carries
        // on.
        builder = null;
    }

    /**
     * Called every 500 ms from workRunnable and once from onUploadComplete with 120; the callback
     * gets the value even when no notification is shown.
     */
    public void updateNotification() {
        if (builder != null) {
            builder.setProgress(120, progress, false);
            notificationManager.notify(6, builder.build());
        }
        if (uploadImageInterface != null) {
            uploadImageInterface.onUploadProgressUpdate(progress);
        }
    }

    public void onResponseFromServer() {
        if (builder != null) {
            // A maximum of 0 removes the progress bar, leaving only the finished text.
            builder.setContentText(getString(2131821619)).setProgress(0, 0, false);
            notificationManager.notify(6, builder.build());
        }
        if (uploadImageInterface != null) {
            uploadImageInterface.onUploadSuccess();
        }
        // The builder is cleared only after this final notify, so the finished notification stays
        // visible but is no longer updated.
        stopUploadImageService();
    }

    public void onUploadFail(int errorCode) {

        // Server status codes and the local 500 both go through getErrorMessage, so an unlisted
        // code still yields the generic message.
        String message = getString(ImageProvider.getErrorMessage(errorCode));

        if (builder != null) {
            builder.setContentText(message).setProgress(0, 0, false);
            notificationManager.notify(6, builder.build());
        }
        if (uploadImageInterface != null) {
            uploadImageInterface.onUploadFail(message);
        }
        stopUploadImageService();
    }

    public void stopUploadImageService() {
        // The builder is cleared first, so a late callback can no longer change the notification,
        // and the runnable is removed, so progress stops advancing.
        builder = null;
        if (registered) {
            bus.unregister(this);
            registered = false;
        }
        FootballTrackerApplication.getApp().onUploadingImageFinish();
        handler.removeCallbacks(workRunnable);
        // A bound service keeps running after stopSelf until its clients unbind.
        stopSelf();
    }

    @Subscribe
    public void onNotificationRequired(ImageNotificationEvent e) {
        // Handled only between updateImage and stopUploadImageService; showing builds a fresh
        // notification at the current progress, and hiding cancels it without stopping the upload.
        if (e.showNotification) {
            showProgressBar();
        } else {
            hideNotification();
        }
    }

    /**
     * Called from the storage success listener once the download URL is known.
     */
    public void onUploadComplete(String url, int typeImage) {
        /* Sponsor and news URLs go back to the caller; crests and banners are stored on the server, which finishes the upload. */
        if (typeImage == 221 || typeImage == 222) {
            uploadImageInterface.onUploadComplete(url);
        } else {
            // Each crest or banner kind returns early, and its server call later ends the upload
            // through onResponseFromServer or onUploadFail. Gallery kinds and any other kind reach
            // default and finish below, as do sponsor and news.
            switch (typeImage) {
                case 214:
                    updatePicture(url);
                    return;
                case 215:
                    updateBanner(url);
                    return;
                case 213:
                    updateTournamentBanner(url);
                    return;
                case 212:
                    updateTournamentCrest(url);
                    return;
                case 211:
                    updateTeamBanner(url);
                    return;
                case 210:
                    updateTeamCrest(url);
                    return;
                default:
                    break;
            }
        }
        // The loop is stopped first so it cannot overwrite the full value; 120 is the notification
        // maximum, so the bar shows full before the finished text replaces it.
        handler.removeCallbacks(workRunnable);
        progress = 120;
        updateNotification();
        onResponseFromServer();

    }


    private void updatePictureToGallery(Bitmap bitmap, int typeImage, long idTournament, long idCompetition, long idHomeTeam, long idAwayTeam, long idMatch) {
        // The element id travels in auth, and only positive ids become parameters, so -1 or 0
        // leaves a key out; e.g. a team gallery (218) for id 7 sends only home_team=7.
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(element.get_id());
        HashMap<String, Object> params = new HashMap<>();
        if (idCompetition > 0) {
            params.put("id_competition", idCompetition);
        }
        if (idTournament > 0) {
            params.put("id_tournament", idTournament);
        }
        if (idHomeTeam > 0) {
            params.put("home_team", idHomeTeam);
        }
        if (idAwayTeam > 0) {
            params.put("away_team", idAwayTeam);
        }
        if (idMatch > 0) {
            params.put("id_match", idMatch);
        }
        // The request runs on a new thread and results arrive on the main thread, where the
        // notification and callbacks are updated.
        apiService.addGalleryPhoto(auth.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item at once, with no backpressure limit.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        onUploadFail(500);
                    }

                    @Override
                    public void onNext(Status status) {
                        switch (status.status) {
                            case 200:
                                // On 200 the server's value becomes the storage file name, so the
                                // bitmap goes to storage only after the server has accepted the
                                // photo; any other status is passed on to onUploadFail as an error
                                // code.
                                uploadToFirebase(bitmap, typeImage, status.value);
                                break;
                            default:
                                onUploadFail(status.status);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateTournamentCrest(String downloadUrl) {
        // Sends the download URL with the element's owner; on 200 the URL that the server returns,
        // not the one sent, is saved locally.
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(element.get_id());
        HashMap<String, Object> params = new HashMap<>();
        params.put("photoUrl", downloadUrl);
        params.put("owner", element.getOwner());
        apiService.updateTournamentPhotoUrl(auth.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        onUploadFail(500);
                    }

                    @Override
                    public void onNext(MediaUrls status) {
                        switch (status.status) {
                            case 200:
                                // Success is reported and the service stopped before the element
                                // is cast and saved; the element must be an Event here.
                                onResponseFromServer();
                                ElementWithManager event = (Event) element;
                                event.setPhotoUrl(status.photoUrl);
                                dataHelper.update(event);
                                break;

                            default:
                                onUploadFail(status.status);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows updateTournamentCrest, but for the banner URL.
     */
    private void updateTournamentBanner(String downloadUrl) {
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(element.get_id());
        HashMap<String, Object> params = new HashMap<>();
        params.put("bannerUrl", downloadUrl);
        params.put("owner", element.getOwner());
        apiService.updateTournamentBannerUrl(auth.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        onUploadFail(500);
                    }

                    @Override
                    public void onNext(MediaUrls status) {
                        switch (status.status) {
                            case 200:
                                onResponseFromServer();
                                Event event = (Event) element;
                                event.setBannerUrl(status.bannerUrl);
                                dataHelper.update(event);
                                break;

                            default:
                                onUploadFail(status.status);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Player photo: no owner is sent, and a 200 with an empty photoUrl counts as a failure,
     * passing 200 to onUploadFail, which gives the generic message.
     */
    private void updatePicture(String downloadUrl) {
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(element.get_id());
        HashMap<String, Object> params = new HashMap<>();
        params.put("photoUrl", downloadUrl);
        apiService.updatePlayerPhotoUrl(auth.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        onUploadFail(500);
                    }

                    @Override
                    public void onNext(MediaUrls status) {
                        if (status.status == 200 && !TextUtils.isEmpty(status.photoUrl)) {
                            onResponseFromServer();
                            // The element must be a Player here; it is saved with updateElement,
                            // not update as in the team and tournament handlers.
                            ElementWithManager player = (Player) element;
                            player.setPhotoUrl(status.photoUrl);
                            dataHelper.updateElement(player);
                        } else {
                            onUploadFail(status.status);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Applies updatePicture's rules to the banner URL.
     */
    private void updateBanner(String downloadUrl) {
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(element.get_id());
        HashMap<String, Object> params = new HashMap<>();
        params.put("bannerUrl", downloadUrl);
        apiService.updatePlayerBannerUrl(auth.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        onUploadFail(500);
                    }

                    @Override
                    public void onNext(MediaUrls status) {
                        if (status.status == 200 && !TextUtils.isEmpty(status.bannerUrl)) {
                            onResponseFromServer();
                            Player player = (Player) element;
                            player.setBannerUrl(status.bannerUrl);
                            dataHelper.updateElement(player);
                        } else {
                            onUploadFail(status.status);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Team crest: sends the owner and the photo URL; on 200 the element, which must be a Team,
     * takes the server's URL and is saved with update.
     */
    private void updateTeamCrest(String downloadUrl) {
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(element.get_id());
        HashMap<String, Object> params = new HashMap<>();
        params.put("owner", element.getOwner());
        params.put("photoUrl", downloadUrl);
        apiService.updateTeamPhotoUrl(auth.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        onUploadFail(500);
                    }

                    @Override
                    public void onNext(MediaUrls status) {
                        switch (status.status) {
                            case 200:
                                onResponseFromServer();
                                ElementWithManager team = (Team) element;
                                team.setPhotoUrl(status.photoUrl);
                                dataHelper.update(team);
                                break;

                            default:
                                onUploadFail(status.status);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows updateTeamCrest, but for the banner URL.
     */
    private void updateTeamBanner(String downloadUrl) {
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(element.get_id());
        HashMap<String, Object> params = new HashMap<>();
        params.put("owner", element.getOwner());
        params.put("bannerUrl", downloadUrl);
        apiService.updateTeamBannerUrl(auth.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        onUploadFail(500);
                    }

                    @Override
                    public void onNext(MediaUrls status) {
                        switch (status.status) {
                            case 200:
                                onResponseFromServer();
                                Team team = (Team) element;
                                team.setBannerUrl(status.bannerUrl);
                                dataHelper.update(team);
                                break;

                            default:
                                onUploadFail(status.status);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returned from onBind, so a client in the same process can call updateImage and the other
     * public methods directly on this instance.
     */
    public class LocalBinder extends Binder {
        public UploadImageService getServerInstance() {
            return UploadImageService.this;
        }
    }
}
