/*
 * Shows a paged, searchable list of players from api.searchPlayers, appending each page of up to
 * 50 to the shared playerList. A LoadPublicPlayersAsyncTask loads data in three cases: in
 * onViewCreated when an id is stored, when scrolling reaches the end of the list, and on
 * pull-to-refresh. Its searchElement derives the page from playerList's size. isLoading blocks
 * overlapping scroll loads and stays set after a short page. Tapping a row opens that player's
 * profile.
 */
package com.obvodor.footballtracker.ui.friends.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.PlayersArrayAdapter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.task.LoadElementAsyncTask;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.player.ShowProfileCompatActivity;
import com.obvodor.footballtracker.ui.searchs.FriendsSearchFragment;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.tabs.ListSearchableFragment;
import com.obvodor.footballtracker.utils.AnimationLoading;
import com.obvodor.footballtracker.utils.DialogManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListFootballTrackerFriendsFragment extends ListSearchableFragment 
	implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.loading_image)
	ImageView loadingImage;
	@BindView(R.id.swipe_container)
	SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Every loaded page is appended here. Its size sets the next page and whether more pages can
	 * exist, and refresh empties it.
	 */
	private List<Player> playerList = new ArrayList<Player>();
	private PlayersArrayAdapter adapter;
	private View loadingFooter;
	/**
	 * True while a scroll-triggered load runs, or after a short page arrived; onScroll starts
	 * nothing while it is set.
	 */
	private boolean isLoading;
	
	public static ListFootballTrackerFriendsFragment newInstance() {
		ListFootballTrackerFriendsFragment fragment = new ListFootballTrackerFriendsFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		initSearchFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingFooter = getLayoutInflater(savedInstanceState).inflate(2131493071, null, false);
		((BaseCompatActivity) getLifecycleActivity()).initPullToRefresh(swipeRefreshLayout, this);
		swipeRefreshLayout.setRefreshing(false);
		long id = preferences.getId();
		// The first load runs only when the preferences hold an id other than -1, and it shows the
		// loading animation.
		if (id != -1) {
			new LoadPublicPlayersAsyncTask(true).execute();
		}
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!isLoading) {
			// Fires when the last row is visible. With 10 rows shown from row 40 of 50, 40 + 10 >=
			// 50 starts a load. isLoading is set before the task so later scroll callbacks start
			// no second load.
			if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
				this.isLoading = true;
				new LoadPublicPlayersAsyncTask(false).execute();
				getListView().addFooterView(loadingFooter);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		super.onListItemClick(parent, v, position, id);
		Player player = (Player) parent.getItemAtPosition(position);
		showPlayer(player);
	}

	private class LoadPublicPlayersAsyncTask extends LoadElementAsyncTask {
		private AnimationLoading animation;

		/**
		 * withProgres chooses between an animated load that installs a fresh adapter and a quiet
		 * load that hides the loading image.
		 */
		public LoadPublicPlayersAsyncTask(boolean withProgres) {
			super(getLifecycleActivity(), 2131821274, 2131821642, withProgres);
		}

		@Override
		protected void onPreExecute() {
			if (isWithProgres()) {
				animation = new AnimationLoading(loadingImage, getLifecycleActivity());
				animation.startAnimation();
			} else {
				loadingImage.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPostExecute(Integer status) {
			if (isWithProgres()) {
				animation.stopAnimation();
			}
			// On 200 the parsed players are appended. A parsing exception is only printed, so
			// players added before it stay and the success path continues. Any other status shows
			// an alert only while the fragment is attached. Both paths stop the refresh spinner.
			if (status == HttpURLConnection.HTTP_OK) {
				try {
					loadElement(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isWithProgres()) {
					initAdapter();
				}
				onPostExecuteOk();
			} else {
				if (isAdded()) {
					DialogManager.showAlert(getLifecycleActivity(), 2131820985);
				}
			}
			swipeRefreshLayout.setRefreshing(false);
		}

		@Override
		public void onPostExecuteOk() {
			// With 100 players, 100 % 50 is 0, so scrolling may load page 2. With 73 players the
			// result is 23, and scroll loads stay blocked until refresh. An empty list also gives
			// 0, but onScroll ignores an empty list.
			if (!playerList.isEmpty()) {
				initAdapter();
			}
			// a partial page means there is nothing more to load, so further scroll loads stay blocked
			isLoading = playerList.size() % 50 != 0;
			swipeRefreshLayout.setRefreshing(false);
		}

		@Override
		public void loadElement(JSONObject json) throws Exception {
			loadPlayers(json);
		}

		@Override
		public JSONObject searchElement(String... params) throws Exception {
			// The filter is split on commas into up to four slots that default to empty, and only
			// the first three reach searchPlayers. For example, "Ana,,Madrid" gives "Ana", "" and
			// "Madrid".
			String[] filterParameters = new String[] { "", "", "", "" };
			if (!TextUtils.isEmpty(getFilter())) {
				String[] values = getFilter().split(",");
				int i = 0;
				for (String value : values) {
					filterParameters[i] = value.replace(",", "");
					i++;
				}
			}
			// The page is the number of full pages already held: 100 players give page 2, and an
			// empty list gives page 0.
			int page = 0;
			if (playerList != null && playerList.size() > 0) {
				page = playerList.size() / 50;
			}
			JSONObject playerJson = api.searchPlayers(filterParameters[0],
					filterParameters[1], filterParameters[2],
					page);
			return playerJson;
		}

	}

	private void loadPlayers(JSONObject json) throws JSONException {
		// A missing or null players entry leaves the list unchanged.
		if (json.isNull("players")) {
			return;
		}
		JSONArray jsonPlayers = json.getJSONArray("players");
		for (int i = 0; i < jsonPlayers.length(); i++) {
			playerList.add(Api.getFriendProfileFromJson(jsonPlayers.getJSONObject(i)));
		}

		// actualizamos la tabla por si hay cambios
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initAdapter() {
		if (getLifecycleActivity() == null)
			return;
		// The adapter wraps playerList itself, so later appends appear after notifyDataSetChanged
		// without a new adapter. A detached fragment skips this.
		adapter = new PlayersArrayAdapter(getLifecycleActivity(), playerList, false);
		setListAdapter(adapter);
	}

	private void showPlayer(Player player) {
		Intent intent = new Intent(getLifecycleActivity(), ShowProfileCompatActivity.class);
		intent.putExtra("com.obvodor.footballtracker.PLAYER", player);
		startActivity(intent);
	}

	@Override
	public void refresh() {
		// Clearing first resets the page to 0, so the reload replaces the list rather than
		// appending to it.
		playerList.clear();
		swipeRefreshLayout.setRefreshing(true);
		(new LoadPublicPlayersAsyncTask(false)).execute();
	}

	@Override
	public SearchFragment getSearchFragment() {
		return new FriendsSearchFragment();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(2131558413, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the search item is handled here: it opens the search and returns true, and other
		// items go to the superclass.
		switch (item.getItemId()) {
		case R.id.search:
			showSearch();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public int getIdView() {
		return 2131493263;
	}

	@Override
	public int resContentFragmentLayout() {
		return 2131297721;
	}
}
