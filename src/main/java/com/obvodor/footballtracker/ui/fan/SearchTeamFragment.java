/*
 * Lets the user search for teams and follow, unfollow, join, leave or claim them from two lists
 * that share one selection listener. The JOIN argument read in onCreate picks follow/unfollow or
 * join/leave handling; when JOIN is set and the stored role equals 4, claiming replaces joining,
 * and both the popular list and searches use the claimable-teams endpoint. onViewCreated seeds
 * both adapters with the team ids already stored locally, loads the popular list and installs a
 * debounced text watcher that starts searches. Each successful change updates both adapters and
 * the local store and sets refresh, which the close button returns to the host activity before
 * finishing it.
 */
package com.obvodor.footballtracker.ui.fan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.SearchElementsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.api.FanHelper;
import com.obvodor.footballtracker.api.PlayerHelper;
import com.obvodor.footballtracker.api.SubscribeListener;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.signup.SearchElementListener;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * Fan search team screen
 */
public class SearchTeamFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = SearchTeamFragment.class.getSimpleName();

    /**
     * These view fields are assigned by SearchTeamFragment_ViewBinding from the layout given by
     * getIdView; each id must exist there, or binding fails when the view is created.
     */
    @BindView(R.id.team_search)
    RecyclerView searchRecyclerView;
    @BindView(R.id.popular_events)
    RecyclerView popularEventsRecyclerView;
    @BindView(R.id.popular_elements_title)
    TextView popularElementsTitle;
    @BindView(R.id.search)
    EditText searchEditText;
    @BindView(R.id.popular_elements_container)
    View popularElementsContainer;
    @BindView(R.id.close)
    ImageView closeButton;

    /**
     * Built once per fragment instance, when the field is initialized, from the client returned by
     * ApiClient.getClient().
     */
    private ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    /**
     * Holds the results of typed queries; every successful change is applied to this adapter and
     * to popularElementsAdapter, so a team shows the same selection state in both lists.
     */
    private SearchElementsAdapter searchElementsAdapter;
    /**
     * Holds the popular teams, or the claimable teams when joining with role 4; it is shown only
     * while the search field is empty.
     */
    private SearchElementsAdapter popularElementsAdapter;
    /**
     * Built in onCreate and passed to both adapters, so a row tapped in either list goes through
     * the same handlers.
     */
    private SearchElementListener searchTeamListener;
    private FootballtrackerPreferences preferences;

    /**
     * Read from the JOIN argument; it picks which stored ids count as selected and whether
     * selection means join or claim rather than follow.
     */
    private boolean join;
    /**
     * Set to true after any successful follow, unfollow, claim, join or leave, and sent back to
     * the host activity in the REFRESH extra when the screen is closed.
     */
    private boolean refresh;

    /**
     * Stores joinTeam in the arguments bundle under the JOIN key, which onCreate reads back.
     */
    public static SearchTeamFragment newInstance(boolean joinTeam){
        SearchTeamFragment fragment = new SearchTeamFragment();
        Bundle args = new Bundle();
        args.putBoolean("com.obvodor.footballtracker.JOIN", joinTeam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_search_teams;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default of false applies only when the key is missing; getArguments() is called
        // without a null check, so the arguments bundle must be set, as newInstance does.
        join = getArguments().getBoolean("com.obvodor.footballtracker.JOIN", false);
        preferences = new FootballtrackerPreferences(getContext());
        searchTeamListener = new SearchElementListener() {
            @Override
            public boolean onElementSelected(Element element) {
                // Routing: join with role 4 claims, join with any other role joins, and no join
                // follows. True is returned as soon as the request is started; success or failure
                // arrives later through the helper callbacks.
                if (join){
                    if (preferences.getRole() == 4) {
                        claimTeam(element);
                    }else {
                        joinTeam(element);
                    }
                } else {
                    followTeam(element);
                }
                return true;
            }

            @Override
            public void onElementUnSelected(Element element) {
                // Unselecting has no role check, so with join set it always leaves, even for a
                // role-4 user whose selection had claimed the team.
                if (join){
                    leaveTeam(element);
                } else {
                    unFollowTeam(element);
                }
            }

            @Override
            public void onElementClicked(Element element) {
                // Both lists are expected to hold Team instances; any other Element subclass would
                // make these casts throw ClassCastException.
                parentActivity.openTeam(element.get_id(), ((Team)element).getPhotoUrl(), ((Team)element).getName());
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Ids of teams the user plays for (join) or follows, read from the local store and used to
        // pre-mark rows in both adapters.
        ArrayList<Long> selectedTeams;
        if (join){
            selectedTeams = dataHelper.getPlayingTeams();
        } else {
            selectedTeams = dataHelper.getFollowedTeams();
        }
        closeButton.setOnClickListener(this);
        popularElementsTitle.setText(R.string.popular_teams);
        searchElementsAdapter = new SearchElementsAdapter(parentActivity, searchTeamListener, true, true);
        searchElementsAdapter.initSelectedElements(selectedTeams);
        searchElementsAdapter.setJoinElementAdapter(join);
        searchRecyclerView.setAdapter(searchElementsAdapter);
        // A one-column vertical grid, so teams are laid out as a single vertical list.
        searchRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false));
        popularElementsAdapter = new SearchElementsAdapter(parentActivity, searchTeamListener, true, false);
        popularElementsAdapter.initSelectedElements(selectedTeams);
        popularElementsAdapter.setJoinElementAdapter(join);
        popularEventsRecyclerView.setAdapter(popularElementsAdapter);
        popularEventsRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false));
        // Runs after both adapters are attached, because its callbacks write to
        // popularElementsAdapter and showNoResults uses searchElementsAdapter.
        initPopularElements();
        setSearchEditText();
    }

    private void setSearchEditText(){
        Drawable drawable = AppCompatResources.getDrawable(parentActivity, R.drawable.ic_search_green);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,null);
        searchEditText.addTextChangedListener(new TextWatcher() {

            // The handler runs on the main looper, so the delayed search starts on the UI thread
            // and can read the EditText directly.
            Handler handler = new Handler(Looper.getMainLooper());

            Runnable workRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reads the text when it runs, not when it was posted, so the query is always
                    // the field's latest content.
                    searchElement(searchEditText.getText().toString());
                }
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: every edit cancels the pending search and posts a new one 500 ms
                // later. For example, keystrokes at 0, 100 and 200 ms post runs for 500, 600 and
                // 700 ms; the first two are removed, so a single search runs at 700 ms.
                handler.removeCallbacks(workRunnable);
                if (s.length() > 0){
                    popularElementsContainer.setVisibility(View.GONE);
                    handler.postDelayed(workRunnable, 500);
                }else {
                    // Clearing the field cancels any pending search, shows the popular list again
                    // and empties the search results with their header hidden.
                    popularElementsContainer.setVisibility(View.VISIBLE);
                    showNoResults(false);
                }
            }
        });
        // Focuses the field as soon as the screen is set up, so the user can start typing right
        // away.
        searchEditText.requestFocus();
    }

    /**
     * Uses the same role-4 test as initPopularElements, so typed queries go to the same endpoint
     * as the list shown while the field is empty.
     */
    public void searchElement(String element){
        if (join && preferences.getRole() == 4) {
            searchClaimableTeams(element);
        } else {
            searchTeams(element);
        }
    }

    private void searchTeams(final String name){
        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> params = new HashMap<>();
        // The same text is sent under both the name key and the city key.
        params.put("name", name);
        params.put("city", name);
        apiService.searchTeams(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Asks for every item at once, so responses are never held back by
                        // backpressure.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TeamList response) {
                        // Ignores a response whose query no longer matches the field. For example,
                        // a slow reply for "ar" that arrives after the user has typed "ars" is
                        // dropped, so it cannot overwrite newer results.
                        if (!name.equals(searchEditText.getText().toString())) return;
                        // An empty result clears the search list and shows its header through
                        // showNoResults(true).
                        if (response.getTeams().isEmpty()){
                            showNoResults(true);
                            return;
                        }
                        // The teams are copied into a new list of Element before being handed to
                        // the adapter along with the query string.
                        ArrayList<Element> teams = new ArrayList<>();
                        for (Team team : response.teams) {
                            teams.add(team);
                        }
                        searchElementsAdapter.refreshTimeline(teams, name);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the generic server-connection message and leaves the
                        // current results in place.
                        Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.error_server_connection);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Works like searchTeams, but against the claimable-teams endpoint, and it also treats a null
     * response as no results.
     */
    private void searchClaimableTeams(String name){
        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("city", name);
        apiService.getClaimableTeams(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TeamList response) {
                        if (!name.equals(searchEditText.getText().toString())) return;
                        // The null check is evaluated before getTeams(), so a null response shows
                        // the empty state instead of throwing.
                        if (response == null || response.getTeams().isEmpty()){
                            showNoResults(true);
                            return;
                        }
                        ArrayList<Element> teams = new ArrayList<>();
                        for (Team team : response.getTeams()) {
                            teams.add(team);
                        }
                        searchElementsAdapter.refreshTimeline(teams, name);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.error_server_connection);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initPopularElements() {
        if (join && preferences.getRole() == 4){
            getClaimableTeams();
        } else {
            getPopularTeams();
        }

    }

    /**
     * Sends the city and country stored in preferences as the filter for the popular teams.
     */
    private void getPopularTeams() {
        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> params = new HashMap<>();
        params.put("city", preferences.getCity());
        params.put("country", preferences.getCountry());

        apiService.getPopularTeams(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TeamList response) {
                        // An empty popular list leaves popularElementsAdapter unchanged and shows
                        // the no-results header in the search list instead.
                        if (response.getTeams().isEmpty()){
                            showNoResults(true);
                            return;
                        }
                        // An empty string is passed where searches pass their query text.
                        popularElementsAdapter.refreshTimeline(response.getTeams(), "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.error_server_connection);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends only the authentication entries, with no name or city filter, to list claimable teams.
     */
    private void getClaimableTeams(){
        AuthenticationObject authenticationObject = api.getAuthentication();
        HashMap<String, Object> params = new HashMap<>();
        apiService.getClaimableTeams(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<TeamList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TeamList response) {
                        if (response.getTeams().isEmpty()){
                            showNoResults(true);
                            return;
                        }
                        ArrayList<Element> teams = new ArrayList<>();
                        for (Team team : response.getTeams()) {
                            teams.add(team);
                        }
                        popularElementsAdapter.refreshTimeline(teams, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.error_server_connection);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * true shows the header (no results), false hides it (field cleared); either way the search
     * list is emptied and redrawn.
     */
    private void showNoResults(boolean show){
        searchElementsAdapter.setShowHeader(show);
        searchElementsAdapter.cleanElements();
        searchElementsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is given this listener. It returns RESULT_OK with the refresh flag
        // and finishes the host activity.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.obvodor.footballtracker.REFRESH", refresh);
        parentActivity.setResult(Activity.RESULT_OK, resultIntent);
        parentActivity.finish();
    }

    private void followTeam(final Element team){
        // The team is added to the adapter's pending set before the request starts, so the row
        // changes state while the request is in progress.
        searchElementsAdapter.addToPending(team);
        FanHelper.followTeam(team.get_id(), api, new SubscribeListener() {
            @Override
            public void onError() {
                Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.follow_team_error);
            }

            @Override
            public void onNext(Object object) {
                Status status = (Status) object;
                int messageId;
                // Only a status of 200 counts as success; any other status shows the follow error
                // without changing the adapters or the local store.
                if (status.status == 200){
                    refresh = true;
                    Team searchedTeam = (Team) team;
                    searchedTeam.setFollowed(true);
                    searchElementsAdapter.selectElement(searchedTeam);
                    popularElementsAdapter.selectElement(searchedTeam);
                    // A successful follow stores the team locally, which is what getFollowedTeams
                    // reads the next time this screen opens.
                    dataHelper.insert(searchedTeam);
                    messageId = R.string.team_added;
                } else {
                    messageId = R.string.follow_team_error;
                }
                Utils.showSnackBarFeedback(SearchTeamFragment.this, messageId);
            }

        });
    }

    private void unFollowTeam(final Element team){
        // Unlike followTeam, nothing is marked pending here; the rows change only after a 200
        // status.
        FanHelper.unFollowTeam(team.get_id(), api, new SubscribeListener() {
            @Override
            public void onError() {
                Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.follow_team_error);
            }

            @Override
            public void onNext(Object object) {
                Status status = (Status) object;
                int messageId;
                if (status.status == 200){
                    refresh = true;
                    Team searchedTeam = (Team) team;
                    searchedTeam.setFollowed(false);
                    searchElementsAdapter.unSelectTeam(team);
                    popularElementsAdapter.unSelectTeam(team);
                    // Removes the team from the local store by its id, so it is no longer
                    // pre-selected the next time this screen opens.
                    dataHelper.delete(searchedTeam, searchedTeam.get_id());
                    messageId = R.string.remove_team_msg;
                } else {
                    messageId = R.string.follow_team_error;
                }
                Utils.showSnackBarFeedback(SearchTeamFragment.this, messageId);
            }

        });
    }

    private void claimTeam(final Element team){
        PlayerHelper.claimTeam(team.get_id(), api, new SubscribeListener() {

            @Override
            public void onError() {
                Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.follow_team_error);
            }

            @Override
            public void onNext(Object object) {
                Status status = (Status) object;
                int messageId;
                // On a 200 status both lists mark the team and autogenerate is cleared. A result
                // of 0 marks the team claimed and shows request_claim_msg; any other result sets
                // the owner to the stored user id and shows already_owner_team.
                if (status.status == 200) {
                    refresh = true;
                    Team searchedTeam = (Team) team;
                    searchElementsAdapter.selectElement(searchedTeam);
                    popularElementsAdapter.selectElement(searchedTeam);
                    searchedTeam.setAutogenerate(false);
                    if (status.result == 0){
                        searchedTeam.setClaimed(true);
                        messageId = R.string.request_claim_msg;
                    } else {
                        messageId = R.string.already_owner_team;
                        searchedTeam.setOwner(preferences.getId());
                    }
                    // A lookup by id in the local store decides between updating the existing row,
                    // with followed cleared, and inserting a new one.
                    Element selectedTeam = dataHelper.getTeamById(team.get_id());
                    if (selectedTeam != null){
                        searchedTeam.setFollowed(false);
                        dataHelper.update(searchedTeam);
                    } else {
                        dataHelper.insert(searchedTeam);
                    }

                } else {
                    messageId = R.string.follow_team_error;
                }
                Utils.showSnackBarFeedback(SearchTeamFragment.this, messageId);
            }
        });
    }

    private void joinTeam(final Element team){
        PlayerHelper.joinTeam(team.get_id(), api, new SubscribeListener() {

            @Override
            public void onError() {
                Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.follow_team_error);
            }

            @Override
            public void onNext(Object object) {
                Status status = (Status) object;
                int messageId;
                if (status.status == 200) {
                    refresh = true;
                    Team searchedTeam = (Team) team;
                    searchElementsAdapter.selectElement(searchedTeam);
                    popularElementsAdapter.selectElement(searchedTeam);
                    // Unlike claimTeam, the choice between update and insert is based on the
                    // Team's followed flag rather than a store lookup; a followed team has the
                    // flag cleared and its row updated.
                    if (searchedTeam.getFollowed()){
                        searchedTeam.setFollowed(false);
                        dataHelper.update(searchedTeam);
                    } else {
                        dataHelper.insert(searchedTeam);
                    }
                    messageId = R.string.message_player_joined;
                } else {
                    messageId = R.string.follow_team_error;
                }
                Utils.showSnackBarFeedback(SearchTeamFragment.this, messageId);
            }
        });
    }

    private void leaveTeam(final Element team){
        PlayerHelper.leaveTeam(team.get_id(), api, new SubscribeListener() {

            @Override
            public void onError() {
                Utils.showSnackBarFeedback(SearchTeamFragment.this, R.string.follow_team_error);
            }

            @Override
            public void onNext(Object object) {
                Status status = (Status) object;
                int messageId;
                // On a 200 status, followed is cleared, both lists unselect the team and its local
                // row is deleted by id, as in unFollowTeam.
                if (status.status == 200) {
                    refresh = true;
                    Team searchedTeam = (Team) team;
                    searchedTeam.setFollowed(false);
                    searchElementsAdapter.unSelectTeam(team);
                    popularElementsAdapter.unSelectTeam(team);
                    dataHelper.delete(searchedTeam,searchedTeam.get_id());
                    messageId = R.string.message_left_team_player;
                } else {
                    messageId = R.string.follow_team_error;
                }
                Utils.showSnackBarFeedback(SearchTeamFragment.this, messageId);
            }

        });
    }
}
