/*
 * Hosts NewsFragment for one news item passed in the NEWS extra and logs a content view. On back
 * it returns the fragment's current item to the caller with RESULT_OK, so the caller receives any
 * changes made on this screen.
 */
package com.obvodor.footballtracker.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.analytics.AnalyticsHelper;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class NewsActivity extends BaseCompatActivity {

    private static final String TAG = NewsActivity.class.getSimpleName();
    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        AnalyticsHelper.logContentView("viewNews");
        // Only on first creation; after recreation the fragment manager restores the fragment
        // under the same tag.
        if (savedInstance == null) {
            loadFragment();
        }
    }

    private void loadFragment(){
        NewsFragment newsFragment=
                NewsFragment.newInstance(getIntent().<News>getParcelableExtra("com.obvodor.footballtracker.NEWS"));
        FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
        fr.add(Utils.getContentViewCompat(), newsFragment,TAG);
        fr.commit();

    }

    @Override
    public void onBackPressed() {
        // Finds the fragment by the tag used in loadFragment; the result is set before
        // super.onBackPressed finishes the activity, so the caller receives it.
        NewsFragment fragment = (NewsFragment)
                getSupportFragmentManager().findFragmentByTag(TAG);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("com.obvodor.footballtracker.NEWS", fragment.getNews());
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }

    @Override
    public int getLayoutId(){
        return 0;
    }

}
