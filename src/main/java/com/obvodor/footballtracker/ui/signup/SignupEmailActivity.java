/*
 * Collects name, surname, email and password for email sign-up and hands a new Player to the base
 * activity's signUp. The newsletter flag arrives as an intent extra from SignupActivity and is
 * returned from isNewsletterChecked in place of a checkbox. register runs from both the button and
 * the keyboard's done action, and it stops with an alert at the first check that fails.
 */
package com.obvodor.footballtracker.ui.signup;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;

public class SignupEmailActivity extends SignUpBaseCompatActivity {

    @BindView(R.id.name_edit_text)
    EditText nameEditText;

    @BindView(R.id.surname_edit_text)
    EditText surnameEditText;

    @BindView(R.id.password_edit_text)
    EditText passwordEditText;

    @BindView(R.id.register_button)
    Button registerButton;

    @BindView(R.id.email_edit_text)
    AutoCompleteTextView emailEditText;

    private boolean newsletter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the screen is opened without the extra.
        newsletter = getIntent().getBooleanExtra("com.obvodor.footballtracker.EXTRA_NEWSLETTER", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup_email;
    }

    @Override
    public void initFields() {
        registerButton.setOnClickListener(v -> register());

        passwordEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                register();
            }
            // Returning false lets the system still apply its own handling of the done action
            // after register runs.
            return false;
        });

        Utils.showKeyboard(this, nameEditText);
    }

    private void register() {
        String name = nameEditText.getText().toString();
        String surname = surnameEditText.getText().toString();
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        Player newPlayer = new Player();
        newPlayer.setName(name);
        newPlayer.setLastName(surname);
        // The nickname joins name and surname with a dot, so name a and surname b give a.b; it is
        // built before validation, so its parts may still be empty here.
        newPlayer.setNickname(name + "." + surname);

        if (!Utils.isValidEmail(email)) {
            DialogManager.showAlert(SignupEmailActivity.this, R.string.signup_invalid_email);
            return;
        }

        if (!Utils.isValidEmail(email)) {
            DialogManager.showAlert(SignupEmailActivity.this, R.string.signup_invalid_email);
            return;
        }

        // Any empty field stops registration with one shared alert.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(surname) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            DialogManager.showAlert(SignupEmailActivity.this, R.string.error_incomplete_fields);
            return;
        }

        // A password needs at least 8 characters: 7 is rejected and 8 passes.
        if (password.length() < 8) {
            DialogManager.showAlert(SignupEmailActivity.this, R.string.signup_min_password);
            return;
        }

        // Consent is checked last, through the base activity's isGrpdChecked.
        if (!isGrpdChecked()) {
            DialogManager.showAlert(SignupEmailActivity.this, R.string.signup_grpd_check);
            return;
        }

        // Reached only when every check has passed; the email and password are passed separately
        // from the Player.
        signUp(newPlayer, email, password);
    }

    @Override
    protected boolean isNewsletterChecked() {
        return newsletter;
    }
}
