/*
 * Shows a player's license card from a License and a Player passed in the intent: photo, name,
 * license number, optional expiration date and personal id, and a card background. The background
 * comes from the license's colour string, else its template image, else a fixed resource colour.
 * An optional text colour recolors the four text views. Closing by button or back always finishes
 * with RESULT_OK.
 */
package com.obvodor.footballtracker.ui.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.License;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Calendar;

public class LicenseActivity extends BaseCompatActivity {

    @BindView(R.id.photo_imageview)
    ImageView photoImageView;
    @BindView(R.id.license_name_textview)
    TextView licenseNameTextView;
    @BindView(R.id.license_number_textview)
    TextView licenseNumberTextView;
    @BindView(R.id.card_background)
    ImageView cardBackground;
    @BindView(R.id.license_expiration_date)
    TextView licenseExpirationDate;
    @BindView(R.id.player_personalid_textview)
    TextView personalIdTextView;
    @BindView(R.id.close_button)
    ImageView closeButton;


    @Override
    public int getLayoutId() {
        return R.layout.activity_license;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras are read without null checks, so the starter must always supply a license
        // and a player.
        License license = getIntent().getParcelableExtra("com.obvodor.footballtracker.LICENSE");
        Player player = getIntent().getParcelableExtra("com.obvodor.footballtracker.PLAYER");

        // Falls back to the default photo, and the circle transform shows the photo as a circle.
        Utils.loadImage(this, player.getPhotoUrl(), photoImageView,
                R.drawable.default_photo, new CircleTransform(), null);
        licenseNumberTextView.setText(String.valueOf(license.getNumber()));
        licenseNameTextView.setText(player.getWholeName());

        // An empty expiration date hides the line; otherwise the stored string is parsed to a
        // calendar and reformatted for display.
        if (TextUtils.isEmpty(license.getExpirationDate())) {
            licenseExpirationDate.setVisibility(View.GONE);
        } else {
            Calendar cal = Utils.stringToMediumCalendarBirth(license.getExpirationDate());
            licenseExpirationDate.setText(getString(R.string.date_license_expires, Utils.dateToString(cal)));
        }

        if (TextUtils.isEmpty(player.getPersonalId())) {
            personalIdTextView.setVisibility(View.GONE);
        } else {
            personalIdTextView.setText(player.getPersonalId());
        }

        // Order of preference for the background: explicit colour string, then template image URL,
        // then a fixed colour resource.
        if (!TextUtils.isEmpty(license.getColour())) {
            cardBackground.setBackgroundColor(Color.parseColor(license.getColour()));
        } else if (!TextUtils.isEmpty(license.getTemplate())) {
            Utils.loadImage(this, license.getTemplate(), cardBackground,
                    -1, null, null);
        } else {
            cardBackground.setBackgroundColor(ContextCompat.getColor(this, 2131099746));
        }

        if (!TextUtils.isEmpty(license.getTextColour())) {
            // Color.parseColor throws on a string it cannot read; the catch leaves the default
            // text colors in that case.
            try {
                int color = Color.parseColor(license.getTextColour());
                licenseNameTextView.setTextColor(color);
                licenseNumberTextView.setTextColor(color);
                licenseExpirationDate.setTextColor(color);
                personalIdTextView.setTextColor(color);
            } catch (Exception e) {
                //do nothing
            }
        }

        closeButton.setOnClickListener(v -> closeLicense());
    }

    private void closeLicense() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    /**
     * Back behaves like the close button, so the caller sees RESULT_OK either way.
     */
    @Override
    public void onBackPressed() {
        closeLicense();
    }

}
