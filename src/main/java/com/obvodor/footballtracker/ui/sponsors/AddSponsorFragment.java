/*
 * Creates a new sponsor for an event, or edits an existing one, using a form of name, message and
 * link plus a banner image. newInstance packs the event and an optional sponsor into arguments,
 * and a null sponsor means add mode. Saving requires all three fields to be filled, builds a
 * Sponsor from them and sends an authenticated map to the add or update endpoint on a new thread,
 * handling the reply on the main thread. Tapping the banner starts image picking, then cropping.
 * The cropped image is shown and uploaded, and the UploadImageInterface callbacks report progress
 * and store the returned URL for the next save. When an upload for this same sponsor is already
 * running, the fragment binds to UploadImageService to receive those callbacks.
 */
package com.obvodor.footballtracker.ui.sponsors;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.images.UploadImageInterface;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Sponsor;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;
import com.soundcloud.android.crop.Crop;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class AddSponsorFragment extends BaseFragment implements View.OnClickListener, UploadImageInterface {

    private final static String TAG = AddSponsorFragment.class.getName();

    @BindView(R.id.sponsor_name_edittext)
    EditText nameEditText;

    @BindView(R.id.sponsor_message_edittext)
    EditText messageEditText;

    @BindView(R.id.sponsor_link_edittext)
    EditText linkEditText;

    @BindView(R.id.sponsor_banner_imageview)
    ImageView banner;

    @BindView(R.id.images_progressbar)
    ProgressBar imagesProgressBar;

    @BindView(R.id.loading_images_container)
    View loadingImagesContainer;

    @BindView(R.id.image_uploading_textview)
    TextView imageUploadingTextView;

    private ApiInterface apiService;
    private Event event;
    private Sponsor sponsor;
    /**
     * Set only by onUploadComplete; while null or empty, a save carries no new photo URL.
     */
    private String photoUrl;
    private ServiceConnection connection;
    /**
     * Set only by the service connection callbacks; it decides whether onUploadFinished unbinds.
     */
    private boolean isServiceConnected = false;

    /**
     * Pass null as sponsor for add mode; onCreate reads these arguments, so the fragment must be
     * created here.
     */
    public static AddSponsorFragment newInstance(Event event, Sponsor sponsor) {
        AddSponsorFragment fragment = new AddSponsorFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.EXTRA_EVENT", event);
        args.putParcelable("com.obvodor.footballtracker.EXTRA_SPONSOR", sponsor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.activity_sponsor_add;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        event = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_EVENT");
        sponsor = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_SPONSOR");
        setHasOptionsMenu(true);
        // Keeps the soft keyboard visible on the hosting window while this form is shown.
        parentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after view creation because initFields writes to the bound views.
        initFields();
    }

    private void initFields() {
        if (sponsor != null) {
            setTitle(R.string.action_edit_sponsor);
            nameEditText.setText(sponsor.getName());
            messageEditText.setText(sponsor.getMessage());
            linkEditText.setText(sponsor.getUrl());
        } else {
            setTitle(R.string.detail_sponsor);
        }
        banner.setOnClickListener(this);
        FootballTrackerApplication footballTrackerApplication = FootballTrackerApplication.getApp();
        // Reattaches only when an upload is running, the fragment is in edit mode, the upload type
        // is 221 (the same code a banner tap uses) and the uploading element's id matches this
        // sponsor.
        if (footballTrackerApplication.isUploadingPicture() &&
                sponsor != null && footballTrackerApplication.getTypeImage() == 221 &&
                sponsor.get_id() == footballTrackerApplication.getIdElementUploading()) {
            FootballTrackerApplication.getBus().post(new ImageNotificationEvent(false));
            loadingImagesContainer.setVisibility(View.VISIBLE);
            Utils.blinkView(imageUploadingTextView);
            connection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    isServiceConnected = false;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    // Routes the running upload's callbacks to this fragment and hides the
                    // service's notification while the screen shows progress.
                    UploadImageService service = ((UploadImageService.LocalBinder) binder).getServerInstance();
                    service.setUploadInterface(AddSponsorFragment.this);
                    service.hideNotification();
                    isServiceConnected = true;
                }
            };
            Intent it = new Intent(parentActivity, UploadImageService.class);
            // BIND_AUTO_CREATE creates the service if it is not already running.
            parentActivity.bindService(it, connection, Context.BIND_AUTO_CREATE);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item acts, but true is returned for every item, so all selections count as
        // handled.
        if (item.getItemId() == R.id.action_save) {
            saveSponsor();
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Returns true only when all three fields are non-empty; TextUtils.isEmpty checks length only,
     * so a single space passes.
     */
    private boolean checkCompetition() {
        return !(TextUtils.isEmpty(nameEditText.getText().toString()) ||
                TextUtils.isEmpty(messageEditText.getText().toString()) ||
                TextUtils.isEmpty(linkEditText.getText().toString())
        );
    }

    private void saveSponsor() {
        if (!checkCompetition()) {
            DialogManager.showAlert(parentActivity, R.string.alert_insert_correct_competition);
            return;
        }

        if (sponsor != null) {
            updateSponsor();
        } else {
            addSponsor();
        }
    }

    /**
     * Builds a new Sponsor every time; in edit mode it keeps the original id, and the photo URL is
     * set only after an upload has completed.
     */
    private Sponsor fillSponsor() {
        Sponsor sponsor = new Sponsor();
        sponsor.setName(nameEditText.getText().toString());
        sponsor.setMessage(messageEditText.getText().toString());
        sponsor.setUrl(linkEditText.getText().toString());
        if (this.sponsor != null) {
            sponsor.set_id(this.sponsor.get_id());
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            sponsor.setPhotoUrl(photoUrl);
        }
        return sponsor;
    }

    private void addSponsor() {
        final Sponsor sponsor = fillSponsor();
        final ProgressDialog dialog = new ProgressDialog(parentActivity, R.style.AppCompatAlertDialogStyle);
        dialog.setMessage(getString(R.string.loading_sponsor));
        dialog.show();
        // Runs the request on a new thread and observes on the main thread, so the callbacks may
        // touch views and the dialog.
        apiService.addSponsor(getRequestMap(sponsor))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit so every emitted Status is delivered.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // Status 200 closes the hosting activity; otherwise the server's error
                        // text is shown, or the generic message when it is empty.
                        if (status.status == 200) {
                            sponsor.set_id(status.id);
                            parentActivity.finish();
                        } else {
                            Utils.showSnackBarFeedback(AddSponsorFragment.this, TextUtils.isEmpty(status.error) ? getString(R.string.error_generic) : status.error);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isAdded())
                            dialog.dismiss();
                        Utils.showSnackBarFeedback(AddSponsorFragment.this, R.string.error_generic);
                    }

                    @Override
                    public void onComplete() {
                        if (isAdded())
                            dialog.dismiss();
                    }
                });
    }

    private HashMap<String, Object> getRequestMap(Sponsor sponsor) {
        // The authentication object carries the event id, and its getAuthenticationMap result
        // built from these fields is what gets sent.
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(event.get_id());
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", sponsor.getName());
        map.put("message", sponsor.getMessage());
        map.put("url", sponsor.getUrl());
        map.put("language", Locale.getDefault().getLanguage());
        // id_sponsor is present only in edit mode, whereas photoUrl is always put and may be null
        // when no upload finished.
        if (this.sponsor != null) {
            map.put("id_sponsor", this.sponsor.get_id());
        }
        map.put("photoUrl", sponsor.getPhotoUrl());
        return authenticationObject.getAuthenticationMap(map);
    }

    /**
     * Same flow as addSponsor against the update endpoint; on status 200 the edited sponsor is
     * returned to the caller as EXTRA_SPONSOR with RESULT_OK.
     */
    private void updateSponsor() {
        final ProgressDialog dialog = new ProgressDialog(parentActivity, R.style.AppCompatAlertDialogStyle);
        dialog.setMessage(getString(R.string.loading_edit_sponsor));
        dialog.show();
        final Sponsor sponsor = fillSponsor();
        apiService.updateSponsor(getRequestMap(sponsor))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        if (status.status == 200) {
                            Intent data = new Intent();
                            data.putExtra("com.obvodor.footballtracker.EXTRA_SPONSOR", sponsor);
                            parentActivity.setResult(Activity.RESULT_OK, data);
                            parentActivity.finish();
                        } else {
                            Utils.showSnackBarFeedback(AddSponsorFragment.this, TextUtils.isEmpty(status.error) ? getString(R.string.error_generic) : status.error);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Both the dismissal and the feedback are skipped once the fragment is
                        // detached.
                        if (isAdded()) {
                            dialog.dismiss();
                            Utils.showSnackBarFeedback(AddSponsorFragment.this, R.string.error_generic);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isAdded())
                            dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sponsor_banner_imageview:
                // 221 is the request code matched in onActivityResult to start cropping.
                openPhoto(221);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The catch is needed because onUploadFinished may already have unbound while leaving
        // connection set, and a second unbindService call throws.
        if (connection != null) {
            try {
                parentActivity.unbindService(connection);
            } catch (Exception e) {
                // unbinding failures are ignored
            }
            connection = null;
            isServiceConnected = false;
        }
        super.onDestroyView();
    }

    /**
     * Unbinds only while connected, but leaves connection set, so onDestroyView will try again and
     * swallow the failure.
     */
    private void onUploadFinished() {
        if (connection != null && isServiceConnected) {
            try {
                parentActivity.unbindService(connection);
            } catch (Exception e) {
                // unbinding failures are ignored
            }
        }
        loadingImagesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onUploadFail(String fileMedia) {
        onUploadFinished();
        // The fileMedia string is shown as the feedback text, and only while the fragment is
        // attached.
        if (isAdded())
            Utils.showSnackBarFeedback(AddSponsorFragment.this, fileMedia);
    }

    @Override
    public void onUploadSuccess() {
        onUploadFinished();
        if (isAdded())
            Utils.showSnackBarFeedback(AddSponsorFragment.this, R.string.feedback_image_loaded);
    }

    @Override
    public void onUploadProgressUpdate(int progress) {
        imagesProgressBar.setProgress(progress);
    }

    @Override
    public void onUploadComplete(String response) {
        // The returned string becomes photoUrl and is sent with the next save.
        photoUrl = response;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Non-OK results are ignored. A 221 pick result starts cropping with 311 as the result
        // code, and a 311 result carries the cropped image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 221:
                    beginCrop(data.getData(), 311);
                    break;
                case 311:
                    handleCrop(data, requestCode);
                    break;
            }
        }
    }

    private void handleCrop(Intent result, int requestCode) {
        Uri uri = Crop.getOutput(result);
        // A null crop output does nothing. Otherwise the local image is shown in the banner at
        // once, while the upload runs with type 221 for this event.
        if (uri != null) {
            switch (requestCode) {
                case 311:
                    loadingImagesContainer.setVisibility(View.VISIBLE);
                    Utils.blinkView(imageUploadingTextView);
                    Utils.loadImage(parentActivity, uri.toString(), banner, -1, null);
                    ImageProvider.uploadImage(this, parentActivity, event, uri, 221, this);
                    break;
            }

        }
    }
}
