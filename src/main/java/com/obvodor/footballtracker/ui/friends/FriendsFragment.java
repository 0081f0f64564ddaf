/*
 * Hosts the friends tabs as an action-bar drop-down list; entry 0 shows ListFriendsFragment and
 * entry 1 shows ListPendantFriendsFragment in fragment_container. onViewCreated first switches the
 * action bar to list navigation, then selects the starting entry. That entry is 1 whenever pending
 * friends exist, otherwise the position given to newInstance. Last, it asks the parent activity to
 * load a friend when a FRIEND id argument is present.
 */
package com.obvodor.footballtracker.ui.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.tabs.GridSearchableCursorFragment;
import com.obvodor.footballtracker.utils.Utils;

public class FriendsFragment extends BaseFragment implements ActionBar.OnNavigationListener {

    private ActionBar actionbar;

    public static FriendsFragment newInstance(int position) {
        FriendsFragment fragment = new FriendsFragment();
        Bundle args = new Bundle();
        // The tab position is stored in the arguments, so it is read back in onViewCreated.
        args.putInt("com.obvodor.footballtracker.EXTRA_FRIEND_TABS", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIdView() {
		return R.layout.fragment_friends;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionbar = parentActivity.getSupportActionBar();
        initTabs();

        // Pending friends override the requested tab; selecting an entry calls
        // onNavigationItemSelected, which swaps in the matching child fragment.
        if(dataHelper.getNumberPendingFriends()!=0)
            actionbar.setSelectedNavigationItem(1);
        else
        {
            int position = getArguments().getInt("com.obvodor.footballtracker.EXTRA_FRIEND_TABS", 0);
            actionbar.setSelectedNavigationItem(position);
        }

        // newInstance stores no FRIEND id, so this branch runs only if a caller adds one to the
        // arguments; -1 means none.
        long friendId = getArguments().getLong("com.obvodor.footballtracker.FRIEND", -1);
        if(friendId!=-1)
            parentActivity.loadFriend(friendId);

    }

    private void initTabs()
    {
        actionbar = parentActivity.getSupportActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        String[] tabLabels = getResources().getStringArray(R.array.friend_tabs);
        SpinnerAdapter spiinerAdapter = Utils.getNavigationSpinnerAdapter(actionbar, tabLabels);
        // Registering this fragment as the callback routes every later drop-down selection to
        // onNavigationItemSelected.
        actionbar.setListNavigationCallbacks(spiinerAdapter, this);
	}

    @Override
	public boolean onNavigationItemSelected(int position, long itemId) {
	
		GridSearchableCursorFragment fragment = null;

        // Positions other than 0 and 1 leave fragment null, so nothing is replaced, yet the
        // selection is still reported as handled.
        switch (position) {
		case 0:
			fragment = ListFriendsFragment.newInstance(false);
			break;
		case 1: 
			fragment = ListPendantFriendsFragment.newInstance();
			break;
		}
		if(fragment!=null)
			getChildFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, fragment).commit();
		
		return true;
	}

}
