/*
 * Binds one timeline news card: image or team crest, headline, cleaned text, counters for goals,
 * cards and comments, and an inline comment list. initNews stores the item and listener, then
 * setFooter builds the comment list and calls the three counter setters. addGoal, addCard and
 * publishNews send requests on a new thread and handle replies on the main thread. Each changes
 * the News object it started with and redraws only if the holder still shows that object. Taps on
 * the card and on the comment controls go to the CommentsListener given at bind time.
 */
package com.obvodor.footballtracker.adapters.holders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CommentsAdapter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.listeners.CommentsListener;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.ui.views.SportsItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class VHNews extends ViewHolderWithClick {

    //Constants
    private final Api api;
    /**
     * Built from ApiClient.getClient() in the constructor; every request here goes through it,
     * while api supplies the authentication object sent with each call.
     */
    private final ApiInterface apiService;
    /**
     * Replaced with a new adapter on every setFooter call.
     */
    CommentsAdapter adapter;

    //Variables
    public CardView cardView;
    public ImageView newsImage, crest, like, dislike, comment;
    public View newsContentFooter, newsContainer, publishContainer, commentFooter;
    public News news;
    public TextView commentContent, likeContent, dislikeContent, headline, content, newComment, publishButton;
    public ProgressBar publishProgress;
    RecyclerView commentsRecyclerView;
    /**
     * Null until initNews runs, which is why each use checks it first.
     */
    private CommentsListener commentsListener;

    //Constructor
    public VHNews(Context context, View view, Api api) {
        super(context, view, true);

        this.api = api;
        apiService = ApiClient.getClient().create(ApiInterface.class);

        cardView = view.findViewById(R.id.card_view);
        newsContainer = view.findViewById(R.id.container_news);
        newsImage = view.findViewById(R.id.news_image);
        crest = view.findViewById(R.id.crest);
        headline = view.findViewById(R.id.headline);
        content = view.findViewById(R.id.news_content);
        like = view.findViewById(R.id.icon_like);
        dislike = view.findViewById(R.id.icon_dislike);
        comment = view.findViewById(R.id.icon_comment);
        likeContent = view.findViewById(R.id.like_content);
        dislikeContent = view.findViewById(R.id.dislike_content);
        commentContent = view.findViewById(R.id.comment_content);
        newsContentFooter = view.findViewById(R.id.news_content_footer);
        newComment = view.findViewById(R.id.new_comment);
        commentsRecyclerView = view.findViewById(R.id.comments_recycler_view);
        publishButton = view.findViewById(R.id.btn_publish);
        commentFooter = view.findViewById(R.id.comment_footer);
        publishContainer = view.findViewById(R.id.publish_container);
        publishProgress = view.findViewById(R.id.publish_progress);

        //Add Listeners
        newsContainer.setOnClickListener(this);
        like.setOnClickListener(v -> addGoal());
        dislike.setOnClickListener(v -> addCard());
        comment.setOnClickListener(v -> openComments());
        // The new-comment field and the comment icon both open comments for this item, passing
        // true here and false in openComments.
        newComment.setOnClickListener(v -> {
            if (commentsListener != null)
                commentsListener.onOpenComments(news, true);
        });
    }

    @Override
    public void onClick(View view) {
        if (commentsListener != null)
            commentsListener.openNews(news);
    }

    /**
     * Must run on every rebind, since it resets the views that an earlier item or a publish may
     * have changed; getTimelineType() must not be null because equals is called on it.
     */
    public void initNews(News news, String teamCrestUrl, Resources resources, CircleTransform circleTransform, CommentsListener commentsListener) {
        this.commentsListener = commentsListener;
        this.news = news;

        //Foto
        if (news.getTimelineType().equals("matchDay")) {
            //Imagen diaria
            Utils.loadImage(context, teamCrestUrl, crest, -1, circleTransform, null);
            crest.setVisibility(View.VISIBLE);
            newsImage.setVisibility(View.GONE);
            // A matchDay item gets a localised headline that is also written back into the News,
            // so later receivers of the object, such as openNews on a tap, see the same text.
            headline.setText(resources.getString(R.string.matches_info_today));
            news.setHeadline(resources.getString(R.string.matches_info_today));
        } else {
            crest.setVisibility(View.GONE);
            newsImage.setVisibility(View.VISIBLE);
            // Without a photo the image falls back to the team crest, and without that to a
            // placeholder background with the image cleared, so no earlier picture stays in a
            // reused view.
            if (TextUtils.isEmpty(news.getPhotoUrl())) {
                if (TextUtils.isEmpty(teamCrestUrl)) {
                    newsImage.setImageDrawable(null);
                    newsImage.setBackgroundResource(R.drawable.news_placeholder);
                } else
                    Utils.loadImage(context, teamCrestUrl, newsImage, R.drawable.news_placeholder, null);
            } else {
                // A photo URL ending in .pdf is not loaded; the error drawable is shown instead.
                if (news.getPhotoUrl().endsWith(".pdf")) {
                    newsImage.setImageDrawable(null);
                    newsImage.setBackgroundResource(R.drawable.error);
                } else
                    Utils.loadImage(context, news.getPhotoUrl(), newsImage, R.drawable.news_placeholder, null);
            }
            headline.setText(news.getHeadline());
        }

        cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryLight));

        // Reset on every bind so a reused holder does not keep the publish state of an earlier
        // item.
        publishContainer.setVisibility(View.GONE);
        commentFooter.setVisibility(View.VISIBLE);

        setFooter();

        //Controlamos content
        String contentString = Html.fromHtml(news.getContent()).toString();
        // Newlines and no-break spaces become plain spaces. The lazy regex then drops each
        // bracketed part on its own, so "a [x] b [y] c" becomes "a  b  c" instead of losing " b "
        // as well.
        contentString = contentString.replace('\n', ' ');
        contentString = contentString.replace('\u00a0', ' ');
        contentString = contentString.replaceAll("\\[.*?\\]", "");
        // U+FFFC is the object replacement character that Html.fromHtml leaves for embedded
        // images; it becomes a space before the final trim.
        contentString = contentString.replace('\uFFFC', ' ');
        contentString = contentString.trim();

        content.setText(contentString);
    }

    public void setFooter() {
        // A one-column grid lays the comments out as a vertical list; the layout manager and
        // adapter are rebuilt per call, so the list shows the current item's comments.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        int space = context.getResources().getDimensionPixelSize(R.dimen.item_timeline_comment_space);
        adapter = new CommentsAdapter(context, news.getPhotoUrl(), news.get_id());
        adapter.refreshTimeline(news.getCommentList());
        // Decorations accumulate on a RecyclerView, so the spacing is added only the first time;
        // adding it on each bind of a reused holder would stack the gaps.
        if (commentsRecyclerView.getItemDecorationCount() == 0)
            commentsRecyclerView.addItemDecoration(new SportsItemDecoration(space));
        commentsRecyclerView.setLayoutManager(layoutManager);
        commentsRecyclerView.setAdapter(adapter);

        // Counters are set first; the footer is then shown if any count is above zero (0 goals, 0
        // cards, 2 comments still shows it) and hidden only when all three are 0.
        setGoals();
        setCards();
        setComments();

        //Establezco si tengo que ocultar o mostrar el footer
        newsContentFooter.setVisibility((news.getGoals() > 0 || news.getCards() > 0 || news.getComments() > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the goal count only when it is positive, and tints the icon by the item's
     * isActiveGoals flag.
     */
    public void setGoals() {
        //Establecemos en el botón de like el numero de likes tochos
        if (news.getGoals() > 0) {
            likeContent.setText(String.valueOf(news.getGoals()));
            likeContent.setVisibility(View.VISIBLE);
        } else
            likeContent.setVisibility(View.GONE);

        setActiveIcon(like.getDrawable(), news.isActiveGoals());
    }

    /**
     * Same pattern as setGoals, using the card count and isActiveCards.
     */
    public void setCards() {
        //Establecemos en el botón de dislike el numero de dislikes tochos
        if (news.getCards() > 0) {
            dislikeContent.setText(String.valueOf(news.getCards()));
            dislikeContent.setVisibility(View.VISIBLE);
        } else
            dislikeContent.setVisibility(View.GONE);

        setActiveIcon(dislike.getDrawable(), news.isActiveCards());
    }

    /**
     * Same pattern for the comment count and isActiveComments; nothing in this class changes this
     * count.
     */
    public void setComments() {
        //Establecemos en el botón de comment el numero de comentarios
        if (news.getComments() > 0) {
            commentContent.setText(String.valueOf(news.getComments()));
            commentContent.setVisibility(View.VISIBLE);
        } else
            commentContent.setVisibility(View.GONE);

        setActiveIcon(comment.getDrawable(), news.isActiveComments());
    }

    /**
     * Active icons get the accent colour and inactive ones colorActive; SRC_ATOP recolours only
     * the icon's own opaque pixels. The colour is read through the application context.
     */
    public void setActiveIcon(Drawable icon, boolean active) {
        int iconColor = active ? R.color.colorAccent : R.color.colorActive;
        icon.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), iconColor), PorterDuff.Mode.SRC_ATOP);
    }

    public void addGoal() {
        // The item is captured now because the holder may be rebound to another News before the
        // reply arrives; the count is then corrected on the original object.
        final News target = news;
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(news.get_id());
        apiService.addNewsGoal(auth)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Requests every item at once, so replies are never held back by
                        // backpressure.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // Only a 200 status changes anything. The value "insert" means a goal was
                        // added, so 3 goals become 4 and the icon turns active; any other value
                        // counts as a removal, so 3 become 2 and the icon goes inactive.
                        if (status.status == 200) {
                            if ("insert".equals(status.value)) {
                                target.setGoals(target.getGoals() + 1);
                                target.setActiveGoals(true);
                            } else {
                                target.setGoals(target.getGoals() - 1);
                                target.setActiveGoals(false);
                            }

                            if (news == target) {
                                setGoals();

                                //Establezco si tengo que ocultar o mostrar el footer
                                newsContentFooter.setVisibility((news.getGoals() > 0 || news.getCards() > 0 || news.getComments() > 0) ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void addCard() {
        // Mirrors addGoal for cards: the same capture of the item and the same threading, with
        // "insert" adding one card and any other value removing one.
        final News target = news;
        AuthenticationObject auth = api.getAuthentication();
        auth.setId(news.get_id());
        apiService.addNewsCard(auth)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        if (status.status == 200) {
                            if ("insert".equals(status.value)) {
                                target.setCards(target.getCards() + 1);
                                target.setActiveCards(true);
                            } else {
                                target.setCards(target.getCards() - 1);
                                target.setActiveCards(false);
                            }

                            if (news == target) {
                                setCards();
                                //Establezco si tengo que ocultar o mostrar el footer
                                newsContentFooter.setVisibility((news.getGoals() > 0 || news.getCards() > 0 || news.getComments() > 0) ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void publishNews() {
        // Progress shows and the button stays disabled until the request ends, which blocks a
        // second publish while one is in flight.
        final News target = news;
        publishProgress.setVisibility(View.VISIBLE);
        publishButton.setEnabled(false);

        AuthenticationObject auth = api.getAuthentication();
        auth.setId(news.get_id());

        // The body carries the event id and status 1, merged into the authentication map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id_event", news.getIdEvent());
        map.put("status", 1);
        apiService.publishEventNews(auth.getAuthenticationMap(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        if (status.status == 200) {
                            target.setPublished(1);
                            // Only the views of the item still bound change: the publish button
                            // hides, the comment footer shows and the card takes the normal
                            // background colour.
                            if (news == target) {
                                publishButton.setVisibility(View.GONE);
                                commentFooter.setVisibility(View.VISIBLE);
                                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryLight));
                            }
                        }
                    }

                    // Both endings, error and completion, clear the progress and re-enable the
                    // button, whether or not the holder was rebound in the meantime.
                    @Override
                    public void onError(Throwable t) {
                        publishProgress.setVisibility(View.GONE);
                        publishButton.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        publishProgress.setVisibility(View.GONE);
                        publishButton.setEnabled(true);
                    }
                });
    }

    private void openComments() {
        if (commentsListener != null)
            commentsListener.onOpenComments(news, false);
    }
}
