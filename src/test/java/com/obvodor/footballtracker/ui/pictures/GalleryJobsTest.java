/*
 * Robolectric tests for an event's photo grid, the full-screen slides, uploading a picked and
 * cropped photo, and adding a photo to the cart or sharing it. `signInWithEvent` creates the event
 * whose id the `event` field holds, and both `addPhoto` and `openGallery` read that field, so it
 * must run first. Each photo is registered with `addGalleryPhoto` and then given a file through
 * Firebase Storage; the tests expect photo URLs to be file: URLs of files that exist. Hand-offs to
 * other apps (picker, crop, share) are checked through the intents the screens start, and those
 * intents are replayed as results where a screen waits for an answer.
 */
package com.obvodor.footballtracker.ui.pictures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.ContentJobsBase;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/** Galleries, photo upload and full-screen photos through their screens against the backend replacement. */
public class GalleryJobsTest extends ContentJobsBase {

    /**
     * Id of the event made by `signInWithEvent`; it stays 0 until that runs.
     */
    private long event;

    /** A photo of the event's gallery: registered, then its file stored where UploadImageService stores it. */
    private long addPhoto() throws InterruptedException {
        // The event id fills both `_id` and `id_competition` of the request. The answer's `value`
        // is the new photo's id.
        long id = server.call("addGalleryPhoto", asUser().put("_id", event).put("id_competition", event)).get("value").asLong();
        AtomicBoolean stored = new AtomicBoolean();
        // One byte stored under `galleryEvent/` plus the photo id gives the photo a file. The
        // success listener sets the flag that the wait below polls.
        FirebaseStorage.getInstance().getReferenceFromUrl("gs://fooballtracker.appspot.com").child("galleryEvent/" + id)
                .putBytes(new byte[]{1}).addOnSuccessListener(done -> stored.set(true));
        // Returning only after the store succeeds means later URL checks find the file in place.
        waitFor(stored::get);
        return id;
    }

    private static boolean isStoredFile(String url) {
        // True only for a URL that starts with `file:` and whose path names an existing regular
        // file. A remote URL or a missing file gives false.
        return url.startsWith("file:") && new File(Uri.parse(url).getPath()).isFile();
    }

    private void signInWithEvent() throws Exception {
        signIn("ann@example.com", "Ann");
        event = server.call("addEvent", asUser().put("name", "Cup")).get("_id").asLong();
    }

    /** The gallery of the signed-in user's event, opened as the event screens open it. */
    private GalleryCompatActivity openGallery(boolean admin) throws Exception {
        // The event is read fresh from the server and passed as a Parcelable extra. The ADMIN flag
        // decides whether the add action appears, as the tests check.
        Event element = JSON.treeToValue(server.call("getEvent", asUser().put("_id", event)), Event.class);
        return Robolectric.buildActivity(GalleryCompatActivity.class, new Intent(context, GalleryCompatActivity.class)
                .putExtra(KEY + "ELEMENT", element)
                .putExtra(KEY + "ADMIN", admin)).setup().get();
    }

    @Test
    public void galleryOpensATappedPhotoFullScreenAndTheCart() throws Exception {
        signInWithEvent();
        long first = addPhoto(), second = addPhoto();
        GalleryCompatActivity gallery = openGallery(false);
        RecyclerView grid = gallery.findViewById(R.id.element_recycler_view);
        assertTrue(await(() -> grid.getChildCount() == 2));

        // Tapping the second cell opens the slides at page 1. The ids come newest first, so
        // `second` precedes `first` in the array, and entry 1 of the URL array is a stored file.
        grid.getChildAt(1).performClick();
        Intent slides = shadowOf(gallery).getNextStartedActivity();
        long[] ids = slides.getLongArrayExtra(KEY + "GALLERY_IDS");
        assertArrayEquals(new long[]{second, first}, ids);
        assertEquals(1, slides.getIntExtra(KEY + "NUM_PAGE", -1));
        assertTrue(isStoredFile(slides.getStringArrayExtra(KEY + "GALLERY_URL")[1]));

        // A gallery opened without admin rights has no add action in its menu.
        assertNull(shadowOf(gallery).getOptionsMenu().findItem(R.id.action_add));

        shadowOf(gallery).clickMenuItem(R.id.action_cart);
        // The cart action opens the main screen at the `buy_something` position; 0 is the fallback
        // if the extra were absent.
        assertEquals(R.id.buy_something, shadowOf(gallery).getNextStartedActivity()
                .getIntExtra(KEY + "navegation_position", 0));
    }

    @Test
    public void aTeamGalleryLinkShowsItsEmptyGallery() throws Exception {
        signIn("ann@example.com", "Ann");
        // The screen is given only a VIEW link and no event extra, and it must still finish
        // loading and show the empty-gallery text.
        GalleryCompatActivity gallery = Robolectric.buildActivity(GalleryCompatActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.league-site.example/team/42-rovers"))).setup().get();
        assertTrue(await(() -> shows(gallery.getWindow().getDecorView(), gallery.getString(R.string.loading_photos_empty))));
    }

    @Test
    public void anAdminUploadsACroppedPhoto() throws Exception {
        File storage = Files.createTempDirectory("storage").toFile();
        // `footballtracker.storage` is set to a fresh temp directory before the upload service is
        // set up.
        System.setProperty("footballtracker.storage", storage.getPath());
        UploadImageService service = Robolectric.setupService(UploadImageService.class);
        // Registers this service's binder, so a `bindService` for `UploadImageService` from the
        // app connects to this instance.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(new ComponentName(context, UploadImageService.class),
                        service.onBind(new Intent()));
        signInWithEvent();
        GalleryCompatActivity gallery = openGallery(true);

        shadowOf(gallery).clickMenuItem(R.id.action_add);
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800x600 PNG written to the cache directory is what the picker hands back.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replaying the picker's own intent with OK and the file URI makes the gallery start the
        // crop screen next.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent cropIntent = shadowOf(gallery).getNextStartedActivity();
        // The crop screen is built from the gallery's intent. Its result code and data are passed
        // back as the gallery's activity result.
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup();
        shadowOf(gallery).receiveResult(cropIntent, shadowOf(crop.get()).getResultCode(), shadowOf(crop.get()).getResultIntent());

        // The success text shows once the upload is done. The first stored picture must carry this
        // event's id and a photo URL that points at a stored file.
        assertTrue(await(() -> shows(gallery.getWindow().getDecorView(), gallery.getString(R.string.loading_images_success))));
        assertEquals(event, server.stored("picture").get(0).path("id_event").asLong());
        assertTrue(isStoredFile(server.stored("picture").get(0).path("photoUrl").asText()));
    }

    @Test
    public void aFullScreenPhotoGoesToTheCartAndIsShared() throws Exception {
        signInWithEvent();
        long forSale = addPhoto(), notSold = addPhoto();
        // Each stored picture's `photoUrl` is collected and passed as the URL array, parallel to
        // the ids and buy flags below.
        String[] urls = server.stored("picture").stream().map(p -> p.path("photoUrl").asText()).toArray(String[]::new);
        SlidingGalleryCompatActivity slides = Robolectric.buildActivity(SlidingGalleryCompatActivity.class,
                new Intent(context, SlidingGalleryCompatActivity.class)
                        .putExtra(KEY + "GALLERY_URL", urls)
                        .putExtra(KEY + "GALLERY_IDS", new long[]{forSale, notSold})
                        .putExtra(KEY + "GALLERY_BUYS", new boolean[]{true, false})).setup().get();
        // Runs queued main-thread work so the pager's fragments exist before `page` looks them up.
        idle();
        View page = page(slides, 0), notForSale = page(slides, 1);
        // Page 0 labels its position 1/2. The page whose buy flag is false keeps `add_picture`
        // hidden.
        assertTrue(shows(page, "1/2"));
        assertFalse(notForSale.findViewById(R.id.add_picture).getVisibility() == View.VISIBLE);

        // Adding to the cart stores an order for this photo's id and confirms with the
        // `photo_added_cart` text.
        page.findViewById(R.id.add_picture).performClick();
        assertTrue(await(() -> shows(slides.getWindow().getDecorView(), slides.getString(R.string.photo_added_cart))));
        assertEquals(forSale, server.stored("order").get(0).path("id_pic").asLong());

        page.findViewById(R.id.share_photo).performClick();
        // Sharing starts a chooser. The SEND intent it wraps under `EXTRA_INTENT` carries the
        // photo's file URL as its text.
        Intent shared = shadowOf(slides).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(isStoredFile(shared.getStringExtra(Intent.EXTRA_TEXT)));
        page.findViewById(R.id.cart_item).performClick();
        Intent cart = shadowOf(slides).getNextStartedActivity();
        assertEquals(MainCompatActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(R.id.buy_something, cart.getIntExtra(KEY + "navegation_position", 0));
    }

    private static View page(SlidingGalleryCompatActivity slides, int number) {
        for (Fragment f : slides.getSupportFragmentManager().getFragments()) {
            // Pages are found by their `NUM_PAGE` argument rather than by their order in the
            // fragment manager.
            if (f.getArguments().getInt(KEY + "NUM_PAGE") == number) {
                return f.getView();
            }
        }
        // Fails the test when no fragment has that page number.
        throw new AssertionError("no page " + number);
    }
}
