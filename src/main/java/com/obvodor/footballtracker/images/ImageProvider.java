/*
 * Converts between bitmaps, content URIs and Base64 PNG text, and holds the lookup tables the
 * upload service uses for each image kind code. Bitmaps are read from a content URI through the
 * content resolver, and a drawable placeholder is used when the string is empty or the file cannot
 * be opened. uploadImage and uploadBitmap hand a bitmap, the target element and a kind code to the
 * application's image service, and show a snackbar if that throws. The kind code chooses the
 * storage folder, the file name and whether the image goes to a gallery, and server error codes
 * are mapped to message resources here.
 */
package com.obvodor.footballtracker.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public final class ImageProvider {
    public static String getBase64ImageFromBitmap(Bitmap bitmap) {
        // A null bitmap gives null, not an empty string; NO_WRAP keeps the Base64 text on one
        // line.
        return bitmap != null ? Base64.encodeToString(getByteArrayFromBitmap(bitmap), Base64.NO_WRAP) : null;
    }

    private static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the image keeps its full
        // size.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap getBitmapFromString(Context context, String uriString, int placeHolderId) {

        // A null or empty string never reaches the resolver and decodes the placeholder resource
        // directly; any other string is parsed as a URI.
        return !TextUtils.isEmpty(uriString) ? getBitmapFromUri(context, Uri.parse(uriString), placeHolderId) : BitmapFactory.decodeResource(context.getResources(), placeHolderId);
    }

    private static Bitmap getBitmapFromUri(Context context, Uri uri, int placeHolderId) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream; if the data is not an image, decodeStream returns
        // null and that null is returned as is.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (FileNotFoundException e) {
            // Only a file that cannot be opened falls back to the placeholder; other IO errors
            // leave bitmap as it was.
            bitmap = BitmapFactory.decodeResource(context.getResources(), placeHolderId);
        } catch (IOException e) {
            // A failure to close the stream keeps whatever was decoded.
        }
        return bitmap;
    }

    public static void uploadImage(Fragment fragment, Context context, Element element, Uri uri, int typeImage, UploadImageInterface uploadImageInterface) {
        // The image is opened and decoded on the calling thread before the service is started, and
        // the stream is closed once startImageService returns.
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            FootballTrackerApplication.getApp().startImageService(uploadImageInterface, typeImage, element, bitmap);
        } catch (Exception e) {
            Utils.showSnackBarFeedback(fragment, 2131820969);
        }
    }

    public static void uploadBitmap(Fragment fragment, Element element, Bitmap bitmap, int typeImage, UploadImageInterface uploadImageInterface) {
        try {
            FootballTrackerApplication.getApp().startImageService(uploadImageInterface, typeImage, element, bitmap);
        } catch (Exception e) {
            Utils.showSnackBarFeedback(fragment, 2131820969);
        }
    }

    /* Gallery, sponsor and news images get a unique name; the rest are named after the element id. */
    static String getFilename(int typeImage, Element element) {
        String filename;

        // For the listed kinds the id is followed by "_a" and a random UUID, so each upload gets a
        // new name; e.g. id 42 gives "42_a" plus 36 UUID characters. Any other kind uses the bare
        // id, e.g. "42", so every upload for that element keeps the same name.
        switch (typeImage) {
            case 217:
                filename = element.get_id() + "_a" + UUID.randomUUID().toString();
                break;

            case 218:
                filename = element.get_id() + "_a" + UUID.randomUUID().toString();
                break;

            case 219:
                filename = element.get_id() + "_a" + UUID.randomUUID().toString();
                break;

            case 220:
                filename = element.get_id() + "_a" + UUID.randomUUID().toString();
                break;

            case 222:
                filename = element.get_id() + "_a" + UUID.randomUUID().toString();
                break;

            case 221:
                filename = element.get_id() + "_a" + UUID.randomUUID().toString();
                break;

            default:
                filename = String.valueOf(element.get_id());

        }
        return filename;
    }

    public static String getPersonalIdEncodedBitmap(ImageView imageView) {
        // Precondition: the view must currently show a BitmapDrawable, or the cast throws.
        Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // Scaled to fit within 320 by 320 with its aspect ratio kept, before PNG encoding.
        bm = resize(bm, 320, 320);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bArray = bos.toByteArray();
        // Flag 0 is Base64.DEFAULT, which inserts line breaks, unlike the NO_WRAP output of
        // getBase64ImageFromBitmap.
        return Base64.encodeToString(bArray, 0);
    }

    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {

        // A zero or negative bound returns the original bitmap unscaled.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();

            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // The side that fits more tightly gets the full bound and the other side follows the
            // ratio. E.g. 640x480 (ratio 1.33) into 320x320 (ratio 1): ratioMax is not greater, so
            // width stays 320 and height becomes (int)(320/1.33) = 240. A 480x640 image gives
            // width (int)(320*0.75) = 240 and height 320. Images smaller than the bounds are
            // scaled up too, e.g. 100x100 becomes 320x320.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }

            return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        } else {
            return image;
        }
    }


    /* Maps server error codes to message resources. */
    static int getErrorMessage(int errorCode) {
        int errorMessage;
        // 903 and 904 share one message; any other code, including the 500 the service uses for
        // its own failures, gets the generic message that the upload snackbar also shows.
        switch (errorCode) {
            case 901:
                errorMessage = 2131820971;
                break;

            case 902:
                errorMessage = 2131820974;
                break;

            case 903:
            case 904:
                errorMessage = 2131820973;
                break;

            case 905:
                errorMessage = 2131820972;
                break;

            default:
                errorMessage = 2131820969;

        }

        return errorMessage;
    }

    static String getImagePath(int typeImage) {
        String path;
        // Each folder ends with a slash, so it joins directly to the file name; an unknown kind
        // gives an empty prefix, which puts the file at the top of the storage reference.
        switch (typeImage) {
            case 210:
                path = "teamCrests/";
                break;

            case 211:
                path = "teamBanners/";
                break;

            case 212:
                path = "tournamentCrests/";
                break;

            case 213:
                path = "tournamentBanners/";
                break;

            case 214:
                path = "playerCrests/";
                break;

            case 215:
                path = "playerBanners/";
                break;

            case 217:
                path = "galleryMatch/";
                break;

            case 218:
                path = "galleryTeam/";
                break;

            case 219:
                path = "galleryCompetition/";
                break;

            case 220:
                path = "galleryEvent/";
                break;

            case 221:
                path = "sponsors/";
                break;
            case 222:
                path = "news/";
                break;
            default:
                path = "";
                break;
        }

        return path;
    }

    public static int getPicturePlaceholder(int type) {
        int imageId;
        // Types 4 and 6 share one placeholder; every unlisted type gets the default one.
        switch (type) {
            case 2:
                imageId = 2131231383;
                break;

            case 3:
                imageId = 2131231399;
                break;

            case 4:
            case 6:
                imageId = 2131231296;
                break;

            default:
                imageId = 2131231449;
        }

        return imageId;
    }

    /* Match, team, competition and event pictures go to a gallery. */
    public static boolean isGalleryImage(int typeImage) {
        // Sponsor (221) and news (222) are not gallery kinds even though getFilename names them
        // uniquely, so the service uploads them straight to storage.
        switch (typeImage) {
            case 217:
            case 218:
            case 220:
            case 219:
                return true;
        }
        return false;
    }
}
