/*
 * Shows, replaces and deletes the player's identity-document image, with a consent checkbox that
 * controls whether the action buttons are covered. On view creation it wires the buttons and
 * checkbox and then fetches the stored document; a non-empty Base64 string in the response is
 * decoded into a bitmap and shown. The update button opens a dialog to take a photo or pick one
 * from the gallery, and the result is first put into the image view and then uploaded by
 * re-encoding that view's content, so the image view is the state shared between picking and
 * uploading. Every server call subscribes on a new thread, delivers on the main thread and stops
 * early once the fragment is no longer added. Request codes 0 and 1 (activity results) and 201 and
 * 202 (permissions) tie the dialog, the permission callback and the result handler together.
 */
package com.obvodor.footballtracker.ui.player;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.PersonalId;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * The fragment is its own click listener, so the delete and update buttons share onClick, which
 * dispatches on the view id.
 */
public class PersonalIdFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PersonalIdFragment.class.getName();

    /**
     * These fields are filled by PersonalIdFragment_ViewBinding when the view is bound and set
     * back to null on unbind, so they are only usable while the view exists.
     */
    @BindView(R.id.personal_id_image)
    ImageView personalIdImage;
    @BindView(R.id.personal_id_image_placeholcer)
    ImageView personalIdImagePlaceholcer;
    /**
     * Made visible whenever the consent box is unchecked and gone when it is checked, by the
     * checkbox listener and again explicitly by the download and delete handlers.
     */
    @BindView(R.id.disable_buttons_container)
    View disableButtonsContainer;
    @BindView(R.id.docs_consent)
    AppCompatCheckBox docsConsent;
    @BindView(R.id.delete_button)
    TextView deleteButton;
    @BindView(R.id.update_button)
    TextView updateButton;
    @BindView(R.id.divider)
    View divider;

    public static PersonalIdFragment newInstance() {
        return new PersonalIdFragment();
    }

    @Override
    public int getIdView() {
        // Layout resource for this fragment's view; it must contain every id bound above.
        return R.layout.fragment_profile_personal_id;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the host activity is a BaseCompatActivity, or it throws
        // ClassCastException. It must run before initFields, because downloadPersonalId may call
        // parentActivity.doLogout().
        parentActivity = (BaseCompatActivity) getLifecycleActivity();

        initFields();
    }

    private void initFields() {
        deleteButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // The listener also fires when the response handlers call setChecked, so in those paths
        // the container visibility is set twice to the same value.
        docsConsent.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked)
                disableButtonsContainer.setVisibility(View.GONE);
            else
                disableButtonsContainer.setVisibility(View.VISIBLE);
        });

        // The fetch runs on each view creation, so returning to this screen reloads the document
        // from the server.
        downloadPersonalId();
    }

    private void downloadPersonalId() {

        // A stored id of -1 is treated as no logged-in player: the activity logs out and no
        // request is made.
        if (preferences.getId() == -1) {
            parentActivity.doLogout();
            return;
        }

        // This local api shadows the inherited field of the same name, which is why the
        // authentication object is read through super.api on the next line.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        // The inherited authentication object is reused with its id overwritten by the stored
        // player id.
        AuthenticationObject authenticationObject = super.api.getAuthentication();
        authenticationObject.setId(preferences.getId());
        Flowable<PersonalId> subs = api.getPersonalId(authenticationObject);
        // The network call runs on a fresh thread, and the callbacks run on the main thread
        // because they touch views.
        subs.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<PersonalId>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                // Unbounded demand, so every item the Flowable emits is delivered without further
                // requests.
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(PersonalId personalId) {

                // The response can arrive after the fragment is detached; without this guard the
                // bound views or the snackbar would be used on a fragment that is gone.
                if (!isAdded()) return;

                // Only status 200 changes the screen. Any other status leaves it as it is and
                // shows no message.
                if (personalId.getStatus() == 200) {
                    if (!TextUtils.isEmpty(personalId.getDocument())) {
                        // The document arrives as a Base64 string; it is decoded to bytes and then
                        // to a bitmap. BitmapFactory returns null for bytes it cannot decode,
                        // which leaves the image view empty.
                        byte[] decodedString = Base64.decode(personalId.getDocument(), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        personalIdImage.setImageBitmap(decodedByte);
                        personalIdImagePlaceholcer.setVisibility(View.GONE);
                        docsConsent.setChecked(true);
                        disableButtonsContainer.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        // Empty document: unchecked consent, placeholder shown and buttons
                        // covered, the same state as after a successful delete.
                        docsConsent.setChecked(false);
                        personalIdImage.setBackground(null);
                        personalIdImagePlaceholcer.setVisibility(View.VISIBLE);
                        disableButtonsContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) return;

                // Any failed fetch reports the same error string used for a failed upload.
                Utils.showSnackBarFeedback(PersonalIdFragment.this, R.string.error_upload_personal_id);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Unlike downloadPersonalId, this does not check for the -1 id before sending the request.
     */
    private void deletePersonalId() {

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = this.api.getAuthentication();
        authenticationObject.setId(preferences.getId());
        Flowable<Status> subs = api.deletePersonalId(authenticationObject);
        subs.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<Status>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Status status) {

                if (!isAdded()) return;

                // On 200 the screen returns to the no-document state, and the delete button and
                // its divider are hidden because there is nothing left to delete.
                if (status.status == 200) {
                    docsConsent.setChecked(false);
                    personalIdImage.setImageBitmap(null);
                    personalIdImagePlaceholcer.setVisibility(View.VISIBLE);
                    personalIdImage.setOnClickListener(null);
                    disableButtonsContainer.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) return;

                Utils.showSnackBarFeedback(PersonalIdFragment.this, R.string.error_upload_personal_id);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The upload encodes whatever the image view currently shows, so callers must set the new
     * image on the view before calling this, as onActivityResult does.
     */
    private void updatePersonalId() {

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = this.api.getAuthentication();
        authenticationObject.setId(preferences.getId());
        Map<String, Object> fields = new HashMap<>();
        // The image is read back from the view and encoded by ImageProvider, then sent under the
        // "document" key.
        fields.put("document", ImageProvider.getPersonalIdEncodedBitmap(personalIdImage));

        // Merges the document field with the authentication values into the single map sent as the
        // request body.
        Map<String, Object> fieldsMp = authenticationObject.getAuthenticationMap(fields);

        Flowable<PersonalId> subs = api.uploadPersonalId(fieldsMp);
        subs.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<PersonalId>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(PersonalId personalId) {

                if (!isAdded()) return;

                // Success reveals the delete button and divider but leaves the consent box as it
                // is. Any non-200 status and any error show the same upload error.
                if (personalId.getStatus() == 200) {
                    Utils.showSnackBarFeedback(PersonalIdFragment.this, R.string.updated_personal_id);
                    deleteButton.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                } else
                    Utils.showSnackBarFeedback(PersonalIdFragment.this, R.string.error_upload_personal_id);
            }

            @Override
            public void onError(Throwable e) {
                if (!isAdded()) return;

                Utils.showSnackBarFeedback(PersonalIdFragment.this, R.string.error_upload_personal_id);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the delete and update buttons are handled; clicks from any other view id are
        // ignored.
        int id = v.getId();
        switch (id) {
            case R.id.delete_button:
                deletePersonalId();
                break;
            case R.id.update_button:
                selectImage();
                break;
        }
    }

    private void selectImage() {

        // The chosen item is later matched by comparing its label with the same string resources,
        // not by its index.
        final CharSequence[] items = {getString(R.string.take_photo),
                getString(R.string.chosee_from_gallery),
                getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity, R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth);
        builder.setTitle(getString(R.string.dialog_add_image));
        builder.setItems(items, (dialog, item) -> {

            if (items[item].equals(getString(R.string.take_photo))) {
                // The 201 passed here is the code onRequestPermissionsResult checks in order to
                // open the camera once permission is granted.
                if (Utils.requestPermission(parentActivity, Manifest.permission.CAMERA, 201, false)) {
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Request code 0 is the camera case in onActivityResult.
                    startActivityForResult(intentCamera, 0);
                }
            } else if (items[item].equals(getString(R.string.chosee_from_gallery))) {
                // The gallery path uses the same CAMERA permission check, with code 202, and
                // starts the picker with request code 1.
                if (Utils.requestPermission(parentActivity, Manifest.permission.CAMERA, 202, false)) {

                    // open gallery
                    Intent intentGallery = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentGallery, 1);
                }
            } else if (items[item].equals(getString(R.string.cancel))) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture or pick returns before the switch, so the current image and the
        // server copy are left unchanged.
        if (resultCode == RESULT_CANCELED) return;

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    // With no output URI in the capture intent, the camera app returns a small
                    // bitmap under the "data" extra, and that bitmap is what gets uploaded.
                    Bitmap selectedImage = (Bitmap) data.getExtras().get("data");
                    // The image is set on the view before the upload because updatePersonalId
                    // encodes it from the view.
                    personalIdImage.setImageBitmap(selectedImage);
                    personalIdImagePlaceholcer.setVisibility(View.GONE);
                    updatePersonalId();
                }
                break;
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    // The picked content URI is loaded straight into the view, which
                    // updatePersonalId then encodes.
                    personalIdImage.setImageURI(selectedImage);
                    personalIdImagePlaceholcer.setVisibility(View.GONE);
                    updatePersonalId();
                }
                break;
        }
    }

    /**
     * Only the first grant result is checked, and nothing happens when it is denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Code 201 opens the camera. Any other code checks CAMERA again through
            // Utils.requestPermission with code 201 and opens the gallery picker only when that
            // call returns true.
            if (requestCode == 201) {
                // open camera
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentCamera, 0);
            } else if (Utils.requestPermission(parentActivity,
                    Manifest.permission.CAMERA,
                    201, false)) {
                // open gallery
                Intent intentGallery = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentGallery, 1);
            }
        }
    }


}
