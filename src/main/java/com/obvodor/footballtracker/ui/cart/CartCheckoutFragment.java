/*
 * Shows the checkout list and euro total for a cart passed in by CartCheckoutCompatActivity, and
 * offers two ways to pay. newInstance stores the list in the arguments under the cart key, and
 * onViewCreated reads it back and fills a CheckoutAdapter. One button posts the order id to the
 * server to pay in the shop. The other builds a PayPal sale for the summed cart value and starts
 * PaymentActivity, whose result the hosting activity handles. Both pay paths cast the list
 * elements to CartItem and take the order id from the first one.
 */
package com.obvodor.footballtracker.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.CheckoutAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.CartItem;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.DialogManager;
import com.obvodor.footballtracker.utils.Utils;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class CartCheckoutFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CartCheckoutFragment.class.getSimpleName();

    @BindView(R.id.cart_recycler_view)
    RecyclerView cart_recycler_view;
    @BindView(R.id.priceTextView)
    TextView totalPriceTextView;
    @BindView(R.id.payShowButton) Button payShowButton;
    @BindView(R.id.payInAppButton) Button payInAppButton;

    /**
     * Set in onViewCreated from the arguments and then read by the adapter, payInShop,
     * payWithPaypal and getOrderValue.
     */
    private ArrayList<Element> cartItems;

    /**
     * Passing the list through the arguments Bundle lets the fragment read it again after the
     * system recreates it, which a constructor parameter would not survive.
     */
    public static CartCheckoutFragment newInstance(ArrayList<Element> cartItems) {
        CartCheckoutFragment fragment = new CartCheckoutFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("com.obvodor.footballtracker.CART", cartItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getIdView() {
        return 2131492954;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read here, before initFields, because the adapter and the total need
        // the list at once.
        cartItems = getArguments().getParcelableArrayList("com.obvodor.footballtracker.CART");
        initFields();
    }

    private void initFields() {
        // A span count of 1 makes the grid a single vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        final CheckoutAdapter adapter = new CheckoutAdapter(parentActivity, api, null, preferences.getId());
        // addItemDecoration adds to any decorations already present, so this runs once, when the
        // view is created.
        addDecoration();
        cart_recycler_view.setLayoutManager(layoutManager);
        cart_recycler_view.setAdapter(adapter);
        // The total is read after updateTimeline so that it reflects the list just loaded.
        adapter.updateTimeline(cartItems);

        // The total is shown with a euro sign appended, matching the EUR currency of the PayPal
        // payment.
        totalPriceTextView.setText(adapter.getTotalPrice() + "\u20ac");
        payShowButton.setOnClickListener(this);
        payInAppButton.setOnClickListener(this);
    }

    private void addDecoration() {
        cart_recycler_view.addItemDecoration(getDecoration());
    }

    private RecyclerView.ItemDecoration getDecoration() {
        // The dimension is converted to whole pixels for SpaceItemDecoration.
        int largePadding = getResources().getDimensionPixelSize(2131165941);
        return new SpaceItemDecoration(largePadding);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, so the two buttons need distinct ids. A click on any
        // other view does nothing.
        if (v.getId() == payShowButton.getId()) {
            payInShop();
        } else if (v.getId() == payInAppButton.getId()) {
            payWithPaypal();
        }
    }


    /**
     * Marks the order to be paid in the shop. The first item's order id is posted under "_id" with
     * payInShop. A 200 status shows a dialog that finishes the hosting activity. A non-200 status
     * and a request error show snackbars with different messages.
     */
    private void payInShop() {
        String orderId = ((CartItem) cartItems.get(0)).getIdOrder();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);


        AuthenticationObject auth = api.getAuthentication();
        HashMap<String, Object> authenticationMap = new HashMap<>();
        authenticationMap.put("_id", orderId);
        Flowable<Status> call = apiService.payInShop(auth.getAuthenticationMap(authenticationMap));

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // The fragment may have been detached while the request was running, and
                        // getString and the dialog both need an attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        if (status.status == 200) {
                            DialogManager.showAlertAndFinishActivity(parentActivity, getString(2131821574));
                        } else {
                            Utils.showSnackBarFeedback(CartCheckoutFragment.this, getString(2131820986));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Utils.showSnackBarFeedback(CartCheckoutFragment.this, 2131820969);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds a PayPal sale in EUR for getOrderValue and attaches the order id through custom. It
     * then starts PaymentActivity with the configuration shared from CartCheckoutCompatActivity,
     * whose onActivityResult confirms the payment with the server.
     */
    private void payWithPaypal() {
        String orderId = ((CartItem) cartItems.get(0)).getIdOrder();

        // For example, items with cart values of 5.0 and 7.5 give an amount of 12.5, which is
        // passed here as a BigDecimal in EUR.
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(getOrderValue()), "EUR",
                getString(2131822041), PayPalPayment.PAYMENT_INTENT_SALE);
        thingToBuy.custom(orderId);

        Intent intent = new Intent(parentActivity, PaymentActivity.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, CartCheckoutCompatActivity.config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        // Request code 0 is not checked when the result arrives in the activity.
        startActivityForResult(intent, 0);

    }


    /**
     * Sums getCartValue over every item, so an empty list gives 0.0. The label's total comes from
     * the adapter instead, while this value is computed directly from the list.
     */
    private double getOrderValue() {
        double totalPrice = 0d;
        for (Element cartItem : cartItems) {
            totalPrice += ((CartItem) cartItem).getCartValue();
        }
        return totalPrice;
    }
}
