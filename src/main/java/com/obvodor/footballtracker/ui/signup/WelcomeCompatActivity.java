/*
 * Runs the first screen of sign-up and decides, as soon as it is created, whether to show it at
 * all. onCreate seeds standard data, registers a receiver for the SIGNUP_END action, then reads
 * the stored preferences. A stored id with profile onboarding done goes to the main screen; a
 * stored id whose player is found goes to profile onboarding; in every other case the welcome
 * carousel is built. Both forward paths broadcast SIGNUP_END before starting the next activity,
 * and this activity's own receiver answers it by finishing. The first carousel page carries the
 * login and sign-up entry points, and a page transformer moves each page's parts in step with the
 * scroll offset.
 */
package com.obvodor.footballtracker.ui.signup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.obvodor.footballtracker.ui.views.CustomTypefaceSpan;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeCompatActivity extends SignUpBaseCompatActivity {

    @BindView(R.id.vpPager)
    ViewPager pager;

    @BindView(R.id.social_title_indicator)
    CirclePageIndicator titleIndicator;

    /**
     * Created once per instance; it is registered in onCreate and unregistered in onDestroy, so
     * those two calls must stay paired.
     */
    private SignUpEndReceiver signUpEndReceiver = new SignUpEndReceiver();

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initActionBar() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DataHelper(this).initStandardInfo();
        // Registration has to come before startMain or startOnboardingProfile below, because those
        // broadcast SIGNUP_END and this activity relies on its own receiver catching it to finish
        // itself.
        registerReceivers();
        // Set when the activity has already navigated away, so the carousel is not built for a
        // screen that is about to close.
        boolean onboardingProfile = false;
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(this);
        // An id of -1 or lower counts as no stored user and leads straight to the carousel.
        if (preferences.getId() > -1) {
            if (preferences.getProfileOnboarding()) {
                startMain(false);
                onboardingProfile = true;
            } else {
                Player player = dataHelper.getPlayerById(preferences.getId());
                // A missing player leaves the flag false, so the carousel is shown even though an
                // id is stored.
                if (player != null) {
                    startOnboardingProfile(player);
                    onboardingProfile = true;
                }
            }
        }


        if (!onboardingProfile) {
            initFields();
        }
    }

    private void initCarousel() {
        WelcomeAdapter welcomeAdapter = new WelcomeAdapter();
        pager.setAdapter(welcomeAdapter);
        pager.setPageTransformer(true, new WelcomePageTransformer());
        titleIndicator.setViewPager(pager);
    }

    private void registerReceivers() {
        IntentFilter filters = new IntentFilter("com.obvodor.footballtracker.SIGNUP_END");
        registerReceiver(signUpEndReceiver, filters);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(signUpEndReceiver);
    }

    /**
     * Broadcasts SIGNUP_END first so registered sign-up screens finish, then opens the main screen
     * with CLEAR_TOP. The LOAD_HISTORY extra is added only when loadHistory is true; the call in
     * onCreate passes false.
     */
    public void startMain(boolean loadHistory) {
        sendBroadcast(new Intent("com.obvodor.footballtracker.SIGNUP_END"));
        Intent intent = new Intent(this, MainCompatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (loadHistory) {
            intent.putExtra("com.obvodor.footballtracker.LOAD_HISTORY", true);
        }
        startActivity(intent);
    }

    /**
     * Same finish broadcast as startMain, then hands the found player to profile onboarding as an
     * extra.
     */
    private void startOnboardingProfile(Player player) {
        sendBroadcast(new Intent("com.obvodor.footballtracker.SIGNUP_END"));
        Intent intent = new Intent(this, ProfileOnboardingActivity.class);
        intent.putExtra("com.obvodor.footballtracker.player", player);
        startActivity(intent);
    }

    @Override
    public void initFields() {
        initCarousel();
    }

    /**
     * Called by the adapter for page 0 only, with the inflated page as parent: the fb-titled text
     * opens LoginActivity and the nofb text opens SignupActivity.
     */
    public void initLoginButtons(View parent) {
        TextView loginFbTitleTextView = parent.findViewById(R.id.social_title_fb_textview);
        TextView loginNoFbTitleTextView = parent.findViewById(R.id.social_title_nofb_textview);
        loginNoFbTitleTextView.setOnClickListener(v -> startSignUpNoFb());
        loginFbTitleTextView.setOnClickListener(v -> startLogin());
    }

    public void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void startSignUpNoFb() {
        startActivity(new Intent(this, SignupActivity.class));
    }

    /**
     * Builds one page per entry of the welcome_items string array and picks each page's background
     * image by the same position.
     */
    private class WelcomeAdapter extends PagerAdapter {

        private final String[] descriptions;
        private int[] imageResources = {
                R.drawable.splash1,
                R.drawable.splash1_1,
                R.drawable.splash1_2,
                R.drawable.splash1_3,

        };

        WelcomeAdapter() {
            descriptions = getResources().getStringArray(R.array.welcome_items);
        }

        @Override
        public int getCount() {
            // The page count comes from the string array, while instantiateItem indexes
            // imageResources by the same position, so the image array needs at least as many
            // entries as the string array.
            return descriptions.length;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            // Inflated without attaching, because the pager needs instantiateItem to add the view
            // itself and return it as the page key.
            View itemView = LayoutInflater.from(WelcomeCompatActivity.this).inflate(R.layout.item_welcome, collection, false);
            View space1 = itemView.findViewById(R.id.space1);
            View space2 = itemView.findViewById(R.id.space2);
            View buttonParent = itemView.findViewById(R.id.social_buttons);
            final TextView descriptionTextView = itemView.findViewById(R.id.item_description);
            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descriptionTextView.getLayoutParams();
            int sidePadding = getResources().getDimensionPixelSize(R.dimen.welcome_item_side_padding);
            // Two thirds of the dimension using integer division, e.g. 30 px gives 60 / 3 = 20 px
            // and 31 px gives 62 / 3 = 20 px.
            int verticalMargin = getResources().getDimensionPixelSize(R.dimen.welcome_item_vertical_margin) * 2 / 3;
            if (position == 0) {
                initLoginButtons(itemView);
                buttonParent.setVisibility(View.VISIBLE);
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/welcomefont.ttf");
                String descriptionText = descriptions[position];
                String textToStylize = getString(R.string.welcome_item_highlighted_text);
                // start and end bound the highlighted phrase inside the description; for "Track
                // every match" with phrase "every", start is 6 and end is 11.
                int start = descriptionText.indexOf(textToStylize);
                int end = start + textToStylize.length();
                int highlightSize = getResources().getDimensionPixelSize(R.dimen.welcome_highlight_text);
                SpannableStringBuilder str = new SpannableStringBuilder(descriptions[position]);
                // Both spans cover the same range: one sets an absolute pixel size, the other the
                // asset typeface.
                str.setSpan(new AbsoluteSizeSpan(highlightSize), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                str.setSpan(new CustomTypefaceSpan("", tf), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Adds 8 px of extra spacing to every line, with the multiplier left at 1.
                descriptionTextView.setLineSpacing(8, 1.0f);
                descriptionTextView.setText(str);
                descParams.setMargins(sidePadding, verticalMargin, sidePadding, verticalMargin);
                View contentView = itemView.findViewById(R.id.content);
                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                // Anchors the content between space1 and space2; the ALIGN_PARENT_TOP call with 0
                // clears that rule so it no longer competes with the new anchors.
                contentParams.addRule(RelativeLayout.BELOW, space1.getId());
                contentParams.addRule(RelativeLayout.ABOVE, space2.getId());
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                // Sizing waits for a layout pass so the content height is known; the listener
                // removes itself first, so it runs only once.
                contentView.getViewTreeObserver().
                        addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int contentHeight = contentView.getHeight();
                                View bgImageView = itemView.findViewById(R.id.item_image);
                                // Makes the background image a square whose side equals the
                                // content height, then requests layout so the new size takes
                                // effect.
                                bgImageView.getLayoutParams().height = contentView.getHeight();
                                bgImageView.getLayoutParams().width = contentView.getHeight();
                                contentView.requestLayout();
                            }
                        });
            } else {
                // INVISIBLE rather than GONE keeps the buttons' space in the layout on the other
                // pages.
                buttonParent.setVisibility(View.INVISIBLE);
                descriptionTextView.setText(descriptions[position]);
            }
            ImageView imageView = itemView.findViewById(R.id.item_image);
            imageView.setBackgroundResource(imageResources[position]);
            // Adding the page view to the container is required before it is returned as the key.
            collection.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(final ViewGroup collection, final int position, final Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }

    }

    private class WelcomePageTransformer implements ViewPager.PageTransformer {


        @Override
        public void transformPage(@NonNull View page, float position) {
            // Page width and height
            int pageHeight = page.getHeight();
            int pageWidth = page.getWidth();

            // Covers the centred page (0), the right neighbour up to 1 and every page to the left,
            // since there is no lower bound. With pageWidth 1000, pageHeight 800 and position 0.5:
            // the background shifts 250 px, the description drops 200 px at alpha 0.5, and space1
            // and space2 move 200 px up and down.
            if (position <= 1) {
                page.setAlpha(1);
                View description = page.findViewById(R.id.item_description);
                View bg = page.findViewById(R.id.item_image);
                View space1 = page.findViewById(R.id.space1);
                View space2 = page.findViewById(R.id.space2);
                // pageWidth / 2 is integer division before the float multiply, so an odd width
                // loses half a pixel.
                bg.setTranslationX(pageWidth / 2 * position);
                description.setTranslationY(pageHeight / 2 * Math.abs(position));
                description.setAlpha(1 - Math.abs(position));
                space1.setTranslationY(-pageHeight / 2 * Math.abs(position));
                space2.setTranslationY(pageHeight / 2 * Math.abs(position));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setAlpha(0);
            }
        }
    }

    /**
     * Finishes on any SIGNUP_END broadcast, including the one this activity sends itself before
     * navigating on.
     */
    private final class SignUpEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent i) {
            finish();
        }
    }

}
