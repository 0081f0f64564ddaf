/*
 * Lets a user find organisers: on open it loads a popular-organiser list for the city and country
 * held in preferences, and as the user types it runs a delayed server search whose results fill a
 * second list. The text watcher hides the popular container while the field has text and shows it
 * again when the field is emptied. Both requests run off the main thread and deliver on it. Their
 * subscriptions are kept in fields so that a newer search, an emptied field or view destruction
 * can cancel them. Tapping an organiser opens its profile, and the close button finishes the host
 * activity with a refresh result.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.SearchElementsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.player.OtherPlayerActivity;
import com.obvodor.footballtracker.ui.signup.SearchElementListener;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class SearchOrganiserFragment extends BaseFragment implements
		View.OnClickListener {

	private final static String TAG = SearchOrganiserFragment.class
			.getSimpleName();

	/**
	 * Created in the constructor, so it exists before any lifecycle callback issues a request.
	 */
	private ApiInterface apiService;
	private SearchElementListener searchTeamListener;

	private SearchElementsAdapter searchElementsAdapter;
	private SearchElementsAdapter popularElementsAdapter;

	private FootballtrackerPreferences preferences;

	/**
	 * Holds only the latest search request, so the next search, an emptied field or onDestroyView
	 * can cancel the one in flight.
	 */
	private Subscription searchSubscription;
	/**
	 * Cancelled only in onDestroyView.
	 */
	private Subscription popularSubscription;

	@BindView(R.id.search_recyclerview)
	RecyclerView searchRecyclerView;

	@BindView(R.id.popular_events_recyclerview)
	RecyclerView popularEventsRecyclerView;

	@BindView(R.id.popular_elements_title)
	TextView popularElementsTitle;

	@BindView(R.id.search_edit_text)
	EditText searchEditText;

	@BindView(R.id.popular_elements_container)
	View popularElementsContainer;

	@BindView(R.id.close_button)
	ImageView closeButton;

	public static SearchOrganiserFragment newInstance() {
		SearchOrganiserFragment fragment = new SearchOrganiserFragment();
		return fragment;
	}

	public SearchOrganiserFragment() {
		apiService =
				ApiClient.getClient().create(ApiInterface.class);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences =
				new FootballtrackerPreferences(getContext());

		// Both adapters share this one listener, so a tap in the search results behaves the same
		// as a tap in the popular list.
		searchTeamListener = new SearchElementListener() {
			@Override
			public boolean onElementSelected(Element element) {
				// Selection is always accepted and unselection is ignored; only clicks have an
				// effect here.
				return true;
			}

			@Override
			public void onElementUnSelected(Element element) {

			}

			@Override
			public void onElementClicked(Element element) {
				// The cast assumes the clicked element is a Player, since both lists here are
				// filled from PlayerList responses; the role is set to 4 before the profile screen
				// opens.
				Player organiser = (Player) element;
				organiser.setRole(4);

				// The organiser travels with the intent, with the role set above.
				Intent intent = new Intent(parentActivity, OtherPlayerActivity.class);
				intent.putExtra("com.obvodor.footballtracker.PLAYER", organiser);
				startActivity(intent);
			}
		};
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		closeButton.setOnClickListener(this);
		popularElementsTitle.setText(R.string.popular_organisers_title);

		searchElementsAdapter = new SearchElementsAdapter(parentActivity, searchTeamListener, true, true);
		searchElementsAdapter.hideIcons();
		searchRecyclerView.setAdapter(searchElementsAdapter);
		// A GridLayoutManager with one span and vertical orientation lays the items out as a
		// single column.
		searchRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false));

		popularElementsAdapter = new SearchElementsAdapter(parentActivity, searchTeamListener, true, false);
		popularElementsAdapter.hideIcons();
		popularEventsRecyclerView.setAdapter(popularElementsAdapter);
		popularEventsRecyclerView.setLayoutManager(new GridLayoutManager(parentActivity, 1, LinearLayoutManager.VERTICAL, false));

		// The popular request starts before the text watcher is attached, so it runs once per view
		// creation whatever the user types.
		initPopularOrganisers();
		setSearchEditText();
	}

	private void setSearchEditText() {
		final Drawable drawable =
				AppCompatResources.getDrawable(parentActivity, R.drawable.ic_action_search_white);
		searchEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		searchEditText.addTextChangedListener(new TextWatcher() {
			// Delays the search until typing pauses
			Handler handler = new Handler(Looper.getMainLooper());
			Runnable workRunnable = new Runnable() {
				@Override
				public void run() {
					// Reads the field when the delay ends rather than the Editable from the
					// callback, so the query is the text present at that moment.
					searchOrganisers(searchEditText.getText().toString());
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
				// Every change first drops the pending search. Example: typing a, b and c 200 ms
				// apart reposts the runnable each time, so one search for abc runs 500 ms after c
				// instead of three searches.
				handler.removeCallbacks(workRunnable);

				if (s.length() > 0) {
					popularElementsContainer.setVisibility(View.GONE);
					handler.postDelayed(workRunnable, 500);
				} else {
					popularElementsContainer.setVisibility(View.VISIBLE);
					// Cancelling here stops a response still in flight from refilling the list
					// after the field is cleared.
					if (searchSubscription != null) {
						searchSubscription.cancel();
					}
					// Clears the search results without showing the no-results header.
					showNoResults(false);
				}
			}
		});

		searchEditText.requestFocus();
	}

	public void searchOrganisers(String name) {
		AuthenticationObject authentication = api.getAuthentication();

		HashMap<String, Object> data =
				new HashMap<>();
		// The same text is sent as name, city and country, and iteration is fixed at 0.
		data.put("name", name);
		data.put("city", name);
		data.put("country", name);
		data.put("iteration", 0);

		Flowable<PlayerList> playerListFlowable =
				apiService.searchOrganisers(authentication.getAuthenticationMap(data));
		// The previous search is cancelled before the new one subscribes, and onSubscribe then
		// replaces the stored subscription.
		if (searchSubscription != null) {
			searchSubscription.cancel();
		}
		// The request runs on a new thread and its callbacks run on the main thread, where the
		// adapter and views may be touched.
		playerListFlowable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<PlayerList>() {
					@Override
					public void onSubscribe(Subscription s) {
						// This asks for every item at once. A newer search or a cleared field
						// cancels it, so only the latest response is handled.
						searchSubscription = s;
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(PlayerList playerList) {
						// An empty response shows the header and clears earlier results instead of
						// leaving stale rows.
						if (playerList.getPlayers().isEmpty()) {
							showNoResults(true);
						} else {
							ArrayList<Element> elements =
									new ArrayList<Element>();
							// Copies the players into a list typed as Element for the adapter,
							// which also receives the query text.
							for (Player element : playerList.getPlayers()) {
								elements.add(element);
							}
							searchElementsAdapter.refreshTimeline(elements, name);
						}
					}

					@Override
					public void onError(Throwable throwable) {
						// A failure only shows a snackbar and leaves the current list as it is.
						Utils.showSnackBarFeedback(SearchOrganiserFragment.this, R.string.unknown_error);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	private void initPopularOrganisers() {
		AuthenticationObject authentication = api.getAuthentication();

		HashMap<String, Object> data =
				new HashMap<>();
		// The name is null for this call, and the location comes from stored preferences.
		data.put("name", null);
		data.put("city", preferences.getCity());
		data.put("country", preferences.getCountry());

		Flowable<PlayerList> playerListFlowable =
				apiService.getPopularOrganisers(authentication.getAuthenticationMap(data));
		playerListFlowable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<PlayerList>() {
					@Override
					public void onSubscribe(Subscription s) {
						popularSubscription = s;
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(PlayerList playerList) {
						if (playerList.getPlayers().isEmpty()) {
							showNoResults(true);
						} else {
							// Players are passed straight to the adapter with an empty query
							// string.
							popularElementsAdapter.refreshTimeline(playerList.getPlayers(), "");
						}
					}

					@Override
					public void onError(Throwable throwable) {
						Utils.showSnackBarFeedback(SearchOrganiserFragment.this, R.string.unknown_error);
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * With true, the adapter's header is shown. In either case the adapter is emptied and redrawn,
	 * so this also serves to clear old results.
	 */
	private void showNoResults(boolean showResults) {
		searchElementsAdapter.setShowHeader(showResults);
		searchElementsAdapter.cleanElements();
		searchElementsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		// Both requests are cancelled before the view is torn down, so a late response cannot
		// reach the adapters or views of a destroyed view.
		if (searchSubscription != null) {
			searchSubscription.cancel();
		}
		if (popularSubscription != null) {
			popularSubscription.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public int getIdView() {
		return R.layout.fragment_search_organisers;
	}

	@Override
	public void onClick(View v) {
		// Only the close button registers this listener, so any click ends the activity with
		// RESULT_OK and a REFRESH flag of true for the caller.
		Intent intent = new Intent();
		intent.putExtra("com.obvodor.footballtracker.REFRESH", true);
		parentActivity.setResult(Activity.RESULT_OK, intent);
		parentActivity.finish();
	}
}
