/*
 * Shows a plan passed in the intent and lets the user check a coupon and subscribe. A coupon check
 * posts the coupon and plan id to the server and shows a discounted price on success; subscribing
 * posts plan id, payment method and coupon. The server either completes the subscription or
 * returns a value that goes to Stripe with the chosen payment method to confirm a payment intent,
 * whose outcome arrives through onActivityResult in PaymentResultCallback. The Stripe client is
 * made on the button click, for paid plans only, just before subscribePlan runs.
 */
package com.obvodor.footballtracker.ui.payments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class CheckoutActivity extends BaseCompatActivity {


    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.start_payment_flow)
    Button startPaymentFlowButton;
    @BindView(R.id.progress_bar)
    View progresBar;
    @BindView(R.id.plan_name)
    TextView planName;
    @BindView(R.id.plan_price)
    TextView planPrice;
    @BindView(R.id.plan_description)
    TextView planDescription;
    @BindView(R.id.coupon)
    EditText couponEditText;
    @BindView(R.id.apply_coupon)
    Button applyCoupon;
    @BindView(R.id.coupon_container)
    View couponContainer;
    /**
     * Set in onCreate and read by every later step.
     */
    private Plan plan;
    /**
     * Payment method id from the intent, sent as source to the server and reused when confirming
     * the payment.
     */
    private String selectedPaymentMethod;
    /**
     * Created in the start button listener for paid plans only; confirmPayment and
     * onActivityResult use it.
     */
    private Stripe stripe;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        plan = getIntent().getParcelableExtra("com.obvodor.footballtracker.PLAN");
        selectedPaymentMethod = getIntent().getStringExtra("com.obvodor.footballtracker.PLAN_PAYMENT_METHOD");
        initPlanInfo();


    }

    private void initPlanInfo() {
        planName.setText(plan.getName());
        planDescription.setText(Html.fromHtml(plan.getDescription()));
        // Currency, price and period are joined with no separators.
        planPrice.setText(plan.getCurrency() + String.valueOf(plan.getPrice()) + plan.getPeriod());
        // A free plan relabels the button and hides the coupon field; a click still runs
        // subscribePlan, with no Stripe client made.
        if (plan.getPrice() == 0) {
            startPaymentFlowButton.setText(R.string.done);
            couponContainer.setVisibility(View.GONE);
        }
        applyCoupon.setOnClickListener(view -> applyCoupon());
        startPaymentFlowButton.setOnClickListener(view -> {
            // Key and account id come from PaymentConfiguration, which must be initialised before
            // this click.
            if (plan.getPrice() > 0)
                stripe = new Stripe(this
                        , PaymentConfiguration.getInstance(this).getPublishableKey()
                        , PaymentConfiguration.getInstance(this).getStripeAccountId()
                );
            subscribePlan();
        });

    }


    /**
     * An empty coupon field does nothing. The request carries the stored authentication plus
     * coupon and id_plan, runs on a new thread and reports on the main thread so the views can be
     * updated.
     */
    public void applyCoupon() {
        if (TextUtils.isEmpty(couponEditText.getText().toString()))
            return;
        Utils.hideKeyboard(this);
        progresBar.setVisibility(View.VISIBLE);
        final FootballtrackerPreferences preferences = new FootballtrackerPreferences(this);
        Api api = new Api(preferences);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(preferences.getId());
        HashMap<String, Object> params = new HashMap<>();
        params.put("coupon", couponEditText.getText().toString());
        params.put("id_plan", plan.getId());


        apiService.validateCoupon(authenticationObject.getAuthenticationMap(params))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // A Flowable delivers nothing until demand is requested; unbounded demand
                        // lets every Status through.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        progresBar.setVisibility(View.GONE);
                        Utils.showSnackBarFeedback(rootView, getString(R.string.oeps));
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Status status) {
                        progresBar.setVisibility(View.GONE);
                        // Only a 200 status is acted on; a non-empty error is shown as a snackbar
                        // instead of a price.
                        if (status.status == 200) {
                            if (TextUtils.isEmpty(status.error)) {
                                // result is used as a percentage in whole-number arithmetic: price
                                // 20 with result 25 gives 20 - 500/100 = 15, and price 10 with
                                // result 15 gives 10 - 150/100 = 9 because the division truncates.
                                // Only the shown text changes; plan keeps its price.
                                long newPrice = plan.getPrice() - ((plan.getPrice() * status.result) / 100);
                                planPrice.setText(plan.getCurrency() + String.valueOf(newPrice) + plan.getPeriod());
                            } else
                                Utils.showSnackBarFeedback(rootView, status.error);
                        }
                    }


                });
    }


    /**
     * For plan id 4 this hands off to Utils.sendEmail instead of the server; otherwise it posts
     * id_plan, source and coupon, the coupon text going even when empty.
     */
    public void subscribePlan() {
        if (plan.getId() == 4) {
            Utils.sendEmail(this, "info@sportsclub.example");
        } else {
            progresBar.setVisibility(View.VISIBLE);
            final FootballtrackerPreferences preferences = new FootballtrackerPreferences(this);
            Api api = new Api(preferences);
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);
            AuthenticationObject authenticationObject = api.getAuthentication();
            authenticationObject.setId(preferences.getId());
            HashMap<String, Object> params = new HashMap<>();
            params.put("id_plan", plan.getId());
            params.put("source", selectedPaymentMethod);
            params.put("coupon", couponEditText.getText().toString());

            apiService.subscribePlan(authenticationObject.getAuthenticationMap(params))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Status>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onError(Throwable t) {
                            progresBar.setVisibility(View.GONE);
                            Utils.showSnackBarFeedback(rootView, getString(R.string.oeps));
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Status status) {
                            if (status.status == 200) {
                                if (TextUtils.isEmpty(status.error)) {
                                    // result 200 means the server completed the subscription: a
                                    // success dialog opens the main activity, and the show-plans
                                    // preference is set true only when value is SHOWPLANS.
                                    if (status.result == 200) {
                                        DialogManager.showAlertAndOpenMainActivity(CheckoutActivity.this, getString(R.string.success_subscription));
                                        preferences.setShowPlans("SHOWPLANS".equals(status.value));
                                    } else {
                                        // Any other result uses status.value as the payment intent
                                        // client secret, confirmed with the selected payment
                                        // method; Stripe runs its own flow and returns through
                                        // onActivityResult while the progress bar stays visible.
                                        ConfirmPaymentIntentParams confirmPaymentIntentParams = ConfirmPaymentIntentParams
                                                .createWithPaymentMethodId(selectedPaymentMethod,
                                                        status.value);
                                        stripe.confirmPayment(CheckoutActivity.this, confirmPaymentIntentParams);
                                    }
                                } else {
                                    // A server error text hides the progress and is shown in a
                                    // dialog.
                                    progresBar.setVisibility(View.GONE);
                                    DialogManager.showAlert(CheckoutActivity.this, status.error);
                                }
                            }
                        }
                    });
        }

    }


    /**
     * Passes each result to stripe.onPaymentResult with a fresh PaymentResultCallback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handle the result of stripe.confirmPayment
        stripe.onPaymentResult(requestCode, data, new PaymentResultCallback(this));
    }


    @Override
    protected boolean checkPlans() {
        return false;
    }

    /**
     * Static and holding the activity weakly, so a pending Stripe result does not keep a finished
     * activity alive; both callbacks return quietly once it is gone.
     */
    private static final class PaymentResultCallback
            implements ApiResultCallback<PaymentIntentResult> {
        @NonNull
        private final WeakReference<CheckoutActivity> activityRef;

        PaymentResultCallback(
                @NonNull CheckoutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(
                @NonNull PaymentIntentResult result) {
            final CheckoutActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.progresBar.setVisibility(View.GONE);
            PaymentIntent paymentIntent = result.getIntent();
            StripeIntent.Status status = paymentIntent.getStatus();
            // Membership is rechecked for every returned status; statuses other than the two below
            // only hide the progress bar.
            FootballTrackerApplication.checkMembership();
            if (status == StripeIntent.Status.Succeeded) {
                // Payment completed successfully
                DialogManager.showAlertAndOpenMainActivity(activity, activity.getResources().getString(R.string.success_subscription));
            } else if (status == StripeIntent.Status.RequiresPaymentMethod) {
                // Payment failed - allow retrying using a different payment method
                DialogManager.showAlert(activity, paymentIntent.getStatus().toString());
            }


        }

        @Override
        public void onError(@NonNull Exception e) {
            final CheckoutActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.progresBar.setVisibility(View.GONE);
            // Card errors show Stripe's own message; any other error shows the generic oeps text.
            if (e instanceof CardException) {
                DialogManager.showAlert(activity, ((CardException) e).getStripeError().getMessage());
            } else
                DialogManager.showAlert(activity, activity.getResources().getString(R.string.oeps));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_checkout;
    }


}
