/*
 * Hosts a horizontally swipeable gallery of pictures passed in by the starting intent. The intent
 * carries three parallel arrays (URL, id and whether the picture can be bought) plus the page to
 * open first. A state-saving pager adapter builds one ScreenSlidePageFragment per index from those
 * arrays, so each position reads the same index in all three arrays.
 */
package com.obvodor.footballtracker.ui.pictures;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public class SlidingGalleryCompatActivity extends BaseCompatActivity {

    /**
     * The pager widget, which allows swiping horizontally between the pictures.
     */
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Parallel arrays indexed by page; the page count comes from photoUrls, so the id and buy
     * arrays must be at least as long.
     */
    private String[] photoUrls;
    private long[] photoIds;
    private boolean[] photoBuy;
    /**
     * Page opened first; defaults to 0 when the intent does not set it.
     */
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFields();
    }

    private void initFields() {
        photoUrls = getIntent().getStringArrayExtra("com.obvodor.footballtracker.GALLERY_URL");
        photoIds = getIntent().getLongArrayExtra("com.obvodor.footballtracker.GALLERY_IDS");
        photoBuy = getIntent().getBooleanArrayExtra("com.obvodor.footballtracker.GALLERY_BUYS");
        currentPage = getIntent().getIntExtra("com.obvodor.footballtracker.NUM_PAGE", 0);

        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(), currentPage);
        // The adapter must be attached before setCurrentItem, because the pager cannot move to a
        // page it has no adapter for.
        pager.setAdapter(pagerAdapter);

        pager.setCurrentItem(currentPage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_slide;
    }

    /**
     * As a FragmentStatePagerAdapter it can drop off-screen page fragments and keep only their
     * saved state, so getItem may be called again for the same position.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        ScreenSlidePagerAdapter(FragmentManager fm, int position) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds the page from the same index of each array, e.g. position 2 uses
            // photoUrls[2], photoIds[2] and photoBuy[2], and passes the total so the page can show
            // "3/N".
            return ScreenSlidePageFragment.newInstance(photoUrls.length, position,
                    photoUrls[position], photoIds[position], photoBuy[position]);
        }

        @Override
        public int getCount() {
            return photoUrls.length;
        }
    }
}
