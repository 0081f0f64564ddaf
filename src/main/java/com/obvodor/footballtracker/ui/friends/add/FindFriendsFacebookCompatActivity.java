/*
 * Shows the Facebook friends list. As soon as onCreate has run the base setup, it places a new
 * ListFacebookFriendsFragment into the container id from Utils.getContentViewCompat.
 */
package com.obvodor.footballtracker.ui.friends.add;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class FindFriendsFacebookCompatActivity extends BaseCompatActivity {
  
	private static final String TAG = FindFriendsFacebookCompatActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadFragment();
  }

	private void loadFragment() {
		ListFacebookFriendsFragment fragment = ListFacebookFriendsFragment.newInstance();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in that container, so the class-name tag identifies
		// the one left in it.
		fragmentTransaction.replace(Utils.getContentViewCompat(), fragment, TAG);
		fragmentTransaction.commit();
	}

	@Override
	public int getLayoutId() {
		return 0;
	}
}
