/*
 * Shows an organiser's profile from a Player passed in the fragment arguments: a banner and crest
 * header in a collapsing app bar, the name as toolbar title, and a two-page pager of news and
 * events tabs. onViewCreated sizes the banner and header from Utils.getBannerHeight, reads the
 * Player, then initFields fills the header and builds the tabs through the nested adapter. As an
 * app bar offset listener the fragment slides and fades the header, and an Otto event returns the
 * pager to its first page.
 */
package com.obvodor.footballtracker.ui.organisers;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.LoadNewsTabEvent;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.events.EventNewsFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class OrganiserFragment extends BaseFragment  implements AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.crest_container)
    View crestContainer;
    @BindView(R.id.header_container)
    View headerContainer;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.crest)
    ImageView crest;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tournamentTabs;
    @BindView(R.id.default_crest)
    TextView defaultCrest;
    @BindView(R.id.banner_placeholder)
    View bannerPlaceholder;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.follow_button)
    TextView followButton;
    @BindView(R.id.text_placeholder)
    TextView textPlaceholder;

    private Player player;
    /**
     * -1 means the header's resting Y is not captured yet; onOffsetChanged stores it on its first
     * call and measures later shifts from it.
     */
    private float headerContainerInitialY = -1;

    /**
     * Stores the Player under the same key onViewCreated reads back, so the fragment is meant to
     * be created here.
     */
    public static OrganiserFragment newInstance(Player player) {
        OrganiserFragment organiserFragment = new OrganiserFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.PLAYER", player);
        organiserFragment.setArguments(args);
        return organiserFragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        followButton.setVisibility(View.GONE);
        int bannerHeight = Utils.getBannerHeight(parentActivity);
        bannerPlaceholder.getLayoutParams().height = bannerHeight;
        banner.getLayoutParams().height = bannerHeight;
        // The header is placed margin_xlarge above the banner's bottom edge so it overlaps the
        // banner, and the next two lines apply that margin and put the text placeholder an eighth
        // of the way down; a 400 px banner with a 32 px margin gives 368 px and 50 px.
        int headerMargin = bannerHeight - getResources().getDimensionPixelSize(R.dimen.margin_xlarge);
        ((FrameLayout.LayoutParams) headerContainer.getLayoutParams()).setMargins(0, headerMargin, 0, 0);
        ((RelativeLayout.LayoutParams) textPlaceholder.getLayoutParams()).setMargins(0, bannerHeight / 8, 0, 0);
        appBarLayout.addOnOffsetChangedListener(this);
        player = getArguments().getParcelable("com.obvodor.footballtracker.PLAYER");
        initFields();
    }


    /**
     * Does nothing without a Player, so the pager then gets no adapter.
     */
    private void initFields() {
        if (player != null) {
            // Long names get extra room under the crest: a bottom margin of margin_add times one
            // step per full 25 characters plus one, so 60 characters give 60/25 + 1 = 3 steps and
            // 26 characters give 2.
            if (player.getWholeName().length() > 25) {
                RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams) crestContainer.getLayoutParams();
                Resources resources = getResources();
                params.setMargins(resources.getDimensionPixelSize(R.dimen.margin_xxxlarge), 0,
                        0, resources.getDimensionPixelSize(R.dimen.margin_add) * ((player.getWholeName().length() / 25) + 1));
                crestContainer.setLayoutParams(params);
            }
            collapsingToolbarLayout.setTitle(player.getWholeName());
            String bannerUrl = player.getBannerUrl();
            if (!TextUtils.isEmpty(bannerUrl))
                Utils.loadImage(parentActivity, bannerUrl, banner, -1, bannerPlaceholder);
            initTabs();
            setHeader(false);

        }

    }



    /**
     * The default crest is set from the name first, then any photo is loaded with defaultCrest
     * passed to Utils.loadImage. With invalidate true, Picasso drops its cached copy of the photo
     * URL first so a changed image at the same URL is fetched again.
     */
    private void setHeader(boolean invalidate) {
        Utils.initDefaultCrest(defaultCrest, player.getName());
        String photoUrl = player.getPhotoUrl();
        if (invalidate) {
            Picasso.with(getLifecycleActivity()).invalidate(photoUrl);
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            Utils.loadImage(parentActivity, player.getPhotoUrl(), crest, -1, defaultCrest);
        }
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.TextAppearance_AppCompat_Body2);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.TextAppearance_AppCompat_Body1);
    }

    /**
     * setupWithViewPager makes one tab per page, and each gets a tab_text view; tabNames is
     * indexed by tab position, so it needs an entry for each of the getCount pages.
     */
    private void initTabs() {
        int[] tabNames = {R.string.news, R.string.events};
        pager.setOffscreenPageLimit(2);
        OrganiserPageAdapter adapter = new OrganiserPageAdapter(getChildFragmentManager(), player);
        pager.setAdapter(adapter);
        tournamentTabs.setupWithViewPager(pager);
        for (int i = 0; i < tournamentTabs.getTabCount(); i++) {
            final TabLayout.Tab tab = tournamentTabs.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = (TextView) LayoutInflater.from(parentActivity).inflate(R.layout.tab_text, null, false);
                tabTextView.setText(tabNames[i]);
                tab.setCustomView(tabTextView);
            }
        }
    }


    /**
     * percentage is the collapsed fraction: with a scroll range of 300 and offset -150 it is 0.5,
     * so the header rises 8 px from its resting Y at alpha 0.5, and fully collapsed it rises 16 px
     * and is transparent. The first call only records the resting Y.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        final int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;
        if (headerContainerInitialY == -1) {
            headerContainerInitialY = headerContainer.getY();
        } else {
            headerContainer.setY(headerContainerInitialY - 16.0F * percentage);
            headerContainer.setAlpha(1 - percentage);

        }
    }

    private class OrganiserPageAdapter extends FragmentStatePagerAdapter {

        private Player playerInAdapter;

        OrganiserPageAdapter(FragmentManager fm, Player player) {
            super(fm);
            playerInAdapter = player;
        }


        @Override
        public Fragment getItem(int position) {
            // Position 0 is news; any other position gives the events page, reached only at 1
            // since getCount is 2.
            switch (position) {
                // Organiser news
                case 0:
                    return EventNewsFragment.newInstance(playerInAdapter.getPhotoUrl(), playerInAdapter, -1, false);
                default:
                    return OrganiserEventsFragment.newInstance(playerInAdapter.get_id());

            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Otto bus handler. Page 0 is the one the adapter fills with the news.
     */
    @Subscribe
    public void loadNewsTab(LoadNewsTabEvent loadNewsTabEvent) {
        pager.setCurrentItem(0);
    }

    /**
     * Recomputes the banner height for the new configuration and applies it as onViewCreated does.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int bannerHeight = Utils.getBannerHeight(parentActivity);
        bannerPlaceholder.getLayoutParams().height = bannerHeight;
        banner.getLayoutParams().height = bannerHeight;
    }


    @Override
    public int getIdView() {
        return R.layout.fragment_organiser;
    }

}
