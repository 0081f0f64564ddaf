/*
 * Shows the user's cart, keeps it in step with the server and opens checkout. On each onResume the
 * cart is reloaded with getCart and its orders are handed to CartAdapter, which switches between
 * the empty view and the footer showing the euro total. The adapter reports edits through a
 * ValueCartListener. Quantity changes and removals each post one request, and a non-200 status
 * reloads the whole cart from the server, while total updates only refresh the label. The checkout
 * button passes the adapter's current list to CartCheckoutCompatActivity under the shared cart
 * key.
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
import com.obvodor.footballtracker.adapters.CartAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.CartList;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.views.SpaceItemDecoration;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class CartFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CartFragment.class.getSimpleName();

    /**
     * Takes no arguments, because the cart is fetched from the server in onResume.
     */
    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    @BindView(R.id.cart_recycler_view)
    RecyclerView cart_recycler_view;
    @BindView(R.id.priceTextView)
    TextView totalPriceTextView;
    @BindView(R.id.checkoutButton)
    Button checkoutButton;
    @BindView(R.id.emptyContainer) View emptyContainer;
    @BindView(R.id.footerContainer) View footerContainer;
    @BindView(R.id.priceExplanationTextView) View priceExplanationTextView;

    /**
     * Created in initFields and then used by every request callback and by onClick, so all of
     * those need the view to have been created first.
     */
    private CartAdapter adapter;

    @Override
    public int getIdView() {
        return 2131492950;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume fetches the server's cart again, for example after returning
        // from CartCheckoutCompatActivity.
        updateCart();
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFields();
    }

    private void initFields() {
        checkoutButton.setOnClickListener(this);
        // This listener is how CartAdapter reports edits back to the fragment. Total updates only
        // rewrite the label, while quantity changes and removals are forwarded to the server.
        ValueCartListener listener = new ValueCartListener() {
            @Override
            public void onTotalCartUpdated() {
                // Reads the adapter's own total, so the label follows local edits without waiting
                // for a server reply.
                totalPriceTextView.setText(adapter.getTotalPrice() + "\u20ac");
            }

            @Override
            public void updateQuantity(long idSpriteEvent, int quantity, boolean physical) {
                // BE CAREFUL! SERVER SIDE FEEDBACK IS ASYNCHRONOUS!
                updateQuantities(idSpriteEvent, quantity, physical);
            }

            @Override
            public void removeFromCart(long idOrder) {
                // BE CAREFUL! SERVER SIDE FEEDBACK IS ASYNCHRONOUS!
                removePictureFromCart(idOrder);
            }
        };

        // A span count of 1 gives a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(parentActivity, 1, GridLayoutManager.VERTICAL, false);
        adapter = new CartAdapter(parentActivity, null, preferences.getId(), listener);
        addDecoration();
        cart_recycler_view.setLayoutManager(layoutManager);
        cart_recycler_view.setAdapter(adapter);
    }

    private void addDecoration() {
        cart_recycler_view.addItemDecoration(getDecoration());
    }

    private RecyclerView.ItemDecoration getDecoration() {
        int largePadding = getResources().getDimensionPixelSize(2131165941);
        return new SpaceItemDecoration(largePadding);
    }


    private void updateCart() {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject auth = api.getAuthentication();
        // The cart is looked up by the user id from preferences, which is set on the auth object
        // just before the call.
        auth.setId(preferences.getId());
        Flowable<CartList> call = apiService.getCart(auth);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<CartList>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(CartList list) {
                        // Skips the update if the fragment was detached while the request ran,
                        // because its views and resources can no longer be used.
                        if (!isAdded()) {
                            return;
                        }
                        if (list.status == 200) {
                            adapter.updateTimeline(list.getOrders());
                            // The item count after updateTimeline picks the layout. Zero shows the
                            // empty view and hides the footer and the price note, and any other
                            // count does the reverse.
                            if (adapter.getItemCount() != 0) {
                                emptyContainer.setVisibility(View.GONE);
                                footerContainer.setVisibility(View.VISIBLE);
                                priceExplanationTextView.setVisibility(View.VISIBLE);
                            } else {
                                emptyContainer.setVisibility(View.VISIBLE);
                                footerContainer.setVisibility(View.GONE);
                                priceExplanationTextView.setVisibility(View.GONE);
                            }
                            // The label is set in both branches, so an empty cart shows the
                            // adapter's total for no items.
                            totalPriceTextView.setText(adapter.getTotalPrice() + "\u20ac");
                        } else {
                            Utils.showSnackBarFeedback(CartFragment.this, 2131820969);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        Utils.showSnackBarFeedback(CartFragment.this, 2131820969);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Sends one item's new quantity, with quantity and physical merged into the auth map. On a
     * non-200 status onNext shows a message and reloads the cart from the server.
     */
    private void updateQuantities(long idSpriteEvent, int quantity, boolean physical) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        AuthenticationObject auth = api.getAuthentication();
        // Here the auth id is the item's idSpriteEvent, not the user id that updateCart sets.
        auth.setId(idSpriteEvent);
        HashMap<String, Object> authenticationMap = new HashMap<>();
        authenticationMap.put("quantity", quantity);
        authenticationMap.put("physical", physical);
        Flowable<Status> call = apiService.updateQuantity(auth.getAuthenticationMap(authenticationMap));

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        if (!isAdded()) {
                            return;
                        }
                        // Reloading after the message replaces what the adapter shows with the
                        // server's cart and total.
                        if (status.status != 200) {
                            Utils.showSnackBarFeedback(CartFragment.this, 2131820969);
                            updateCart();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Unlike a non-200 status, a request error only shows the message and does
                        // not reload the cart.
                        if (!isAdded()) {
                            return;
                        }
                        Utils.showSnackBarFeedback(CartFragment.this, 2131820969);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Asks the server to remove one order. On success only the empty-state views change, based on
     * the adapter's current count. The list and the total are reloaded only on a non-200 status.
     */
    private void removePictureFromCart(long idOrder) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);


        AuthenticationObject auth = api.getAuthentication();
        // The auth id is set to the order being removed, replacing any id set earlier on that
        // object.
        auth.setId(idOrder);
        Flowable<Status> call = apiService.removePictureFromCart(auth);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        if (!isAdded()) {
                            return;
                        }
                        if (status.status == 200) {
                            // The count is read from the adapter as it stands when the reply
                            // arrives. In the non-empty branch only the price note is made
                            // visible, and the footer keeps whatever visibility it already had.
                            if (adapter.getItemCount() == 0) {
                                emptyContainer.setVisibility(View.VISIBLE);
                                footerContainer.setVisibility(View.GONE);
                                priceExplanationTextView.setVisibility(View.GONE);
                            } else {
                                priceExplanationTextView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Utils.showSnackBarFeedback(CartFragment.this, 2131820969);
                            updateCart();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        Utils.showSnackBarFeedback(CartFragment.this, 2131820969);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Callbacks that CartAdapter uses to report cart edits; initFields supplies the
     * implementation.
     */
    public interface ValueCartListener {
        void onTotalCartUpdated();

        /**
         * physical is sent to the server together with the new quantity in updateQuantities.
         */
        void updateQuantity(long idSpriteEvent, int quantity, boolean physical);

        void removeFromCart(long idOrder);

    }

    @Override
    public void onClick(View v) {
        // Only checkoutButton registers this listener. Checkout receives the adapter's current
        // list, not a fresh copy from the server, under the key that CartCheckoutCompatActivity
        // reads.
        Intent intent = new Intent(parentActivity, CartCheckoutCompatActivity.class);
        intent.putParcelableArrayListExtra("com.obvodor.footballtracker.CART", adapter.getData());
        startActivity(intent);
    }
}
