/*
 * Hosts the checkout screen and completes PayPal payments for it. onCreate starts PayPalService
 * with the static config, reads the cart list from the launching intent under the key CartFragment
 * writes, and adds CartCheckoutFragment to the layout. The fragment starts PaymentActivity, and
 * the result comes back through onActivityResult here, which does not check the request code. An
 * approved proof of payment has its payment id sent to the server by paymentDone. onDestroy stops
 * the service that onCreate started, so the two calls bracket the activity's lifetime.
 */
package com.obvodor.footballtracker.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.reactivestreams.Subscription;

public class CartCheckoutCompatActivity extends BaseCompatActivity {

    @Override
    public int getLayoutId() {
        return 2131492956;
    }


    // PayPal Code
    public static PayPalConfiguration config = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .clientId("YOUR_PAYPAL_CLIENT_ID");
    /**
     * Used as the tag of the fragment transaction in loadFragment.
     */
    private static final String TAG = CartCheckoutCompatActivity.class.getName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is started with the same configuration object that CartCheckoutFragment
        // later passes to PaymentActivity, so both sides use one environment and client id.
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);

        // This key must match the one CartFragment.onClick uses to put the list. If the extra is
        // missing, getParcelableArrayListExtra returns null, and that null is handed on to the
        // fragment unchanged.
        ArrayList<Element> cartItems = getIntent().getParcelableArrayListExtra("com.obvodor.footballtracker.CART");

        loadFragment(cartItems);
    }

    @Override
    public void onDestroy() {
        // Stops the service before super.onDestroy, pairing with the startService call in
        // onCreate.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    private void loadFragment(ArrayList<Element> cartItems) {
        CartCheckoutFragment fragment = CartCheckoutFragment.newInstance(cartItems);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is tagged with this activity's TAG so it can be looked up by tag through
        // the fragment manager.
        ft.add(2131296937, fragment, TAG);
        ft.commit();
    }


    // PayPal ActivityResult Code
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the fragment manager can dispatch the result to a fragment. After
        // that, any RESULT_OK result that carries a confirmation is treated as a PayPal payment,
        // whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the screen unchanged and shows no
        // message.
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm =
                    data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    // Only the state string "approved" leads to the server call. Any other state
                    // shows the error snackbar and sends nothing.
                    if (confirm.getProofOfPayment().getState().equals("approved")) {
                        paymentDone(confirm.getProofOfPayment().getPaymentId());
                    } else {
                        Snackbar.make(getWindow().getDecorView().getRootView(), getString(2131820986), Snackbar.LENGTH_LONG).show();
                    }
                    confirm.toJSONObject().toString(4);
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Reports a completed PayPal payment. The PayPal payment id goes into the auth map under "_id"
     * and is posted with payInApp. The request runs on a new thread and its callbacks run on the
     * main thread, so they may touch views. A 200 status shows a dialog that finishes this
     * activity, while any other status or a request error shows the same error snackbar.
     */
    private void paymentDone(String paymentId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject auth = api.getAuthentication();
        HashMap<String, Object> authenticationMap = new HashMap<>();
        authenticationMap.put("_id", paymentId);
        Flowable<Status> call = apiService.payInApp(auth.getAuthenticationMap(authenticationMap));

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit so the Status is delivered as soon as it arrives.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        if (status.status == 200) {
                            DialogManager.showAlertAndFinishActivity(CartCheckoutCompatActivity.this, getString(2131821574));
                        } else {
                            Utils.showSnackBarFeedback(getWindow().getDecorView().getRootView(), getString(2131820986));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(getWindow().getDecorView().getRootView(), getString(2131820986));

                    }

                    // Nothing more happens here; all feedback is given in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
