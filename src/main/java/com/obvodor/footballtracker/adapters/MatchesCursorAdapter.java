/*
 * Lists matches from a Cursor, turning each row into a Match on demand, with a header before the
 * first row, at each day change (type 8) and at each competition change within a day (type 9).
 * swapCursor installs a non-null cursor, rebuilds headersMap and refreshes the list; getItemCount
 * adds the header count to the row count, and getItem maps an adapter position back to a cursor
 * row by removing the headers before it. Every read moves the one shared cursor to the row it
 * needs.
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

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.VHMatch;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.utils.Utils;

public class MatchesCursorAdapter extends BaseViewAdapter {

    /**
     * Null until the first non-null swapCursor; getItemCount reports 0 until then.
     */
    private Cursor items;

    public MatchesCursorAdapter(Context context, Api service) {
        super(context, null, -1);
    }

    @Override
    public void addHeaders() {
        // Reads the cursor, so within this class it runs only from swapCursor after items is set.
        headersMap.clear();
        // header types: 8 = new date, 9 = new competition
        for (int i = 0; i < items.getCount(); i++) {
            // The first row gets a date header at position 0.
            if (i == 0) {
                headersMap.put(headersMap.size() + i, 8);
            } else {
                // Each row is read twice, once as the match and again as the previous row of the
                // next one; keys add the headers already placed, so headers before rows 0 and 2
                // land at 0 and 3.
                Match match = (Match) getItemInCursor(i);
                Match olderMatch = (Match) getItemInCursor(i - 1);

                String date = match.getDate();
                String olderDate = olderMatch.getDate();
                if (!Utils.isSameDay(Utils.stringToCalendar(date), Utils.stringToCalendar(olderDate))) {
                    headersMap.put(headersMap.size() + i, 8);
                } else if (match.getIdCompetition() != olderMatch.getIdCompetition()) {
                    // Same day but a different competition than the previous row.
                    headersMap.put(headersMap.size() + i, 9);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 8 || viewType == 9) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date_header, parent, false);
            return new VHDateHeader(itemView);
        } else {
            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_match_big, parent, false);
            return new VHMatch(context, contactView, false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Match match = (Match) getItem(position);
        if (holder instanceof VHMatch) {
            setMatchHolder(holder, match, false);
        } else if (holder instanceof VHDateHeader) {
            VHDateHeader headerHolder = (VHDateHeader) holder;
            Element tournament = dataHelper.getEventById(match.getIdCompetition());
            String tournamentName = null;
            if (tournament != null) {
                tournamentName = tournament.getName();
            }
            // Type 8 shows the date and the competition; any other header is a competition change
            // and shows only the competition line.
            if (getItemViewType(position) == 8) {
                headerHolder.dateHeaderContainer.setVisibility(View.VISIBLE);
                headerHolder.dateTextView.setText(match.getHeaderDate());
                addCompetitionName(headerHolder, tournamentName);
            } else {
                headerHolder.dateHeaderContainer.setVisibility(View.GONE);
                addCompetitionName(headerHolder, tournamentName);
            }
        }
    }

    private void addCompetitionName(VHDateHeader headerHolder, String tournamentName) {
        if (TextUtils.isEmpty(tournamentName)) {
            headerHolder.tournamentTextView.setVisibility(View.GONE);
        } else {
            headerHolder.tournamentTextView.setText(tournamentName);
            headerHolder.tournamentTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headersMap.containsKey(position)) {
            return headersMap.get(position);
        }
        return 1;
    }

    /**
     * Moves the shared cursor to the row, then builds a Match from it through dataHelper.
     */
    private Element getItemInCursor(int position) {
        items.moveToPosition(position);
        return dataHelper.fillMatchFromCursor(items);
    }

    @Override
    protected Element getItem(int position) {
        // Turns an adapter position into a cursor row by subtracting the headers the base class
        // counts before it.
        position -= getHeadersBeforePosition(position);
        return getItemInCursor(position);
    }

    @Override
    public int getItemCount() {
        // Cursor rows plus header rows.
        if (items != null) {
            return items.getCount() + headersMap.size();
        } else {
            return 0;
        }
    }

    public void swapCursor(Cursor newItems) {
        // A null cursor is ignored and the old one kept; headers are rebuilt before the refresh so
        // the count and view types match the new rows.
        if (newItems != null) {
            items = newItems;
            addHeaders();
            notifyDataSetChanged();
        }
    }

    public Cursor getCursor() {
        return items;
    }

}
