/*
 * Binds cart items to rows. Each row shows the physical quantity and its cost, one digital copy at
 * a tiered price, the item photo and a row subtotal. The digital price depends only on how many
 * items the cart holds, so every row and getTotalPrice use the same tier. The cart fragment's
 * value listener is handed to each holder as it is bound.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.model.CartItem;
import com.obvodor.footballtracker.ui.cart.CartFragment;
import com.obvodor.footballtracker.utils.Utils;

public class CartAdapter extends BaseViewAdapter {
    private CartFragment.ValueCartListener valueCartListener;

    public CartAdapter(Context context, String photoUrl, long _id, CartFragment.ValueCartListener valueCartListener) {
        super(context, photoUrl, _id);
        this.valueCartListener = valueCartListener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartItem cartItem = (CartItem)getItem(position);
        VHCartItem vhCartItem = (VHCartItem)holder;
        vhCartItem.cartItem = cartItem;
        vhCartItem.valueCartListener = valueCartListener;

        vhCartItem.numberItemsTextView.setText(String.valueOf(cartItem.getQuantityPhysical()));
        // Physical cost is quantity times unit price, for example 3 at 10 gives 30.
        int totalPhysicalArticle = cartItem.getQuantityPhysical() * cartItem.getPhysicalPrice();
        int priceDigital = cartItem.getDigitalPrice();
        vhCartItem.priceTextView.setText(totalPhysicalArticle + "€");

        vhCartItem.numberItemsDigitalTextView.setText("1");
        vhCartItem.priceDigitalTextView.setText(getPriceWithDiscount() + "€");

        Utils.loadImage(context, cartItem.getPhotoUrl(), vhCartItem.imageView, -1, null);
        // The two ints are added before the euro sign is appended, so 30 and 4 show as 34€, not
        // 304€.
        vhCartItem.subtotalTextView.setText(totalPhysicalArticle + getPriceWithDiscount() + "€");
    }

    /**
     * Digital total is the tier price times the item count, for example 6 items at 4 gives 24.
     */
    public int getTotalPrice() {
        return getPriceWithDiscount() * data.size();
    }

    /**
     * Per-item digital price by cart size: fewer than 5 items cost 5 each, 5 to 9 cost 4, and 10
     * or more cost 3.
     */
    private int getPriceWithDiscount() {
        return data.size() < 5 ? 5 : (data.size() < 10 ? 4 : 3);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share view type 14, so the holder created for them must be a VHCartItem, which
        // onBindViewHolder casts to.
        return 14;
    }
}
