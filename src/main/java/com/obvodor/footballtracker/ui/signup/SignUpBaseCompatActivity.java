package com.obvodor.footballtracker.ui.signup;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.RegisterInfo;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.reactivestreams.Subscription;

/**
 * Base of the welcome, login and sign-up screens. It logs in or creates the account on the
 * server (email, Google, Facebook or partner token), stores the returned player and session
 * (BaseCompatActivity.initPlayer) and its email as the username, then opens the main screen
 * after a login or the profile onboarding after a sign-up. Every such screen closes on the
 * SIGNUP_END broadcast.
 */
public abstract class SignUpBaseCompatActivity extends BaseCompatActivity {

    /**
     * Optional CURP (Mexican personal id) field; sent with the sign-up when the layout has it.
     */
    @Nullable
    EditText myCurpEditText;

    /**
     * Which screen started the sign-in ("login" on the login screen), kept for the analytics.
     */
    protected String source;

    private ProgressDialog progressDialog;
    private CallbackManager facebookCallbackManager;

    private final BroadcastReceiver signUpEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Sets the views of the layout up; called at the end of onCreate.
     */
    public abstract void initFields();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter signUpEnd = new IntentFilter("com.obvodor.footballtracker.SIGNUP_END");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(signUpEndReceiver, signUpEnd, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(signUpEndReceiver, signUpEnd);
        }
        initFields();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(signUpEndReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Screens without the terms checkbox (grpd_checkbox) come after the one where it was ticked.
     */
    protected boolean isGrpdChecked() {
        CompoundButton grpdCheckbox = findViewById(R.id.grpd_checkbox);
        return grpdCheckbox == null || grpdCheckbox.isChecked();
    }

    protected boolean isNewsletterChecked() {
        return false;
    }

    /**
     * Wires the Google and Facebook buttons of the layout, when it has them. On a sign-up screen
     * the terms must be accepted first.
     */
    protected void initSocialMediaButtons() {
        View googleButton = findViewById(R.id.google_button);
        if (googleButton != null) {
            googleButton.setOnClickListener(v -> {
                if (checkGrpd()) {
                    loginGoogle();
                }
            });
        }
        View facebookButton = findViewById(R.id.facebook_button);
        if (facebookButton != null) {
            facebookCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    loginFacebook(loginResult);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    DialogManager.showAlert(SignUpBaseCompatActivity.this, R.string.error_during_the_login);
                }
            });
            facebookButton.setOnClickListener(v -> {
                if (checkGrpd()) {
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                }
            });
        }
    }

    private boolean checkGrpd() {
        if (!isGrpdChecked()) {
            DialogManager.showAlert(this, R.string.signup_grpd_check);
            return false;
        }
        return true;
    }

    /**
     * Google account chosen (BaseCompatActivity.loginGoogle): log in with its email and id.
     */
    @Override
    protected void handleGoogle(GoogleSignInAccount account) {
        Player player = new Player();
        player.setName(account.getGivenName());
        player.setLastName(account.getFamilyName());
        player.setEmail(account.getEmail());
        if (account.getPhotoUrl() != null) {
            player.setPhotoUrl(account.getPhotoUrl().toString());
        }
        login(account.getEmail(), account.getId(), player, "GOOGLE");
    }

    /**
     * Facebook login granted: read the profile, then log in with its email and id.
     */
    private void loginFacebook(LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            if (object == null) {
                DialogManager.showAlert(this, R.string.error_during_the_login);
                return;
            }
            Player player = new Player();
            player.setName(object.optString("first_name"));
            player.setLastName(object.optString("last_name"));
            player.setEmail(object.optString("email"));
            login(object.optString("email"), object.optString("id"), player, "FACEBOOK");
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Shows the dialog with the message, not cancellable; it is closed when the login or sign-up
     * that follows ends.
     */
    protected void initDialog(ProgressDialog dialog, int resIdMessage) {
        progressDialog = dialog;
        dialog.setMessage(getString(resIdMessage));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Logs in an existing account. The player (may be null) carries what a social account tells
     * about the user.
     */
    protected void login(String email, String password, Player player, Api.SourceTypes sourceType) {
        login(email, password, player, sourceType.name());
    }

    /**
     * The sources beside Api.SourceTypes: "GOOGLE" and "FACEBOOK" (the password is then the
     * account id at that provider).
     */
    private void login(String email, String password, Player player, String sourceType) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            initDialog(new ProgressDialog(this), R.string.logging_in);
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("email", email);
        values.put("password", password);
        values.put("source", sourceType);
        values.put("player", player);
        values.put("language", Locale.getDefault().getLanguage());

        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        String method = TextUtils.isEmpty(source) ? sourceType : source + "_" + sourceType;
        send(service.login(api.getAuthentication().getAuthenticationMap(values)), method, R.string.error_during_the_login, false);
    }

    /**
     * Creates the account with the player's name and nickname, then opens the profile onboarding.
     */
    protected void signUp(Player player, String email, String password) {
        HashMap<String, Object> values = new HashMap<>();
        if (myCurpEditText != null && !TextUtils.isEmpty(myCurpEditText.getText())) {
            String curp = myCurpEditText.getText().toString().toUpperCase(Locale.ROOT);
            if (!Utils.isValidCurp(curp)) {
                DialogManager.showAlert(this, R.string.check_params);
                return;
            }
            values.put("curp", curp);
        }
        player.setEmail(email);
        values.put("email", email);
        values.put("password", password);
        values.put("player", player);
        values.put("newsletter", isNewsletterChecked());
        values.put("language", Locale.getDefault().getLanguage());

        initDialog(new ProgressDialog(this), R.string.loading_register);
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);
        send(service.signUp(api.getAuthentication().getAuthenticationMap(values)), "signup", R.string.generic_error, true);
    }

    private void send(Flowable<RegisterInfo> call, String method, int resIdError, boolean newAccount) {
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<RegisterInfo>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(RegisterInfo info) {
                        Utils.dismissDialog(SignUpBaseCompatActivity.this, progressDialog);
                        boolean success = info.status == HttpURLConnection.HTTP_OK && info.profile != null;
                        AnalyticsHelper.recordSignIn(method, success);
                        if (!success) {
                            DialogManager.showAlert(SignUpBaseCompatActivity.this, resIdError);
                            return;
                        }
                        initPlayer(info);
                        preferences.setUsername(info.profile.getEmail());
                        if (newAccount) {
                            startOnboardingProfile(info.profile);
                        } else {
                            preferences.setProfileOnboardingDone(true);
                            startMain(true, R.id.home);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.dismissDialog(SignUpBaseCompatActivity.this, progressDialog);
                        AnalyticsHelper.recordSignIn(method, false);
                        DialogManager.showAlert(SignUpBaseCompatActivity.this, resIdError);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Closes the sign-up screens and opens the profile onboarding for the new player.
     */
    private void startOnboardingProfile(Player player) {
        sendBroadcast(new Intent("com.obvodor.footballtracker.SIGNUP_END"));
        Intent intent = new Intent(this, ProfileOnboardingActivity.class);
        intent.putExtra("com.obvodor.footballtracker.player", player);
        startActivity(intent);
    }
}
