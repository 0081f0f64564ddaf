/*
 * Admin screen for a competition's matches: it reads the competition from its arguments, fetches
 * its matches from the server and shows them in a list. Admins add matches or a calendar through a
 * floating menu, and delete matches by selecting them with long presses. downloadMatches sets the
 * empty view, the list and the FAB menu visibility. It runs again after a bus event, after the
 * child fragment reports a new match, and after an OK result from the calendar screen.
 * selectedMatches is shared by the adapter highlight, the action mode title and the delete
 * request, and is cleared when the action mode ends.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CompetitionViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchesList;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.matches.BaseCreateMatchFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * Implements OnClickListener so the add-match and add-calendar buttons share one handler that
 * switches on the view id.
 */
public class CompetitionMatchesFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = CompetitionMatchesFragment.class.getSimpleName();

	@BindView(R.id.adminRecyclerView)
	RecyclerView adminRecyclerView;

	@BindView(R.id.progressBarContainer)
	View progressBarContainer;

	@BindView(R.id.emptyView)
	TextView emptyView;

	@BindView(R.id.fabContainer)
	View fabContainer;

	@BindView(R.id.fabMenu)
	FloatingActionsMenu fabMenu;

	@BindView(R.id.fabAddMatch)
	FloatingActionButton fabAddMatch;

	@BindView(R.id.fabAddCalendar)
	FloatingActionButton fabAddCalendar;

	@BindView(R.id.fabImportMatches)
	FloatingActionButton fabImportMatches;

	@BindView(R.id.fabDownloadMatches)
	FloatingActionButton fabDownloadMatches;

	private ActionMode actionMode;
	private CompetitionViewAdapter adapter;
	private ArrayList<Match> matches;
	/**
	 * Ids picked in action mode. onLongClick toggles them, so each id appears at most once, and
	 * the list is emptied when the action mode is destroyed.
	 */
	private ArrayList<Long> selectedMatches = new ArrayList<>();
	private Competition competition;
	private ApiInterface apiService;

	/**
	 * Registration runs from onCreate to onDestroy, a span wider than the view's own lifetime.
	 */
	private Bus bus = FootballTrackerApplication.getBus();


	/**
	 * The same argument key is read back in onViewCreated and used as the intent extra for the
	 * groups and calendar screens, so all these places must use the same string.
	 */
	public static CompetitionMatchesFragment newInstance(Competition competition) {
		CompetitionMatchesFragment fragment = new CompetitionMatchesFragment();
		// Supply competition input as an argument.
		Bundle args = new Bundle();
		args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Callbacks from the create-match fragment; the implementation below pops it off the back
	 * stack, and after a creation it also reloads the list.
	 */
	public interface NewMatchListener{
		void onMatchCreated();
		void onMatchClosed();
	}

	@Override
	public int getIdView() {
		return R.layout.fragment_competition_admin_matches;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bus.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bus.unregister(this);
	}

	@Subscribe
	public void openAdminSection(OpenMatchAdminSectionEvent object) {
		// Sections 7, 8, 15 and 19 only reload the list; 16 also shows the export-success
		// snackbar; any other section is ignored.
		switch (object.section) {
			case 7:
			case 8:
			case 15:
			case 19:
				downloadMatches();
				break;
			case 16:
				downloadMatches();
				Utils.showSnackBarFeedback(this, R.string.txtMessageExportSucessfull);
			default:
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Built before downloadMatches below, which uses it.
		apiService = ApiClient.getClient().create(ApiInterface.class);

		setHasOptionsMenu(true);

		if(getArguments()!=null) {
			competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
		}

		// Without a competition nothing is fetched and the empty view keeps its layout text.
		if (competition != null)
			downloadMatches();

		// One column in vertical orientation, so the grid lays out as a plain list.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false);

		int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_size);
		// Assigned after the download has started, but the response is delivered on the main
		// thread, which is busy running this method, so onNext cannot reach the adapter before it
		// exists.
		adapter = new CompetitionViewAdapter(parentActivity, competition, onCompetizeClickManager);

		adminRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
		adminRecyclerView.setLayoutManager(gridLayoutManager);
		adminRecyclerView.setAdapter(adapter);

		// The menu is hidden only after the buttons are wired; only onNext with status 200 shows
		// it again, so a failed or not-ready load never offers the add actions.
		initFabMenu();
		// Shown once the matches have been loaded
		fabMenu.setVisibility(View.GONE);
	}

	// AppCompatDrawableManager is a restricted API
	@SuppressLint("RestrictedApi")
	private void initFabMenu() {

		// Fully transparent while collapsed; expanding raises the alpha to 240 of 255, a nearly
		// opaque scrim.
		fabContainer.getBackground().setAlpha(0);

		fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			@Override
			public void onMenuExpanded() {
				fabContainer.getBackground().setAlpha(240);

				// While the menu is expanded, any touch on the scrim collapses it and is consumed,
				// so it never reaches the list behind.
				fabContainer.setOnTouchListener((v, event) -> {
					fabMenu.collapse();
					return true;
				});
			}

			@Override
			public void onMenuCollapsed() {
				fabContainer.getBackground().setAlpha(0);
				// Dropping the listener lets touches pass through again once the menu is
				// collapsed.
				fabContainer.setOnTouchListener(null);
			}
		});

		fabAddMatch.setOnClickListener(this);
		fabAddCalendar.setOnClickListener(this);
		fabImportMatches.setOnClickListener(this);
		fabDownloadMatches.setOnClickListener(this);

		fabAddMatch.setImageDrawable(AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_content_add_primary_tint_24dp));
		fabAddCalendar.setImageDrawable(AppCompatDrawableManager.get().getDrawable(parentActivity, R.drawable.ic_action_date_range));
		// Both buttons get the shared listener but stay hidden, and onClick has no case for them.
		fabImportMatches.setVisibility(View.GONE);
		fabDownloadMatches.setVisibility(View.GONE);
	}

	/**
	 * The loading text blinks until a response or an error clears the animation.
	 * competition.get_id() is read here, so competition must be non-null.
	 */
	private void downloadMatches() {
		// Show the loading state
		emptyView.setText(R.string.txtLoading);
		emptyView.setVisibility(View.VISIBLE);
		adminRecyclerView.setVisibility(View.GONE);
		Utils.blinkView(emptyView);

		// The shared authentication object carries this competition's id as the request id.
		AuthenticationObject authenticationObject = api.getAuthentication();
		authenticationObject.setId(competition.get_id());

		apiService.areGroupsReady(authenticationObject)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<MatchesList>() {
					@Override
					public void onSubscribe(Subscription s) {
						// Long.MAX_VALUE means unbounded demand, so every emission is delivered.
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(MatchesList matchesListResponse) {

						// The reply may arrive after the fragment is detached; getString and the
						// views need it attached.
						if (!isAdded())
							return;

						matches = matchesListResponse.getMatches();
						emptyView.clearAnimation();

						// The adapter is refreshed before the status is checked, so on a non-200
						// reply it still gets the returned list while the recycler stays hidden.
						adapter.refreshTimeline(matchesListResponse.getMatches());

						// With 200, the menu is shown and either the empty text stays (with the
						// list hidden) or the list replaces it; any other status means the groups
						// are not ready yet.
						if(matchesListResponse.status == 200) {
							fabMenu.setVisibility(View.VISIBLE);

							if(matches.isEmpty())
								emptyView.setText(R.string.txtMatchesEmpty);
							else {
								emptyView.setVisibility(View.GONE);
								adminRecyclerView.setVisibility(View.VISIBLE);
							}
						}
						else {
							showGroupsNotReadyMessage();
						}
					}

					@Override
					public void onError(Throwable e) {

						if (!isAdded())
							return;

						emptyView.clearAnimation();
						// Only the text changes: the recycler stays hidden and the FAB menu keeps
						// whatever visibility it had.
						emptyView.setText(R.string.txtError);
					}

					@Override
					public void onComplete() {}
				});
	}

	/**
	 * Turns the groups label inside the coming-soon message into a colored link that opens the
	 * groups screen for this competition. The label must occur in the message, since the span
	 * bounds come from indexOf.
	 */
	private void showGroupsNotReadyMessage() {
		String message = getString(R.string.txtComingSoon);
		String link = getString(R.string.txtGroups);

		SpannableString spannableString = new SpannableString(message);

		// Example: for message "Set up groups first" and link "groups", start is 7 and both spans
		// cover 7 to 13.
		final int start = message.indexOf(link);

		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View view) {
				Intent intent = new Intent(parentActivity, CompetitionGroupsActivity.class);
				intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
				parentActivity.startActivity(intent);
			}
		}, start, start + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(parentActivity, R.color.colorPrimary));
		spannableString.setSpan(fcs, start, start + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		emptyView.setText(spannableString);
		emptyView.setClickable(true);
		// LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
		// stops the tapped span from flashing a background.
		emptyView.setMovementMethod(LinkMovementMethod.getInstance());
		emptyView.setHighlightColor(Color.TRANSPARENT);

	}

	@Override
	public void onClick(View v) {

		// Collapsing first removes the scrim and its touch listener before the next screen opens.
		fabMenu.collapse();

		switch (v.getId()) {
			case R.id.fabAddMatch:
				createMatch();
				break;
			case R.id.fabAddCalendar:
				createCalendar(); // create new calendar
				break;
		}

	}

	private void createCalendar() {
		// When the competition reports not ready, a warning dialog is shown instead.
		if(!competition.isNotReady()) {
			Intent intent = new Intent(parentActivity, CompetitionAddCalendar.class);
			intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
			// Request code 5 is the only one onActivityResult acts on.
			startActivityForResult(intent, 5);
		}
		else showNoReadyMessage();
	}

	private void createMatch() {
		if(!competition.isNotReady()) {
			FragmentTransaction ft = parentActivity.getSupportFragmentManager().beginTransaction();
			// The listener is set before commit, so the new fragment can report creation or
			// closing back here.
			BaseCreateMatchFragment newFragment = CompetitionNewMatchFragment.newInstance(competition);
			newFragment.setNewMatchListener(newMatchListener);

			ft.setCustomAnimations(R.anim.slide_in_left, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_right);

			// Added over the content view, not replaced, and put on the back stack, so back or
			// popBackStack removes it.
			ft.add(Utils.getContentViewCompat(), newFragment, CompetitionNewMatchFragment.TAG);
			ft.addToBackStack(CompetitionNewMatchFragment.TAG);
			ft.commit();
		}
		else showNoReadyMessage();
	}

	private void showNoReadyMessage() {
		String text = getString(R.string.txtCalendarNotReady);

		parentActivity.showCustomAlert(R.string.txtWarning, text);
	}

	private NewMatchListener newMatchListener = new NewMatchListener() {
		@Override
		public void onMatchCreated() {
			FragmentManager fm = parentActivity.getSupportFragmentManager();

			// Popping after the state is saved would throw a state-loss exception, so the pop is
			// skipped then; the reload below still runs.
			if(fm!=null && !fm.isStateSaved()) {
				fm.popBackStack();
			}

			downloadMatches();
		}

		@Override
		public void onMatchClosed() {
			parentActivity.getSupportFragmentManager().popBackStack();
		}
	};

	/**
	 * The first long press starts the action mode, each press toggles that id, and the title shows
	 * the count.
	 */
	private CompetitionTeamsFragment.OnCompetizeClickManager onCompetizeClickManager = new CompetitionTeamsFragment.OnCompetizeClickManager() {

		@Override
		public void onLongClick(long teamId) {
			if (actionMode == null) {
				actionMode = toolbar.startActionMode(actionModeCallback);
			}

			if (selectedMatches.contains(teamId)) {
				// A long cannot narrow to an int index, so teamId is boxed and removed by value.
				selectedMatches.remove(teamId);
			}
			else {
				selectedMatches.add(teamId);
			}

			adapter.updateSelectedItems(selectedMatches);

			// Example: two ids selected give the multiple title with "2"; deselecting both gives
			// size 0, and finish triggers onDestroyActionMode, which clears the selection.
			switch (selectedMatches.size()) {
				case 0:
					actionMode.finish();
					break;
				case 1:
					actionMode.setTitle(getString(R.string.txtActionModeSelectedSingle, (String.valueOf(selectedMatches.size()))));
					break;
				default:
					actionMode.setTitle(getString(R.string.txtActionModeSelectedMultiple, (String.valueOf(selectedMatches.size()))));
			}
		}
	};

	private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.menu_match_admin_delete, menu);
			return true;
		}

		// called each time the action mode is shown. Always called after onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// False tells the framework the menu was not changed.
			return false; // Return false if nothing is done
		}

		// called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			// Any item triggers deletion, since the item id is not checked; the mode stays open
			// until a successful reply finishes it.
			deleteMatches();

			return false;
		}

		// called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Resetting to null lets the next long press start a new action mode.
			actionMode = null;
			selectedMatches.clear();
			adapter.updateSelectedItems(selectedMatches);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Sends the selected ids under "id_matches" together with the authentication fields; on status
	 * 200 it drops the deleted matches from the local list.
	 */
	private void deleteMatches() {
		// Show the progress bar
		progressBarContainer.setVisibility(View.VISIBLE);

		AuthenticationObject authenticationObject = api.getAuthentication();
		// Set the competition id on the object
		authenticationObject.setId(competition.get_id());

		// Creating the map to be send
		HashMap<String, Object> map = new HashMap<>();
		map.put("id_matches", selectedMatches);

		apiService.deleteCompetitionMatches(authenticationObject.getAuthenticationMap(map))
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<Status>() {

					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(Status status) {
						if (status.status == 200) {

							// Deleting elements from timeline
							ArrayList<Match> newTimelineElements = new ArrayList<>();

							// Example: match ids 1, 2, 3 with [2] selected leave [1, 3]. The
							// filter reads selectedMatches when the reply arrives, not when the
							// request was sent.
							for (Match element : matches) {
								if (!selectedMatches.contains(element.get_id()))
									newTimelineElements.add(element);
							}

							matches = newTimelineElements;

							adapter.cleanElements();
							adapter.updateTimeline(newTimelineElements);

							if (newTimelineElements.isEmpty()) {
								emptyView.setVisibility(View.VISIBLE);
								emptyView.setText(R.string.txtMatchesEmpty);
							}

							// Finishing must follow the filtering, because onDestroyActionMode
							// clears selectedMatches, and an empty selection would keep every
							// match.
							if (actionMode != null)
								actionMode.finish();
						}

						// Hidden for any status; on a non-200 reply the list and the selection
						// stay unchanged.
						progressBarContainer.setVisibility(View.GONE);
					}

					@Override
					public void onError(Throwable e) {
						progressBarContainer.setVisibility(View.GONE);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the calendar screen's request code with RESULT_OK.
		if (resultCode == Activity.RESULT_OK && requestCode == 5) {
			boolean matchAdded = data.getBooleanExtra("com.obvodor.footballtracker.MATCH", false);
			if (matchAdded)
				downloadMatches();

			// A returned competition replaces the local one, so later ready checks and requests
			// use the updated state.
			Competition competitionResponse = data.getParcelableExtra("com.obvodor.footballtracker.COMPETITION");
			if(competitionResponse != null)
				competition = competitionResponse;
		}
	}
}
