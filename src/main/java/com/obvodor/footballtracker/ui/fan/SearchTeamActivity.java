/*
 * Hosts SearchTeamFragment: onCreate reads the JOIN boolean extra, which is false when absent, and
 * places a fragment built from it into the content container under TAG.
 */
package com.obvodor.footballtracker.ui.fan;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class SearchTeamActivity extends BaseCompatActivity {

	public static final String TAG = SearchTeamActivity.class.getName();

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		boolean join = intent.getBooleanExtra("com.obvodor.footballtracker.JOIN", false);
		loadFragment(join);
	}

	private void loadFragment(boolean join) {
		SearchTeamFragment fragment = SearchTeamFragment.newInstance(join);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace swaps out any fragment already in the container, and this commit is not added to
		// the back stack.
		transaction.replace(Utils.getContentViewCompat(), fragment, TAG);
		transaction.commit();
	}

}
