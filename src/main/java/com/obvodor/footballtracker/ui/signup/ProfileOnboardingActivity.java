/*
 * Runs a paged onboarding flow that gathers a player's profile and sends it to the server in one
 * request. The pager shows two or three fragments, depending on whether the roles array offers a
 * choice and on which role is chosen. Choices arrive as Otto events, which updatePlayer merges
 * into the player and into the selection lists held here. An advance event on the last page makes
 * doPlayerUpdate upload everything, save the player locally, mark onboarding done and open the
 * main screen. The bus and the end receiver are active only between onResume and onPause.
 */
package com.obvodor.footballtracker.ui.signup;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.UpdatePlayerEvent;
import com.obvodor.footballtracker.events.UpdateProfileSection;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.MediaUrls;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ProfileOnboardingActivity extends BaseCompatActivity
{
    private static final String TAG = ProfileOnboardingActivity.class.getSimpleName();

    @BindView(R.id.titles)
    CirclePageIndicator titleIndicator;

    @BindView(R.id.pager)
    ViewPager pager;

    private Bus bus = FootballTrackerApplication.getBus();

    private Player player;
    /**
     * True when the roles array holds more than one entry; this adds the role-choice page at
     * position 0.
     */
    private boolean showRole;
    /**
     * Page count read by the adapter and by goToNextSection. It starts at 3, drops to 2 without a
     * role page, and is reset when a role is picked.
     */
    private int numScreens = 3;

    private ArrayList<Long> selectedTeams;
    private ArrayList<Long> selectedEvents;
    private ArrayList<Long> selectedFavouriteTeams;
    private long claimedPlayer;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_onboarding_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        player = getIntent().getParcelableExtra("com.obvodor.footballtracker.player");

        // Every later step reads this player, so without the extra the session is logged out
        // instead.
        if (player == null)
        {
            doLogout();
            return;
        }

        int[] roleArray = getResources().getIntArray(R.array.roles);
        this.showRole = roleArray.length > 1;

        // With a single role there is nothing to choose, so the role page is dropped and the only
        // role is assigned up front.
        if (!showRole)
        {
            numScreens = 2;
            player.setRole(getIdOfRoleAtPosition(0));
        }

        initCarousel();

        // Request code 401 ties this request to onRequestPermissionsResult. When
        // Utils.requestPermission returns true, the location is refreshed here; otherwise the
        // callback fills in city and country if access is granted.
        if (player != null && Utils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, 401))
        {
            refreshLocationPreferences(Utils.getLocation(this));

            player.setCity(preferences.getCity());
            player.setCountry(preferences.getCountry());
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        bus.register(this);
        registerReceivers();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        bus.unregister(this);
        // Must stay paired with registerReceivers in onResume; unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(onboardingEndReceiver);
    }

    /**
     * Builds a fresh adapter each time, so a changed numScreens takes effect. The offscreen limit
     * equals the page count, so every page stays alive, and the indicator is rebound to the new
     * adapter.
     */
    private void initCarousel()
    {
        numScreens = this.numScreens;
        ProfileBoardingAdapter adapter = new ProfileBoardingAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(numScreens);

        titleIndicator.setViewPager(pager);
    }

    @Override
    public void initActionBar()
    {
    }

    @Override
    protected boolean checkPlans()
    {
        return false;
    }

    private void registerReceivers()
    {
        // The action string must match the broadcast that ends onboarding; receiving it closes
        // this activity.
        IntentFilter intentFilter = new IntentFilter("com.obvodor.footballtracker.ONBOARDING_END");
        registerReceiver(onboardingEndReceiver, intentFilter);
    }

    @Subscribe
    public void nextSection(UpdateProfileSection event)
    {
        goToNextSection();
    }

    /**
     * Waits the platform's medium animation time, then either advances or uploads. Example with 3
     * pages: from page 1 the pager moves to page 2, and from page 2 the profile is uploaded.
     */
    private void goToNextSection()
    {
        Handler handler = new Handler();
        handler.postDelayed(() ->
        {
            if (pager.getCurrentItem() < numScreens - 1)
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            else
                doPlayerUpdate();
        }, getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    @SuppressWarnings("unchecked")
    @Subscribe
    public void updatePlayer(UpdatePlayerEvent event)
    {
        // Dispatches on the screen number carried by the event, which need not match the pager
        // position; screen numbers without a case are ignored.
        switch (event.screen)
        {
            case 0:
                // Choosing a role changes the page count: roles 1 to 3 give three pages, role 4
                // gives two, and any other id keeps the current count. The carousel is rebuilt so
                // the adapter picks up the change.
                player.setRole(getIdOfRoleAtPosition(event.role));
                switch (player.getRole())
                {
                    case 1:
                        numScreens = 3;
                        break;
                    case 2:
                        numScreens = 3;
                        break;
                    case 3:
                        numScreens = 3;
                        break;
                    case 4:
                        numScreens = 2;
                        break;
                }
                initCarousel();
                break;
            case 1:
                player.setPosition(event.position);
                break;
            case 3:
                // The first selected team becomes the player's team; an empty list leaves the
                // previous team in place.
                selectedTeams = event.selectedElements;
                if (!selectedTeams.isEmpty())
                    player.setIdTeam(selectedTeams.get(0));
                break;
            case 4:
                selectedEvents = event.selectedElements;
                break;
            case 5:
                selectedFavouriteTeams = event.selectedElements;
                break;
            case 2:
                // The picture arrives as a content URI string, and the decoded bitmap is stored on
                // the player as Base64. On a read failure the error is only logged and the photo
                // stays unchanged.
                Uri uri = Uri.parse(event.picture);
                try (InputStream image_stream = getContentResolver().openInputStream(uri))
                {
                    Bitmap photo = BitmapFactory.decodeStream(image_stream);
                    player.setPhoto(ImageProvider.getBase64ImageFromBitmap(photo));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                break;
            case 6:
                // Unlike the other screens, this event also advances the flow itself.
                player.setPersonalId(event.personalId);
                claimedPlayer = event.idPlayer;

                goToNextSection();

                break;
        }
    }

    private void doPlayerUpdate()
    {
        // Shown until the first result or an error; it is dismissed only if the activity is not
        // finishing and the dialog is still on screen.
        final ProgressDialog dialog = new ProgressDialog(this, R.style.ProgressDialog);
        dialog.setMessage(getString(R.string.message_updating_player));
        dialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();

        // The whole player and all three selection lists go into one body, even when a list is
        // still null. The map is then handed to getAuthenticationMap before sending.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("player", player);
        hashMap.put("selectedTeams", selectedTeams);
        hashMap.put("selectedEvents", selectedEvents);
        hashMap.put("selectedFavouriteTeams", selectedFavouriteTeams);
        hashMap.put("claimedPlayer", claimedPlayer);

        apiInterface.updateOnboardingProfile(authenticationObject.getAuthenticationMap(hashMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>()
                {

                    @Override
                    public void onSubscribe(final Subscription s)
                    {
                        s.request(Long.MAX_VALUE); // <--- Don't miss this line
                    }

                    @Override
                    public void onComplete()
                    {
                    }

                    @Override
                    public void onError(final Throwable t)
                    {
                        if (!isFinishing() && dialog.isShowing())
                            dialog.dismiss();
                        // On error nothing is saved and the activity stays open on its current
                        // page.
                        Toast.makeText(FootballTrackerApplication.getContext(), ProfileOnboardingActivity.this.getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(final MediaUrls urls)
                    {
                        if (!isFinishing() && dialog.isShowing())
                            dialog.dismiss();

                        // The Base64 photo is dropped once the server returns its URL, so the
                        // locally stored player carries only the URL. The role and the done flag
                        // saved next mark onboarding as complete.
                        player.setLastUpdate(Utils.timeToString(Calendar.getInstance()));
                        player.setPhoto("");
                        player.setPhotoUrl(urls.photoUrl);

                        dataHelper.updatePlayer(player);

                        preferences.setRole(player.getRole());
                        preferences.setProfileOnboardingDone(true);

                        startMain(isHistoryNeeded(), androidx.appcompat.R.id.home);
                    }


                });
    }

    // check event history is needed from player profile
    private boolean isHistoryNeeded()
    {
        // True if any of three inputs is present: a personal id, a non-empty event list or a
        // non-empty team list. Example: no personal id, events null and teams [7] gives true,
        // while all three empty or null gives false.
        return !(TextUtils.isEmpty(player.getPersonalId())
                && ((selectedEvents == null) || selectedEvents.isEmpty())
                && ((selectedTeams == null) || selectedTeams.isEmpty()));
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only request 401 with its first permission granted updates the location; a denial leaves
        // city and country as they were.
        if (requestCode == 401 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            refreshLocationPreferences(Utils.getLocation(this));

            player.setCity(preferences.getCity());
            player.setCountry(preferences.getCountry());
        }
    }

    private OnboardingEndReceiver onboardingEndReceiver = new OnboardingEndReceiver();

    public final class OnboardingEndReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            finish();
        }
    }

    /**
     * Maps pager positions to fragments, each given the same player object. The mapping depends on
     * showRole and, at position 1, on the current role.
     */
    private class ProfileBoardingAdapter extends FragmentStatePagerAdapter
    {

        ProfileBoardingAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {

            if (showRole)
            {
                switch (position)
                {
                    case 0:
                        return ProfileOnboardingRoleFragment.newInstance(player);
                    case 1:
                        // Role 4 skips the team page, so its second and last page is the event
                        // page.
                        if (player.getRole() == 4)
                            return ProfileOnboardingEventFragment.newInstance(player);
                        else
                            return ProfileOnboardingTeamFragment.newInstance(player);
                    case 2:
                        return ProfileOnboardingEventFragment.newInstance(player);
                    case 3:
                        return ProfileOnboardingFavouriteTeamFragment.newInstance(player);
                    default:
                        return ProfileOnboardingRoleFragment.newInstance(player);
                }
            }
            else
            {
                switch (position)
                {
                    case 0:
                        return ProfileOnboardingTeamFragment.newInstance(player);
                    case 1:
                        return ProfileOnboardingEventFragment.newInstance(player);
                    case 2:
                        return ProfileOnboardingFavouriteTeamFragment.newInstance(player);
                    default:
                        return ProfileOnboardingRoleFragment.newInstance(player);
                }
            }
        }

        @Override
        public int getCount()
        {
            return numScreens;
        }
    }
}
