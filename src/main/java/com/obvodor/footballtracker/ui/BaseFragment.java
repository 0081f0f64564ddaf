/*
 * Shared base for fragments. It sets up the host activity, the preferences, the API client and the
 * database helper in onCreate, then wires the toolbar into the action bar once the view exists.
 * Subclasses supply the layout through getIdView, and onCreateView inflates and binds it. Helpers
 * start image picking and cropping, sharing, the gallery and search screens. Results for picking,
 * cropping and the 111 and 112 searches come back to this fragment under the request codes given.
 */
package com.obvodor.footballtracker.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.ui.fan.SearchCompetitionActivity;
import com.obvodor.footballtracker.ui.fan.SearchOrganiserActivity;
import com.obvodor.footballtracker.ui.fan.SearchTeamActivity;
import com.obvodor.footballtracker.ui.pictures.GalleryCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.UUID;

public abstract class BaseFragment extends Fragment {

    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Cast from the host in onCreate; it is used for toolbar lookup, action bar setup, cropping
     * and intents.
     */
    protected BaseCompatActivity parentActivity;

    /**
     * Stays null when the subclass layout has no tab_toolbar view.
     */
    @Nullable
    @BindView(R.id.tab_toolbar)
    Toolbar tabToolbar;

    /**
     * Starts as the activity's toolbar and is replaced by tabToolbar in the admin case.
     */
    protected Toolbar toolbar;
    /**
     * Stays null until initActionbar finds a toolbar and a support action bar; both setTitle
     * overloads need it set.
     */
    private ActionBar actionBar;

    protected Api api;

    protected FootballtrackerPreferences preferences;
    protected DataHelper dataHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fails with a ClassCastException if the host is not a BaseCompatActivity.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();

        preferences = new FootballtrackerPreferences(getContext());

        // The API client is built from the preferences, so preferences must be created first.
        api = new Api(preferences);

        dataHelper = new DataHelper(parentActivity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar is looked up in the activity's view tree, not in this fragment's layout.
        toolbar = parentActivity.findViewById(R.id.toolbar);
        initActionbar();
    }

    protected void initActionbar() {
        if (toolbar != null) {
            parentActivity.setSupportActionBar(toolbar);

            actionBar = parentActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Switches the action bar to the fragment's own tab toolbar and turns on its options menu.
     * This happens only when the ADMIN argument is true and the layout has a tab_toolbar.
     */
    protected void initTabActionBar() {
        Bundle args = getArguments();
        if(args != null) {
            boolean fromAdmin = getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false);
            if(fromAdmin) {
                if (tabToolbar != null) {
                    tabToolbar.setVisibility(View.VISIBLE);
                    toolbar = tabToolbar;
                    initActionbar();
                    setHasOptionsMenu(true);
                }
            }
        }
    }

    /**
     * Layout resource that onCreateView inflates for the subclass.
     */
    public abstract int getIdView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(getIdView(), container, false);
        // Binding after inflation fills tabToolbar, or leaves it null.
        ButterKnife.bind(this, view);

        return view;
    }

    protected void setTitle(int idString) {
        actionBar.setTitle(idString);
    }

    protected void setTitle(String title) {
        actionBar.setTitle(title);
    }

    protected void openPhoto(int requestCode) {
        // The stored token is passed to the host before the picker may open.
        parentActivity.initToken(preferences.getToken());

        // While the application reports a picture upload in progress, an alert is shown and no
        // picker opens.
        if(FootballTrackerApplication.getApp().isUploadingPicture()) {
            DialogManager.showAlert(parentActivity, R.string.picture_waiting);
        } else {
            Crop.pickImage(parentActivity, this, requestCode);
        }
    }

    protected void beginCrop(Uri source, int requestCode) {
        // Each crop writes to a new file in the cache directory with a random UUID name, so it
        // never overwrites an earlier result.
        Uri destination = Uri.fromFile(new File(parentActivity.getCacheDir(), UUID.randomUUID().toString()));
        // Code 300 crops square (120:120), 311 crops 4:3 (120:90), and any other code crops 4:3
        // with the output capped at 720 by 540 pixels.
        if(requestCode == 300) {
            Crop.of(source, destination).withAspect(120, 120).start(parentActivity, this, requestCode);
        } else if(requestCode == 311) {
            Crop.of(source, destination).withAspect(120, 90).start(parentActivity, this, requestCode);
        } else {
            Crop.of(source, destination).withAspect(720, 540).withMaxSize(720, 540).start(parentActivity, this, requestCode);
        }
    }

    /**
     * Records the share in analytics, then offers a plain-text message through the system chooser.
     * For example, name "Lions" and url "team/5" give "Lions, " followed by the site base and
     * "team/5". A null or empty name leaves out the name and comma.
     */
    protected void shareElement(String elementName, String url) {
        AnalyticsHelper.recordShare(url);

        StringBuffer sbTmp = new StringBuffer();

        if (!TextUtils.isEmpty(elementName)) {
            sbTmp.append(elementName);
            sbTmp.append(", ");
            sbTmp.append("https://www.league-site.example/");
            sbTmp.append(url);
        } else {
            sbTmp.append("https://www.league-site.example/");
            sbTmp.append(url);
        }

        Intent sendTipIntent = new Intent();
        sendTipIntent.setAction(Intent.ACTION_SEND);
        sendTipIntent.putExtra(Intent.EXTRA_TEXT, sbTmp.toString());
        sendTipIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendTipIntent, getResources().getText(R.string.share_with)));
    }

    /**
     * Sends url exactly as given and records no analytics.
     */
    protected void shareExternalElement(String url) {
        Intent sendTipIntent = new Intent();
        sendTipIntent.setAction(Intent.ACTION_SEND);
        sendTipIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendTipIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendTipIntent, getResources().getText(R.string.share_with)));
    }

    /**
     * isCreator is passed under the ADMIN key, the same key initTabActionBar reads.
     */
    protected void showGallery(boolean isCreator, Element element) {
        Intent intent = new Intent(parentActivity, GalleryCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.ELEMENT", element);
        intent.putExtra("com.obvodor.footballtracker.ADMIN", isCreator);
        startActivity(intent);
    }

    protected void searchTeams() {
        Intent intent = new Intent(parentActivity, SearchTeamActivity.class);
        intent.putExtra("com.obvodor.footballtracker.JOIN", false);
        // JOIN is false. The result returns to this fragment with request code 111.
        startActivityForResult(intent, 111);
    }

    protected void searchOrganisers() {
        Intent intent = new Intent(parentActivity, SearchOrganiserActivity.class);
        // Started without expecting a result.
        startActivity(intent);
    }

    protected void searchCompetitions() {
        Intent intent = new Intent(parentActivity, SearchCompetitionActivity.class);
        // The result returns to this fragment with request code 112.
        startActivityForResult(intent, 112);
    }

    /**
     * The activity hosting this fragment, or null while detached.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
