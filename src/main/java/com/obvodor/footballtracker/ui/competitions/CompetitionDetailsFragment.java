/*
 * Shows a competition's HTML details in a WebView after forcing every width attribute to 100% and
 * every height attribute to auto, and after removing bracketed tags.
 */
package com.obvodor.footballtracker.ui.competitions;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.ui.BaseFragment;

public class CompetitionDetailsFragment extends BaseFragment {

	@BindView(R.id.event_details) WebView eventDetails;

	@Override
	public int getIdView() {
		return R.layout.fragment_competition_details;
	}

	/**
	 * The element is stored under the competition key but read back as a Competition in
	 * onViewCreated, so callers must pass a Competition instance.
	 */
	public static CompetitionDetailsFragment newInstance(Element element) {

		CompetitionDetailsFragment detailsFragment = new CompetitionDetailsFragment();
		Bundle args = new Bundle();
		args.putParcelable("com.obvodor.footballtracker.COMPETITION", element);
		detailsFragment.setArguments(args);
		return detailsFragment;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Competition competition = getArguments().getParcelable("com.obvodor.footballtracker.COMPETITION");
		// Example: <iframe width="560" height="315">[cap]x[/cap]</iframe> becomes width="100%"
		// height="auto" with text x; the lazy .*? removes each bracket pair separately, and a pair
		// split across lines is kept.
		String content = competition.getDetails().replaceAll("width=\"[^\"]*\"", "width=\"100%\"")
				.replaceAll("height=\"[^\"]*\"", "height=\"auto\"")
				.replaceAll("\\[.*?\\]", "");
		// Loads with an empty base URL, MIME type text/html, UTF-8 encoding and an empty history
		// URL.
		eventDetails.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
	}
}
