/*
 * Opens the gallery for one element, which is read from intent extras when the intent has no
 * action and otherwise parsed from the data URI's path; on that path the admin flag stays false.
 * The element, which may be null, and the flag are passed to loadFragment, which adds a single
 * gallery fragment.
 */
package com.obvodor.footballtracker.ui.pictures;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class GalleryCompatActivity extends BaseCompatActivity {

	private static final String TAG = GalleryCompatActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean admin = false;
		Element element = null;
		Intent i = getIntent();
		if (TextUtils.isEmpty(i.getAction())) {
			admin = getIntent().getBooleanExtra("com.obvodor.footballtracker.ADMIN", false);
			element = getIntent().getParcelableExtra("com.obvodor.footballtracker.ELEMENT");
		} else {
			Uri appLinkData = getIntent().getData();
			String path = appLinkData != null ? appLinkData.getPath() : null;
			if(!TextUtils.isEmpty(path)) {
				// For example, the path "/team/123-some-name" splits into "", "team" and
				// "123-some-name", so the type is "team" and the part of the id before the first
				// dash gives a Team with id 123; an unknown type such as "/foo/7" yields a Match
				// with id 7.
				String[] paths = path.split("/");
				String type = paths.length > 1 ? paths[1] : "";
				String id = path.substring(path.lastIndexOf('/') + 1);
				if (type.equals("league")) {
					element = new Event();
				} else if (type.equals("team")) {
					element = new Team();
				} else {
					element = new Match();
				}
				// A non-numeric id, or an empty one left by a trailing slash, throws
				// NumberFormatException and sets element back to null.
				try {
					element.set_id(Long.parseLong(id.split("-")[0]));
				} catch (NumberFormatException e) {
					element = null;
				}
			}
		}
		if (admin && element instanceof Event) {
			AnalyticsHelper.logContentView("adminEventPhotos");
		}
		loadFragment(admin, element);
	}

	private void loadFragment(boolean admin, Element element) {
		// Looking up by TAG first stops a fragment that the fragment manager restored after
		// recreation from being added a second time.
		GalleryFragment frag = (GalleryFragment) getSupportFragmentManager().findFragmentByTag(TAG);
		if (frag == null) {
			frag = GalleryFragment.newInstance(admin, element);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(Utils.getContentViewCompat(), frag, TAG);
			transaction.commit();
		}
	}

	@Override
	public int getLayoutId() {
		return 0;
	}
}
