package com.obvodor.footballtracker.adapters.holdersPresenters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.VHMatch;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.utils.Utils;

/**
 * Fills a VHMatch row from a match: teams, crests, result or kick-off time, and the date.
 */
public class ViewHolderMatchPresenter {

    private final Context context;

    /**
     * Everything drawn comes from the match itself; the adapter's DataHelper is not needed.
     */
    public ViewHolderMatchPresenter(Context context, DataHelper dataHelper) {
        this.context = context;
    }

    /**
     * @param showDate             shows the day above the time; otherwise the date view is hidden
     * @param selected             marks the row as selected (multi-selection lists)
     * @param showTeamMatchColours paints a match past its date and not played (delayed) with the
     *                             delayed colour
     */
    public void loadMatch(VHMatch holder, Match match, boolean showDate, boolean selected, boolean showTeamMatchColours) {
        holder.match = match;
        holder.idMatch = match.get_id();

        holder.homeName.setText(match.getTeamName());
        holder.awayName.setText(match.getOpponent());
        Utils.setTeamCrest(context, holder.homeCrest, holder.defaultHomeCrest, match.getCrestHome(), match.getTeamName(), true);
        Utils.setTeamCrest(context, holder.awayCrest, holder.defaultAwayCrest, match.getCrestAway(), match.getOpponent(), false);

        // A played match shows its result in place of the kick-off time.
        if (holder.result != null) {
            holder.result.setVisibility(match.isPlayed() ? View.VISIBLE : View.GONE);
            holder.result.setText(match.getResult());
        }
        if (holder.timeMatch != null) {
            holder.timeMatch.setVisibility(match.isPlayed() ? View.GONE : View.VISIBLE);
            holder.timeMatch.setText(Utils.hoursToString(Utils.stringToTimeCalendar(match.getDate())));
        }
        if (holder.dateMatch != null) {
            holder.dateMatch.setVisibility(showDate ? View.VISIBLE : View.GONE);
            holder.dateMatch.setText(Utils.getMatchViewDate(match.getDate()));
        }

        holder.itemView.setSelected(selected);

        if (showTeamMatchColours && holder.containerView != null) {
            boolean delayed = !match.isPlayed() && Utils.isDueDate(match.getDate());
            holder.containerView.setCardBackgroundColor(delayed
                    ? ContextCompat.getColor(context, R.color.matches_delayed) : Color.WHITE);
        }
    }
}
