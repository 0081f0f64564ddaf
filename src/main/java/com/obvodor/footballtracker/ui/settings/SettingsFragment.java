/*
 * Settings list. Once the view exists, the fragment caches the host as a BaseCompatActivity and
 * gives each row a click action and a left icon. Rows lead to the profile, a rate dialog, three
 * web pages selected by code, the credits screen and logout. The version row also reveals the
 * device id after repeated taps. The fragment is on the application event bus only between
 * onResume and onPause, and its options menu is emptied.
 */
package com.obvodor.footballtracker.ui.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

public class SettingsFragment extends BaseFragment {

    /**
     * Holds SettingsCompatActivity's class name. It serves as the fragment tag in
     * SettingsCompatActivity and as the tag under which the rate dialog is shown.
     */
    public static final String TAG = SettingsCompatActivity.class.getName();

    @BindView(R.id.version_text_view)
    TextView versionTextView;

    @BindView(R.id.profile_text_view)
    TextView profileTextView;

    @BindView(R.id.rate_text_view)
    TextView rateTextView;

    @BindView(R.id.privacy_text_view)
    TextView privacyTextView;

    @BindView(R.id.terms_text_view)
    TextView termsTextView;

    @BindView(R.id.contact_text_view)
    TextView contactTextView;

    @BindView(R.id.logout_text_view)
    TextView logoutTextView;

    @BindView(R.id.uuid_text_view)
    TextView uuidTextView;
    @BindView(R.id.credits_text_view)
    TextView creditsTextView;

    private BaseCompatActivity parentActivity;
    /**
     * Shared application bus, fetched when the fragment is constructed.
     */
    private Bus bus = FootballTrackerApplication.getBus();
    /**
     * Counts taps on the version row. It lives per fragment instance and starts again at 0 after
     * recreation.
     */
    private int countVersionClicks = 0;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires a BaseCompatActivity host. Every row action and icon below uses
        // parentActivity, so it must be set before initFields.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();
        initFields();
        // Without this, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public int getIdView() {
        return R.layout.activity_settings;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing after super removes items added by super as well, leaving the menu empty.
        menu.clear();
    }


    @Override
    public void onResume() {
        super.onResume();
        // register and unregister must stay paired across onResume and onPause; the bus rejects a
        // second registration of the same object.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    private void initFields() {
        initGeneralOptions();
    }

    private void initGeneralOptions() {
        // Fallback if the package lookup fails: the row then shows the title string twice.
        String versionName = getString(R.string.title_app_version);
        try {
            PackageManager packageManager = parentActivity.getPackageManager();
            // Flags 0 request only basic package info, which includes versionName.
            PackageInfo info = packageManager.getPackageInfo(parentActivity.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionTextView.setText(String.format("%s %s", getString(R.string.title_app_version), versionName));
        versionTextView.setOnClickListener(view -> {
            // Example: the first three taps raise the count from 0 to 3. The fourth tap and every
            // later one set and show the device id.
            if (countVersionClicks >= 3) {

                uuidTextView.setText(FootballTrackerApplication.getAndroidId());
                uuidTextView.setVisibility(View.VISIBLE);

            } else {
                countVersionClicks++;
            }
        });

        profileTextView.setOnClickListener(view -> parentActivity.startProfile(false));
        // getFragmentManager is the manager this fragment belongs to, so the dialog is shown in
        // the same host.
        rateTextView.setOnClickListener(view -> new RateAppDialog().show(getFragmentManager(), TAG));
        privacyTextView.setOnClickListener(view -> {
            // The privacy row passes code 1, the terms row 3 and the contact row 2 to
            // startWebView.
            parentActivity.startWebView(1);
        });

        termsTextView.setOnClickListener(view -> {
            parentActivity.startWebView(3);
        });

        contactTextView.setOnClickListener(view -> {
            parentActivity.startWebView(2);
        });

        // Starts CreditsActivity from the host activity's context.
        creditsTextView.setOnClickListener(view -> startActivity(new Intent(parentActivity, CreditsActivity.class)));

        logoutTextView.setOnClickListener(view ->
                logout());

        // setCompoundDrawables uses each drawable's existing bounds, so every icon must come with
        // its bounds already set. Only the left slot is filled.
        profileTextView.setCompoundDrawables(Utils.settingsDefaultDrawable(parentActivity, FontIcomoonIcon.USER), null, null, null);
        versionTextView.setCompoundDrawables(Utils.settingsDefaultDrawable(parentActivity, FontIcomoonIcon.INFO_SIGN), null, null, null);
        rateTextView.setCompoundDrawables(Utils.settingsDefaultDrawable(parentActivity, FontIcomoonIcon.THUMBS_UP), null, null, null);
        privacyTextView.setCompoundDrawables(Utils.settingsDefaultDrawable(parentActivity, FontIcomoonIcon.BOOK), null, null, null);
        termsTextView.setCompoundDrawables(Utils.settingsDefaultDrawable(parentActivity, FontIcomoonIcon.BOOK), null, null, null);
        contactTextView.setCompoundDrawables(Utils.settingsDefaultDrawable(parentActivity, FontIcomoonIcon.EDIT), null, null, null);
        logoutTextView.setCompoundDrawables(Utils.settingsDefaultDrawable(parentActivity, FontIcomoonIcon.SIGNOUT), null, null, null);
        creditsTextView.setCompoundDrawables(Utils.settingsDefaultDrawable(parentActivity, FontIcomoonIcon.GROUP), null, null, null);
    }


    public void logout() {

        // preferences comes from BaseFragment. An id of -1 goes to startWelcome, and any other id
        // goes to doLogout.
        if (preferences.getId() == -1) {
            parentActivity.startWelcome();
        } else {
            parentActivity.doLogout();
        }
    }

}
