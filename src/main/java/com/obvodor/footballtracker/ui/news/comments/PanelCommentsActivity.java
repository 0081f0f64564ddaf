/*
 * Shows the comments of one news item passed in through the starting intent, with a header of
 * three counters and a footer for writing a new comment. onCreate reads the news and a keyboard
 * flag from the intent and wires the recycler to a CommentsAdapter. It then fills the header,
 * starts the comment download and attaches the footer listeners, in that order. The news object is
 * the shared state: the header methods read its counts, and a successful post increments its
 * comment count and prepends the comment to its list. On back, that updated news is handed to the
 * caller as the activity result.
 */
package com.obvodor.footballtracker.ui.news.comments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CommentsAdapter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Comment;
import com.obvodor.footballtracker.model.CommentList;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.views.VerticalItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class PanelCommentsActivity extends BaseCompatActivity {
    private static final String TAG = PanelCommentsActivity.class.getSimpleName();

    @BindView(R.id.comments_recycler)
    RecyclerView commentsRecycler;

    @BindView(R.id.num_likes)
    TextView numLikes;

    @BindView(R.id.num_dislikes)
    TextView numDislikes;

    @BindView(R.id.num_comments)
    TextView numComments;

    // FOOTER
    @BindView(R.id.new_comment)
    EditText newComment;

    @BindView(R.id.send_comment_spinner)
    ProgressBar sendCommentSpinner;

    @BindView(R.id.send_comment)
    ImageButton sendComment;

    private CommentsAdapter commentsAdapter;

    /**
     * Item whose comments are shown; set in onCreate from the intent and changed by addComment, so
     * the caller receives the new count and list on back.
     */
    private News news;

    /**
     * Read from the intent; when true, the keyboard is shown for the comment field once the
     * initial comment load completes.
     */
    private boolean openKeyboard;

    @Override
    public int getLayoutId() {
        // Layout resource for this screen; the same value as getIdView returns.
        return 2131492963;
    }

    public int getIdView() {
        return 2131492963;
    }

    // Life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The news extra uses the same key as the result put in onBackPressed, and it must be
        // present, because get_id() is called on it right below.
        news = this.getIntent().getParcelableExtra("com.obvodor.footballtracker.NEWS");
        openKeyboard = this.getIntent().getBooleanExtra("com.obvodor.footballtracker.OPEN_KEYBOARD", false);

        // The adapter is bound to this item's id before any comments arrive; loadComments later
        // replaces its contents.
        commentsAdapter = new CommentsAdapter(this, "", news.get_id());

        int spacing = getResources().getDimensionPixelSize(2131165831);

        // A one-column vertical grid lays rows out like a plain vertical list, and the decoration
        // adds the spacing dimension between them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);

        commentsRecycler.addItemDecoration(new VerticalItemDecoration(spacing));
        commentsRecycler.setLayoutManager(gridLayoutManager);
        commentsRecycler.setAdapter(commentsAdapter);

        // Header and footer only read news and attach listeners, so they can run while the comment
        // request is still in flight.
        loadHeader();
        loadComments();
        loadFooter();
    }

    private void loadHeader() {
        setGoals();
        setCards();
        setComments();
    }

    private void loadFooter() {
        newComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is hidden while the field is empty and shown as soon as one
                // character is typed; onNext's setText("") also passes through here and hides it.
                sendComment.setVisibility((s.length() == 0) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing to do
            }
        });

        // Clicks go to addComment, which ignores empty text on its own.
        sendComment.setOnClickListener((view)-> addComment());
    }

    /**
     * LIKES
     */
    public void setGoals() {
        // Counts of zero or less hide the counter instead of showing "0"; for example 3 shows the
        // text "3" and 0 hides the view.
        int likes = news.getGoals();

        if (likes > 0) {
            numLikes.setText(String.valueOf(news.getGoals()));

            numLikes.setVisibility(View.VISIBLE);
        } else
            numLikes.setVisibility(View.GONE);
    }

    /**
     * DISLIKES
     */
    public void setCards() {
        // Same rule as setGoals: only a positive count is shown.
        int cards = news.getCards();

        if (cards > 0) {
            numDislikes.setText(String.valueOf(cards));

            numDislikes.setVisibility(View.VISIBLE);
        } else
            numDislikes.setVisibility(View.GONE);
    }

    /**
     * COMMENTS
     */
    public void setComments() {
        // Also called after each successful post, so the counter appears once the count goes from
        // 0 to 1.
        int comments = news.getComments();

        if (comments > 0) {
            numComments.setText(String.valueOf(news.getComments()));

            numComments.setVisibility(View.VISIBLE);
        } else
            numComments.setVisibility(View.GONE);
    }

    /**
     * Call the comments
     */
    public void loadComments() {
        // Authentication is built from stored preferences; setting the news id on it makes the
        // request target this item's comments.
        Api api = new Api(new FootballtrackerPreferences(this));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = api.getAuthentication();

        authenticationObject.setId(news.get_id());


        // The request runs on a new background thread and its results are delivered on the main
        // thread, where views may be touched.
        apiService.getEventNewsComments(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<CommentList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests unbounded demand so every emitted list is delivered without
                        // further request calls.
                        s.request(Long.MAX_VALUE);
                    }


                    @Override
                    public void onNext(CommentList commentList) {
                        // Each emitted list replaces what the adapter currently shows.
                        commentsAdapter.refreshTimeline(commentList.getComments());
                    }


                    @Override
                    public void onError(Throwable t) {
                    }


                    @Override
                    public void onComplete() {
                        // Showing the keyboard only on completion gives the field focus after the
                        // list has loaded; on error this step is skipped.
                        if (openKeyboard)
                            Utils.showKeyboard(PanelCommentsActivity.this, newComment);
                    }
                });
    }

    /**
     * Send a new comment
     */
    public void addComment() {
        String newCommentStr = newComment.getText().toString();

        // Empty input does nothing: no request is sent and the footer state is left untouched.
        if (TextUtils.isEmpty(newCommentStr))
            return;

        // Disabling the field and swapping the button for the spinner blocks a second send while
        // this one is pending; onError and onComplete undo it.
        newComment.setEnabled(false);
        sendCommentSpinner.setVisibility(View.VISIBLE);
        sendComment.setVisibility(View.INVISIBLE);

        HashMap<String, Object> values = new HashMap<>();
        // The text travels as the "comment" entry and is merged with the authentication data by
        // getAuthenticationMap.
        values.put("comment", newCommentStr);

        AuthenticationObject authenticationObject = api.getAuthentication();

        authenticationObject.setId(news.get_id());

        apiService.addNewsComment(authenticationObject.getAuthenticationMap(values))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Comment>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }


                    @Override
                    public void onNext(Comment comment) {
                        // A null item is ignored, leaving the adapter, the field and the counts
                        // unchanged.
                        if (comment == null)
                            return;

                        commentsAdapter.addElement(comment);
                        // scroll to the new comment
                        commentsRecycler.scrollToPosition(0);

                        // Clearing the field fires the text watcher, which hides the send button.
                        newComment.setText("");

                        // update the number of comments
                        news.setComments(news.getComments() + 1);

                        // update the comment list
                        news.getCommentList().add(0, comment);

                        // Refreshes the counter from the incremented count, e.g. 4 becomes 5.
                        setComments();
                    }


                    @Override
                    public void onError(Throwable t) {
                        // let the user retry
                        newComment.setEnabled(true);
                        // Restores the send button so the text, still in the field, can be sent
                        // again.
                        sendCommentSpinner.setVisibility(View.GONE);
                        sendComment.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onComplete() {
                        newComment.setEnabled(true);
                        sendCommentSpinner.setVisibility(View.GONE);
                        // The button stays hidden because onNext emptied the field; it reappears
                        // on the next keystroke.
                        sendComment.setVisibility(View.GONE);

                        Utils.hideKeyboard(PanelCommentsActivity.this);
                    }
                });
    }

    /**
     * On back pressed
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // Returns the possibly updated news under the same key it arrived with, so the caller can
        // refresh its count and list.
        returnIntent.putExtra("com.obvodor.footballtracker.NEWS", news);
        setResult(RESULT_OK, returnIntent);

        // setResult has to come before this call, which finishes the activity and delivers the
        // result.
        super.onBackPressed();
    }
}
