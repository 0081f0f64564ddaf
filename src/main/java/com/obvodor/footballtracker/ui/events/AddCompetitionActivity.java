/*
 * Hosts a three-page wizard that builds one Competition and posts it to the server. The activity
 * creates the Competition from intent extras and hands it to each page fragment through the pager
 * adapter. Pages send edits back through OnAddCompetitionInterface, which replaces the shared
 * competition field. A page's onGoToNextStep and an Otto UpdateProfileSection event both lead to
 * goToNextSection, which after a short delay either moves one page forward or, from the last page,
 * validates and submits. The submit subscription and progress dialog are kept in fields so
 * onDestroy can cancel and dismiss them.
 */
package com.obvodor.footballtracker.ui.events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.UpdateProfileSection;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class AddCompetitionActivity extends BaseCompatActivity {
    private static final String TAG = AddCompetitionActivity.class.getSimpleName();
    @BindView(R.id.title_indicator)
    CirclePageIndicator titleIndicator;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Replaced by onCompetitionUpdated; createCompetition validates and sends whatever object this
     * field holds at that moment.
     */
    private Competition competition;
    private String countryCode;
    private ProgressDialog progressDialog;
    private Subscription createSubscription;
    /**
     * One callback is shared by all three pages: onCompetitionUpdated swaps in the page's object,
     * and onGoToNextStep starts the delayed advance or submit.
     */
    private OnAddCompetitionInterface onAddCompetitionInterface = new OnAddCompetitionInterface() {
        @Override
        public void onCompetitionUpdated(Competition competition) {
            AddCompetitionActivity.this.competition = competition;
        }

        @Override
        public void onGoToNextStep() {
            goToNextSection();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logContentView("adminAddCompetition");
        competition = new Competition();
        // The id defaults to 1 when the extra is absent.
        competition.setIdCompetition(getIntent().getLongExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", 1));
        // May be null if the extra is missing; only the second page receives it.
        countryCode = getIntent().getStringExtra("com.obvodor.footballtracker.COUNTRY_CODE");
        // Runs after super.onCreate, because initCarousel dereferences pager and titleIndicator,
        // so both must already be bound.
        initCarousel();
    }

    @Override
    public void onDestroy() {
        // Cancelling the stored subscription stops the create request from delivering callbacks to
        // a destroyed activity.
        if (createSubscription != null) {
            createSubscription.cancel();
            createSubscription = null;
        }
        // The request callbacks skip dismissal once the activity is finishing, so the dialog is
        // closed here to avoid leaking its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    private void initCarousel() {
        ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Any pager scroll hides the soft keyboard, including the programmatic moves made
                // by goToNextSection and createCompetition.
                Utils.hideKeyboard(AddCompetitionActivity.this);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        PagerAdapter mPagerAdapter = new ProfileBoardingAdapter(getSupportFragmentManager());

        pager.setAdapter(mPagerAdapter);
        // A limit of 3 keeps all three pages alive, so entered fields survive moving back and
        // forth between steps.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(mPageChangeListener);
        titleIndicator.setViewPager(pager);
    }

    /**
     * Otto delivers UpdateProfileSection here; it advances the wizard exactly as a page's
     * onGoToNextStep does.
     */
    @Subscribe
    public void nextSection(UpdateProfileSection updateSection) {
        goToNextSection();
    }

    @Override
    public int getLayoutId() {
        return 2131493233;
    }

    @Override
    public void initActionBar() {

    }

    /*
     * Moves to the next step after the animation delay, or submits the competition on the last step
     */
    private void goToNextSection() {
        // Runs after the platform's medium animation duration on a Handler for the calling
        // thread's looper. From page 0 or 1 it moves one page forward (0 to 1, 1 to 2); on page 2
        // it calls createCompetition instead.
        new Handler().postDelayed(() -> {
            if (pager.getCurrentItem() < 2) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                createCompetition();
            }
        }, getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    private void createCompetition() {
        // A competition needs a name, a start date, a sport and a tournament type; 0 counts as
        // unset for the two ids.
        if (TextUtils.isEmpty(competition.getName())
                || TextUtils.isEmpty(competition.getFromStart())
                || competition.getIdSport() == 0
                || competition.getTypeTournament() == 0) {
            // Jumps to the first page that owns a missing field: name or start date go to page 0,
            // sport to page 1, otherwise the type to page 2. For example, a named, dated
            // competition with idSport 0 lands on page 1 even if its type is also 0.
            if (TextUtils.isEmpty(competition.getName())
                    || TextUtils.isEmpty(competition.getFromStart())) {
                pager.setCurrentItem(0, true);
            } else if (competition.getIdSport() == 0) {
                pager.setCurrentItem(1, true);
            } else {
                pager.setCurrentItem(2, true);
            }
            Utils.showSnackBarFeedback(pager, getString(2131821020));
            return;
        }
        // The dialog is dismissed in onNext or onError while the activity is not finishing, or
        // in onDestroy.
        final ProgressDialog dialog = new ProgressDialog(this,
                2131886088
        );
        dialog.setMessage(getString(2131821266));
        dialog.show();
        progressDialog = dialog;
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        // The authentication map wraps a params map that holds the competition under the key
        // "competition".
        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> params = new HashMap<>();
        params.put("competition", competition);

        // The request runs on a new thread and results arrive on the main thread, where the
        // dialog, snackbar and finish are handled.
        apiService.createCompetition(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {

                    @Override
                    public void onSubscribe(final Subscription s) {
                        createSubscription = s;
                        // Requests everything at once so the Status is delivered as soon as it
                        // arrives; the subscription is saved for onDestroy.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(final Throwable t) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                            Utils.showSnackBarFeedback(pager,
                                    getString(2131820969));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(final Status status) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                            // Only a status of 200 counts as success: it sets RESULT_OK with an
                            // empty intent and closes the activity. Any other code shows the same
                            // message as onError and leaves the wizard open for another attempt.
                            if (status.status == 200) {
                                Utils.showSnackBarFeedback(pager,
                                        getString(2131820830));
                                Intent returnIntent = new Intent();
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                            } else {
                                Utils.showSnackBarFeedback(pager,
                                        getString(2131820969));
                            }
                        }
                    }
                });


    }

    /**
     * Callbacks the page fragments use to push edits and to ask for the next step.
     */
    public interface OnAddCompetitionInterface {
        void onCompetitionUpdated(Competition competition);

        void onGoToNextStep();
    }

    /**
     * Builds pages on demand; each page gets the competition current when it is created, and page
     * 1 also gets the country code.
     */
    private class ProfileBoardingAdapter extends FragmentStatePagerAdapter {
        ProfileBoardingAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(final int i) {
            Fragment f;
            switch (i) {
                case 0:
                    AddCompetitionStepOneFragment addCompetitionStepOneFragment =
                            AddCompetitionStepOneFragment.newInstance(competition);
                    addCompetitionStepOneFragment.setInterface(onAddCompetitionInterface);
                    f = addCompetitionStepOneFragment;
                    break;
                case 1:
                    AddCompetitionStepTwoFragment addCompetitionStepTwoFragment =
                            AddCompetitionStepTwoFragment.newInstance(competition, countryCode);
                    addCompetitionStepTwoFragment.setInterface(onAddCompetitionInterface);
                    f = addCompetitionStepTwoFragment;
                    break;
                // Any position other than 0 or 1 yields page three; getCount limits positions to
                // 0..2.
                default:
                    AddCompetitionStepThreeFragment addCompetitionStepThreeFragment =
                            AddCompetitionStepThreeFragment.newInstance(competition);
                    addCompetitionStepThreeFragment.setInterface(onAddCompetitionInterface);
                    f = addCompetitionStepThreeFragment;
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }
}
