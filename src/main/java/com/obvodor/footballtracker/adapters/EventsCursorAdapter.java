/*
 * Shows events from a database cursor in a RecyclerView, mixing event rows with date-header rows
 * whose positions come from headersMap in BaseViewAdapter. getItemCount adds the header count to
 * the cursor count, and getItemViewType reports header types from that map and 7 for all other
 * positions. getItem turns an adapter position into a cursor row by subtracting the headers before
 * it, then fills an Event through DataHelper. swapCursor supplies the data, and the list stays
 * empty until it is called.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.utils.Utils;

public class EventsCursorAdapter extends BaseViewAdapter {

    private Cursor items;
    private Context context;
    /**
     * When true, the role letter is hidden and the not-following header uses the managing wording.
     */
    private boolean onlyManaging;
    /**
     * Player id read once from preferences and compared with each event's owner.
     */
    private long idPlayer;
    private final int notFollowingText;

    public EventsCursorAdapter(Context context, boolean onlyManaging) {
        super(context, null, -1L);
        this.context = context;
        this.idPlayer = new FootballtrackerPreferences(context).getId();
        this.onlyManaging = onlyManaging;
        notFollowingText = onlyManaging ? R.string.header_event_not_following_manage : R.string.header_event_not_following;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 9 builds a header; every other type, including the default 7, builds an
        // event row.
        if(viewType == 9) {
            return new VHDateHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.slt_date_header,
                    parent, false));
        }

        return new VHEvent(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.slt_event_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are bound from an event as well: the event at the mapped cursor row decides
        // which header text is shown.
        Event event = (Event) getItem(position);
        if(holder instanceof VHEvent) {
            VHEvent vhEvent = (VHEvent) holder;
            vhEvent.title.setText(event.getName());
            vhEvent.location.setText(event.getLocation());
            vhEvent.event = event;
            if(onlyManaging) {
                vhEvent.admin.setVisibility(View.GONE);
            } else {
                // Ownership is checked before following, so an owner sees the owner letter even
                // when the event is also followed.
                if(idPlayer == event.getOwner()) {
                    vhEvent.admin.setText(R.string.owner_letter);
                } else if(event.getFollowed()) {
                    vhEvent.admin.setText(R.string.following_letter);
                } else {
                    vhEvent.admin.setText(R.string.unfollowing_letter);
                }
                vhEvent.admin.setVisibility(View.VISIBLE);
            }

            // The default crest is shown and redrawn on every bind because holders are reused; the
            // remote photo is requested only for a non-empty URL.
            vhEvent.defaultCrest.setVisibility(View.VISIBLE);
            Utils.initDefaultCrest(vhEvent.defaultCrest, event.getName(), true);
            if(!TextUtils.isEmpty(event.getPhotoUrl())) {
                Utils.loadImage(context, event.getPhotoUrl(), vhEvent.crest, -1, circleTransform, vhEvent.defaultCrest);
            }
        } else if(holder instanceof VHDateHeader) {
            VHDateHeader vhDateHeader = (VHDateHeader) holder;
            vhDateHeader.dateHeaderContainer.setVisibility(View.VISIBLE);
            vhDateHeader.dateTextView.setText(context.getString(event.getFollowed() ? R.string.header_event_following :
                    notFollowingText));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Any position missing from headersMap is an event row of type 7.
        return headersMap.containsKey(position) ? headersMap.get(position) : 7;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until swapCursor has provided a cursor.
        return items != null ? items.getCount() + headersMap.size() : 0;
    }

    private Element getItemInCursor(int position) {
        // Moves the shared cursor, so the returned Element is built from whatever row this
        // position maps to at call time.
        items.moveToPosition(position);
        return dataHelper.fillEventByCursor(items);
    }

    @Override
    protected Element getItem(int position) {
        // Example: if getHeadersBeforePosition(5) returns 2, adapter position 5 reads cursor row
        // 3.
        return getItemInCursor(position - getHeadersBeforePosition(position));
    }

    public void swapCursor(Cursor cursor) {
        // A null cursor is ignored and the current one stays; a non-null cursor redraws the whole
        // list.
        if(cursor != null) {
            items = cursor;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns this adapter's own items cursor, the one set by swapCursor.
     */
    public Cursor getCursor() {
        return items;
    }
}
