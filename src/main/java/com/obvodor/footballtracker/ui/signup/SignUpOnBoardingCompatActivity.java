package com.obvodor.footballtracker.ui.signup;

import android.os.Bundle;
import android.widget.Button;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

/**
 * Last step after a new account has filled its profile (ProfileFragment with FROM_REGISTER): the
 * join button opens the main screen, loading the player's history, and closes this one.
 */
public class SignUpOnBoardingCompatActivity extends BaseCompatActivity {

    Button joinButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup_onboarding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        joinButton.setOnClickListener(v -> {
            startMain(true, R.id.home);
            finish();
        });
    }
}
