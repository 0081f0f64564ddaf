/*
 * Lets the user write or edit a news item for an event in a rich-text editor and send it to the
 * server. Arguments carry the event and an optional existing item: with an item the form is
 * prefilled and saving updates it, without one saving creates a new item. The banner image goes
 * through pick, crop and upload, with onActivityResult chaining the request codes, handleCrop
 * starting the upload and the UploadImageInterface callbacks storing the returned URL for
 * fillNews. If an upload for this item is already running when the view opens, the fragment binds
 * to the upload service to receive its progress and result.
 */
package com.obvodor.footballtracker.ui.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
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
import androidx.appcompat.widget.SwitchCompat;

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
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;
import com.soundcloud.android.crop.Crop;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.toolbar.AztecToolbar;

public class AddNewsFragment extends BaseFragment implements View.OnClickListener, UploadImageInterface {

    private static final String TAG=AddNewsFragment.class.getName();

    /**
     * Must be non-null: initFields and getRequestMap read it without a check.
     */
    private Event event;
    /**
     * Null means create mode; non-null selects edit mode in initFields and saveNews and supplies
     * the id copied into the outgoing item.
     */
    private News news;

    @BindView(R.id.news_edit_text_title)
    EditText titleEditText;

    @BindView(R.id.news_edit_text_content)
    AztecText contentEditText;

    @BindView(R.id.news_toolbar)
    AztecToolbar aztecToolber;

    @BindView(R.id.news_pinned)
    SwitchCompat pinned;

    @BindView(R.id.news_published)
    SwitchCompat published;

    @BindView(R.id.news_banner)
    ImageView banner;

    @BindView(R.id.loading_images)
    ProgressBar imagesProgressBar;

    @BindView(R.id.loading_images_container)
    View loadingImagesContainer;

    @BindView(R.id.loading_image_text)
    TextView imageUploadingTextView;

    @BindView(R.id.news_explanation)
    TextView newsGuessExplanation;

    private ApiInterface apiService;

    /**
     * Non-null only after initFields bound to UploadImageService; onUploadFinished and
     * onDestroyView use it to unbind.
     */
    private ServiceConnection connection;
    /**
     * Set by the connection callbacks, since binding completes asynchronously; onUploadFinished
     * unbinds only when it is true.
     */
    private boolean isServiceConnected = false;
    /**
     * Holds the URL reported by onUploadComplete; fillNews adds it only when non-empty, so saving
     * before the upload reports back leaves the photo URL unset.
     */
    private String photoUrl;


    /**
     * The event and news go into the arguments Bundle so a recreated fragment gets them back in
     * onCreate; news may be null to create a new item.
     */
    public static AddNewsFragment newInstance(Event event, News news){
        AddNewsFragment addNewsFragment = new AddNewsFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.EXTRA_EVENT",event);
        bundle.putParcelable("com.obvodor.footballtracker.NEWS", news);
        addNewsFragment.setArguments(bundle);

        return addNewsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        apiService =
                ApiClient.getClient().create(ApiInterface.class);
        this.event=getArguments().<Event>getParcelable("com.obvodor.footballtracker.EXTRA_EVENT");
        this.news=getArguments().<News>getParcelable("com.obvodor.footballtracker.NEWS");

        // Without this, onCreateOptionsMenu is never called and the save action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public int getIdView(){
        return R.layout.fragment_add_news;
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstance){
        super.onViewCreated(v, savedInstance);
        parentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initFields();
    }

    /**
     * Fills the form from news when editing and sets the publish controls by role: the event owner
     * or an admin gets published checked with a label that follows the switch, while anyone else
     * gets pinned hidden, the explanation shown and published unchecked and disabled. The
     * published switch is hidden in both cases, but its checked state still reaches fillNews.
     */
    private void initFields(){
        if (news!=null) {
            setTitle(R.string.edit_news);
            titleEditText.setText(news.getHeadline());
            contentEditText.setText(news.getContent());
            // Pinned is stored as an int; only 1 checks the switch, and any other value, such as 0
            // or 2, leaves it off.
            if (news.getPinned()==1){
                pinned.setChecked(true);
            }else pinned.setChecked(false);
        }else setTitle(R.string.team_column_add_news);

        pinned.setText(R.string.news_pinned);
        if (event.getOwner()==preferences.getId() || event.getEventRole()==Event.EVENT_ROLE_ADMIN) {
            published.setChecked(true);
            published.setText(R.string.news_published);
            published.setOnCheckedChangeListener((v, c) ->
                    published.setText(c ? R.string.news_published : R.string.news_unpublished));
        }else{
            pinned.setVisibility(View.GONE);
            newsGuessExplanation.setVisibility(View.VISIBLE);
            published.setText(R.string.news_unpublished);
            published.setEnabled(false);
        }
        published.setVisibility(View.GONE);
        aztecToolber.setEditor(contentEditText, null);
        banner.setOnClickListener(this);

        FootballTrackerApplication application = FootballTrackerApplication.getApp();
        // Takes over an upload only if it belongs to this item: the application must report an
        // upload of type 222, the same value handleCrop passes, for the same news id. In create
        // mode news is null, so no binding happens.
        if (application.isUploadingPicture() && news!=null &&
                application.getTypeImage()==222 &&
                news.get_id()==application.getIdElementUploading()){
            FootballTrackerApplication.getBus().post(new ImageNotificationEvent(false));

            loadingImagesContainer.setVisibility(View.VISIBLE);
            Utils.blinkView(imageUploadingTextView);

            connection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    isServiceConnected = false;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The binder hands back the running service; registering this fragment routes
                    // the service's progress and result callbacks here, and the service's own
                    // notification is hidden while this screen shows the progress.
                    UploadImageService mService = ((UploadImageService.LocalBinder) service).getServerInstance();
                    mService.setUploadInterface(AddNewsFragment.this);
                    mService.hideNotification();
                    isServiceConnected = true;
                }

            };
            Intent i = new Intent(parentActivity,UploadImageService.class);
            // BIND_AUTO_CREATE starts the service if it is not running; until onServiceConnected
            // runs, isServiceConnected stays false.
            parentActivity.bindService(i,connection, Context.BIND_AUTO_CREATE);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_group, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.save_menu_option) {
            saveNews();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when both title and content have at least one character; text of only spaces
     * passes, because TextUtils.isEmpty checks length alone.
     */
    private boolean checkCompetition(){
        return !TextUtils.isEmpty(titleEditText.getText().toString()) && !TextUtils.isEmpty(contentEditText.getText().toString());
    }

    /**
     * Stops with an alert when a mandatory field is empty; otherwise the presence of news decides
     * between update and create.
     */
    private void saveNews(){

        if (!checkCompetition()){
            DialogManager.showAlert(parentActivity,R.string.error_mandatory_fields);
            return;
        }
        if (news!=null)
            updateNews();
        else addNews();
    }

    /**
     * Builds the outgoing item from the form: the editor's spans become HTML, and each switch
     * becomes 1 or 0, so pinned on and published off give pinned=1 and published=0.
     */
    private News fillNews(){
        News newNews = new News();
        newNews.setHeadline(titleEditText.getText().toString());
        newNews.setContent(Html.toHtml(contentEditText.getEditableText()));
        newNews.setPinned(pinned.isChecked() ? 1 : 0);
        newNews.setPublished(published.isChecked() ? 1 : 0);
        if (!TextUtils.isEmpty(photoUrl))
            newNews.setPhotoUrl(photoUrl);
        // Copying the id ties the request to the existing item; in create mode the id stays unset
        // until the server replies.
        if (news!=null)
            newNews.set_id(news.get_id());
        return newNews;
    }

    private void addNews(){

        final News newNews = fillNews();
        // Each callback branch dismisses this dialog, unless the fragment is no longer added.
        final ProgressDialog dialog = new ProgressDialog(parentActivity,R.style.ProgressDialog);
        dialog.setMessage(getString(R.string.news_creating));
        dialog.show();

        Flowable<Status> newsCallObservalbe = apiService.addNews(getRequestMap(newNews));
        // The request runs on a new thread and results are delivered on the main thread, where the
        // dialog and views may be touched.
        newsCallObservalbe.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting without limit lets the server reply be emitted; with no
                        // request the Flowable emits nothing.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                        // The reply can arrive after the fragment is detached, when getString and
                        // parentActivity can no longer be used, so every callback returns early
                        // then.
                        if (!isAdded())
                            return;
                        dialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded())
                            return;
                        dialog.dismiss();
                        Utils.showSnackBarFeedback(AddNewsFragment.this, R.string.error);

                    }

                    @Override
                    public void onNext(Status status) {

                        if (!isAdded())
                            return;

                        // A status of 200 counts as success: the new id is stored on the local
                        // item and the activity finishes without setting a result. Otherwise the
                        // server's error text is shown, or the generic error when that text is
                        // empty.
                        if (status.status == 200) {
                            newNews.set_id(status.id);
                            parentActivity.finish();
                        }else Utils.showSnackBarFeedback(AddNewsFragment.this,
                                TextUtils.isEmpty(status.error) ? getString(R.string.error) : status.error);


                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds the request parameters: the authentication object gets the event id, the item fields
     * and device language go into the map, and getAuthenticationMap returns the final parameters.
     * In edit mode the existing item's id is also sent under id_sponsor.
     */
    private HashMap<String, Object> getRequestMap(News news){
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(event.get_id());
        HashMap<String, Object> map = new HashMap<>();
        map.put("headline",news.getHeadline());
        map.put("content",news.getContent());
        map.put("pinned",news.getPinned());
        map.put("published",news.getPublished());
        // The device locale's language code, e.g. "en" for any English locale.
        map.put("language",Locale.getDefault().getLanguage());
        map.put("photoUrl",news.getPhotoUrl());
        if (this.news!=null){
            map.put("id_sponsor",this.news.get_id());
        }
        return authenticationObject.getAuthenticationMap(map);
    }


    /**
     * Same flow as addNews but against the update endpoint; on success the edited item goes back
     * to the launching screen as the NEWS extra with RESULT_OK before the activity finishes.
     */
    private void updateNews(){

        final ProgressDialog dialog = new ProgressDialog(parentActivity,R.style.ProgressDialog);
        dialog.setMessage(getString(R.string.news_updating));
        dialog.show();
        final News updateNews = fillNews();
        Flowable<Status> newsCallObservalbe = apiService.updateNews(getRequestMap(updateNews));
        newsCallObservalbe.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                        if (!isAdded())
                            return;
                        dialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded())
                            return;
                        dialog.dismiss();
                        Utils.showSnackBarFeedback(AddNewsFragment.this, R.string.error);

                    }

                    @Override
                    public void onNext(Status newsStatus) {

                        if (!isAdded())
                            return;

                        if (newsStatus.status == 200) {

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("com.obvodor.footballtracker.NEWS", updateNews);
                            parentActivity.setResult(Activity.RESULT_OK, returnIntent);
                            parentActivity.finish();
                        }else Utils.showSnackBarFeedback(AddNewsFragment.this,
                                TextUtils.isEmpty(newsStatus.error) ? getString(R.string.error) : newsStatus.error);

                        dialog.dismiss();
                    }
                });

    }

    /**
     * Unbinds from the upload service if initFields bound it; clearing connection and the flag
     * stops the callbacks from touching a destroyed view's binding. A second unbind, for example
     * after onUploadFinished already unbound, throws IllegalArgumentException, which the catch
     * absorbs.
     */
    @Override
    public void onDestroyView() {
        if (connection!=null) {
            try {
                parentActivity.unbindService(connection);
            }catch (Exception e){
                // unbinding failures are ignored
            }
            connection = null;
            isServiceConnected = false;
        }
        super.onDestroyView();
    }

    /**
     * Tapping the banner starts the pick with request code 222, which onActivityResult then hands
     * on to cropping.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_banner)
            openPhoto(222);
    }

    /**
     * Shared by upload success and failure: it unbinds only when initFields bound the service,
     * because uploads started from handleCrop leave connection null, then hides the progress
     * display. Connection is not cleared here, so onDestroyView may try to unbind again.
     */
    private void onUploadFinished(){
        if (connection!=null && isServiceConnected) {
            try {
                parentActivity.unbindService(connection);
            }catch (Exception e){
                // unbinding failures are ignored
            }
        }
        loadingImagesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onUploadFail(String reason) {
        onUploadFinished();
        if (isAdded())
            Utils.showSnackBarFeedback(AddNewsFragment.this, reason);
    }

    @Override
    public void onUploadSuccess() {
        onUploadFinished();
        if (isAdded())
            Utils.showSnackBarFeedback(AddNewsFragment.this, R.string.element_saved);
    }

    /**
     * The percentage goes straight to the bar; how full it looks depends on the bar's maximum set
     * in the layout.
     */
    @Override
    public void onUploadProgressUpdate(int percentage) {
        imagesProgressBar.setProgress(percentage);
    }

    /**
     * Only records the URL; the item must still be saved for the photo to be sent.
     */
    @Override
    public void onUploadComplete(String url) {

        photoUrl=url;
    }

    /**
     * Chains the two image steps: a 222 result carries the picked image, which goes to cropping
     * with code 312, and a 312 result carries the crop output for handleCrop. Cancelled results
     * and any other code are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 222:
                    Uri sourceUri = data.getData();
                    beginCrop(sourceUri,312);
                    break;
                case 312:
                    handleCrop(data,requestCode);
                    break;
            }
        }
    }

    /**
     * Returns early when the crop produced no output URI or the code is not 312. Otherwise it
     * shows the cropped image in the banner at once and starts the upload through ImageProvider
     * with this fragment as the callback receiver, so progress and the final URL arrive through
     * the UploadImageInterface methods.
     */
    private void handleCrop(Intent result, int id) {
        Uri uri = Crop.getOutput(result);
        if (uri==null || !(id==312))
            return;

        loadingImagesContainer.setVisibility(View.VISIBLE);
        Utils.blinkView(imageUploadingTextView);
        Utils.loadImage(parentActivity,uri.toString(),AddNewsFragment.this.banner,-1,null);

        ImageProvider.uploadImage(AddNewsFragment.this,parentActivity,event,uri,
                222, AddNewsFragment.this);
    }
}
