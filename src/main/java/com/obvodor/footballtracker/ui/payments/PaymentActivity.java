/*
 * Shows a chosen plan and, when its price is above zero, has Stripe collect a payment method
 * before handing off to CheckoutActivity. A priced plan starts a CustomerSession whose key
 * provider fetches an ephemeral key from the app's API. Once a key arrives on the main thread, the
 * PaymentSession is built. Its listener either reopens method selection or, when the data is ready
 * to charge, records the method id and calls openCheckout. A free plan goes to checkout at once.
 */
package com.obvodor.footballtracker.ui.payments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.PaymentToken;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.stripe.android.CustomerSession;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.PaymentSession;
import com.stripe.android.PaymentSessionConfig;
import com.stripe.android.PaymentSessionData;
import com.stripe.android.model.PaymentMethod;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class PaymentActivity extends BaseCompatActivity {

    @BindView(R.id.start_payment_flow_button)
    Button startPaymentFlowButton;
    @BindView(R.id.progresBar)
    View progresBar;
    @BindView(R.id.plan_name)
    TextView planName;
    @BindView(R.id.plan_price)
    TextView planPrice;
    @BindView(R.id.plan_description)
    TextView planDescription;

    /**
     * Assigned only in setupPaymentSession, after a successful ephemeral key response.
     */
    private PaymentSession paymentSession;
    private Plan plan;

    /**
     * Id of the method Stripe reports as ready to charge, which is sent to CheckoutActivity. It
     * stays at its initial value for a free plan.
     */
    private String selectedPaymentMethod = "";

    @Override
    protected boolean checkPlans() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The plan comes as a Parcelable extra under the same key that PlansActivity and
        // PlansFragment use to start this screen.
        plan = getIntent().getParcelableExtra("com.obvodor.footballtracker.PLAN");

        // A priced plan waits for Stripe with the progress bar shown and the button disabled. Any
        // other price goes straight to checkout.
        if (plan.getPrice() > 0){
            progresBar.setVisibility(View.VISIBLE);
            // Create customer session
            CustomerSession.initCustomerSession(this, new FtEphemeralKeyProvider());
            startPaymentFlowButton.setEnabled(false);
        }else{
            // finish() in openCheckout does not end onCreate, so initPlanInfo below still runs.
            openCheckout();
        }

        initPlanInfo();
    }

    /**
     * Finishing here keeps Back from returning to this screen after checkout opens.
     */
    public void openCheckout(){
        progresBar.setVisibility(View.GONE);
        Intent intent = new Intent(getApplicationContext(), CheckoutActivity.class);
        intent.putExtra("com.obvodor.footballtracker.PLAN", plan);
        intent.putExtra("com.obvodor.footballtracker.PLAN_PAYMENT_METHOD", selectedPaymentMethod);
        startActivity(intent);
        finish();
    }

    private void initPlanInfo(){
        planName.setText(plan.getName());
        planDescription.setText(Html.fromHtml(plan.getDescription()));
        // Currency, price and period are joined with no spaces or formatting added between them.
        planPrice.setText(plan.getCurrency() + plan.getPrice() + plan.getPeriod());
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            @Nullable Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the Stripe screens come back here and are forwarded, so the session can
        // update its data and notify the listener.
        paymentSession.handlePaymentData(requestCode, resultCode, data);
    }

    /**
     * In order to access a {@link PaymentSession}, we must have a {@link CustomerSession} with an
     * active customer; we get an active customer by providing an {@link EphemeralKeyProvider} that
     * fetches the ephemeral key from our backend.
     */
    public class FtEphemeralKeyProvider implements EphemeralKeyProvider {
        @Override
        public void createEphemeralKey(
                @NonNull @Size(min = 4) String apiVersion,
                @NonNull final EphemeralKeyUpdateListener keyUpdateListener
        ) {
            FootballtrackerPreferences preferences = new FootballtrackerPreferences(PaymentActivity.this);
            Api mApi = new Api(preferences);

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

            AuthenticationObject authenticationObject = mApi.getAuthentication();
            // The stored user id is set on the authentication object so the request identifies
            // this user.
            authenticationObject.setId(preferences.getId());
            HashMap<String,Object> params = new HashMap<>();
            // A fixed Stripe API version string is sent instead of the apiVersion argument.
            params.put("api_version", "2019-08-14");
            Flowable<PaymentToken> flowable = apiService.getEphemeralKey(authenticationObject.getAuthenticationMap(params));

            // The request runs on a new thread, and results arrive on the main thread, where the
            // views and the Stripe session are touched.
            flowable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<PaymentToken>() {

                        @Override
                        public void onSubscribe(Subscription s) {
                            // Unbounded demand, so every response is delivered.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.getMessage();
                        }

                        @Override
                        public void onNext(PaymentToken response) {
                            // Only a 200 status passes the raw key to Stripe and then builds the
                            // payment session, in that order. For any other status, neither the
                            // listener nor the session is touched.
                            if (response.status == 200) {
                                String rawKey = response.token;
                                keyUpdateListener.onKeyUpdate(rawKey);

                                setupPaymentSession();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

    }

    private void setupPaymentSession() {
        // Create payment session
        paymentSession = new PaymentSession(this, createPaymentSessionConfig());
        paymentSession.init(createPaymentSessionListener());
    }

    @NonNull
    private PaymentSessionConfig createPaymentSessionConfig() {
        // Shipping details, shipping methods and Google Pay are all turned off, leaving only the
        // choice of payment method.
        return new PaymentSessionConfig.Builder()
                .setShippingInfoRequired(false)
                .setShouldShowGooglePay(false)
                .setShippingMethodsRequired(false)
                .build();
    }

    @NonNull
    private PaymentSession.PaymentSessionListener createPaymentSessionListener() {
        return new PaymentSession.PaymentSessionListener() {
            @Override
            public void onCommunicatingStateChanged(boolean isCommunicating) {
            }

            @Override
            public void onError(int errorCode, @Nullable String errorMessage) {
            }

            @Override
            public void onPaymentSessionDataChanged(
                    @NonNull PaymentSessionData data) {
                PaymentMethod paymentMethod = data.getPaymentMethod();
                // Should be called when a user sets or changes their payment or shipping details
                if (data.isPaymentReadyToCharge()) {
                    startPaymentFlowButton.setEnabled(true);
                    selectedPaymentMethod = paymentMethod.id;
                    openCheckout();
                } else {
                    // The paymentMethod is prefilled if one exists
                    paymentSession.presentPaymentMethodSelection(paymentMethod != null ?
                            paymentMethod.id : null);
                }
            }
        };
    }
}
