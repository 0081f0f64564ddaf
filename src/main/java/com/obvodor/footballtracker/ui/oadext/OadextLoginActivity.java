/*
 * Signs a user in through an external provider using a token and uid passed in by the launching
 * intent, once the terms checkbox is ticked. onCreate reads both extras, and if a username is
 * already stored it redirects at once to the main screen or to profile onboarding, depending on a
 * stored flag. initFields turns the terms sentence into two tappable links and wires the register
 * button. register checks the terms checkbox, shows a progress dialog and calls the provider login
 * endpoint on a background thread, with results delivered on the main thread. On success the
 * returned email goes to login; on failure the dialog closes and an alert is shown.
 */
package com.obvodor.footballtracker.ui.oadext;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.api.OadextClient;
import com.obvodor.footballtracker.model.OadextUser;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.signup.ProfileOnboardingActivity;
import com.obvodor.footballtracker.ui.signup.SignUpBaseCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class OadextLoginActivity extends SignUpBaseCompatActivity {

    /**
     * Created in onCreate from OadextClient and used only by register, so register must not run
     * before onCreate.
     */
    private ApiInterface apiService;
    /**
     * Taken from the intent extras and passed unchanged to loginOadext; getStringExtra yields null
     * when an extra is absent.
     */
    private String      token;
    private String      uid;
    /**
     * Shared by both checkboxes, so ticking or unticking either one hides the soft keyboard; the
     * checked state it receives is ignored.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, b) -> Utils.hideKeyboard(this);
    @BindView(R.id.registerButton)
    Button registerButton;
    @BindView(R.id.gprdCheckbox)
    AppCompatCheckBox gprdCheckbox;
    @BindView(R.id.newsletterCheckbox)
    AppCompatCheckBox newsletterCheckbox;
    @BindView(R.id.grpdTextView)
    TextView grpdTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = OadextClient.getClient().create(ApiInterface.class);
        token = getIntent().getStringExtra("token");
        uid = getIntent().getStringExtra("uid");
        FootballtrackerPreferences footballtrackerPreferences = new FootballtrackerPreferences(this);
        // A non-empty stored username skips the login screen. The profile-onboarding flag then
        // picks the home section of the main screen or the onboarding flow.
        if (!TextUtils.isEmpty(footballtrackerPreferences.getUsername())) {
            if (footballtrackerPreferences.getProfileOnboarding()) {
                startMain(false, R.id.home);
            } else {
                startOnboardingProfile();
            }
        }
    }

    /**
     * Sends the sign-up end broadcast first, then opens onboarding with the player that the
     * inherited dataHelper returns for the id stored in the inherited preferences.
     */
    private void startOnboardingProfile() {
        sendBroadcast(new Intent("com.obvodor.footballtracker.SIGNUP_END"));
        startActivity(new Intent(this, ProfileOnboardingActivity.class)
                .putExtra("com.obvodor.footballtracker.player", dataHelper.getPlayerById(preferences.getId())));
    }

    /**
     * Both helpers read the bound fields, so the views must already be bound when this runs.
     */
    @Override
    public void initFields() {
        initCheckboxText();
        registerButton.setOnClickListener(v -> register());
    }

    /**
     * Requires the full terms sentence to contain both link phrases exactly. If either is missing,
     * indexOf returns -1 and setSpan receives an invalid range.
     */
    private void initCheckboxText() {
        String  text = getString(R.string.agrees_with_general_terms_and_privacy_policy);
        String  subGenText = getString(R.string.general_terms_);
        String  subPrivText = getString(R.string.privacy_policy_);
        // Non-breaking spaces keep the privacy policy link on one line
        String  subPrivTextNbsp = subPrivText.replace(' ', '\u00A0');
        // The replacement must come before the privacy index is looked up, because the search uses
        // the no-break form. replace works char for char, so a two-word phrase of 14 chars still
        // spans 14 chars.
        text = text.replace(subPrivText, subPrivTextNbsp);
        SpannableString spannableString = new SpannableString(text);
        int subGenIdx = text.indexOf(subGenText);
        spannableString.setSpan(new URLSpan("https://www.tournamentapp.example/terms"), subGenIdx, subGenIdx + subGenText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers the same range as the link above, so the tappable text is also
        // visibly tinted.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sunpico900)), subGenIdx, subGenIdx + subGenText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int subPrivIdx = text.indexOf(subPrivTextNbsp);
        spannableString.setSpan(new URLSpan("https://www.tournamentapp.example/privacy"), subPrivIdx, subPrivIdx + subPrivTextNbsp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sunpico900)), subPrivIdx, subPrivIdx + subPrivTextNbsp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        grpdTextView.setText(spannableString);
        // Without LinkMovementMethod the URLSpans would be drawn but taps would not open them.
        grpdTextView.setMovementMethod(LinkMovementMethod.getInstance());

        gprdCheckbox.setOnCheckedChangeListener(checkedChangeListener);
        newsletterCheckbox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void register() {
        // Returns before any dialog or network call, so an unticked terms box never reaches the
        // server.
        if (!isGrpdChecked()) {
            DialogManager.showAlert(this, R.string.please_select_the_acceptance_of_the_terms_of_use_and_privacy_policy);
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        initDialog(dialog, R.string.logging_in);

        // The work runs on a new thread; observeOn moves every callback to the main thread so they
        // can touch the dialog and views.
        apiService.loginOadext(token, uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<OadextUser>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items so the response arrives without
                        // any backpressure limit.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is recorded under the same source name as the success path,
                        // so analytics can compare the two outcomes.
                        AnalyticsHelper.recordSignIn(Api.SourceTypes.OADEXT.name(), false);
                        Utils.dismissDialog(OadextLoginActivity.this, dialog);
                        DialogManager.showAlert(OadextLoginActivity.this, R.string.error_during_the_login);
                    }

                    @Override
                    public void onNext(OadextUser user) {
                        // One source type feeds both analytics and login. login also receives the
                        // fixed label shown and a new empty Player.
                        Api.SourceTypes sourceType = Api.SourceTypes.OADEXT;
                        AnalyticsHelper.recordSignIn(sourceType.name(), true);
                        login(user.getEmail(), "oadext", new Player(), sourceType);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reports the bound terms checkbox; register uses it as its gate.
     */
    @Override
    protected boolean isGrpdChecked() {
        return gprdCheckbox.isChecked();
    }

    @Override
    protected boolean isNewsletterChecked() {
        return newsletterCheckbox.isChecked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_oadext_login;
    }
}
