/*
 * Shows a paged grid of pictures for one element (a competition, event, team or match) with at
 * most one embedded video, and lets admins add photos. loadData picks the server call by the
 * element's class. Each call runs off the main thread and hands its PictureList to
 * onPicturesLoaded, which fills the adapter, settles the empty state and chooses between a YouTube
 * player and a Twitch WebView. Adding a photo runs as pick, then crop, then upload through
 * ImageProvider, and this fragment receives progress and the result as the UploadImageInterface.
 * If an upload for the same element is already running when the view is created, the fragment
 * binds to UploadImageService to receive those callbacks again.
 */
package com.obvodor.footballtracker.ui.pictures;

import android.app.Activity;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.BaseViewAdapter;
import com.obvodor.footballtracker.adapters.PicturesArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.images.UploadImageInterface;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Picture;
import com.obvodor.footballtracker.model.PictureList;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.Video;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.obvodor.footballtracker.ui.teams.ElementTabFragment;
import com.obvodor.footballtracker.ui.views.GalleryItemDecoration;
import com.obvodor.footballtracker.utils.Utils;
import com.soundcloud.android.crop.Crop;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class GalleryFragment extends ElementTabFragment implements UploadImageInterface{

    private ApiInterface apiService;
    private Element element;
    private boolean admin;
    /**
     * Image category code chosen in readBundle from the element's class and handed to
     * ImageProvider.uploadImage; it stays 0 when the arguments hold no element.
     */
    private int typeImage;

    @BindView(R.id.loading_images_container) View loadingImagesContainer;
    @BindView(R.id.images_progress_bar) ProgressBar imagesProgressBar;
    @BindView(R.id.image_uploading_text_view) TextView imageUploadingTextView;

    @BindView(R.id.youtube_container) FrameLayout youtubeContainer;
    @BindView(R.id.twitch_container) FrameLayout twitchContainer;
    @BindView(R.id.twitch_webview) WebView twitchWebview;
    /**
     * Non-null only while bound to UploadImageService. Both unbind sites clear it afterwards, so
     * the same connection is never unbound twice, which the platform rejects with an exception.
     */
    private ServiceConnection connection;

    /**
     * Shared by all four loaders; each one overwrites its id with the current element's id before
     * building request parameters.
     */
    private AuthenticationObject authenticationObject;

    public GalleryFragment() {
        // we need to keep this empty constructor in case the system needs it
    }

    /**
     * Stores the flag and element under the same keys that readBundle reads back, so they survive
     * the framework re-creating the fragment through the empty constructor.
     */
    public static GalleryFragment newInstance(boolean admin, Element element) {
        GalleryFragment frag =  new GalleryFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.obvodor.footballtracker.ADMIN", admin);
        args.putParcelable("com.obvodor.footballtracker.ELEMENT", element);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PicturesArrayAdapter(parentActivity, idElement);
        Bundle bundle = getArguments();
        boolean showMenu = true;
        if(bundle != null) {
            // newInstance never puts SHOW_MENU, so the options menu stays on unless some caller
            // adds that argument set to false.
            showMenu = bundle.getBoolean("com.obvodor.footballtracker.SHOW_MENU", true);
        }
        setHasOptionsMenu(showMenu);
        apiService = ApiClient.getClient().create(ApiInterface.class);
		authenticationObject = api.getAuthentication();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only non-admin views turn the tab toolbar on and use it as the action bar before
        // initTabActionBar runs; admin is the value readBundle took from the arguments.
        if(!admin) {
            tabToolbar.setVisibility(View.VISIBLE);
            toolbar = tabToolbar;
            initActionbar();
        }
        initTabActionBar();
        // The view starts in the loading state: the placeholder container is shown with blinking
        // text, and the empty image stays hidden until onPicturesLoaded decides.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyPicture.setVisibility(View.GONE);
        textPlaceholder.setText(R.string.loading_photos);
        Utils.blinkView(textPlaceholder);
        // check if image is being uploaded and update UI
		FootballTrackerApplication app = FootballTrackerApplication.getApp();
		// The fragment reattaches only to an upload of a gallery image type for this same element
		// id; in any other case no service is bound and connection stays null.
		if (app.isUploadingPicture() && ImageProvider.isGalleryImage(app.getTypeImage()) && element != null && element.get_id() == app.getIdElementUploading()) {
			FootballTrackerApplication.getBus().post(new ImageNotificationEvent(false));
			loadingImagesContainer.setVisibility(View.VISIBLE);
			Utils.blinkView(imageUploadingTextView);
			connection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // not implemented
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
                    UploadImageService service;
                    service = ((UploadImageService.LocalBinder) serviceBinder).getServerInstance();
                    service.setUploadInterface(GalleryFragment.this);
					service.hideNotification();
                }
            };
			Intent serviceIntent = new Intent(parentActivity, UploadImageService.class);
			// BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
			// onUploadFinished or onDestroyView unbinds it.
			parentActivity.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		}
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater menuInflater) {
        // Admins get the add menu and everyone else gets the pictures menu; onOptionsItemSelected
        // handles action_add and action_cart from either.
        if (admin) {
            menuInflater.inflate(R.menu.menu_add, menu);
        } else {
            menuInflater.inflate(R.menu.pictures, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_add:
                addPictures();
                break;
            case R.id.action_cart:
                showCart();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Request code 216 marks the photo pick, which onActivityResult answers by starting a crop.
     */
    private void addPictures(){
        openPhoto(216);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. A pick (216) is sent to cropping under request
        // code 310, and the crop's result (310) goes to handleCrop, so a photo reaches upload only
        // after both steps succeed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 216:
                    beginCrop(data.getData(), 310);
                    break;
                case 310:
                    handleCrop(data, requestCode);
            }
        }
    }

    private void handleCrop(Intent data, int requestCode) {
        // Crop.getOutput reads the cropped image's URI from the result; if it is null, nothing is
        // uploaded or added to the grid.
        Uri destinationuri = Crop.getOutput(data);
        if (destinationuri != null) {
            if (requestCode == 310) {
				// The progress panel is shown before the upload starts, so onUploadProgressUpdate
				// has a visible bar to move.
				loadingImagesContainer.setVisibility(View.VISIBLE);
				Utils.blinkView(imageUploadingTextView);
				// upload the cropped image
				ImageProvider.uploadImage(this, parentActivity, element, destinationuri, typeImage, this);
				// The cropped file is shown right away: the empty view is hidden and a picture
				// pointing at the local URI, marked not for sale, is appended to the adapter.
				emptyContainer.setVisibility(View.GONE);
                Picture pic = new Picture();
				// The new id is one past the id of the last item; for example, if the last item's
				// id is 41, the new picture gets 42.
				pic.set_id(adapter.getItemId(adapter.getItemCount() - 1) + 1);
				pic.setPhotoUrl(destinationuri.toString());
                pic.setToBuy(false);
				getAdapter().addElement(pic);
            }
        }
    }

    private void showCart() {
        Intent intent = new Intent(parentActivity, MainCompatActivity.class);
        // Opens the main activity with the buy_something menu id as its navigation position extra.
        intent.putExtra("com.obvodor.footballtracker.navegation_position", R.id.buy_something);
        startActivity(intent);
    }

    @Override
    public void readBundle() {
        Bundle arguments = getArguments();
        // With no arguments, or with no element in them, admin, element and typeImage keep their
        // current values.
        if (arguments != null) {
            admin = arguments.getBoolean("com.obvodor.footballtracker.ADMIN", false);
            element = arguments.getParcelable("com.obvodor.footballtracker.ELEMENT");
            if (element == null) return;
            // The instanceof checks run in this order, the same order loadData uses, so a class
            // matching more than one takes the first branch. Anything that is not a Competition,
            // Event or Team falls to the last branch, which loadData serves with
            // loadMatchPictures.
            if (element instanceof Competition) {
                typeImage = 219;
            } else if (element instanceof Event) {
                typeImage = 220;
            } else if (element instanceof Team){
                typeImage = 218;
            } else {
                typeImage = 217;
            }
        }
    }

    @Override
    public BaseViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected GridLayoutManager getLayoutManager() {
        int numColumns = getResources().getInteger(R.integer.grid_columns_pictures);
        return new GridLayoutManager(parentActivity, numColumns, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected RecyclerView.ItemDecoration getDecoration() {
        // The span count comes from the same integer resource as the layout manager's column
        // count, so the spacing lines up with the grid's columns.
        int spacing = getResources().getDimensionPixelSize(R.dimen.thumbnail_spacing);
        int gridSpanCount = getResources().getInteger(R.integer.grid_columns_pictures);
        return new GalleryItemDecoration(spacing, gridSpanCount);
    }

    @Override
    public void loadData(int page) {
        // A null element, for example from a link whose id would not parse, leaves the gallery in
        // its loading state and makes no request.
        if (element == null) return;
        if (element instanceof Competition) {
            loadCompetitionPictures(page);
        } else if (element instanceof Event) {
            loadEventPictures(page);
        } else if (element instanceof Team){
            loadTeamPictures(page);
        } else {
            loadMatchPictures(page);
        }
    }

    /**
     * Launch call to server to read pictures and load them
     * @param page The page we want to load
     */
    private void loadMatchPictures(int page){
		// The shared authentication object is pointed at this element before its parameter map is
		// built around the page number.
		authenticationObject.setId(element.get_id());
        HashMap<String,Object> params = new HashMap<>();
        params.put("page", page);
        // The request runs on a new thread and its results come back on the main thread, because
        // both callbacks touch views.
        apiService.getMatchPictures(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PictureList>() {

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Requesting Long.MAX_VALUE removes backpressure, so every emitted
                        // PictureList is delivered to onNext.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PictureList result) {
                        onPicturesLoaded(result.getPictures(), result.getVideos(), result.channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadPicturesError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Launch call to server to read pictures and load them
     * @param page The page we want to load
     */
    private void loadTeamPictures(int page){
		// Same flow as loadMatchPictures, against the team pictures endpoint.
		authenticationObject.setId(element.get_id());
        HashMap<String,Object> params = new HashMap<>();
        params.put("page", page);
        apiService.getTeamPictures(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PictureList>() {

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PictureList result) {
                        onPicturesLoaded(result.getPictures(), result.getVideos(), result.channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadPicturesError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Launch call to server to read pictures and load them
     * @param page The page we want to load
     */
    private void loadCompetitionPictures(int page){
		// Same flow as loadMatchPictures; Competition elements are read through
		// getTournamentPictures.
		authenticationObject.setId(element.get_id());
        HashMap<String,Object> params = new HashMap<>();
        params.put("page", page);
        apiService.getTournamentPictures(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PictureList>() {

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PictureList result) {
                        onPicturesLoaded(result.getPictures(), result.getVideos(), result.channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadPicturesError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Launch call to server to read pictures and load them
     * @param page The page we want to load
     */
    private void loadEventPictures(int page){
		// Same flow as loadMatchPictures; Event elements are read through getCompetitionPictures.
		authenticationObject.setId(element.get_id());
        HashMap<String,Object> params = new HashMap<>();
        params.put("page", page);
        apiService.getCompetitionPictures(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<PictureList>() {

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(PictureList result) {
                        onPicturesLoaded(result.getPictures(), result.getVideos(), result.channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadPicturesError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initTwitch(String url) {
        // An empty URL leaves the Twitch container hidden.
        if (TextUtils.isEmpty(url)) return;
        twitchContainer.setVisibility(View.VISIBLE);
        WebSettings settings = twitchWebview.getSettings();
        // The player iframe needs JavaScript, and media playback is allowed without a user
        // gesture.
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Uri.encode, with the single quote also escaped, keeps the video value inside the query
        // parameter of the iframe URL.
        String frame = "<iframe src='https://player.twitch.tv/?video=" + Uri.encode(url).replace("'", "%27") +"&autoplay=false'    height='320'    width='100%'    frameborder='0'    scrolling='no'    allowfullscreen='true'></iframe>";
        // With a null base URL the WebView uses about:blank as the page's URL.
        twitchWebview.loadDataWithBaseURL(null, frame, "text/html; charset=utf-8", "UTF-8", null);
    }

    private void initYoutubeVideo(final String youtube, final boolean isChannel) {
        if (TextUtils.isEmpty(youtube)) return;
        youtubeContainer.setVisibility(View.VISIBLE);
        YouTubePlayerSupportFragment youTubePlayerFragment =
                (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // Cueing loads without playing. A channel value is cued as a playlist id and any
                // other value as a single video id.
                if (isChannel) {
                    youTubePlayer.cuePlaylist(youtube);
                } else {
                    youTubePlayer.cueVideo(youtube);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });
    }

    /**
     * Display error message
     */
    private void onLoadPicturesError() {
        // Network results can arrive after the fragment is detached; the isAdded guard skips view
        // updates in that case.
        if (!isAdded()) {
            return;
        }
        textPlaceholder.clearAnimation();
        textPlaceholder.setText(R.string.loading_photos_error);
    }

    /**
     * Load photos in the adapter
     * @param photos The photos all photos from element
     * @param videos The videos from element
     */
    private void onPicturesLoaded(ArrayList<? extends Element> photos,
								  ArrayList<? extends Element> videos, String channel){
        if (!isAdded()) {
            return;
        }
        textPlaceholder.clearAnimation();
        onDataLoaded(photos);
        // The empty message and image appear only when both lists are empty; when there are no
        // photos but there is a video, the placeholder text and container are hidden anyway.
        if (photos.isEmpty() && videos.isEmpty()) {
            textPlaceholder.setText(R.string.loading_photos_empty);
            emptyPicture.setImageResource(R.drawable.background_empty_gallery);
            emptyPicture.setVisibility(View.VISIBLE);
        } else {
            textPlaceholder.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
        }
        setPlaceholderVisibility(adapter.getItemCount() == 0);
        // only show one video: the first one
        if (!TextUtils.isEmpty(channel)) {
            initYoutubeVideo(channel, true);
        } else if (!videos.isEmpty()){
            Video video = (Video) videos.get(0);
            if (video.getPlatform() == 1) {
                initYoutubeVideo(video.getUrl(), false);
            } else {
                initTwitch(video.getUrl());
            }
        }
    }

	@Override
	public void onUploadFail(String message) {
		// Unbinding and hiding the panel run even when the fragment is detached; the adapter's
		// removeElement call and the error snack bar happen only while it is added.
		onUploadFinished();
		if(isAdded()) {
			adapter.removeElement();
			Utils.showSnackBarFeedback(this, message);
		}
	}

	@Override
	public void onUploadSuccess() {
		// The local picture added in handleCrop stays in the grid; only the panel is hidden and a
		// success message is shown.
		onUploadFinished();
		if(isAdded()) {
			Utils.showSnackBarFeedback(this, R.string.loading_images_success);
		}
	}

	private void onUploadFinished() {
		if (connection != null) {
			parentActivity.unbindService(connection);
			connection = null;
		}
		loadingImagesContainer.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		// The binding made in onViewCreated is released together with the view; the null check
		// keeps this from repeating an unbind already done by onUploadFinished.
		if (connection != null) {
			parentActivity.unbindService(connection);
			connection = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onUploadProgressUpdate(int progress) {
		// The value is passed straight to the bar, so it is measured against the bar's maximum.
		imagesProgressBar.setProgress(progress);
	}

	@Override
	public void onUploadComplete(String newUrl) {

	}
}
