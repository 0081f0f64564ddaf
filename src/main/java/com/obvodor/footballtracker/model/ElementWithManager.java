/*
 * Carries the picture, place and contact fields that sit on top of Element's id, name and owner.
 * Jackson fills them from JSON through the @JsonProperty keys, and the object moves between
 * Android components as a Parcel. The Parcel constructor and writeToParcel must list the same
 * values in the same order: Element's three values first, then photo through url, with isPublic as
 * one byte. A field added to one side but not the other shifts every later read. The class defines
 * no CREATOR; a subclass such as FavouriteTeam supplies one and calls this constructor.
 * getLocation builds display text from city and country and is left out of JSON.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An element with a picture, a place and contact data, as kept for teams and events. Unknown JSON
 * keys are ignored. "public" is the visibility flag and "postalCode" the post code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ElementWithManager extends Element {

    @JsonProperty("photo")
    private String photo;

    @JsonProperty("photoUrl")
    private String photoUrl;

    @JsonProperty("city")
    private String city;

    @JsonProperty("country")
    private String country;

    @JsonProperty("country_code")
    private String country_code;

    @JsonProperty("email")
    private String email;

    @JsonProperty("web")
    private String web;

    /**
     * The key "public" cannot be a Java field name, so the value is held in isPublic and read
     * through isPublic().
     */
    @JsonProperty("public")
    private boolean isPublic;

    @JsonProperty("address")
    private String address;

    @JsonProperty("postalCode")
    private String postCode;

    @JsonProperty("province")
    private String province;

    @JsonProperty("contactName")
    private String contactName;

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("url")
    private String url;

    /**
     * Jackson creates the object through this no-argument constructor and then sets the annotated
     * private fields directly.
     */
    public ElementWithManager() {
    }

    /**
     * Reads what writeToParcel writes: the Element part, then these fields in declaration order.
     */
    protected ElementWithManager(Parcel in) {
        // Must come first: writeToParcel writes Element's values before these, so reading them
        // later would put the id bytes into photo and shift every field after it.
        super(in);
        photo = in.readString();
        photoUrl = in.readString();
        city = in.readString();
        country = in.readString();
        country_code = in.readString();
        email = in.readString();
        web = in.readString();
        // The flag is stored as one byte, 1 for true and 0 for false; any other byte would read as
        // false.
        isPublic = in.readByte() == 1;
        address = in.readString();
        postCode = in.readString();
        province = in.readString();
        contactName = in.readString();
        phone = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes Element's part first so the reading constructor, which calls super(in) first,
        // finds the values in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(photo);
        dest.writeString(photoUrl);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(country_code);
        dest.writeString(email);
        dest.writeString(web);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeString(address);
        dest.writeString(postCode);
        dest.writeString(province);
        dest.writeString(contactName);
        dest.writeString(phone);
        dest.writeString(url);
    }

    /**
     * City and country joined by ", ", leaving out an empty part: "Madrid, Spain", "Madrid", or ""
     * when both are empty.
     */
    @JsonIgnore
    public String getLocation() {
        // Only whitespace counts as empty, but the original string is returned untrimmed: city "
        // " with country "Spain" gives "Spain", while city " Madrid" keeps its leading space.
        boolean hasCity = city != null && !city.trim().isEmpty();
        boolean hasCountry = country != null && !country.trim().isEmpty();
        if (hasCity && hasCountry) {
            return city + ", " + country;
        }
        // City alone wins over country alone; with neither, the result is the empty string, never
        // null.
        return hasCity ? city : hasCountry ? country : "";
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
