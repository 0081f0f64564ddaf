/*
 * Drives a Facebook friends screen. Once the view exists, loadFriends hides the show-friends
 * button and starts a loading animation on the bound image, and tapping the button runs the same
 * steps again. The options menu is inflated and joined to the base class's search through
 * initSearch, using the activity cached in onCreate.
 */
package com.obvodor.footballtracker.ui.friends.add;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.FacebookCursorAdapter;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.searchs.StandardSearchFragment;
import com.obvodor.footballtracker.ui.tabs.ListSearchableCursorFragment;
import com.obvodor.footballtracker.utils.AnimationLoading;

public class ListFacebookFriendsFragment extends ListSearchableCursorFragment {
	private BaseCompatActivity parentActivity;
	/**
	 * Both views are assigned by ListFacebookFriendsFragment_ViewBinding and are null before
	 * binding and after unbind.
	 */
	@BindView(R.id.loading_image)
	ImageView loadingImage;
	@BindView(R.id.show_firends)
	Button showFriendsButton;
	private AnimationLoading animation;

	public static ListFacebookFriendsFragment newInstance() {
		ListFacebookFriendsFragment fragment = new ListFacebookFriendsFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for initSearch in onCreateOptionsMenu; setHasOptionsMenu is what makes the
		// fragment receive that callback.
		this.parentActivity = (BaseCompatActivity) getLifecycleActivity();
		setHasOptionsMenu(true);
	}

	/**
	 * setMenuVisibility, onSaveInstanceState and onActivityResult only forward to the superclass.
	 */
	@Override
	public void setMenuVisibility(final boolean visibility) {
		super.setMenuVisibility(visibility);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// loadFriends runs right after the superclass call, so showFriendsButton and loadingImage
		// must already be bound at this point.
		super.onViewCreated(view, savedInstanceState);
		loadFriends();
		showFriendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadFriends();
			}
		});
	}

	public void loadFriends() {
		showFriendsButton.setVisibility(View.GONE);
		// Each call builds a new AnimationLoading and replaces the one held in animation.
		animation = new AnimationLoading(loadingImage, getLifecycleActivity());
		animation.startAnimation();
	}

	@Override
	public DeleteableCursorAdapter getAdapter() {
		return new FacebookCursorAdapter(getLifecycleActivity());
	}

	@Override
	public SearchFragment getSearchFragment() {
		return new StandardSearchFragment();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(2131558426, menu);
		initSearch(parentActivity, menu);
	}

	@Override
	public Cursor getCursor(String filter) {
		return null;
	}

	@Override
	public int getIdView() {
		return 2131493020;
	}

	@Override
	public int resContentFragmentLayout() {
		return 2131297720;
	}
}
