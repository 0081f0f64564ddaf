/*
 * Shows one news item passed in as a parcelable argument: headline, date, photo or PDF link, HTML
 * body in a WebView, a shared banner ad, and a footer with goal, card and comment counters above a
 * comment list. onViewCreated reads the argument, then initFields fills the views and ends with
 * setFooter, which builds the comment list, draws the three counters and wires their taps. Goal
 * and card taps post to the API off the main thread and update the held News on a 200 status.
 * Returning from the comments screen with request code 1003 replaces the News and rebuilds the
 * footer.
 */
package com.obvodor.footballtracker.ui.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CommentsAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.news.comments.PanelCommentsActivity;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.news_image_view) ImageView newsImageView;
    @BindView(R.id.web_news_content) WebView webNewsContent;
    @BindView(R.id.date_text_view) TextView dateTextView;
    @BindView(R.id.title_text_view) TextView titleTextView;
    @BindView(R.id.download_container) View downloadContainer;
    @BindView(R.id.news_footer) View newsFooter;
    @BindView(R.id.add_container) FrameLayout addContainer;
    @BindView(R.id.add_placeholder) View addPlaceholder;

    @BindView(R.id.news_content_footer) View newsContentFooter;
    @BindView(R.id.like) ImageView like;
    @BindView(R.id.dislike) ImageView dislike;
    @BindView(R.id.comment) ImageView comment;
    @BindView(R.id.like_content) TextView likeContent;
    @BindView(R.id.dislike_content) TextView dislikeContent;
    @BindView(R.id.new_comment) TextView newComment;
    @BindView(R.id.comment_content) TextView commentContent;
    @BindView(R.id.comments_recycler_view) RecyclerView commentsRecyclerView;

    private News news;
    private AdView adView;
    private ApiInterface apiService;

    private CommentsAdapter adapter;

    /**
     * Filled in onSubscribe by addGoal and addCard, then cancelled and cleared in onDestroyView so
     * that no pending response reaches views after they are unbound.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    /**
     * The same key is read back in onViewCreated and is also used for the comments screen extra
     * and for its result.
     */
    public static NewsFragment newInstance(News news) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.obvodor.footballtracker.NEWS", news);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_news;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The key must match newInstance, and news must be set before initFields, because every
        // later step reads it.
        news = getArguments().getParcelable("com.obvodor.footballtracker.NEWS");
        initFields();
        initActionbar();
    }

    private void initFields() {
        apiService = ApiClient.getClient().create(ApiInterface.class);

        titleTextView.setText(news.getHeadline());

        // Sizes the ad container to the smart-banner height for this activity, so the space is
        // kept before any ad loads.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdSize.SMART_BANNER.getHeightInPixels(getLifecycleActivity()));
        addContainer.setLayoutParams(params);
        // The AdView is shared through the application; it is added only when it has no parent,
        // because Android throws IllegalStateException when a view that already has a parent is
        // added again.
        adView = FootballTrackerApplication.getAdAdView();
        if (adView.getParent() == null) {
            addContainer.addView(adView);
        }
        adView.setAdListener(new AdListener() {
            @Override public void onAdClosed() {}
            @Override public void onAdFailedToLoad(LoadAdError loadAdError) {}
            @Override public void onAdOpened() {}
            @Override public void onAdClicked() {}
            @Override
            public void onAdLoaded() {
                addPlaceholder.setVisibility(View.GONE);
                FootballTrackerApplication.prepareAdView();
            }
        });

        // Masking with 0xffffff drops the alpha byte so only RGB is formatted; for example
        // 0xFF757575 becomes 0x757575, printed as "#757575".
        int color = ContextCompat.getColor(getContext(), R.color.secondary_text) & 0xffffff;
        String colorAsString = String.format("#%06X", color);

        // Opens html and head with a style rule for the text color; the news content is appended
        // right after the head and closed with </html>, with no body tag added.
        String htmlBody = "<html>" +
                "<head>" +
                "<style type='text/css'> " +
                "body {" +
                "color: " + colorAsString + ";" +
                "}" +
                "</style>" +
                "</head>";

        String body = htmlBody + news.getContent() + "</html>";
        // Every width attribute becomes 100% and every height becomes auto, so embedded media
        // scales to the WebView; for example width="640" height="360" turns into width="100%"
        // height="auto".
        body = body.replaceAll("width=\"[^\"]*\"", "width=\"100%\"");
        body = body.replaceAll("height=\"[^\"]*\"", "height=\"auto\"");
        // Removes each bracketed run non-greedily, so "[a] text [b]" keeps only " text " rather
        // than dropping everything from the first [ to the last ].
        body = body.replaceAll("\\[.*?\\]", "");
        // A transparent background lets the fragment background show behind the styled text.
        webNewsContent.setBackgroundColor(Color.TRANSPARENT);
        webNewsContent.loadDataWithBaseURL("", body, "text/html", "UTF-8", "");

        // An empty photo URL hides the image; a URL ending in ".pdf" (case-sensitive) hides the
        // image and shows a download container that opens the URL with ACTION_VIEW; any other URL
        // is loaded into the image view.
        if (TextUtils.isEmpty(news.getPhotoUrl())) {
            newsImageView.setVisibility(View.GONE);
        } else if (news.getPhotoUrl().endsWith(".pdf")) {
            newsImageView.setVisibility(View.GONE);
            downloadContainer.setVisibility(View.VISIBLE);
            downloadContainer.setOnClickListener(view -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(news.getPhotoUrl()));
                startActivity(browserIntent);
            });
        } else {
            Utils.loadImage(parentActivity, news.getPhotoUrl(), newsImageView, -1, null);
        }

        // The date is set only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(news.getFormattedDate())) {
            dateTextView.setText(news.getFormattedDate());
        }

        setFooter();
    }

    /**
     * Runs from initFields and again from onActivityResult, so each call builds a new adapter from
     * the current news and adds the spacing decoration only when none exists, which keeps repeat
     * calls from stacking spacing.
     */
    public void setFooter() {
        // A one-column vertical grid, held as LinearLayoutManager, which GridLayoutManager
        // extends.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        int itemSpacing = getResources().getDimensionPixelSize(R.dimen.item_spacing);

        adapter = new CommentsAdapter(getContext(), news.getPhotoUrl(), news.get_id());
        adapter.refreshTimeline(news.getCommentList());

        if (commentsRecyclerView.getItemDecorationCount() == 0) {
            commentsRecyclerView.addItemDecoration(new SportsItemDecoration(itemSpacing));
        }
        commentsRecyclerView.setLayoutManager(linearLayoutManager);
        commentsRecyclerView.setAdapter(adapter);

        setGoals();
        setCards();
        setComments();

        // The counter row is shown when at least one of the three counts is positive; both request
        // callbacks repeat this check after changing a count.
        newsContentFooter.setVisibility(news.getGoals() > 0 || news.getCards() > 0 || news.getComments() > 0 ? View.VISIBLE : View.GONE);

        like.setOnClickListener(v -> addGoal());
        dislike.setOnClickListener(v -> addCard());
        comment.setOnClickListener(v -> openComments(false));
        newComment.setOnClickListener(v -> openComments(true));
    }

    /**
     * Shows the goal count only when it is positive and tints the icon by the active flag;
     * setCards and setComments follow the same pattern.
     */
    public void setGoals() {
        if (news.getGoals() > 0) {
            likeContent.setText(String.valueOf(news.getGoals()));
            likeContent.setVisibility(View.VISIBLE);
        } else {
            likeContent.setVisibility(View.GONE);
        }
        setActiveIcon(like.getDrawable(), news.isActiveGoals());
    }

    public void setCards() {
        if (news.getCards() > 0) {
            dislikeContent.setText(String.valueOf(news.getCards()));
            dislikeContent.setVisibility(View.VISIBLE);
        } else {
            dislikeContent.setVisibility(View.GONE);
        }
        setActiveIcon(dislike.getDrawable(), news.isActiveCards());
    }

    public void setComments() {
        if (news.getComments() > 0) {
            commentContent.setText(String.valueOf(news.getComments()));
            commentContent.setVisibility(View.VISIBLE);
        } else {
            commentContent.setVisibility(View.GONE);
        }
        setActiveIcon(comment.getDrawable(), news.isActiveComments());
    }

    /**
     * SRC_ATOP tints the drawable's visible pixels: status_red when active, secondary_text
     * otherwise.
     */
    public void setActiveIcon(Drawable icon, boolean active) {
        int color = active ? R.color.status_red : R.color.secondary_text;
        icon.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Acts as a toggle: on status 200 a value of "insert" adds one goal and marks it active, while
     * any other value removes one and clears the flag; for example 3 inactive goals become 4
     * active. Other statuses and errors change nothing.
     */
    public void addGoal() {
        AuthenticationObject auth = api.getAuthentication();
        // The authentication object carries this news id as the target of the request.
        auth.setId(news.get_id());
        Flowable<Status> addNews = apiService.addNewsGoal(auth);
        addNews
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        subscriptions.add(s);
                        // Requests every item at once, so the single Status response is delivered
                        // without further demand.
                        s.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onNext(Status status) {
                        if (status.status == 200) {
                            if ("insert".equals(status.value)) {
                                news.setGoals(news.getGoals() + 1);
                                news.setActiveGoals(true);
                            } else {
                                news.setGoals(news.getGoals() - 1);
                                news.setActiveGoals(false);
                            }
                            setGoals();

                            newsContentFooter.setVisibility(news.getGoals() > 0 || news.getCards() > 0 || news.getComments() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {}
                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Mirrors addGoal for cards: same toggle rule, redraw of the card counter and check of the
     * counter row.
     */
    public void addCard() {
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(news.get_id());
        Flowable<Status> addNews = apiService.addNewsCard(auth);
        addNews
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        subscriptions.add(s);
                        s.request(Long.MAX_VALUE);
                    }
                    @Override
                    public void onNext(Status status) {
                        if (status.status == 200) {
                            if ("insert".equals(status.value)) {
                                news.setCards(news.getCards() + 1);
                                news.setActiveCards(true);
                            } else {
                                news.setCards(news.getCards() - 1);
                                news.setActiveCards(false);
                            }
                            setCards();

                            newsContentFooter.setVisibility(news.getGoals() > 0 || news.getCards() > 0 || news.getComments() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {}
                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * The comment icon opens the screen without the keyboard and the new-comment text opens it
     * with the keyboard; request code 1003 is what onActivityResult matches.
     */
    private void openComments(boolean focusComment) {
        Intent intentDetail = new Intent(parentActivity, PanelCommentsActivity.class);
        intentDetail.putExtra("com.obvodor.footballtracker.NEWS", news);
        intentDetail.putExtra("com.obvodor.footballtracker.OPEN_KEYBOARD", focusComment);
        startActivityForResult(intentDetail, 1003);
    }

    /**
     * Pauses the ad together with the fragment; onResume resumes it.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels every pending request so that no callback reaches the views after unbinding.
        for (Subscription s : subscriptions) {
            s.cancel();
        }
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The shared AdView is removed from this container before it is destroyed, then the
        // application's prepareAdView is called.
        if (adView != null) {
            addContainer.removeView(adView);
            adView.destroy();
            FootballTrackerApplication.prepareAdView();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any result for 1003 that carries extras replaces the
        // News and rebuilds the footer.
        if ((requestCode == 1003) && (data != null) && (data.getExtras() != null)) {
            news = data.getExtras().getParcelable("com.obvodor.footballtracker.NEWS");
            setFooter();
        }
    }

    /**
     * Returns the current News, including counts changed by taps or by the comments screen.
     */
    public News getNews() {
        return news;
    }
}
