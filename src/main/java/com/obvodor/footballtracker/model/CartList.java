package com.obvodor.footballtracker.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The user's cart: a response status and the items ordered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartList {
    @JsonProperty("status")
    public int status;

    @JsonProperty("orders")
    public ArrayList<CartItem> orders;

    /**
     * Never null: a missing "orders" array gives a new empty list that is not kept.
     */
    public ArrayList<CartItem> getOrders() {
        return orders == null ? new ArrayList<>() : orders;
    }
}
