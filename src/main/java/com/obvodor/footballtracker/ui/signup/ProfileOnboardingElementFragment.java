/*
 * Base screen for one onboarding step where the user picks elements from search results or a
 * popular list, and the chosen ones appear in a selected list. A debounced text watcher calls the
 * subclass's searchElement. One shared SearchElementListener keeps the selected, search and
 * popular adapters in step, then calls updateProfile so the subclass can report the choice.
 * onCreate reads the player and builds the listener, onViewCreated builds the three adapters
 * before calling the subclass hooks, and onDestroyView cancels any running search. The Next button
 * posts UpdateProfileSection on the shared Otto bus.
 */
package com.obvodor.footballtracker.ui.signup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.SearchElementsAdapter;
import com.obvodor.footballtracker.adapters.SelectedElementsAdapter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.UpdateProfileSection;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

import org.reactivestreams.Subscription;

import java.util.ArrayList;

/**
 * Subclasses supply the texts, the search request, the popular list and the profile update, while
 * this class owns the views, the adapters and their wiring.
 */
public abstract class ProfileOnboardingElementFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fab)
    FloatingActionButton nextFab;
    @BindView(R.id.subtitle)
    TextView subtitleTextView;
    @BindView(R.id.edt_search)
    EditText searchEditText;
    @BindView(R.id.recycler_search)
    RecyclerView searchRecyclerView;
    @BindView(R.id.recycler_populars)
    RecyclerView popularEventsRecyclerView;
    @BindView(R.id.recycler_selected)
    RecyclerView selectedTeamsRecyclerView;
    @BindView(R.id.container_popular_teams)
    View popularElementsContainer;
    @BindView(R.id.title_popular)
    TextView popularElementsTitle;

    /**
     * Pressing the Next button only posts an event, and whoever listens on the bus moves on to the
     * next section.
     */
    @Override
    public void onClick(View v) {
        bus.post(new UpdateProfileSection());
    }

    /**
     * These hooks are called from onViewCreated (setPopularTitle, setSubtitle,
     * initPopularElements), from the debounced search (searchElement) and after each selection
     * change (updateProfile).
     */
    public abstract void setSubtitle();
    public abstract void setPopularTitle();
    public abstract void updateProfile();
    public abstract void searchElement(String stringSearched);
    public abstract void initPopularElements();

    /**
     * The service proxy is built when the fragment is constructed, and subclasses send their
     * requests through it.
     */
    protected ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
    protected SelectedElementsAdapter selectedElementsAdapter;
    protected SearchElementsAdapter searchElementsAdapter;
    protected SearchElementsAdapter popularElementsAdapter;
    protected SearchElementListener searchTeamListener;
    protected Player player;
    /** The running search of searchElement; a new search or the view's end cancels it. */
    protected Subscription searchSubscription;
    @BindView(R.id.loading_spinner) ProgressBar loadingSpinner;

    /**
     * This is the application-wide bus, and every fragment of this class posts and registers on
     * it.
     */
    protected Bus bus = FootballTrackerApplication.getBus();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The arguments must hold the player under this key, as each newInstance factory puts
            // it, so a fragment created without arguments fails here.
            player = getArguments().getParcelable("com.obvodor.footballtracker.PLAYER");

            // The listener is built before the views exist, but its callbacks use the adapters
            // made in onViewCreated, so they only work once the view has been created.
            searchTeamListener = new SearchElementListener() {
                @Override
                public boolean onElementSelected(Element element) {
                    Utils.hideKeyboard(parentActivity);
                    // When only one pick is allowed and one element is already selected, a second
                    // pick is refused with a snackbar and the method returns false.
                    if (!allowMultipleSelection() && !selectedElementsAdapter.getData().isEmpty() ) {
                        Utils.showSnackBarFeedback(ProfileOnboardingElementFragment.this, getString(R.string.error_choose_only_one_element));
                        return false;
                    } else {
                        selectedElementsAdapter.addElement(element);
                        searchElementsAdapter.selectElement(element);
                        popularElementsAdapter.selectElement(element);
                        // The same element is marked in all three adapters, and from the second
                        // selection on, the selected list gets a fixed height instead of growing
                        // with its content.
                        if (selectedElementsAdapter.getItemCount() > 1) selectedTeamsRecyclerView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.size_success);
                        selectedTeamsRecyclerView.smoothScrollToPosition(0);
                        updateProfile();
                        return true;
                    }
                }

                @Override
                public void onElementUnSelected(Element element) {
                    selectedElementsAdapter.removeElement(element);
                    searchElementsAdapter.unSelectTeam(element);
                    popularElementsAdapter.unSelectTeam(element);
                    // When a removal leaves two or fewer elements, the selected list goes back to
                    // wrapping its content; for example, removing one of three restores
                    // WRAP_CONTENT.
                    if (selectedElementsAdapter.getItemCount() <= 2) selectedTeamsRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    updateProfile();
                }

                @Override
                public void onElementClicked(Element element) {

                }
            };
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_element_profile_onboarding;
    }

    /**
     * By default any number of picks is allowed, and a subclass can return false to limit the step
     * to one element.
     */
    public boolean allowMultipleSelection() {
        return true;
    }

    /**
     * The adapters must be created here before the hooks run, because subclasses fill them from
     * initPopularElements and searchElement. All three lists share searchTeamListener, and the
     * search and popular adapters differ only in the last constructor flag.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        nextFab.setOnClickListener(this);

        selectedElementsAdapter = new SelectedElementsAdapter(parentActivity, new Api(new FootballtrackerPreferences(parentActivity)), searchTeamListener);
        selectedTeamsRecyclerView.setAdapter(selectedElementsAdapter);
        selectedTeamsRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false));

        searchElementsAdapter = new SearchElementsAdapter(parentActivity, searchTeamListener, false, true);
        searchRecyclerView.setAdapter(searchElementsAdapter);
        searchRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false));

        popularElementsAdapter = new SearchElementsAdapter(parentActivity, searchTeamListener, false, false);
        popularEventsRecyclerView.setAdapter(popularElementsAdapter);
        popularEventsRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false));

        setPopularTitle();

        setSubtitle();

        setSearchEditText();

        initPopularElements();
    }

    /**
     * A search icon is placed at the end of the field, and typing is debounced: each change
     * cancels the pending search, so typing "abc" quickly sends one search for "abc" 500 ms after
     * the last key.
     */
    private void setSearchEditText() {
        Drawable img = AppCompatResources.getDrawable(parentActivity,R.drawable.ic_search);
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(null,null, img, null);
        searchEditText.addTextChangedListener(new TextWatcher() {
            // The handler runs on the main thread, so the delayed search runs where it may touch
            // views.
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            Runnable workRunnable = new Runnable() {
                @Override
                public void run() {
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
                handler.removeCallbacks(workRunnable);
                // Non-empty text hides the popular block and schedules the search, while clearing
                // the field cancels any pending search and shows the popular view again.
                if (s.length() > 0) {
                    popularElementsContainer.setVisibility(View.GONE);
                    handler.postDelayed(workRunnable, 500);
                } else {
                    showPopularEvents();
                }
            }
        });
    }

    /**
     * Subclasses can override this to decide what an empty search field shows.
     */
    protected void showPopularEvents() {
        popularElementsContainer.setVisibility(View.VISIBLE);
        showNoResults(false);
    }

    /**
     * The search list is always emptied; passing true also shows its header as the no-results
     * state, while false just clears the list.
     */
    protected void showNoResults(boolean activate) {
        searchElementsAdapter.setShowHeader(activate);
        searchElementsAdapter.cleanElements();
        searchElementsAdapter.notifyDataSetChanged();
    }

    /**
     * The ids of the selected elements are collected in adapter order, and no selection gives an
     * empty list.
     */
    protected ArrayList<Long> getSelectedTeams() {
        ArrayList<Element> teams = selectedElementsAdapter.getData();
        ArrayList<Long> selectedTeams = new ArrayList<>();
        for (Element team : teams) {
            selectedTeams.add(team.get_id());
        }
        return selectedTeams;
    }

    /**
     * isAdded guards against a request finishing after the fragment has left its activity, and
     * using the application context keeps the toast independent of the fragment.
     */
    public void showToast(int resourceId) {
        if (isAdded()) Toast.makeText(FootballTrackerApplication.getContext(), resourceId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The running search is cancelled before the views are released, so a late result does not
     * reach views that are no longer bound.
     */
    @Override
    public void onDestroyView() {
        if (searchSubscription != null) {
            searchSubscription.cancel();
            searchSubscription = null;
        }
        super.onDestroyView();
    }
}
