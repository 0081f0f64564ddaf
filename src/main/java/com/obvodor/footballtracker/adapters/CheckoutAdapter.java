/*
 * Shows cart items read-only on the checkout screen, using the cart's row holder. Each row shows
 * the physical quantity and its total, one digital copy at a tiered price, and the item photo.
 * Unlike the cart, it has no subtotal and no listener. It computes the digital total from the item
 * count in the same way the cart does.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.CartItem;
import com.obvodor.footballtracker.utils.Utils;

public class CheckoutAdapter extends BaseViewAdapter {

    public CheckoutAdapter(Context context, Api api, String photoUrl, long _id) {
        super(context, photoUrl, _id);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every row is a VHCartItem whatever the viewType, which matches the constant type 14.
        return new VHCartItem(inflater.inflate(2131492955, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartItem cartItem = (CartItem)getItem(position);
        VHCartItem vhCartItem = (VHCartItem)holder;
        vhCartItem.cartItem = cartItem;

        vhCartItem.numberItemsTextView.setText(String.valueOf(cartItem.getQuantityPhysical()));
        // Physical total is quantity times unit price, for example 2 at 15 shows 30€.
        int totalPhysicalArticle = cartItem.getQuantityPhysical() * cartItem.getPhysicalPrice();
        vhCartItem.priceTextView.setText(totalPhysicalArticle + "€");

        vhCartItem.numberItemsDigitalTextView.setText("1");
        vhCartItem.priceDigitalTextView.setText(getPriceWithDiscount() + "€");

        Utils.loadImage(context, cartItem.getPhotoUrl(), vhCartItem.imageView, -1, null);
    }

    /**
     * Uses the same formula as the cart: tier price times item count, for example 12 items at 3
     * gives 36.
     */
    public int getTotalPrice() {
        return getPriceWithDiscount() * data.size();
    }

    /**
     * Fewer than 5 items cost 5 each, 5 to 9 cost 4, and 10 or more cost 3. The tier applies to
     * every item, not only to those past a threshold.
     */
    private int getPriceWithDiscount() {
        return data.size() < 5 ? 5 : (data.size() < 10 ? 4 : 3);
    }

    @Override
    public int getItemViewType(int position) {
        return 14;
    }
}
