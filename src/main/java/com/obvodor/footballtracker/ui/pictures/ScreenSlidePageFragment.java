/*
 * Shows one picture of a swipeable gallery as a zoomable page, with a "page/total" header, a share
 * action, a link to the cart screen and, for purchasable pictures, an add-to-cart button. The
 * hosting pager builds each page through newInstance, which stores all page data in the fragment
 * arguments; onViewCreated reads them back, so the page can be rebuilt from its arguments alone.
 * Clicks on the three actions all go through onClick, which dispatches by view id. Adding to the
 * cart sends the picture id to the server on a background thread and reports the outcome with a
 * snackbar on the main thread.
 */
package com.obvodor.footballtracker.ui.pictures;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.tabs.MainCompatActivity;
import com.obvodor.footballtracker.utils.Utils;
import com.jsibbold.zoomage.ZoomageView;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class ScreenSlidePageFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ScreenSlidePageFragment.class.getSimpleName();

    @BindView(R.id.zoomageView)
    ZoomageView slidePicture;
    @BindView(R.id.slideheader)
    TextView slideHeader;
    @BindView(R.id.add_picture)
    Button addCart;
    @BindView(R.id.share_photo)
    ImageView sharePicture;
    @BindView(R.id.cart_item)
    ImageView cartPicture;
    @BindView(R.id.picture_cart_explanation_textview)
    TextView explanationTextView;

    /**
     * Kept from the arguments so that the share action has the URL after onViewCreated returns.
     */
    private String photoUrl;
    /**
     * Kept from the arguments because addPictureToCart sends it as the id of the picture to add.
     */
    private long idPicture;

    public ScreenSlidePageFragment() {
        // Required empty public constructor
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_screen_slide_page;
    }

    /**
     * Bundle keys here must match the ones read in onViewCreated; numPage is zero-based and shown
     * one-based.
     */
    public static ScreenSlidePageFragment newInstance(int totalPages, int numPage, String photoUrl,
                                                      long idPicture, boolean toBuy) {

        ScreenSlidePageFragment f = new ScreenSlidePageFragment();
        Bundle b = new Bundle();
        b.putInt("com.obvodor.footballtracker.NUM_PAGE", numPage);
        b.putLong("com.obvodor.footballtracker.ID_PICTURE", idPicture);
        b.putInt("com.obvodor.footballtracker.TOTAL_PAGES", totalPages);
        b.putString("com.obvodor.footballtracker.PHOTO_URL", photoUrl);
        b.putBoolean("com.obvodor.footballtracker.TO_BUY", toBuy);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // An empty or null URL skips loading, leaving the image view as the layout defines it.
            photoUrl = getArguments().getString("com.obvodor.footballtracker.PHOTO_URL");
            if (!TextUtils.isEmpty(photoUrl)) {
                Utils.loadImage(getLifecycleActivity(), photoUrl, slidePicture, -1, null);
            }

            int numPage = arguments.getInt("com.obvodor.footballtracker.NUM_PAGE");
            int totalPages = arguments.getInt("com.obvodor.footballtracker.TOTAL_PAGES");

            boolean toBuy = arguments.getBoolean("com.obvodor.footballtracker.TO_BUY");
            idPicture = arguments.getLong("com.obvodor.footballtracker.ID_PICTURE");

            // The zero-based index is shown one-based, e.g. numPage 0 with totalPages 5 gives
            // "1/5".
            slideHeader.setText((numPage + 1) + "/" + totalPages);

            // Pictures that cannot be bought lose both the add button and its explanation text;
            // the share and cart icons stay.
            if (!toBuy) {
                addCart.setVisibility(View.GONE);
                explanationTextView.setVisibility(View.GONE);
            }
        }

        // Listeners are set even when there are no arguments, so the three actions always respond.
        sharePicture.setOnClickListener(this);
        cartPicture.setOnClickListener(this);
        addCart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared rather than view references; a hidden add button never receives clicks.
        if (v.getId() == addCart.getId()) {
            addPictureToCart();
        } else if (v.getId() == cartPicture.getId()) {
            showCart();
        } else if (v.getId() == sharePicture.getId()) {
            shareExternalElement(photoUrl);
        }
    }

    private void showCart() {
        // Opens the main screen and passes the cart menu item id as the navigation position to
        // select there.
        Intent intent = new Intent(parentActivity, MainCompatActivity.class);
        intent.putExtra("com.obvodor.footballtracker.navegation_position", R.id.buy_something);
        startActivity(intent);
    }

    private void addPictureToCart() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The authentication object carries the credentials; its id is set to this picture before
        // sending.
        AuthenticationObject ao = api.getAuthentication();
        ao.setId(idPicture);

        apiService.addPictureToCart(ao)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription d) {
                        // Requests every item at once, so the server response is delivered as soon
                        // as it arrives.
                        d.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Status status) {
                        // The response can arrive after the fragment is detached; returning early
                        // avoids showing a snackbar without a host.
                        if (!isAdded()) {
                            return;
                        }

                        Utils.showSnackBarFeedback(ScreenSlidePageFragment.this,
                                R.string.photo_added_cart);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same detached check as for success; any failure shows a single generic
                        // message.
                        if (!isAdded()) {
                            return;
                        }
                        Utils.showSnackBarFeedback(ScreenSlidePageFragment.this,
                                R.string.cant_add_photo_cart);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
