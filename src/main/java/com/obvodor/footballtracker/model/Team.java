/*
 * Describes a team or club, adding kit, banner, location, age group, sport and permission settings
 * to the shared ElementWithManager fields; Jackson fills these from JSON, ignoring unknown keys.
 * It travels between Android components as a Parcelable. writeToParcel writes the inherited fields
 * through their getters and then the team's own fields, and the private Parcel constructor reads
 * them back through the matching setters in the same order. Four fields, banner, followed, toClaim
 * and claimed, carry no JSON annotation and are set by callers, though they are parcelled with the
 * rest.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Team extends ElementWithManager implements Parcelable {

    @JsonProperty("members")
    private int members;

    @JsonProperty("homeKit")
    private String homeKit;

    @JsonProperty("awayKit")
    private String awayKit;

    @JsonProperty("modality")
    private String modality;

    @JsonProperty("parent")
    private long parent;

    @JsonProperty("bannerUrl")
    private String bannerUrl;

    @JsonProperty("autogenerate")
    private boolean autogenerate;

    @JsonProperty("single")
    private boolean single;

    @JsonProperty("player")
    private long player;

    @JsonProperty("is_club")
    private boolean isClub;

    /**
     * idSport is a long here, while SportStat keeps its sport id as an int.
     */
    @JsonProperty("id_sport")
    private long idSport;

    /**
     * Latitude and longitude are kept as strings exactly as the JSON delivers them; no parsing
     * happens here.
     */
    @JsonProperty("latitude")
    private String latitude;

    @JsonProperty("longitude")
    private String longitude;

    @JsonProperty("id_age_group")
    private int idGroupAge;

    @JsonProperty("letter")
    private String letter;

    @JsonProperty("status")
    private int status;

    @JsonProperty("show_contact")
    private boolean showContact;

    /**
     * showContact, allowJoin and allowClaim are the last three bytes in the parcel, just before
     * venue and idOnline.
     */
    @JsonProperty("allow_join")
    private boolean allowJoin;

    @JsonProperty("allow_claim")
    private boolean allowClaim;

    @JsonProperty("venue")
    private String venue;

    /**
     * idOnline is a string id, unlike the long ids elsewhere, and is the final value in the
     * parcel.
     */
    @JsonProperty("id_online")
    private String idOnline;

    /**
     * These four fields have no JSON annotation. They keep their defaults (null or false) until
     * set, and are still written to and read from the parcel.
     */
    private String banner;
    private boolean followed;
    private boolean toClaim;
    private boolean claimed;

    /**
     * No-argument constructor that Jackson or other code uses to build an empty team before
     * filling it.
     */
    public Team() {
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public String getHomeKit() {
        return homeKit;
    }

    public void setHomeKit(String homeKit) {
        this.homeKit = homeKit;
    }

    public String getAwayKit() {
        return awayKit;
    }

    public void setAwayKit(String awayKit) {
        this.awayKit = awayKit;
    }

    public String getModality() {
        return modality;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public boolean isAutogenerate() {
        return autogenerate;
    }

    public void setAutogenerate(boolean autogenerate) {
        this.autogenerate = autogenerate;
    }

    public boolean isFollowed() {
        return followed;
    }

    public Statistic getStatistic() {
        return new Statistic();
    }

    public void setStatistic(Statistic statistic) {
    }

    public boolean isToClaim() {
        return toClaim;
    }

    public void setToClaim(boolean toClaim) {
        this.toClaim = toClaim;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public long getPlayer() {
        return player;
    }

    public void setPlayer(long player) {
        this.player = player;
    }

    public boolean isClub() {
        return isClub;
    }

    /**
     * Sets the isClub field; a JSON "is_club" key reaches the same field through its annotation.
     */
    public void setClub(boolean club) {
        isClub = club;
    }

    public long getIdSport() {
        return idSport;
    }

    public void setIdSport(long idSport) {
        this.idSport = idSport;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getIdGroupAge() {
        return idGroupAge;
    }

    public void setIdGroupAge(int idGroupAge) {
        this.idGroupAge = idGroupAge;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Rebuilds teams through the private Parcel constructor, so the read order there must match
     * the write order below.
     */
    public static final Creator<Team> CREATOR = new Parcelable.Creator<Team>() {
        public Team createFromParcel(Parcel p) {
            return new Team(p);
        }

        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    /**
     * Writes inherited fields first via their getters, then the team's own. A parcel holds no
     * field names, so this sequence must stay in step with the Parcel constructor; one shifted
     * read misaligns everything after it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(get_id());
        parcel.writeLong(getOwner());
        parcel.writeString(getName());
        parcel.writeString(getCity());
        parcel.writeString(getCountry());
        parcel.writeString(getPhoto());
        parcel.writeString(getEmail());
        parcel.writeString(getWeb());
        parcel.writeString(getPhotoUrl());
        // Booleans are written as one byte, 1 for true and 0 for false, and the reader treats only
        // 1 as true.
        parcel.writeByte((byte) (isPublic() ? 1 : 0));
        parcel.writeString(getAddress());
        parcel.writeString(getPostCode());
        parcel.writeString(getProvince());
        parcel.writeString(getContactName());
        parcel.writeString(getPhone());
        parcel.writeString(getUrl());
        // The team's own fields start here with banner. followed, toClaim and claimed are
        // interleaved among the JSON-mapped ones, so their position matters as much as any other.
        parcel.writeString(banner);
        parcel.writeInt(members);
        parcel.writeString(homeKit);
        parcel.writeString(awayKit);
        parcel.writeString(modality);
        parcel.writeLong(parent);
        parcel.writeString(bannerUrl);
        parcel.writeByte((byte) (followed ? 1 : 0));
        parcel.writeByte((byte) (autogenerate ? 1 : 0));
        parcel.writeByte((byte) (toClaim ? 1 : 0));
        parcel.writeByte((byte) (claimed ? 1 : 0));
        parcel.writeByte((byte) (single ? 1 : 0));
        parcel.writeLong(player);
        parcel.writeByte((byte) (isClub ? 1 : 0));
        parcel.writeLong(idSport);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeInt(idGroupAge);
        parcel.writeString(letter);
        parcel.writeInt(status);
        parcel.writeByte((byte) (showContact ? 1 : 0));
        parcel.writeByte((byte) (allowJoin ? 1 : 0));
        parcel.writeByte((byte) (allowClaim ? 1 : 0));
        parcel.writeString(venue);
        parcel.writeString(idOnline);
    }

    /**
     * Reads back in writeToParcel's order, passing inherited values to their setters and assigning
     * own fields directly. Any byte other than 1 becomes false.
     */
    private Team(Parcel in) {
        set_id(in.readLong());
        setOwner(in.readLong());
        setName(in.readString());
        setCity(in.readString());
        setCountry(in.readString());
        setPhoto(in.readString());
        setEmail(in.readString());
        setWeb(in.readString());
        setPhotoUrl(in.readString());
        setPublic(in.readByte() == 1);
        setAddress(in.readString());
        setPostCode(in.readString());
        setProvince(in.readString());
        setContactName(in.readString());
        setPhone(in.readString());
        setUrl(in.readString());
        banner = in.readString();
        members = in.readInt();
        homeKit = in.readString();
        awayKit = in.readString();
        modality = in.readString();
        parent = in.readLong();
        bannerUrl = in.readString();
        // followed is read back here, among the JSON-mapped fields, not next to banner.
        followed = in.readByte() == 1;
        autogenerate = in.readByte() == 1;
        toClaim = in.readByte() == 1;
        claimed = in.readByte() == 1;
        single = in.readByte() == 1;
        player = in.readLong();
        isClub = in.readByte() == 1;
        idSport = in.readLong();
        latitude = in.readString();
        longitude = in.readString();
        idGroupAge = in.readInt();
        letter = in.readString();
        status = in.readInt();
        showContact = in.readByte() == 1;
        allowJoin = in.readByte() == 1;
        allowClaim = in.readByte() == 1;
        venue = in.readString();
        idOnline = in.readString();
    }

    /**
     * Returns the same followed flag as isFollowed; both names read one field.
     */
    public boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isShowContact() {
        return showContact;
    }

    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    public boolean isAllowJoin() {
        return allowJoin;
    }

    public void setAllowJoin(boolean allowJoin) {
        this.allowJoin = allowJoin;
    }

    public boolean isAllowClaim() {
        return allowClaim;
    }

    public void setAllowClaim(boolean allowClaim) {
        this.allowClaim = allowClaim;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getIdOnline() {
        return idOnline;
    }

    public void setIdOnline(String idOnline) {
        this.idOnline = idOnline;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setCategory(String category) {

    }

    public String getCategory() {
        return "";
    }

    public int getYellowCards() {
        return 0;
    }

    public int getRedCards() {
        return 0;
    }

    public int getGoals() {
        return 0;
    }

    public int getDraw() {
        return 0;
    }

    public int getDefeat() {
        return 0;
    }

    public int getVictory() {
        return 0;
    }

    public int getPlayed() {
        return 0;
    }
}
