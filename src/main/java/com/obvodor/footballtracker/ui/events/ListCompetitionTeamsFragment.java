/*
 * Shows the teams of one competition, with pull to refresh, loading on scroll and filtering by
 * team name. Each load runs in LoadTeamMembers, an async task that fetches the competition's
 * teams, parses the members array into memberList and then sets the isLoading flag that onScroll
 * checks. The first load, started from onViewCreated, shows a loading animation; refresh, pull to
 * refresh and scroll loads run without it. Text typed in the search view goes into filter, and
 * searchInList builds the matching part of memberList and passes it to initAdapter. Tapping a row
 * opens the team only if the local data helper knows its id.
 */
package com.obvodor.footballtracker.ui.events;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.task.LoadElementAsyncTask;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.searchs.FriendsSearchFragment;
import com.obvodor.footballtracker.ui.searchs.SearchFragment;
import com.obvodor.footballtracker.ui.tabs.ListSearchableFragment;
import com.obvodor.footballtracker.utils.AnimationLoading;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCompetitionTeamsFragment extends ListSearchableFragment implements
        AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ListCompetitionTeamsFragment.class.getName();

    /**
     * Teams from the latest response; loadPlayers replaces its contents and searchInList filters
     * it.
     */
    private List<Element> memberList = new ArrayList<>();
    /**
     * Keeps onScroll from starting overlapping loads. It is set before a scroll load and
     * recomputed after each response.
     */
    private boolean isLoading;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.loadingImage)
    ImageView loadingImage;

    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.addFriend)
    FloatingActionButton addFriendButton;

    private View loadingFooter;
    private long idCompetition;

    /**
     * Constructor
     * @param idCompetition competition whose teams are listed
     * @return the new fragment
     */
    public static ListCompetitionTeamsFragment newInstance(long idCompetition) {
        ListCompetitionTeamsFragment fragment = new ListCompetitionTeamsFragment();
        Bundle args = new Bundle();
        args.putLong("com.obvodor.footballtracker.ID_COMPETITION", idCompetition);
        fragment.setArguments(args);

        return fragment;
    }

    public ListCompetitionTeamsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before any load task can call searchElement with it.
        idCompetition = getArguments().getLong("com.obvodor.footballtracker.ID_COMPETITION");
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Footer row added under the list while a scroll load is running.
        loadingFooter = getLayoutInflater(savedInstanceState).inflate(R.layout.row_loading,
                null, false);

        parentActivity = (BaseCompatActivity)getLifecycleActivity();
        // Registers this fragment as the refresh listener, then makes sure the spinner starts
        // hidden.
        parentActivity.initPullToRefresh(swipeRefreshLayout, (SwipeRefreshLayout.OnRefreshListener)this);
        swipeRefreshLayout.setRefreshing(false);

        // The add button from the shared layout is hidden on this screen.
        addFriendButton.setVisibility(View.GONE);

        // Only this first load shows the loading animation.
        new LoadTeamMembers(true).execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int resContentFragmentLayout() {
        return R.id.contentView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh() {
        new LoadTeamMembers(false).execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Starts a load once the last row is visible and no load is running. Example: with 50 rows
        // and rows 45 to 49 on screen, 45 + 5 >= 50 starts a load, and isLoading blocks repeats
        // until the response arrives.
        if (!isLoading && totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            isLoading = true;
            new LoadTeamMembers(false).execute();
            getListView().addFooterView(loadingFooter);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Rows are cast to Team; the team opens only if the local data helper knows its id.
        Team team = (Team)l.getItemAtPosition(position);
        if(dataHelper.existTeamById(team.get_id())) {
            parentActivity.openTeam(team.get_id(), team.getPhotoUrl(), team.getName());
        }
    }

    /**
     * Read players
     * @param jsonObject response holding the "members" array
     * @throws JSONException
     */
    private void loadPlayers(JSONObject jsonObject) throws JSONException {
        // A missing or null members key leaves the current list and the empty view as they are.
        if (jsonObject.isNull("members")) return;
        JsonFactory jsonFactory = new JsonFactory();
        ObjectMapper objectMapper = new ObjectMapper();

        JSONArray members = jsonObject.getJSONArray("members");
        // Cleared before parsing so that each response replaces the list instead of adding to it.
        memberList.clear();
        for (int i = 0; i < members.length(); i++) {
            try {
                // Each member is parsed on its own with Jackson, so a bad entry is printed and
                // skipped while the rest are kept.
                JsonParser participantParser = jsonFactory.createParser(members.getJSONObject(i).toString());
                Team team = objectMapper.readValue(participantParser, Team.class);
                memberList.add(team);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The empty view follows the parsed count, whatever the search filter is.
        if(memberList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else{
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given team list; no adapter is attached yet
     * @param teamList teams to show
     */
    private void initAdapter(List<Element> teamList) {
        Activity activity = getLifecycleActivity();
        if(activity == null) {
            return;
        }
    }

    @Override
    public void refresh() {
        // Clears the list and shows the spinner; onPostExecute hides the spinner when the load
        // ends.
        memberList.clear();
        swipeRefreshLayout.setRefreshing(true);
        new LoadTeamMembers(false).execute();;
    }

    @Override
    public SearchFragment getSearchFragment() {
        return new FriendsSearchFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);

        // The search view is set up again each time the menu is built.
        initSearch((BaseCompatActivity)getLifecycleActivity(), menu);
    }

    /**
     * Init search team member
     * @param context activity that owns the search view
     * @param menu menu holding the search item
     */
    public void initSearch(BaseCompatActivity context, Menu menu) {
        // Ties the search view to this activity's searchable configuration.
        final SearchManager searchManager = (SearchManager) context
                .getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));

        // Configure the search info and add any event listeners
        searchView.setSearchableInfo(searchManager.getSearchableInfo(context.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default handling; filtering happens as the
                // text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                try {
                    // Stores the text and filters again; any exception thrown while filtering is
                    // caught and dropped.
                    filter = query;
                    searchInList();
                } catch (Exception e) {
                    // filtering errors are ignored
                }

                return true;
            }
        });
        searchView.getContext().setTheme(R.style.AppTheme);
    }

    /**
     * Filter the team list
     */
    public void searchInList() {
        // Matching is a case-insensitive substring test on the team name, and an empty filter
        // keeps every team. Example: filter "Ci" keeps "City FC" and "Racing" but drops "United".
        String text = filter.toLowerCase();
        List<Element> notifications = new ArrayList<>();

        for (Element team : memberList) {
            if(TextUtils.isEmpty(filter) || ((Team)team).getName().toLowerCase().contains(text)) {
                notifications.add(team);
            }
        }

        initAdapter(notifications);
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_team_members;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Task to load external API
     */
    private class LoadTeamMembers extends LoadElementAsyncTask {

        private AnimationLoading animation;

        /**
         * Constructor
         * @param isProgress whether the loading animation is shown
         */
        public LoadTeamMembers(boolean isProgress) {
            // Passes two numeric string resource ids and the progress flag to the base task.
            super(getLifecycleActivity(), 2131821274, 2131821642, isProgress);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPreExecute() {
            // Only a load made with isProgress true creates and starts the animation.
            if(isWithProgres()) {
                animation = new AnimationLoading(loadingImage, getLifecycleActivity());
                animation.startAnimation();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPostExecute(Integer statusCode) {
            // Stopped under the same condition it was started, so animation is set whenever this
            // runs.
            if(isWithProgres())
                animation.stopAnimation();

            // Only a 200 response updates the list; any other status clears isLoading.
            if (statusCode == 200) {
                try {
                    // Parse errors are printed, and the task goes on with whatever memberList then
                    // holds.
                    loadElement(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the load with progress hands the list to initAdapter.
                if(isWithProgres())
                    initAdapter(memberList);

                // isLoading ends false only when the count is a multiple of 50, which lets
                // onScroll ask for more. Example: 50 teams give false, so reaching the end loads
                // again; 37 teams give true, so no more scroll loads start.
                isLoading = ((memberList.size() % 50 != 0));
            } else {
                isLoading = false;
            }
            // Hides the pull-to-refresh spinner after every load, whatever the status.
            swipeRefreshLayout.setRefreshing(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void loadElement(JSONObject jsonObject) throws Exception {
            loadPlayers(jsonObject);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public JSONObject searchElement(String... elements) throws Exception {
            // Fetches the teams of the competition whose id was read in onCreate.
            return api.getCompetitionTeams(idCompetition);
        }
    }

}
