/*
 * Shows another player's profile: a header with photo, banner, name, position and shirt-number
 * crest, plus win/draw/loss counts and two grids of sport statistics. The Player comes from the
 * arguments, or, when absent, is downloaded by player and team id, and refreshPlayerData then
 * fills every view from it. A separate permission request reveals the edit button and makes the
 * photo clickable; edits go through EditPlayerHelper's dialog into editPlayerListener, which posts
 * them and copies them into the held Player on success. A photo change runs pick (request 214),
 * crop (request 300), then ImageProvider.uploadImage, with this fragment receiving the
 * UploadImageInterface callbacks. If an upload for this player is already running when the view is
 * created, the fragment binds to UploadImageService to take over its callbacks, and it unbinds
 * when the upload ends or the view is destroyed.
 */
package com.obvodor.footballtracker.ui.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.ProfileStatsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.images.UploadImageInterface;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.model.Statistic;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;
import com.soundcloud.android.crop.Crop;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Subscription;

/**
 * Acts as the click listener for the edit button and photo, and as the upload callback target for
 * both fresh uploads and uploads it reattaches to.
 */
public class OtherPlayerFragment extends BaseFragment implements View.OnClickListener, UploadImageInterface {

    private static final String TAG = OtherPlayerFragment.class.getSimpleName();
    /**
     * These fields are assigned directly by OtherPlayerFragment_ViewBinding and set back to null
     * on unbind, so they must stay non-private and are only valid between view creation and
     * destruction.
     */
    @BindView(R.id.photo_image_view)
    ImageView photoImageView;
    @BindView(R.id.player_header_background)
    ImageView bannerImageView;
    @BindView(R.id.content_header)
    View headerContainer;
    @BindView(R.id.player_role)
    TextView positionTextView;
    @BindView(R.id.name_text_view)
    TextView nameTextView;
    @BindView(R.id.team_name_text_view)
    TextView teamNameTextView;
    @BindView(R.id.banner_placeholder)
    View bannerPlaceholder;
    @BindView(R.id.default_crest_text_view)
    TextView defaultCrest;
    @BindView(R.id.stats_container)
    View statsContainer;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.team_crest_container)
    View teamCrestContainer;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.progress_bar_container)
    View progressBarContainer;
    @BindView(R.id.win_text_view)
    TextView winTextView;
    @BindView(R.id.draw_text_view)
    TextView drawTextView;
    @BindView(R.id.lost_text_view)
    TextView lostTextView;
    @BindView(R.id.progress_bar_win)
    ProgressBar progressBarWins;
    @BindView(R.id.progress_bar_draw)
    ProgressBar progressBarDraws;
    @BindView(R.id.progress_bar_lost)
    ProgressBar progressBarLost;
    @BindView(R.id.recycler_value_stats)
    RecyclerView recyclerValueStats;
    @BindView(R.id.recycler_percentage_stats)
    RecyclerView recyclerPercentageStats;
    @BindView(R.id.edit_player)
    FloatingActionButton editPlayer;
    @BindView(R.id.loading_images_container)
    View loadingImagesContainer;
    @BindView(R.id.images_progress_bar)
    ProgressBar imagesProgressBar;
    @BindView(R.id.image_uploading_text_view)
    TextView imageUploadingTextView;
    /**
     * Set in initFields from the host activity; every image load, dialog and service bind uses it
     * as the Context.
     */
    private BaseCompatActivity parentActivity;
    /**
     * Null until the arguments or the download supply it, so click handlers and refreshPlayerData
     * check it first.
     */
    private Player player;
    private ApiInterface apiService;
    /**
     * Non-null only while bound to UploadImageService; the unbind paths use it as the "is bound"
     * flag.
     */
    private ServiceConnection connection;
    /**
     * Receives the values from the edit dialog, sends them with the player's id and default team,
     * and on a 200 status updates both the Player object and the title and crest views without
     * refetching.
     */
    private final OtherPlayerFragment.EditPlayerTeamListener editPlayerListener = new OtherPlayerFragment.EditPlayerTeamListener() {
        @Override
        public void onPlayerEdited(final String name, final String surname, final int shirtNumber) {
            AuthenticationObject authenticationObject = api.getAuthentication();
            authenticationObject.setId(player.get_id());
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("name", name);
            hashMap.put("id_team", player.getDefaultTeam());
            hashMap.put("surname", surname);
            hashMap.put("shirtNumber", shirtNumber);
            apiService.updatePlayerTeam(authenticationObject.getAuthenticationMap(hashMap))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Status>() {
                        @Override
                        public void onSubscribe(@NonNull Subscription s) {
                            // Requests unbounded demand so the single response is delivered
                            // without further requests.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // The response can arrive after the fragment is detached; showing a
                            // snackbar then would fail, so it is dropped.
                            if (!isAdded()) return;
                            Utils.showSnackBarFeedback(OtherPlayerFragment.this, R.string.error_common);
                            t.getCause();

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Status status) {
                            if (!isAdded()) return;
                            // Local data is changed only when the server reports 200, so a
                            // rejected edit leaves the screen showing the old values.
                            if (status.status == 200) {
                                Utils.showSnackBarFeedback(OtherPlayerFragment.this, R.string.member_edited);
                                player.setName(name);
                                player.setLastName(surname);
                                player.setShirtNumber(shirtNumber);
                                collapsingToolbarLayout.setTitle(player.getWholeName());
                                defaultCrest.setText(String.valueOf(player.getShirtNumber()));
                            } else {
                                Utils.showSnackBarFeedback(OtherPlayerFragment.this, R.string.error_common);
                            }
                        }
                    });
        }
    };

    /**
     * Callers pass either a Player or the two ids; onViewCreated reads the ids only when the
     * Player is null.
     */
    public static OtherPlayerFragment newInstance(Player player, long idPlayer, long idTeam) {
        OtherPlayerFragment currentFragment = new OtherPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        args.putLong("com.obvodor.footballtracker.ID_PLAYER", idPlayer);
        args.putLong("com.obvodor.footballtracker.ID_TEAM", idTeam);
        currentFragment.setArguments(args);
        return currentFragment;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFields();
        // Requires creation through newInstance, since getArguments would otherwise be null here.
        player = getArguments().getParcelable("com.obvodor.footballtracker.PLAYER");
        if (player == null) {
            long idPlayer = getArguments().getLong("com.obvodor.footballtracker.ID_PLAYER");
            long idTeam = getArguments().getLong("com.obvodor.footballtracker.ID_TEAM");
            // The download and the permission check run independently, so the edit button can
            // appear before the profile data arrives.
            downloadPlayer(idPlayer, idTeam);
            canEditPlayers(idTeam);
        } else {
            refreshPlayerData();
            canEditPlayers(player.getDefaultTeam());
        }
        Utils.initDrawable(editPlayer, AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_pencil_white));
        // The field is set here even though the permission request already started; its result is
        // delivered on the main thread after this method returns, so apiService is ready before
        // the edit button can be clicked.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        FootballTrackerApplication app = FootballTrackerApplication.getApp();
        // Reattaches to an upload only when one is running for this player's id with one of
        // these two image types. Otherwise the upload progress views stay hidden.
        if (app.isUploadingPicture() &&
                (app.getTypeImage() == 215 || app.getTypeImage() == 214) &&
                (player != null ? player.get_id() : getArguments().getLong("com.obvodor.footballtracker.ID_PLAYER")) == app.getIdElementUploading()) {
            FootballTrackerApplication.getBus().post(new ImageNotificationEvent(false));// Disable the upload notification while this screen shows the progress
            loadingImagesContainer.setVisibility(View.VISIBLE);
            Utils.blinkView(imageUploadingTextView);
            // When connected, the service reports to this fragment instead of its notification,
            // which it hides.
            connection = new ServiceConnection() {
                public void onServiceConnected(ComponentName className, IBinder binder) {
                    UploadImageService service = ((UploadImageService.LocalBinder) binder).getServerInstance();
                    service.setUploadInterface(OtherPlayerFragment.this);
                    service.hideNotification();
                }

                public void onServiceDisconnected(ComponentName arg0) {
                }
            };
            Intent bindIntent = new Intent(parentActivity, UploadImageService.class);
            // BIND_AUTO_CREATE keeps the service alive while this binding exists; the binding is
            // released in onUploadFinished or onDestroyView.
            parentActivity.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Sizes the banner and places the header so the crest overlaps the banner's lower edge: for a
     * 600 px banner and a 120 px crest the header's top margin is 480 px. It also sets
     * parentActivity, which later steps depend on, so it runs first in onViewCreated.
     */
    private void initFields() {
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        int finalHeight = Utils.getBannerHeight(parentActivity);
        bannerPlaceholder.getLayoutParams().height = finalHeight;
        bannerImageView.getLayoutParams().height = finalHeight;
        int resId = R.dimen.circle_team_crest_medium;
        int dimen = getResources().getDimensionPixelSize(resId);
        int margin = finalHeight - dimen;
        FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) headerContainer.getLayoutParams();//The layout params are always FrameLayout for the content container
        headerParams.setMargins(0, margin, 0, 0);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.DarkTextGone);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.WhiteText);
    }

    /**
     * Shows the progress overlay while the profile loads; onNext stores the Player and onComplete
     * renders it. On error the overlay is hidden and player stays null, so the screen stays
     * unfilled.
     */
    private void downloadPlayer(long idPlayer, final long idTeam) {
        progressBarContainer.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idPlayer);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id_friend", idPlayer);
        hashMap.put("id_team", idTeam);

        apiService.getPlayerProfile(authenticationObject.getAuthenticationMap(hashMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Player>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);

                    }

                    @Override
                    public void onComplete() {
                        if (!isAdded()) return;
                        refreshPlayerData();
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) return;
                        t.getCause();
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Player player) {
                        OtherPlayerFragment.this.player = player;
                        // With an idTeam of 1 the default team from the response is kept; any
                        // other value overrides it.
                        if (idTeam != 1) {
                            OtherPlayerFragment.this.player.setDefaultTeam(idTeam);
                        }
                    }
                });
    }

    /**
     * Asks whether the current user may edit players of the given team; only when both status and
     * result are 200 is the edit button shown and the photo and banner given this click listener.
     * Any other answer or an error changes nothing.
     */
    private void canEditPlayers(long idTeam) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idTeam);
        apiService.canEditPlayers(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);

                    }

                    @Override
                    public void onError(Throwable t) {
                        t.getCause();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Status status) {
                        if (!isAdded())
                            return;
                        if (status.status == 200 && status.result == 200) {
                            editPlayer.setVisibility(View.VISIBLE);
                            editPlayer.setOnClickListener(OtherPlayerFragment.this);
                            photoImageView.setOnClickListener(OtherPlayerFragment.this);
                            bannerImageView.setOnClickListener(OtherPlayerFragment.this);
                        }
                    }
                });
    }

    /**
     * Does nothing while player is null, so it is safe to call before the download finishes.
     */
    private void refreshPlayerData() {
        if (player == null) return;
        collapsingToolbarLayout.setTitle(player.getWholeName());
        // An empty position text falls back to the activity's name for the player's role.
        String position = TextUtils.isEmpty(player.getPosition()) ? parentActivity.getRole(player.getRole()) : player.getPosition();
        positionTextView.setText(position);
        // The name is shown by the collapsing toolbar title, so the separate name view is hidden
        // but keeps its space.
        nameTextView.setVisibility(View.INVISIBLE);
        int placeholder = ImageProvider.getPicturePlaceholder(player.getRole());
        CircleTransform transform = new CircleTransform(getResources().getDimensionPixelSize(R.dimen.circle_image_width));
        Utils.loadImage(parentActivity, player.getPhotoUrl(), photoImageView, placeholder, transform, null);

        Utils.loadImage(parentActivity, player.getBannerUrl(), bannerImageView, -1, bannerPlaceholder);
        setPlayerProfile();
    }

    /**
     * Fills the win/draw/loss bars as whole percentages of matches played, truncated by integer
     * division: 7 wins of 12 matches gives 700 / 12 = 58. With zero matches every bar is set to 0,
     * avoiding a division by zero.
     */
    private void setPlayerStats() {
        if (!isAdded()) return;
        Statistic stats = player.getStats();
        int totalMatches = stats.getMatchesPlayed();
        winTextView.setText(String.valueOf(stats.getWins()));
        drawTextView.setText(String.valueOf(stats.getDraws()));
        lostTextView.setText(String.valueOf(stats.getDefeats()));

        if (totalMatches > 0) {
            progressBarWins.setProgress((stats.getWins() * 100) / totalMatches);
            progressBarDraws.setProgress((stats.getDraws() * 100) / totalMatches);
            progressBarLost.setProgress((stats.getDefeats() * 100) / totalMatches);
        } else {
            progressBarWins.setProgress(0);
            progressBarDraws.setProgress(0);
            progressBarLost.setProgress(0);
        }

        int dividerSize = getResources().getDimensionPixelSize(R.dimen.divider_size_small);
        // The value stats use a single-column grid, while the percentage stats below use three
        // columns and ask the adapter for percentage mode.
        List<SportStat> list = dataHelper.getSporFactsStatListsBySport(player.getIdSport(), 0);
        GridLayoutManager manager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);

        recyclerValueStats.addItemDecoration(new SportsItemDecoration(dividerSize));
        recyclerValueStats.setLayoutManager(manager);
        ProfileStatsAdapter hAdapter = new ProfileStatsAdapter(list, player.getStats().getMatchEvents(), totalMatches, false);
        recyclerValueStats.setAdapter(hAdapter);

        List<SportStat> listPercentage = dataHelper.getSporFactsPercentageListsBySport(player.getIdSport(), 0);
        manager = new GridLayoutManager(parentActivity, 3, GridLayoutManager.VERTICAL, false);
        recyclerPercentageStats.addItemDecoration(new SportsItemDecoration(dividerSize));
        recyclerPercentageStats.setLayoutManager(manager);
        hAdapter = new ProfileStatsAdapter(listPercentage, player.getStats().getMatchEvents(), totalMatches, true);
        recyclerPercentageStats.setAdapter(hAdapter);
    }

    /**
     * The shirt-number crest is shown only for a positive number; a number of 0 or less hides it.
     */
    private void setPlayerProfile() {
        if (player.getShirtNumber() > 0) {
            teamCrestContainer.setVisibility(View.VISIBLE);
            defaultCrest.setText(String.valueOf(player.getShirtNumber()));
            defaultCrest.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
        } else {
            teamCrestContainer.setVisibility(View.GONE);
        }
        statsContainer.setVisibility(View.VISIBLE);
        statsContainer.setClickable(false);
        teamNameTextView.setVisibility(View.GONE);
        setPlayerStats();
    }

    /**
     * A picked image (214) is passed on to the crop screen under request 300, and a finished crop
     * (300) is uploaded. Cancelled results and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case 214:
                if (resultCode == Activity.RESULT_OK) {
                    beginCrop(result.getData(), 300);
                }
                break;
            case 300:
                if (resultCode == Activity.RESULT_OK) {
                    handleCrop(result);
                }
        }
    }

    /**
     * A player id of 0 is replaced with the id from preferences before the upload uses this
     * player.
     */
    private void handleCrop(Intent result) {
        if (player.get_id() == 0) {
            player.set_id(preferences.getId());
        }
        Uri outputUri = Crop.getOutput(result);
        // A crop without an output URI leaves the screen unchanged and starts no upload.
        if (outputUri != null) {
            loadingImagesContainer.setVisibility(View.VISIBLE);
            Utils.blinkView(imageUploadingTextView);
            // The local crop URI is shown at once, so the new photo appears while the upload is
            // still running.
            player.setPhotoUrl(outputUri.toString());
            Utils.loadImage(parentActivity, player.getPhotoUrl(), photoImageView, R.drawable.ic_player_icon,
                    new CircleTransform(getResources().getDimensionPixelSize(R.dimen.circle_image_width)), null);
            // Uploads with type 214, the same value onViewCreated checks when reattaching to a
            // running upload for this player.
            ImageProvider.uploadImage(this, parentActivity, player, outputUri, 214, this);
        }
    }

    /**
     * Both actions need a loaded player, so clicks before the download completes are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_player:
                if (player != null)
                    EditPlayerHelper.showEditAlert(parentActivity, player, editPlayerListener);
                break;
            case R.id.photo_image_view:
                if (player != null)
                    openPhoto(214);
                break;
        }
    }

    private void onUploadFinished() {// Remove the loading indicator and unbind the service
        // Unbinding is skipped when nothing is bound.
        if (connection != null && parentActivity != null) {
            parentActivity.unbindService(connection);
            // Clearing the field stops onDestroyView from unbinding a second time, which Android
            // rejects for a connection that is no longer registered.
            connection = null;
        }
        loadingImagesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Releases the service binding if the view goes away while an upload is still running; the
        // upload callbacks are then no longer bound to this fragment.
        if (connection != null && parentActivity != null) {
            parentActivity.unbindService(connection);
            connection = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onUploadFail(String errorMessage) {
        // Cleanup runs even when detached, so the binding is released; only the snackbar needs the
        // fragment to be added.
        onUploadFinished();
        if (isAdded()) {
            Utils.showSnackBarFeedback(this, errorMessage);
        }
    }

    @Override
    public void onUploadSuccess() {
        onUploadFinished();
        if (isAdded()) {
            Utils.showSnackBarFeedback(this, R.string.successfully_uploaded_image);
        }
    }

    @Override
    public void onUploadProgressUpdate(int progress) {
        imagesProgressBar.setProgress(progress);
    }

    @Override
    public void onUploadComplete(String output) {

    }

    @Override
    public int getIdView() {
        return 2131493036;
    }

    /**
     * Reports the name, surname and shirt number entered in the edit dialog; editPlayerListener is
     * the implementation passed to the dialog.
     */
    public interface EditPlayerTeamListener {

        void onPlayerEdited(String name, String surname, int shirtNumber);

    }
}
