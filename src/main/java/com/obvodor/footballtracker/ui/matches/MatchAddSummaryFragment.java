/*
 * Lets the user edit a match's comments and save them to the server. The match arrives as a
 * parcelable argument, and its comments fill the text field in onViewCreated. The confirm button
 * runs updateSummary, which copies the text back into the match and sends it with an
 * authentication map built for that match id. On a 200 status it writes the match through
 * dataHelper and posts an OpenMatchAdminSectionEvent; the close button posts the same event with
 * -1 and saves nothing. Bus registration is tied to onResume and onPause.
 */
package com.obvodor.footballtracker.ui.matches;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.OpenMatchAdminSectionEvent;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class MatchAddSummaryFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.summary)
    EditText summary;
    @BindView(R.id.mainContainer)
    View mainContainer;
    @BindView(R.id.summaryContainer)
    View summaryContainer;
    @BindView(R.id.progress_bar_container)
    View progressBarContainer;

    private Match match;
    /**
     * Application-wide Otto bus, used to post navigation events and, while resumed, to register
     * this fragment.
     */
    private Bus bus =FootballTrackerApplication.getBus();

    /**
     * Stores the match under the same key that onViewCreated reads back, so the fragment must be
     * created through this factory to have a match.
     */
    public static MatchAddSummaryFragment newInstance(Match match) {
        MatchAddSummaryFragment fragment = new MatchAddSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.obvodor.footballtracker.MATCH",match);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getIdView() {
        return R.layout.fragment_add_summary_match;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so the fragment is on the bus only between those
        // two callbacks.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All four views share this listener and onClick dispatches by view id; mainContainer has
        // no case there, so a click on it does nothing.
        summaryContainer.setOnClickListener(this);
        mainContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        match = getArguments().getParcelable("com.obvodor.footballtracker.MATCH");

        // With no match the text field stays empty; the click listeners above are attached either
        // way.
        if( match == null)
            return;

        summary.setText(match.getComments());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.summaryContainer:
                setFocusOnSummary();
                break;
            case R.id.confirm_button:
                updateSummary();
                break;
            case R.id.close_button:
                // Leaves without saving by posting the section event with -1, the same value
                // MatchCompatActivity posts on back press.
                bus.post(new OpenMatchAdminSectionEvent(-1));
                break;
        }
    }

    private void setFocusOnSummary(){
        summary.requestFocus();
        InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard attaches to the summary field;
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(summary, InputMethodManager.SHOW_IMPLICIT);
    }

    private void updateSummary(){
        // The progress overlay is shown before the request, and every path in onNext and onError
        // hides it again.
        progressBarContainer.setVisibility(View.VISIBLE);

        // The in-memory match gets the new text before the request, so it keeps that text even if
        // the server rejects it; only the success path stores it through dataHelper.
        match.setComments(summary.getText().toString());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The authentication object takes this match's id before its map is built, so the request
        // names the match; the only extra parameter is "comments".
        AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(match.get_id());

        HashMap<String,Object> params = new HashMap<>();
        params.put("comments",match.getComments());

        // The request is made on a new thread, and its results are delivered on the main thread so
        // the callbacks can update views.
        apiService.updateMatchSummary(authentication.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items, so every Status emitted reaches
                        // onNext.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A callback can arrive after the fragment is detached; the isAdded check
                        // then skips the snackbar and view updates.
                        if(!isAdded())
                            return;
                        Utils.showSnackBarFeedback(MatchAddSummaryFragment.this,R.string.stats_error);
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Status status) {
                        if(!isAdded())
                            return;
                        // Only a status of 200 counts as success; any other value shows the same
                        // error message as a failed request.
                        if(status.status == 200){
                            dataHelper.updateMatch(match);
                            Utils.showSnackBarFeedback(MatchAddSummaryFragment.this,R.string.summary_save_confirmation);
                            // After a successful save, the section event is posted with 14.
                            bus.post(new OpenMatchAdminSectionEvent(14));
                        } else {
                            Utils.showSnackBarFeedback(MatchAddSummaryFragment.this,R.string.stats_error);
                        }
                        progressBarContainer.setVisibility(View.GONE);
                    }
                });


    }

}
