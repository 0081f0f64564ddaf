/*
 * Lists a competition's fixtures. The view starts with a blinking placeholder, sets up a
 * one-column list with an adapter for the competition, then requests the matches from the API off
 * the main thread. Replies arrive on the main thread and go to the adapter. The placeholder then
 * shows a not-ready or empty message, or is hidden when matches exist. A listener added before the
 * view exists hides the floating button during scrolling and shows it when scrolling stops. The
 * kept subscription lets onDestroyView cancel a pending request.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CompetitionViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.MatchesList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class CompetitionFixturesFragment extends BaseFragment {

	private Competition competition;
	private CompetitionViewAdapter adapter;
	private CompetitionFragment.CompetitionFabListener competitionFabListener;
	/**
	 * Set in onSubscribe, then cancelled and cleared in onDestroyView.
	 */
	private Subscription matchesSubscription;

	@BindView(R.id.bannerNews) View bannerNews;
	@BindView(R.id.text_placeholder) public TextView textPlaceholder;
	@BindView(R.id.competition_list) RecyclerView competitionRecyclerView;
	@BindView(R.id.empty_picture) public ImageView emptyPicture;
	@BindView(R.id.emptyContainer) public View emptyContainer;
	@BindView(R.id.tab_toolbar) Toolbar tabToolbar;

	@Override
	public int getIdView() {
		return R.layout.fragment_competition_fixtures;
	}

	public static CompetitionFixturesFragment newInstance(Competition competition) {

		CompetitionFixturesFragment fragment = new CompetitionFixturesFragment();
		Bundle args = new Bundle();
		args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Must be called before onViewCreated; a listener added later gets no scroll hooks and no
	 * initial show.
	 */
	void addCompetitionFabListener(CompetitionFragment.CompetitionFabListener competitionFabListener) {
		this.competitionFabListener = competitionFabListener;
	}

	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		// Loading state: container visible, picture hidden, text blinking until a reply or an
		// error clears the animation.
		emptyContainer.setVisibility(View.VISIBLE);
		emptyPicture.setVisibility(View.GONE);
		textPlaceholder.setText(2131821266);
		Utils.blinkView(textPlaceholder);

		competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
		// The toolbar is shown only when the ADMIN argument is true; newInstance does not put it,
		// so it defaults to false there.
		boolean loadAdmin = getArguments().getBoolean("com.obvodor.footballtracker.ADMIN", false);
		if (loadAdmin) {
			tabToolbar.setVisibility(View.VISIBLE);
		}

		// A one-span vertical grid acts as a single list column; the decoration adds
		// sport_grid_space pixels of spacing.
		GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
		int spanSpace = getResources().getDimensionPixelSize(R.dimen.sport_grid_space);
		adapter = new CompetitionViewAdapter(parentActivity, competition);
		competitionRecyclerView.addItemDecoration(new SportsItemDecoration(spanSpace));
		competitionRecyclerView.setLayoutManager(layoutManager);
		competitionRecyclerView.setAdapter(adapter);

		if (competitionFabListener != null) {

			competitionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

					// hide/show FAB
					if (dy > 0 || dy < 0) { // up or down
						competitionFabListener.hideFabButton();
					}
				}

				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					// The button returns only once scrolling fully stops, not while dragging or
					// settling.
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						competitionFabListener.showFabButton();
					}
					super.onScrollStateChanged(recyclerView, newState);
				}
			});

			// Shown at once so it is visible before the first scroll.
			competitionFabListener.showFabButton();
		}

		adapter.setMatchesColor(false);

		loadMatches();
	}

	@Override
	public void onDestroyView() {
		// Cancels a pending load so it cannot deliver to views that are gone.
		if (matchesSubscription != null) {
			matchesSubscription.cancel();
			matchesSubscription = null;
		}
		super.onDestroyView();
	}

	/**
	 * Loads the competition fixtures
	 */
	private void loadMatches() {
		// A new service is created from the shared client on each load.
		ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
		// The authentication object from api carries this competition's id as the request id.
		AuthenticationObject authenticationObject = api.getAuthentication();
		authenticationObject.setId(competition.get_id());

		Flowable<MatchesList> apiCall = apiService.getCompetitionFixtures(authenticationObject);
		// The network call runs on a new thread; callbacks come on the main thread so views can be
		// updated directly.
		apiCall.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<MatchesList>() {
					@Override
					public void onSubscribe(Subscription s) {
						matchesSubscription = s;
						// Requests every item at once, with no backpressure limit.
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(MatchesList responseObject) {
						// Skips the update when the fragment is detached, because getString and
						// the views need an attached fragment.
						if (!isAdded()) {
							return;
						}

						textPlaceholder.clearAnimation();

						if (responseObject.getMatches().isEmpty()) {
							// For an empty list, a competition that has not started shows its
							// start date in medium format, otherwise the generic empty text; the
							// container stays visible either way.
							if (competition.isNotReady()) {
								String formattedLocalDate = Utils.formatStringDateToMedium(competition.getFromStart());
								textPlaceholder.setText(getString(R.string.competitions_not_ready_yet,
										formattedLocalDate));

							} else {
								textPlaceholder.setText(getString(R.string.matches_empty));

							}
						} else {
							emptyContainer.setVisibility(View.GONE);
						}

						// The adapter gets the list even when it is empty.
						adapter.updateTimeline(responseObject.getMatches());
					}

					@Override
					public void onError(Throwable e) {
						if (!isAdded()) {
							return;
						}

						textPlaceholder.clearAnimation();

						// On error, the container stays visible with a load-failure message and
						// nothing retries.
						textPlaceholder.setText(R.string.matches_unable_to_load);
					}

					// Nothing to do here because onNext already updated the views.
					@Override
					public void onComplete() {
					}
				});
	}
}
