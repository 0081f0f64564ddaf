/*
 * Shows one full ranking of a competition. The arguments supply the competition and the ranking.
 * The view shows the ranking name as its title and a blinking placeholder, then sets up a
 * one-column list before requesting the full ranking. An individual reply lists players and any
 * other reply lists fair-play entries. Either list goes to the adapter, and the sublegend and
 * empty text depend on whether that list is empty. The held subscription lets onDestroyView cancel
 * a pending request.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.RankingViewAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Ranking;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.reactivestreams.Subscription;

public class CompetitionFullRankingFragment extends BaseFragment {

	/**
	 * Created once in onCreate and reused by each load.
	 */
	private ApiInterface apiService;
	private Competition competition;
	private Ranking ranking;
	private RankingViewAdapter adapter;
	private Subscription rankingSubscription;

	@BindView(R.id.ranking_list) public RecyclerView rankingRecyclerView;
	@BindView(R.id.sublegend) public TextView sublegend;
	@BindView(R.id.text_placeholder) public TextView textPlaceholder;
	@BindView(R.id.emptyContainer) public View emptyContainer;

	@Override
	public int getIdView() {
		return R.layout.fragment_competition_ranking;
	}

	public static CompetitionFullRankingFragment newInstance(Competition competition, Ranking ranking) {
		CompetitionFullRankingFragment fragment = new CompetitionFullRankingFragment();
		Bundle args = new Bundle();
		args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
		args.putParcelable("com.obvodor.footballtracker.RANKINGS", ranking);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiService = ApiClient.getClient().create(ApiInterface.class);
		// Arguments are read once here rather than on each view creation.
		if (getArguments() != null) {
			competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
			ranking = getArguments().getParcelable("com.obvodor.footballtracker.RANKINGS");
		}
	}

	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		emptyContainer.setVisibility(View.VISIBLE);
		textPlaceholder.setText(2131821266);
		Utils.blinkView(textPlaceholder);

		// The ranking name becomes the screen title.
		setTitle(ranking.getName());

		GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
		int spanSpace = getResources().getDimensionPixelSize(R.dimen.sport_grid_space);
		adapter = new RankingViewAdapter(parentActivity, ranking);
		rankingRecyclerView.addItemDecoration(new SportsItemDecoration(spanSpace));
		rankingRecyclerView.setLayoutManager(layoutManager);
		rankingRecyclerView.setAdapter(adapter);

		loadRanking();
	}

	@Override
	public void onDestroyView() {
		if (rankingSubscription != null) {
			// Cancelling keeps a pending reply from arriving after the view is destroyed.
			rankingSubscription.cancel();
			rankingSubscription = null;
		}
		super.onDestroyView();
	}

	/**
	 * Loads the full ranking
	 */
	private void loadRanking() {

		AuthenticationObject authenticationObject = api.getAuthentication();
		// A parent id above 1 is sent instead of the competition's own id. Example: idParent 42
		// sends 42, while idParent 0 or 1 sends the own id.
		authenticationObject.setId(
				competition.getIdParent() > 1 ? competition.getIdParent() : competition.get_id());

		Map<String, Object> map = new HashMap<>();
		// The request map carries the device language code, such as "en", and the ranking id, and
		// is merged with the authentication fields.
		map.put("language", Locale.getDefault().getLanguage());
		map.put("ranking", ranking.get_id());
		Flowable<Ranking> apiCall = apiService.getFullRanking(authenticationObject.getAuthenticationMap(map));
		apiCall.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<Ranking>() {
					@Override
					public void onSubscribe(Subscription s) {
						rankingSubscription = s;
						// Requests every item at once, with no limit.
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(Ranking responseObject) {
						// Skipped when detached, so late replies do not touch views or resources.
						if (!isAdded()) {
							return;
						}

						textPlaceholder.clearAnimation();
						// The individual flag picks the players list; otherwise the fair-play list
						// is used.
						if (responseObject.getIndividual()) {
							// An empty list keeps the container visible with the empty text and
							// hides the sublegend; a non-empty one fills the sublegend and hides
							// the container.
							if (responseObject.getPlayers().isEmpty()) {
								textPlaceholder.setText(getString(R.string.ranking_empty));
								sublegend.setVisibility(View.GONE);
							} else {
								sublegend.setText(responseObject.getSublegend());
								emptyContainer.setVisibility(View.GONE);
							}

							// Passed even when empty, so the adapter always holds the reply's
							// list.
							adapter.updateTimeline(responseObject.getPlayers());
						} else {
							if (responseObject.getFairplay().isEmpty()) {
								textPlaceholder.setText(getString(R.string.fairplay_empty));
								sublegend.setVisibility(View.GONE);
							} else {
								sublegend.setText(responseObject.getSublegend());
								emptyContainer.setVisibility(View.GONE);
							}

							adapter.updateTimeline(responseObject.getFairplay());
						}
					}

					@Override
					public void onError(Throwable e) {
						if (!isAdded()) {
							return;
						}

						textPlaceholder.clearAnimation();
						// A failure reuses the matches load-failure text and leaves the
						// placeholder showing.
						textPlaceholder.setText(R.string.matches_unable_to_load);
					}

					// Nothing to do on completion because onNext already updated the views.
					@Override
					public void onComplete() {
					}
				});
	}
}
