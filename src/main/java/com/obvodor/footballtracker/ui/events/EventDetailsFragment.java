/*
 * Renders an event's facts HTML in a WebView. onViewCreated wraps the text in a page whose style
 * sets the body text colour, rewrites size attributes and strips extra markup. It then loads the
 * result over a transparent background.
 */
package com.obvodor.footballtracker.ui.events;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.ui.BaseFragment;

public class EventDetailsFragment extends BaseFragment {

    @BindView(R.id.event_details)
    WebView eventDetails;

    public static EventDetailsFragment newInstance(Element element) {
        EventDetailsFragment fragment = new EventDetailsFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that onViewCreated reads back as an Event.
        bundle.putParcelable("com.obvodor.footballtracker.EXTRA_EVENT", element);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_details_opposite;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Event event = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_EVENT");
        String main = "<html><head><style type='text/css'> body {color: " +
                getString(R.color.white).substring(3) + ";}</style></head>";
        String html = main + event.getFacts() + "</html>";
        // Every width and height attribute in double quotes becomes 100% and auto, so embedded
        // items scale to the view's width.
        html = html.replaceAll("width=\\\"[^\\\"]*\\\"", "width=\"100%\"");
        html = html.replaceAll("height=\\\"[^\\\"]*\\\"", "height=\"auto\"");
        // Non-greedy, so "[a] text [b]" loses both bracket groups and leaves " text "; an opening
        // bracket with no closing one is left as it is.
        html = html.replaceAll("\\[.*?\\]", "");
        // Removes only paragraphs written exactly as a single non-breaking space.
        html = html.replaceAll("<p>&nbsp;</p>", "");
        // Transparent, so the fragment's own background shows behind the text.
        eventDetails.setBackgroundColor(Color.TRANSPARENT);
        eventDetails.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
