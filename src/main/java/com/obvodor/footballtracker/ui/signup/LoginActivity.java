/*
 * Handles email sign-in and password recovery on top of SignUpBaseCompatActivity. onCreate tags
 * the flow source as login and sets up the social buttons. initFields wires the forgot-password
 * link, the login button and the keyboard Done action. Login input is checked locally, then passed
 * to the inherited login method with the email source type. Recovery sends the email and the
 * device language through the authenticated API and reports the outcome in an alert.
 */
package com.obvodor.footballtracker.ui.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class LoginActivity extends SignUpBaseCompatActivity
{
    @BindView(R.id.field_password)
    EditText passwordEditText;

    @BindView(R.id.btn_login)
    Button loginButton;

    @BindView(R.id.field_email)
    AutoCompleteTextView emailEditText;

    @BindView(R.id.forgot_password_text)
    TextView forgotPasswordTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        source = "login";

        initSocialMediaButtons();
    }

    @Override
    public void initFields()
    {
        // Recovery needs only a well-formed email, so the password field is not read here.
        forgotPasswordTextView.setOnClickListener(v ->
        {
            String email = emailEditText.getText().toString();
            if (!Utils.isValidEmail(email))
                DialogManager.showAlert(this, R.string.alert_invalid_email);
            else
                recoverPassword(email);
        });


        loginButton.setOnClickListener(v -> login());

        passwordEditText.setOnEditorActionListener((v, actionId, event) ->
        {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                login();
            }
            // Returning false leaves the key event to default handling even after login has
            // started.
            return false;
        });

        emailEditText.requestFocus();
    }

    /**
     * The checks run in order and only the first failure is shown: email format, then empty
     * fields, then password length. Example: a valid email with the seven-character password
     * "abc1234" shows the length alert and sends nothing.
     */
    private void login()
    {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        if (!Utils.isValidEmail(email))
            DialogManager.showAlert(this, R.string.alert_invalid_email);
        else if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password))
            DialogManager.showAlert(this, R.string.empty_value);
        else if (password.length() < 8)
            DialogManager.showAlert(this, R.string.alert_password_length);
        else
            login(email, password, null, Api.SourceTypes.EMAIL);
    }

    /**
     * Builds the request body from the email and the device's language code and passes it through
     * the stored authentication object. The call runs on a new thread and delivers its result on
     * the main thread, where alerts can be shown.
     */
    private void recoverPassword(String email)
    {

        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", email);
        hashMap.put("language", Locale.getDefault().getLanguage());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.recoverPassword(authenticationObject.getAuthenticationMap(hashMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>()
                {

                    @Override
                    public void onSubscribe(final Subscription s)
                    {
                        // Requests every item at once; without a request the Flowable would emit
                        // nothing and no alert would appear.
                        s.request(Long.MAX_VALUE); // <--- Don't miss this line
                    }

                    @Override
                    public void onComplete()
                    {
                    }

                    @Override
                    public void onError(final Throwable t)
                    {
                        DialogManager.showAlert(LoginActivity.this, R.string.error_request);
                    }

                    @Override
                    public void onNext(final Status status)
                    {
                        // Only a status of 200 counts as success; any other status shows the same
                        // request error as a failure in onError.
                        DialogManager.showAlert(LoginActivity.this, status.status == 200 ? R.string.password_recovered : R.string.error_request);
                    }


                });

    }
}
