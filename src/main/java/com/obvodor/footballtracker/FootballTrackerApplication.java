package com.obvodor.footballtracker;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.provider.Settings;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.images.UploadImageInterface;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.ui.signup.WelcomeCompatActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.stripe.android.PaymentConfiguration;

/**
 * Holds what the whole app shares: the application context, the one event bus, the banner ad
 * kept ready for the next news screen, and the image upload in progress.
 */
public class FootballTrackerApplication extends Application {

    private static FootballTrackerApplication instance;

    /**
     * The application's one bus, made with it. Every post and registration happens on the main thread.
     */
    private static Bus bus;

    private static AdView adView;

    private boolean uploadingPicture;
    private int typeImage;
    private long idElementUploading;
    private ServiceConnection uploadConnection;
    private int uploadsRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bus = new Bus(ThreadEnforcer.MAIN);
        // The card payments' key, a placeholder like the other services' keys: Stripe is never reached here.
        PaymentConfiguration.init(this, "YOUR_STRIPE_PUBLISHABLE_KEY");
    }

    public static FootballTrackerApplication getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Bus getBus() {
        return bus;
    }

    /**
     * The Android id of this device and user.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Keeps the refreshed push registration token; Api sends it as "push_key" with every request.
     */
    public static void updateToken(String token) {
        new FootballtrackerPreferences(instance).setPushKey(token);
    }

    /**
     * The server ended the session: the local data and the Firebase sign-in are dropped and the
     * welcome screen replaces every open screen.
     */
    public static void logout() {
        new FootballtrackerPreferences(instance).clearAll();
        new DataHelper(instance).deleteDB();
        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(instance, WelcomeCompatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
        instance.sendBroadcast(new Intent("com.obvodor.footballtracker.EXIT_RECEIVER"));
    }

    /**
     * This build has no app-store billing, so the store check answers unpaid and grants nothing.
     * A membership is only what the server reports for the user's plan.
     */
    public static void checkMembership() {
    }

    public static AdView getAdAdView() {
        if (adView == null) {
            prepareAdView();
        }
        return adView;
    }

    /**
     * Makes a fresh banner for the next screen that shows one.
     */
    public static void prepareAdView() {
        adView = new AdView(instance);
    }

    /**
     * Binds UploadImageService and hands it the image. The binding keeps the service alive until
     * it reports the end of the upload through onUploadingImageFinish.
     */
    public void startImageService(final UploadImageInterface uploadImageInterface, final int typeImage,
                                  final Element element, final Bitmap bitmap) {
        uploadingPicture = true;
        uploadsRunning++;
        this.typeImage = typeImage;
        idElementUploading = element.get_id();
        ServiceConnection previous = uploadConnection;
        uploadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((UploadImageService.LocalBinder) service).getServerInstance()
                        .updateImage(uploadImageInterface, typeImage, element, bitmap);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(new Intent(this, UploadImageService.class), uploadConnection, Context.BIND_AUTO_CREATE);
        // Released only after the new binding, so a running service is not destroyed in between.
        if (previous != null) {
            unbindService(previous);
        }
    }

    public void onUploadingImageFinish() {
        uploadsRunning = Math.max(0, uploadsRunning - 1);
        if (uploadsRunning > 0) {
            return;
        }
        uploadingPicture = false;
        if (uploadConnection != null) {
            unbindService(uploadConnection);
            uploadConnection = null;
        }
    }

    public boolean isUploadingPicture() {
        return uploadingPicture;
    }

    public int getTypeImage() {
        return typeImage;
    }

    public long getIdElementUploading() {
        return idElementUploading;
    }
}
