/*
 * Lists the device contacts' email addresses, narrowed by the current search text. getCursor
 * queries the contacts provider sorted by display name, keeps one row per address that matches the
 * filter, and returns an in-memory cursor with the same three columns for EmailCursorAdapter. The
 * options menu hands the cached activity to initSearch to connect the search box.
 */
package com.obvodor.footballtracker.ui.friends.add;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.loader.app.LoaderManager;

import com.obvodor.footballtracker.adapters.DeleteableCursorAdapter;
import com.obvodor.footballtracker.adapters.EmailCursorAdapter;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.searchs.StandardSearchFragment;
import com.obvodor.footballtracker.ui.tabs.ListSearchableCursorFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

public class ListEmailFriendsFragment extends ListSearchableCursorFragment implements LoaderManager.LoaderCallbacks<Cursor>  {
	private BaseCompatActivity parentActivity;

	public static ListEmailFriendsFragment newInstance() {
		ListEmailFriendsFragment fragment = new ListEmailFriendsFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached so onCreateOptionsMenu can pass the hosting activity to initSearch;
		// setHasOptionsMenu makes that callback run.
		this.parentActivity = (BaseCompatActivity) getLifecycleActivity();
		setHasOptionsMenu(true);
	}

	@Override
	public SearchFragment getSearchFragment() {
		return new StandardSearchFragment();
	}

	@Override
	public DeleteableCursorAdapter getAdapter() {
		return new EmailCursorAdapter(getLifecycleActivity());
	}

	@Override
	public Cursor getCursor(String filter) {
		// The filter, each email and each name are lowercased with the same default locale, so
		// matching ignores case.
		String filterLowercase = filter.toLowerCase(Locale.getDefault());
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Email.DATA };
		String selection = dataHelper.createDifferentSelection(ContactsContract.CommonDataKinds.Email.DATA, "");
		Cursor contactCursor = getLifecycleActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				projection, selection, null, ContactsContract.Contacts.DISPLAY_NAME);
		// Holds every address already copied, so an address shared by several contacts appears
		// once. Only rows that pass the filter are recorded, so a later row with the same address
		// is still added if its name matches.
		HashMap<String, String> mapEmailName = new HashMap<String, String>();
		MatrixCursor cursor = new MatrixCursor(projection);
		// The returned cursor goes to the activity to manage, while the provider cursor is closed
		// below once its rows are copied.
		getLifecycleActivity().startManagingCursor(cursor);
		if (contactCursor.moveToFirst()) {
			do {
				String email = Utils.getStringColumn(contactCursor, ContactsContract.CommonDataKinds.Email.DATA);
				String name = Utils.getStringColumn(contactCursor, ContactsContract.Contacts.DISPLAY_NAME);
				if (!mapEmailName.containsKey(email)) {
					// A row is kept when the filter is empty or when its email or name starts with
					// the filter. For example, filter "an" keeps a contact named "Anna" and drops
					// "Dan" unless Dan's email starts with "an".
					if (TextUtils.isEmpty(filterLowercase) || (email.toLowerCase(Locale.getDefault()).startsWith(filterLowercase) || name.toLowerCase(Locale.getDefault()).startsWith(filterLowercase))) {
						mapEmailName.put(email, email);
						long id = Utils.getLongColumn(contactCursor, ContactsContract.CommonDataKinds.Phone._ID);
						cursor.addRow(new Object[] { id, name, email });
					}
				}
			} while (contactCursor.moveToNext());
		}
		contactCursor.close();
		return cursor;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(2131558426, menu);
		initSearch(parentActivity, menu);
	}

	@Override
	public int getIdView() {
		return 2131493017;
	}

	@Override
	public int resContentFragmentLayout() {
		return 2131297718;
	}


	
}
