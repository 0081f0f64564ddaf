/*
 * Represents one shopping cart line with order, picture and user ids, a display name, a photo URL,
 * a status, a digital price, and a physical price with its quantity. Jackson builds it from JSON
 * through the no-argument constructor, skipping unknown keys. Android moves it between components
 * as a Parcelable whose layout extends that of Element, and getCartValue combines the prices into
 * the line total.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/*
Item of the shopping cart
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class CartItem extends Element implements Parcelable {

    @JsonProperty("id_order")
    private String idOrder;

    @JsonProperty("id_pic")
    private long idPic;

    @JsonProperty("name")
    private String name;

    @JsonProperty("url")
    private String photoUrl;

    @JsonProperty("physical_quantity")
    private int quantityPhysical;

    @JsonProperty("digital_price")
    private int digitalPrice;

    @JsonProperty("physical_price")
    private int physicalPrice;

    @JsonProperty("status")
    private int status;

    @JsonProperty("id_user")
    private long idUser;

    public CartItem() {
        // default constructor used by Jackson
    }

    /**
     * Lets Element read its own fields first, then reads this class's fields in the same order
     * writeToParcel writes them; the two must stay in step or values land in the wrong fields.
     */
    public CartItem(Parcel in) {
        super(in);
        idOrder = in.readString();
        idPic = in.readLong();
        name = in.readString();
        photoUrl = in.readString();
        quantityPhysical = in.readInt();
        digitalPrice = in.readInt();
        physicalPrice = in.readInt();
        status = in.readInt();
        idUser = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parent's part must go first because the Parcel constructor calls super(in) before
        // reading anything else.
        super.writeToParcel(parcel, i);
        parcel.writeString(idOrder);
        parcel.writeLong(idPic);
        parcel.writeString(name);
        parcel.writeString(photoUrl);
        parcel.writeInt(quantityPhysical);
        parcel.writeInt(digitalPrice);
        parcel.writeInt(physicalPrice);
        parcel.writeInt(status);
        parcel.writeLong(idUser);
    }

    // usual Parcelable.Creator to be able to deserialise from the Parcel
    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };

    public String getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(String idOrder) {
        this.idOrder = idOrder;
    }

    public long getIdPic() {
        return idPic;
    }

    public void setIdPic(long idPic) {
        this.idPic = idPic;
    }


    public long getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns this class's own name field, mapped from the JSON "name" key, rather than any name
     * kept by Element.
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getQuantityPhysical() {
        return quantityPhysical;
    }

    public void setQuantityPhysical(int quantityPhysical) {
        this.quantityPhysical = quantityPhysical;
    }

    public int getDigitalPrice() {
        return digitalPrice;
    }

    public void setDigitalPrice(int digitalPrice) {
        this.digitalPrice = digitalPrice;
    }

    public int getPhysicalPrice() {
        return physicalPrice;
    }

    public void setPhysicalPrice(int physicalPrice) {
        this.physicalPrice = physicalPrice;
    }

    public long getIdUser() {
        return idUser;
    }

    public void setIdUser(long idUser) {
        this.idUser = idUser;
    }


    /**
     * Adds the digital price once to the physical price times its quantity; for example digital 5,
     * physical 10 and quantity 2 give 5 + 2 * 10 = 25. With quantity 0 only the digital price
     * counts, and the int arithmetic wraps silently if the total exceeds Integer.MAX_VALUE.
     */
    public int getCartValue(){
        return digitalPrice + quantityPhysical * physicalPrice;
    }


}
