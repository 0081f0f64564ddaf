/*
 * Shows the first sign-up screen, where the user must tick the consent checkbox before registering
 * and may opt into a newsletter. initFields builds the consent label with two tappable, coloured
 * links. It also hooks the consent checkbox to show or hide disable_buttons_container, and makes
 * the register button open SignupEmailActivity with the newsletter choice as an extra. onCreate
 * also sets up the social media buttons from the base activity.
 */
package com.obvodor.footballtracker.ui.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.obvodor.footballtracker.R;

public class SignupActivity extends SignUpBaseCompatActivity {

    @BindView(R.id.register_button)
    Button registerButton;

    @BindView(R.id.grpd_checkbox)
    AppCompatCheckBox gprdCheckbox;

    @BindView(R.id.newsletter_checkbox)
    AppCompatCheckBox newsletterCheckbox;

    @BindView(R.id.grpd_text)
    TextView grpdTextView;

    @BindView(R.id.disable_buttons_container)
    View disableButtonsContainer;

    @BindView(R.id.newsletter_text)
    View newsletterTextView;

    /**
     * Ignores the callback arguments and reads the checkbox directly: unchecked keeps the
     * container VISIBLE, checked sets it GONE.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
        disableButtonsContainer.setVisibility(gprdCheckbox.isChecked() ? View.GONE : View.VISIBLE);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSocialMediaButtons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    public void initFields() {
        initCheckboxText();
    }

    private void initCheckboxText() {
        String grpdText = getString(R.string.signup_grpd_text);
        String termsText = getString(R.string.signup_terms);

        // Non-breaking spaces keep the privacy policy link on a single line
        String privacyPolicyText = getString(R.string.signup_privacy_policy);
        privacyPolicyText = privacyPolicyText.replace(' ', '\u00A0');
        // Puts the non-breaking version of the policy text into the label, so the later indexOf
        // finds exactly the string being linked.
        grpdText = grpdText.replace(getString(R.string.signup_privacy_policy), privacyPolicyText);

        SpannableString spannableString = new SpannableString(grpdText);

        int start = grpdText.indexOf(termsText);
        spannableString.setSpan(new URLSpan("https://www.league-portal.example/terms"), start, start + termsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow_primary)), start, start + termsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = grpdText.indexOf(privacyPolicyText);
        spannableString.setSpan(new URLSpan("https://www.league-portal.example/privacy"), start, start + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow_primary)), start, start + privacyPolicyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        grpdTextView.setText(spannableString);
        // Without LinkMovementMethod the URLSpans would be drawn, but tapping them would do
        // nothing.
        grpdTextView.setMovementMethod(LinkMovementMethod.getInstance());

        gprdCheckbox.setOnCheckedChangeListener(checkedChangeListener);
        // The newsletter choice is read when the button is tapped and handed to the next screen,
        // which returns it from its own isNewsletterChecked.
        registerButton.setOnClickListener(view -> {
            Intent intent = new Intent(SignupActivity.this, SignupEmailActivity.class);
            intent.putExtra("com.obvodor.footballtracker.EXTRA_NEWSLETTER", isNewsletterChecked());
            startActivity(intent);
        });
    }

    @Override
    protected boolean isNewsletterChecked() {
        return newsletterCheckbox.isChecked();
    }
}
