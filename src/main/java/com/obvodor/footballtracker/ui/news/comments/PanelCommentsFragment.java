/*
 * Fragment form of the comments screen: it takes a news item through its arguments, shows the
 * three header counters, loads the item's comments into a list and toggles the send button as the
 * user types. newInstance must be used to create it, since onViewCreated reads the news from the
 * arguments. It only reads comments and returns no result. Its load callbacks check isAdded before
 * touching the UI, and a failed load is reported with a short toast.
 */
package com.obvodor.footballtracker.ui.news.comments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.obvodor.footballtracker.model.CommentList;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.VerticalItemDecoration;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class PanelCommentsFragment extends BaseFragment {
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

    private News news;

    /**
     * Stores news in the arguments bundle under the key onViewCreated reads; arguments are kept
     * when the fragment is recreated, unlike constructor parameters.
     */
    public static PanelCommentsFragment newInstance(News news) {
        PanelCommentsFragment fragment = new PanelCommentsFragment();

        Bundle args = new Bundle();

        args.putParcelable("com.obvodor.footballtracker.NEWS", news);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getIdView() {
        return 2131492963;
    }

    // Life cycle
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must hold the news set by newInstance, because get_id() is called on it
        // next.
        news = getArguments().getParcelable("com.obvodor.footballtracker.NEWS");

        // The adapter is bound to this item's id; loadComments later fills it.
        commentsAdapter = new CommentsAdapter(parentActivity, "", news.get_id());

        int spacing = getResources().getDimensionPixelSize(2131165831);

        // One column, vertical, not reversed: rows stack like a plain list, with the spacing
        // decoration between them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);

        commentsRecycler.addItemDecoration(new VerticalItemDecoration(spacing));
        commentsRecycler.setLayoutManager(gridLayoutManager);
        commentsRecycler.setAdapter(commentsAdapter);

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
                // Hidden while the field is empty, shown once it holds any text.
                sendComment.setVisibility((s.length() == 0) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing to do
            }
        });
    }

    /**
     * LIKES
     */
    public void setGoals() {
        // Zero or negative counts hide the counter; for example 2 shows "2" and 0 hides it.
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
        // Shows the comment count from news as passed in; nothing here updates it.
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
        // The client and authentication are built on every call; the news id set on the
        // authentication object selects which item's comments are fetched.
        Api api = new Api(new FootballtrackerPreferences(parentActivity));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authenticationObject = api.getAuthentication();

        authenticationObject.setId(news.get_id());


        apiService.getEventNewsComments(authenticationObject)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<CommentList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand, so every emitted list is delivered.
                        s.request(Long.MAX_VALUE);
                    }


                    @Override
                    public void onNext(CommentList commentList) {
                        // The response can arrive after the fragment has been detached; returning
                        // early then avoids updating an adapter whose screen is gone.
                        if (!isAdded())
                            return;

                        commentsAdapter.refreshTimeline(commentList.getComments());
                    }


                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded())
                            return;

                        // The failure is reported with a toast and the list keeps what it showed
                        // before.
                        Toast.makeText(parentActivity, "Could not load comments", Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }
}
