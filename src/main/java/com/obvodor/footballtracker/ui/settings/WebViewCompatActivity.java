/*
 * Shows one of three web pages in a WebView, chosen by an integer extra in the launching intent.
 * onCreate sets up the WebView and maps section 1, 2 or 3 to a page path joined to a fixed site
 * address. It closes the activity when the extras are absent or the section is any other number.
 * Links followed inside the page load in the same WebView, and the toolbar home button closes the
 * screen.
 */
package com.obvodor.footballtracker.ui.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public class WebViewCompatActivity extends BaseCompatActivity
{
    @BindView(R.id.web)
    WebView web;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // make webview transparent
        web.setBackgroundColor(Color.TRANSPARENT);

        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.getSettings().setAppCacheEnabled(false);
        web.getSettings().setDomStorageEnabled(true);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        Intent intent = getIntent();
        Bundle sectionBundle = intent.getExtras();

        if (sectionBundle == null)
        {
            // Without extras there is no section to show, so the screen closes before any page is
            // loaded.
            finish();
            return;
        }

        Integer section = (Integer) sectionBundle.get("com.obvodor.footballtracker.url");

        String url;

        // Example: a section extra of 2 selects the contact path, while 0 or 4 falls through to
        // finish.
        if (section == 1)
        {
            url = getLocaleUrl("privacy");
        }
        else if (section == 2)
        {
            url = getLocaleUrl("contact");
        }
        else if (section == 3)
        {
            url = getLocaleUrl("terms");
        }
        else
        {
            finish();
            return;
        }

        web.loadUrl(url);
        web.setWebViewClient(new WebViewClient()
        {
            // Loading the url here and returning true keeps navigation inside this WebView instead
            // of handing links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        web.getSettings().setJavaScriptEnabled(true);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins the fixed site address and the resource name with a slash; the device locale plays no
     * part in the result.
     */
    private String getLocaleUrl(String resource)
    {
        return String.format("%s/%s", "https://www.sportsapp.example/", resource);
    }
}
