/*
 * Loads one of three site pages (faq, privacy or contact) in a WebView, in the device's language.
 * The page is picked by an integer extra. Without extras, or with any other value, the activity
 * closes at once. Links followed inside the page stay in the same WebView, and any menu item
 * closes the screen.
 */
package com.obvodor.footballtracker.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.obvodor.footballtracker.R;

import java.util.Locale;

public class WebViewCompatActivity extends BaseCompatActivity {

	@BindView(R.id.web)
	WebView web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		web.setBackgroundColor(Color.TRANSPARENT);
		web.setVerticalScrollBarEnabled(false);
		web.setHorizontalScrollBarEnabled(false);

		web.getSettings().setAppCacheEnabled(false);
		web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		Bundle b = getIntent().getExtras();
		if(b == null) {
			finish();
			return;
		}
		String urlToLoad = null;

		// The values 0, 1 and 2 map to faq, privacy and contact.
		Integer urlType = (Integer)b.get("com.obvodor.footballtracker.url");
		if(urlType == 0) {
			urlToLoad = getLocaleUrl("faq");
		} else if(urlType == 1) {
			urlToLoad = getLocaleUrl("privacy");
		} else if(urlType == 2) {
			urlToLoad = getLocaleUrl("contact");
		} else {
			finish();
			return;
		}

		web.loadUrl(urlToLoad);

		// Returning true after loading the URL ourselves keeps navigation inside this WebView
		// instead of passing it to another app.
		web.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

    @Override
    public int getLayoutId() {
        return R.layout.web_view;
    }

    /**
     * Builds base/language/page; for example, a French default locale and "faq" give the base
     * followed by "/fr/faq".
     */
    private String getLocaleUrl(String page) {
		return String.format("%s/%s/%s", "http://www.league-site.example", Locale.getDefault().getLanguage(), page);
	}

	/**
	 * Every item, home or not, closes the activity and is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		finish();
		return true;
	}
}
