/*
 * Holds a timeline news item as Jackson reads it from JSON and as Android passes it between
 * components in a Parcel. The reaction counts and the goal and card flags have setters, so the
 * item can be updated in place after the user reacts. getCommentList creates and keeps an empty
 * list when none exists, so new comments can be added to it. The Parcel constructor reads the
 * Element part and then each field in the order writeToParcel writes them, with the comments last
 * as a typed list of Comment. getFormattedDate and getTimelineType return "" instead of passing on
 * a missing value.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

/**
 * A news item of an event, as shown in timelines. goals and cards count the users' reactions,
 * comments the comments; the active flags tell whether the current user gave that reaction.
 * commentList holds the latest comments. content is HTML.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class News extends Element implements Parcelable {

    @JsonProperty("headline")
    private String headline;

    @JsonProperty("content")
    private String content;

    @JsonProperty("photoUrl")
    private String photoUrl;

    /**
     * Raw date text; getFormattedDate passes it to Utils only when it is not empty.
     */
    @JsonProperty("date")
    private String date;

    @JsonProperty("pinned")
    private int pinned;

    @JsonProperty("published")
    private int published;

    @JsonProperty("id_event")
    private long idEvent;

    @JsonProperty("timelineType")
    private String timelineType;

    @JsonProperty("goals")
    private int goals;

    @JsonProperty("cards")
    private int cards;

    @JsonProperty("comments")
    private int comments;

    @JsonProperty("activeGoals")
    private boolean activeGoals;

    @JsonProperty("activeCards")
    private boolean activeCards;

    @JsonProperty("activeComments")
    private boolean activeComments;

    /**
     * May be null after JSON or a parcel; getCommentList replaces null with an empty list that it
     * keeps.
     */
    @JsonProperty("commentList")
    private ArrayList<Comment> commentList;

    public News() {
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * The publication date in the locale's long date style, or "" when there is none.
     */
    @JsonIgnore
    public String getFormattedDate() {
        // The emptiness check keeps both null and "" away from the Utils date parser.
        return TextUtils.isEmpty(date) ? "" : Utils.formatStringDateToMedium(date);
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public long getIdEvent() {
        return idEvent;
    }

    /**
     * The kind of timeline entry ("matchDay" for the daily matches summary). Never null.
     */
    public String getTimelineType() {
        // A null type becomes "", so callers can compare it with equals without checking for null.
        return timelineType == null ? "" : timelineType;
    }

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public int getCards() {
        return cards;
    }

    public void setCards(int cards) {
        this.cards = cards;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public boolean isActiveGoals() {
        return activeGoals;
    }

    public void setActiveGoals(boolean activeGoals) {
        this.activeGoals = activeGoals;
    }

    public boolean isActiveCards() {
        return activeCards;
    }

    public void setActiveCards(boolean activeCards) {
        this.activeCards = activeCards;
    }

    public boolean isActiveComments() {
        return activeComments;
    }

    /**
     * Never null: without comments this is an empty list, which is kept so comments can be added.
     */
    public ArrayList<Comment> getCommentList() {
        // The new list is stored, so comments added through the returned list stay on the item and
        // go into the parcel.
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    /**
     * Android looks up this static field by name to rebuild a News item from a parcel; newArray
     * serves typed array reads.
     */
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /**
     * Reads the Element part first, then these fields in the order writeToParcel writes them.
     */
    private News(Parcel in) {
        // Must be the first read, matching super.writeToParcel at the start of writeToParcel;
        // otherwise every later value would shift.
        super(in);
        headline = in.readString();
        content = in.readString();
        photoUrl = in.readString();
        date = in.readString();
        pinned = in.readInt();
        published = in.readInt();
        idEvent = in.readLong();
        timelineType = in.readString();
        goals = in.readInt();
        cards = in.readInt();
        comments = in.readInt();
        // Each flag is read back from the byte written as 1 or 0; only 1 reads as true.
        activeGoals = in.readByte() == 1;
        activeCards = in.readByte() == 1;
        activeComments = in.readByte() == 1;
        // createTypedArrayList pairs with writeTypedList. Items are written without their class
        // name, so each one is rebuilt through Comment.CREATOR. A list written as null comes back
        // as null.
        commentList = in.createTypedArrayList(Comment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Element part is written first so that super(in) in the Parcel constructor reads it
        // first.
        super.writeToParcel(dest, flags);
        dest.writeString(headline);
        dest.writeString(content);
        dest.writeString(photoUrl);
        dest.writeString(date);
        dest.writeInt(pinned);
        dest.writeInt(published);
        dest.writeLong(idEvent);
        dest.writeString(timelineType);
        dest.writeInt(goals);
        dest.writeInt(cards);
        dest.writeInt(comments);
        dest.writeByte((byte) (activeGoals ? 1 : 0));
        dest.writeByte((byte) (activeCards ? 1 : 0));
        dest.writeByte((byte) (activeComments ? 1 : 0));
        // Must stay the last write, matching the final read in the Parcel constructor.
        dest.writeTypedList(commentList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
