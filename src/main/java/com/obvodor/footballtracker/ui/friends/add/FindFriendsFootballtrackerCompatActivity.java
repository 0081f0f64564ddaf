/*
 * Opens the in-app friend search. After the base setup, onCreate commits a transaction that puts a
 * new ListFootballTrackerFriendsFragment into the container id returned by
 * Utils.getContentViewCompat.
 */
package com.obvodor.footballtracker.ui.friends.add;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class FindFriendsFootballtrackerCompatActivity extends BaseCompatActivity {
	private static final String TAG = FindFriendsFootballtrackerCompatActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFragment();
	}

	private void loadFragment() {
		ListFootballTrackerFriendsFragment fragment = ListFootballTrackerFriendsFragment.newInstance();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(Utils.getContentViewCompat(), fragment, TAG);
		fragmentTransaction.commit();
	}

	/**
	 * Supplies 0 rather than a layout id, because the screen is built from the fragment that
	 * loadFragment commits.
	 */
	@Override
	public int getLayoutId() {
		return 0;
	}
}
