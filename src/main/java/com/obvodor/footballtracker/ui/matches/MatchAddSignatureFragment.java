/*
 * Lets the user draw a signature for a match event and uploads it. The MatchEvent arrives through
 * the fragment arguments. On confirm, if the canvas is not empty, the drawing is scaled to fit 500
 * by 500, encoded as base64 and sent with the match, team and player ids. The host learns the
 * outcome through the interface given to setInterface: closing reports false, and a reply with
 * status 200 reports true. setInterface must be called before either button is pressed, because
 * onClick uses the interface without a null check.
 */
package com.obvodor.footballtracker.ui.matches;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.matches.arbitrate.AddMatchEventActivity;
import com.kyanogen.signatureview.SignatureView;
import com.obvodor.footballtracker.R;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class MatchAddSignatureFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.main_container)
    View mainContainer;

    @BindView(R.id.progress_bar_container)
    View progressBarContainer;

    @BindView(R.id.close_button)
    ImageView closeButton;

    @BindView(R.id.confirm_button)
    TextView confirmButton;

    @BindView(R.id.clear_signature)
    TextView clearSignature;

    @BindView(R.id.signature_view)
    SignatureView signatureView;


    /**
     * Read in onViewCreated. It supplies the match id for authentication and the team and player
     * ids for the upload.
     */
    private MatchEvent matchEvent;


    /**
     * The host callback. It is not stored in the arguments, so a recreated fragment has it only if
     * setInterface is called again.
     */
    private AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface;

    /**
     * @return A new instance of fragment
     */
    public static MatchAddSignatureFragment newInstance(MatchEvent matchEvent) {
        MatchAddSignatureFragment fragment = new MatchAddSignatureFragment();
        Bundle bundle = new Bundle();
        // onViewCreated reads the event back under this same key.
        bundle.putParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT", matchEvent);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setInterface(AddMatchEventActivity.OnAddMatchEventInterface onAddMatchEventInterface) {
        this.onAddMatchEventInterface = onAddMatchEventInterface;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        matchEvent = getArguments().getParcelable("com.obvodor.footballtracker.EXTRA_MATCH_EVENT");

        closeButton.setOnClickListener(this);
        // mainContainer matches no case in onClick, so a tap on it only consumes the click.
        mainContainer.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearSignature.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                onAddMatchEventInterface.onCloseFragment(false);
                break;
            case R.id.confirm_button:
                // With an empty canvas, confirm does nothing and gives no feedback.
                if (!signatureView.isBitmapEmpty()) {
                    updateSignature();
                }
                break;
            case R.id.clear_signature:
                // Clears the drawing only; nothing is sent.
                signatureView.clearCanvas();
                break;
        }
    }


    /**
     * Scales the signature to fit within 500x500 and uploads it as base64.
     */
    private void updateSignature() {
        Bitmap bitmap = signatureView.getSignatureBitmap();
        float maxSize = 500;

        // Uses the smaller of the two ratios so the longer side lands on 500. A 1000 by 800
        // drawing gives min(0.5, 0.625) = 0.5, so it becomes 500 by 400. A 250 by 200 drawing
        // gives min(2, 2.5) = 2, so small drawings are scaled up to the same 500 by 400.
        float scale = Math.min(maxSize / bitmap.getWidth(), maxSize / bitmap.getHeight());

        Matrix matrix = new Matrix();

        matrix.postScale(scale, scale);

        // createBitmap applies the matrix with filtering turned on and returns a new bitmap.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        String imageBase64 = ImageProvider.getBase64ImageFromBitmap(scaledBitmap);

        AuthenticationObject authentication = api.getAuthentication();
        // The match id goes into the authentication object, while the team and player ids travel
        // in the parameters.
        authentication.setId(matchEvent.getIdMatch());

        HashMap<String, Object> params = new HashMap<>();
        params.put("signature", imageBase64);
        params.put("id_team", matchEvent.getIdTeam());
        params.put("id_player_signature", matchEvent.getIdPlayer());

        progressBarContainer.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Flowable<Status> sportTypeCall = apiService.updateSignature(authentication.getAuthenticationMap(params));
        sportTypeCall
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The reply can arrive after the fragment is detached. isAdded guards the
                        // views and getString, which throws on a detached fragment.
                        if (isAdded()) {
                            Toast.makeText(parentActivity, getString(2131820969), Toast.LENGTH_LONG).show();
                            progressBarContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Status status) {
                        if (isAdded()) {
                            progressBarContainer.setVisibility(View.GONE);
                            // On any other status the overlay is hidden, but the fragment stays
                            // open with the signature intact and no message is shown.
                            if (status.status == 200) {
                                onAddMatchEventInterface.onCloseFragment(true);
                            }
                        }
                    }

                });
    }


    @Override
    public int getIdView() {
        return 2131493287;
    }

}
