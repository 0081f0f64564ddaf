/*
 * Dialog that collects free-text feedback and posts it to the server. newInstance stores a "from"
 * code in the arguments, and onViewCreated reads it back to choose the body text after setting the
 * button titles. A positive click with empty text shows a snackbar and keeps the dialog open.
 * Otherwise sendFeedback starts an asynchronous request, and the inherited handler dismisses the
 * dialog without waiting for a reply.
 */
package com.obvodor.footballtracker.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class FeedbackDialog extends FtDialog {

    private static final String TAG = FeedbackDialog.class.getSimpleName();

    @BindView(R.id.feedbackEditText)
    EditText feedbackEditText;

    public static FeedbackDialog newInstance(int from) {
        FeedbackDialog f = new FeedbackDialog();
        Bundle args = new Bundle();
        // Read back in onViewCreated. A value of 0 keeps the feedback body text, and any other
        // value selects the information text.
        args.putInt("from", from);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The title and body setters work here because FtDialog.onCreateView has already inflated
        // and bound the views.
        super.onViewCreated(view, savedInstanceState);
        setNegativeTitle(R.string.cancel);
        setPositiveTitle(R.string.ok_copy);


        // Assumes the dialog came from newInstance. A dialog built with the plain constructor has
        // no arguments, and getArguments() returns null.
        int from = getArguments().getInt("from");

        int stringId = R.string.feedback_body_copy;

        // Example: newInstance(1) gives from = 1, which is not 0, so the body becomes
        // information_body_copy.
        if (from != 0) {
            stringId = R.string.information_body_copy;
        }

        setBodyText(stringId);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_feedback;
    }

    @Override
    public void onPositiveClick() {
        String feedback = feedbackEditText.getText().toString();
        if (TextUtils.isEmpty(feedback)) {
            Utils.showSnackBarFeedback(this, R.string.feedback_empty);
        } else {
            // Only starts the request. The dialog is dismissed on the next line, before any
            // response arrives.
            sendFeedback(feedback);
            super.onPositiveClick();
        }
    }


    private void sendFeedback(String feedback) {
        // Needs the hosting activity, so this must run while the dialog is attached, which holds
        // during a click.
        Api api = new Api(new FootballtrackerPreferences(getLifecycleActivity()));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject authentication = api.getAuthentication();

        HashMap<String, Object> body = new HashMap<>();
        body.put("feedback", feedback);


        // The request body is whatever getAuthenticationMap builds from the feedback map; nothing
        // else is added here.
        Flowable<Status> call = apiService.sendFeedback(authentication.getAuthenticationMap(body));

        // The request runs on a new thread, and its callbacks are delivered on the main thread.
        call.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded number of items, so backpressure never holds the
                        // response back.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are logged under TAG with the stack trace, and nothing is shown
                        // to the user.
                        Log.e(TAG, "Sending feedback failed", t);
                        //TODO: handle error
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
