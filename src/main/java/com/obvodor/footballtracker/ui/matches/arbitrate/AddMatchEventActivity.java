/*
 * Collects one match event through a paged series of step fragments and sends it to the server.
 * onCreate reads the match, minute, period and both player lists from the launching intent,
 * removes banned players, and seeds a MatchEvent with the match, competition, sport, minute and
 * period. Each page and the signature fragment share one callback object: a page writes its choice
 * back into the shared matchEvent, which makes the pager rebuild its pages, and then asks for the
 * next step. After the last page the activity either opens a signature fragment or checks the
 * event and posts it, returning the score to the caller on success.
 */
package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.UpdateProfileSection;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.matches.MatchAddSignatureFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.reactivestreams.Subscription;

public class AddMatchEventActivity extends BaseCompatActivity {

    private static final String TAG = AddMatchEventActivity.class.getSimpleName();

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.titles)
    CirclePageIndicator titleIndicator;

    private Match match;
    private ArrayList<Player> homePlayers = new ArrayList<>();
    private ArrayList<Player> awayPlayers = new ArrayList<>();
    /**
     * Shared event that every page edits; it is replaced wholesale through onMatchEventUpdated
     * rather than changed in place by the activity.
     */
    private MatchEvent matchEvent;
    /**
     * Decides both the page count (2 instead of 3) and what happens after the last page (signature
     * instead of submit).
     */
    private boolean isSignatureEvent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_match_event;
    }

    @Override
    public void initActionBar() {

    }

    /**
     * Contract the step fragments use to report back: store an updated event, advance one step, or
     * close the signature fragment and optionally the activity.
     */
    public interface OnAddMatchEventInterface {
        void onMatchEventUpdated(MatchEvent matchEvent);

        void onGoToNextStep();

        void onCloseFragment( boolean isCompletelyClosed );
    }

    /**
     * One instance is handed to every page and to the signature fragment, so all of them write to
     * the same activity state.
     */
    private AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface = new OnAddMatchEventInterface() {
        @Override
        public void onMatchEventUpdated(MatchEvent matchEvent) {
            AddMatchEventActivity.this.matchEvent = matchEvent;
            // Because getItemPosition returns POSITION_NONE, this notification recreates every
            // page with the new event in its arguments, so later steps see earlier choices.
            Objects.requireNonNull(pager.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public void onGoToNextStep() {
            goToNextSection();
        }

        @Override
        public void onCloseFragment( boolean isCompletelyClosed ) {
            // The signature fragment is added under TAG, so the back stack is popped only while
            // that fragment is present.
            if (getSupportFragmentManager().findFragmentByTag(TAG) != null) {
                getSupportFragmentManager().popBackStack();
            }
            // true also ends the activity; false leaves the user on the pager.
            if (isCompletelyClosed) {
                finish();
            }
        }
    };

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // ADJUST_NOTHING keeps the layout from resizing when the soft keyboard opens.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // From API 26 the lock screen is dismissed through KeyguardManager; older versions use the
        // window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        // The match extra must be present, since it is dereferenced below and in
        // getValidPlayerList; minute and period default to 0 when missing.
        match = getIntent().getParcelableExtra("com.obvodor.footballtracker.EXTRA_ARBITRATE_MATCH");
        int minute = getIntent().getIntExtra("com.obvodor.footballtracker.EXTRA_TYPE_MINUTE", 0);
        int period = getIntent().getIntExtra("com.obvodor.footballtracker.EXTRA_PERIOD", 0);
        List<Player> home = getIntent().getParcelableArrayListExtra("com.obvodor.footballtracker.EXTRA_HOME_PLAYERS");
        // getValidPlayerList iterates its argument, so the home and away list extras must be
        // present.
        home = getValidPlayerList(home);
        List<Player> away = getIntent().getParcelableArrayListExtra("com.obvodor.footballtracker.EXTRA_AWAY_PLAYERS");
        away = getValidPlayerList(away);
        isSignatureEvent = getIntent().getBooleanExtra("com.obvodor.footballtracker.EXTRA_IS_SIGNATURE", false);

        homePlayers.addAll(home);
        awayPlayers.addAll(away);

        AnalyticsHelper.logContentView("adminAddCompetition");
        matchEvent = new MatchEvent();
        matchEvent.setIdMatch(match.get_id());
        matchEvent.setIdCompetition(match.getIdTournament());
        // A sport id of 0 or below falls back to 1, for example getIdSport() returning 0 stores 1.
        matchEvent.setIdSport(match.getIdSport() > 0 ? match.getIdSport() : 1);
        matchEvent.setMinute(minute);
        matchEvent.setPeriod(period);

        // The carousel is built after matchEvent is seeded because the adapter passes that event
        // to each page.
        initCarousel();
    }

    private void initCarousel() {
        ProfileBoardingAdapter adapter = new ProfileBoardingAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        titleIndicator.setViewPager(pager);
    }

    /**
     * Event-bus entry point that advances the flow the same way onGoToNextStep does.
     */
    @Subscribe
    public void nextSection( UpdateProfileSection profileSection ) {
        goToNextSection();
    }

    /**
     * Acts after the platform's medium animation time. The last index is 1 with a signature and 2
     * without; for example, without a signature, page 1 moves to page 2 and page 2 submits.
     */
    private void goToNextSection() {
        new Handler().postDelayed( () -> {
            if (pager.getCurrentItem() < (isSignatureEvent ? 1 : 2)) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                if (isSignatureEvent) {
                    showSignature();
                } else {
                    createMatchEvent();
                }
            }
        }, getResources().getInteger( android.R.integer.config_mediumAnimTime ));
    }

    /**
     * The signature fragment is laid over the content view with a back-stack entry, so back
     * navigation or onCloseFragment returns to the pager.
     */
    private void showSignature() {
        MatchAddSignatureFragment fragment = MatchAddSignatureFragment.newInstance(matchEvent);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(Utils.getContentViewCompat(), fragment, TAG);
        transaction.addToBackStack( TAG );
        transaction.commit();
        fragment.setInterface(onAddMatchEventInterface);
    }

    private void createMatchEvent() {
        // Team, player and type must all be non-zero. The pager jumps to the first missing step in
        // that order; for example, a set team with player 0 shows page 1 and a snackbar.
        if (matchEvent.getType() == 0 || matchEvent.getIdPlayer() == 0 || matchEvent.getIdTeam() == 0) {
            if (matchEvent.getIdTeam() == 0) {
                pager.setCurrentItem(0, true);
            } else if (matchEvent.getIdPlayer() == 0) {
                pager.setCurrentItem(1, true);
            } else {
                pager.setCurrentItem(2, true);
            }
            Utils.showSnackBarFeedback( pager, getString(R.string.fix_fields_events) );
            return;
        }

        // The dialog stays up until onNext or onError dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this, R.style.AppArbitrateTheme_ProgressDialog );
        dialog.setMessage(getString(R.string.arbitrate_match_loading));
        dialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> map = new HashMap<>();
        // The event goes under the "match_event" key and the map then passes through the
        // authentication object before the call.
        map.put("match_event", matchEvent);
        // The request runs on a new thread and its result is delivered on the main thread, where
        // the dialog and snackbar are touched.
        apiService.createMatchEvent(authenticationObject.getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription subscription) {
                        // Requests without limit, so every emitted Status reaches onNext.
                        subscription.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status respObject) {
                        // When the activity is already finishing, the response leaves the dialog
                        // and UI alone.
                        if (!isFinishing()) {
                            dialog.dismiss();
                            // Only status 200 counts as success; any other value shows a generic
                            // message and keeps the activity open so the user can retry.
                            if (respObject.status == 200) {
                                Utils.showSnackBarFeedback(pager, getString(R.string.event_created) );

                                Intent intent = new Intent();
                                // Spaces are stripped from the score, for example "2 - 1" becomes
                                // "2-1"; a null or empty value is passed as is, so replace is
                                // never called on null.
                                intent.putExtra("com.obvodor.footballtracker.EXTRA_SCORE", TextUtils.isEmpty(respObject.value) ? respObject.value : respObject.value.replace(" ", ""));
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                Utils.showSnackBarFeedback(pager, getString(R.string.oops_problem));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.getCause();

                        // Failures get the same generic message as a non-200 status.
                        if (!isFinishing()) {
                            dialog.dismiss();
                            Utils.showSnackBarFeedback(pager, getString(R.string.oops_problem) );
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Keeps the players whose id is not in the match's banned list, in their original order. It
     * needs match to be set and allPlayers to be non-null; an empty input gives an empty list.
     */
    List<Player> getValidPlayerList( List<Player> allPlayers ) {
        ArrayList<Player> validPlayers = new ArrayList<>();
        for (Player player : allPlayers) {
            if (!match.getBannedPlayers().contains(player.get_id())) {
                validPlayers.add(player);
            }
        }
        return validPlayers;
    }

    /**
     * Builds each page fresh from the current match and matchEvent, with 2 or 3 pages depending on
     * isSignatureEvent.
     */
    private class ProfileBoardingAdapter extends FragmentStatePagerAdapter {

        ProfileBoardingAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @NonNull
        @Override
        public Fragment getItem( int position ) {
            Fragment fragment;
            // Page 0 is the team step and page 1 receives both player lists. The default branch
            // builds page 2, which createMatchEvent ties to the event type.
            switch (position) {
                case 0:
                    fragment = AddMatchEventStepOneFragment.newInstance(match, matchEvent);
                    ((AddMatchEventStepOneFragment)fragment).setInterface(onAddMatchEventInterface);
                    break;
                case 1:
                    fragment = AddMatchEventStepTwoFragment.newInstance(match, matchEvent, homePlayers, awayPlayers);
                    ((AddMatchEventStepTwoFragment)fragment).setInterface(onAddMatchEventInterface);
                    break;
                default: {
                    fragment = AddMatchEventStepThreeFragment.newInstance(matchEvent, match);
                    ((AddMatchEventStepThreeFragment) fragment).setInterface(onAddMatchEventInterface);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // With a signature only pages 0 and 1 exist, so the step-three fragment is never
            // built.
            return isSignatureEvent ? 2 : 3;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, which is
            // how an updated matchEvent reaches fragments whose arguments were fixed when they
            // were created.
            return POSITION_NONE;
        }
    }
}
