/*
 * Downloads and lists a competition's sanctions, in either an admin layout or a details layout
 * chosen by an argument flag. Arguments are read in onCreate, the list and its scroll hooks are
 * set up in onViewCreated, and downloadSanctions sends a request that carries the device language.
 * The reply fills the adapter or updates a placeholder. An optional listener set beforehand is
 * told to hide its button while the list scrolls and to show it again when scrolling stops.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CompetitionSanctionsArrayAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.SanctionList;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.competitions.CompetitionFragment;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class CompetitionSanctionsFragment extends BaseFragment {

	@BindView(R.id.adminRecyclerView) RecyclerView adminRecyclerView;
	@BindView(R.id.textPlaceholder) TextView textPlaceholder;

	private CompetitionSanctionsArrayAdapter adapter;
	private Competition competition;
	/**
	 * Optional. It must be set before onViewCreated, because that is the only place the scroll
	 * listener is attached.
	 */
	private CompetitionFragment.CompetitionFabListener competitionFabListener;
	/**
	 * Chooses the layout. Both layouts must contain adminRecyclerView and textPlaceholder, because
	 * the binding requires both ids.
	 */
	private boolean isAdminView;

	public static CompetitionSanctionsFragment newInstance(Competition competition, boolean isAdminLayout) {
		CompetitionSanctionsFragment fragment = new CompetitionSanctionsFragment();
		Bundle args = new Bundle();
		args.putParcelable("com.obvodor.footballtracker.COMPETITION", competition);
		args.putBoolean("com.obvodor.footballtracker.ADMIN", isAdminLayout);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Only stores the listener. If it is set after the view is created, it gets no scroll
	 * callbacks and no initial show call.
	 */
	public void addCompetitionFabListener(CompetitionFragment.CompetitionFabListener competitionFabListener) {
		this.competitionFabListener = competitionFabListener;
	}

	@Override
	public int getIdView() {
		// Depends on isAdminView, so the arguments must already be read in onCreate when the
		// layout id is requested.
		return isAdminView ? R.layout.fragment_recycler_vertical_sports : R.layout.fragment_task_details;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			competition = (Competition) getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
			isAdminView = getArguments().getBoolean("com.obvodor.footballtracker.ADMIN");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (competition != null)
			downloadSanctions();

		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
		int spacing = getResources().getDimensionPixelSize(R.dimen.default_double_margin);

		// Built even when the competition is null; in that case no download starts and the list
		// stays empty.
		adapter = new CompetitionSanctionsArrayAdapter(parentActivity, competition);

		adminRecyclerView.addItemDecoration(new SportsItemDecoration(spacing));
		adminRecyclerView.setLayoutManager(layoutManager);
		adminRecyclerView.setAdapter(adapter);

		if (competitionFabListener != null) {
			adminRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					// Any vertical movement, up or down, hides the button.
					if (dy != 0)
						competitionFabListener.hideFabButton();
				}

				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					// The button comes back only when scrolling fully settles, not during a fling.
					if (newState == RecyclerView.SCROLL_STATE_IDLE)
						competitionFabListener.showFabButton();
					super.onScrollStateChanged(recyclerView, newState);
				}
			});
			// Shows the button once at start so that it is visible before any scroll.
			competitionFabListener.showFabButton();
		}

		// The loading text is set after the download has started. This is fine because the reply
		// can only arrive in a later main-thread turn.
		textPlaceholder.setText(R.string.player_downloading);
		Utils.blinkView(textPlaceholder);
	}

	private void downloadSanctions() {
		ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
		// The inherited authentication object is tagged with the competition id and turned into a
		// map that also carries the extra fields.
		AuthenticationObject authenticationObject = api.getAuthentication();
		authenticationObject.setId(competition.get_id());
		Map<String, Object> fields = new HashMap<>();
		// Sends the default locale's language code, such as "en", so the reply can be localized.
		fields.put("language", Locale.getDefault().getLanguage());
		Flowable<SanctionList> call = apiInterface.getCompetitionSanctions(authenticationObject.getAuthenticationMap(fields));

		call.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<SanctionList>() {
					@Override
					public void onSubscribe(Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(SanctionList response) {
						// Ignores the reply once the fragment is no longer attached, so detached
						// views are not touched.
						if (!isAdded())
							return;

						textPlaceholder.clearAnimation();
						// An empty list changes only the placeholder text and leaves the adapter
						// unchanged. A non-empty list hides the placeholder and fills the list.
						if (response.getSanctions().isEmpty()) {
							textPlaceholder.setText(R.string.sanctions_empty);
						} else {
							textPlaceholder.setVisibility(View.GONE);
							adapter.updateTimeline(response.getSanctions());
						}
					}

					@Override
					public void onError(Throwable t) {
						if (!isAdded())
							return;

						// Stops the blinking loading text and replaces it with a steady error
						// message.
						textPlaceholder.clearAnimation();
						textPlaceholder.setText(R.string.error);
					}

					@Override
					public void onComplete() {}
				});
	}
}
