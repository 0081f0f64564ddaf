/*
 * Lists matches from the base adapter's data and puts a header row before a match whenever the day
 * changes, the competition changes within a day, or the match day changes for round-based matches.
 * addHeaders stores each header in headersMap under its adapter position with its type, and
 * getItemViewType reads that map. onBindViewHolder fills a header from the match returned by
 * getItem, showing the date and/or the competition line depending on the type.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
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
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.utils.Utils;

public class MatchesArrayAdapter extends BaseViewAdapter {

    public MatchesArrayAdapter(Context context, ElementWithManager manager, Api service) {
        super(context, manager!=null?manager.getPhotoUrl():null, manager!=null?manager.get_id():-1);
    }

    @Override
    public void addHeaders() {
        // Rebuilt from scratch each time, in position order.
        headersMap.clear();
        for(int i = 0; i < this.data.size(); ++i) {
            Match match = (Match) this.data.get(i);
            Match olderMatch = null;
            if (i > 0) {
                olderMatch = (Match) this.data.get(i - 1);
            }
            String date = match.getDate();
            String olderDate = null;
            if (olderMatch != null) {
                olderDate = olderMatch.getDate();
            } else {
                olderMatch = match;
            }

            // header types: 8 = new date, 9 = new competition, 17 = new match day
            if (i == 0 || !Utils.isSameDay(Utils.stringToCalendar(date), Utils.stringToCalendar(olderDate))) {
                // The key is headersMap.size() + i because each earlier header pushes match i down
                // one row: headers for matches 0 and 3 go to positions 0 and 4, with match 0 at 1
                // and match 3 at 5.
                headersMap.put(headersMap.size() + i, 8);
            } else if (match.getIdCompetition() != olderMatch.getIdCompetition()) {
                // Same day but a different competition than the previous match.
                headersMap.put(headersMap.size() + i, 9);
            } else if (match.getRound() > 0 && match.getMatchDay() != olderMatch.getMatchDay()) {
                // Same day and competition: only round-based matches (round > 0) get a header,
                // when the match day changes.
                headersMap.put(headersMap.size() + i, 17);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three header types share one layout; binding decides which parts show.
        if (viewType == 8 || viewType == 9 || viewType == 17) {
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
            // Competition name looked up through the base adapter's dataHelper; it stays null when
            // no competition matches the id.
            Element tournament = dataHelper.getEventById(match.getIdCompetition());
            String tournamentName = null;
            if (tournament != null) {
                tournamentName = tournament.getName();
            }
            // Type 8 shows the date line and the competition line; types 9 and 17 hide the date
            // part and show only the competition line.
            if (getItemViewType(position) == 8) {
                headerHolder.dateHeaderContainer.setVisibility(View.VISIBLE);
                headerHolder.dateTextView.setText(match.getHeaderDate());
                addCompetitionName(headerHolder, tournamentName, match);
            } else if (getItemViewType(position) == 9) {
                headerHolder.dateHeaderContainer.setVisibility(View.GONE);
                addCompetitionName(headerHolder, tournamentName, match);
            } else if (getItemViewType(position) == 17) {
                headerHolder.dateHeaderContainer.setVisibility(View.GONE);
                addCompetitionName(headerHolder, tournamentName, match);
            }
        }
    }


    /**
     * For matches with a nonzero round the match day is appended, giving the name, " - " and the
     * matchDay text, or the matchDay text alone when there is no name; an empty result hides the
     * line.
     */
    private void addCompetitionName(VHDateHeader headerHolder, String tournamentName, Match match) {
        if (match.getRound() != 0) {
            tournamentName = (TextUtils.isEmpty(tournamentName) ? "" : tournamentName + " - ") + context.getString(R.string.matchDay, match.getMatchDay());
        }
        if (TextUtils.isEmpty(tournamentName)) {
            headerHolder.tournamentTextView.setVisibility(View.GONE);
        } else {
            headerHolder.tournamentTextView.setText(tournamentName);
            headerHolder.tournamentTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions absent from headersMap are match rows, type 1.
        if (headersMap.containsKey(position)) {
            return headersMap.get(position);
        }
        return 1;
    }
}
