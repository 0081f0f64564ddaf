/*
 * Shows the players of one competition in a single-column list for the admin screens. newInstance
 * stores the competition in the fragment arguments, onViewCreated reads it back, starts the
 * download and builds the list's adapter, and downloadPlayers fetches the players in the
 * background. While the request runs, a blinking placeholder stands in for the hidden list. When
 * the reply comes back on the main thread, the placeholder is swapped for the list, or it shows a
 * "not available" or error message instead.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.TeamViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.PlayerList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class CompetitionPlayersFragment extends BaseFragment {

	private static final String TAG = CompetitionPlayersFragment.class.getSimpleName();

	/**
	 * Both views are filled in by the matching generated binding class, so they are only usable
	 * between binding and unbind.
	 */
	@BindView(R.id.adminRecyclerView) RecyclerView adminRecyclerView;
	@BindView(R.id.textPlaceholder1) TextView emptyView;

	/**
	 * The adapter is created only when a competition is present, so it stays null when the
	 * arguments carry none.
	 */
	private TeamViewAdapter adapter;
	private Competition competition;

	public static CompetitionPlayersFragment newInstance(Competition competition) {
		CompetitionPlayersFragment playersFragment = new CompetitionPlayersFragment();
		Bundle args = new Bundle();
		// This argument key must match the one read back in onViewCreated; the admin activities
		// use the same key for their intent extras.
		args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
		playersFragment.setArguments(args);
		return playersFragment;
	}

	@Override
	public int getIdView() {
		return R.layout.fragment_recycler_vertical;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The arguments are read here rather than in onCreate, and the competition field is not
		// set before the view exists.
		if (getArguments() != null)
			competition = (Competition) getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");

		// downloadPlayers runs before the adapter below is assigned. This is fine because the
		// reply is delivered later through a main-thread post, after this method has finished.
		if (competition != null)
			downloadPlayers();

		// A grid with a span count of 1 in vertical orientation lays the items out as a plain
		// vertical list.
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
		int spacing = getResources().getDimensionPixelSize(R.dimen.default_double_margin);

		// An empty string is passed as the first text argument, together with the competition id
		// and a true flag.
		if (competition != null)
			adapter = new TeamViewAdapter(parentActivity, "", competition.get_id(), true);

		adminRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
		adminRecyclerView.setLayoutManager(layoutManager);
		adminRecyclerView.setAdapter(adapter);
	}

	/**
	 * Puts the screen into its loading state, then subscribes to the players request; the view
	 * changes in the subscriber depend on that loading state.
	 */
	private void downloadPlayers() {
		emptyView.setText(R.string.player_downloading);
		emptyView.setVisibility(View.VISIBLE);
		adminRecyclerView.setVisibility(View.GONE);
		Utils.blinkView(emptyView);

		// A fresh service proxy is built from the shared client on every call.
		ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
		// The authentication object comes from the inherited api field and is tagged with the
		// competition id before it is sent as the request body.
		AuthenticationObject authenticationObject = api.getAuthentication();
		authenticationObject.setId(competition.get_id());
		Flowable<PlayerList> call = apiInterface.getCompetitionPlayers(authenticationObject);

		// The network work runs on a new thread, and every callback is moved to the main thread
		// because each one touches views.
		call.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<PlayerList>() {
					@Override
					public void onSubscribe(Subscription s) {
						// Requesting Long.MAX_VALUE removes backpressure, so every emitted list is
						// delivered.
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(PlayerList response) {
						emptyView.clearAnimation();
						// An empty list keeps the list hidden and changes the placeholder text to
						// a "not available" message; the adapter is still given that empty list.
						if (response.getPlayers().isEmpty()) {
							emptyView.setText(R.string.not_available_yet);
						} else {
							emptyView.setVisibility(View.GONE);
							adminRecyclerView.setVisibility(View.VISIBLE);
						}
						adapter.updateTimeline(response.getPlayers());
					}

					@Override
					public void onError(Throwable t) {
						// Stopping the blink before setting the error text leaves a steady error
						// message; the list stays hidden.
						emptyView.clearAnimation();
						emptyView.setText(R.string.error);
					}

					@Override
					public void onComplete() {}
				});
	}
}
