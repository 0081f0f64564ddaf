/*
 * Lists a competition's sanctions grouped under headers. Each header names a matchday or, when the
 * round is non-zero, a formatted round. addHeaders walks the sanction list and records header
 * positions in headersMap, and getItemViewType then returns the header type at those positions and
 * the sanction type elsewhere. Sanctions of the same matchday or round must sit next to each
 * other, because a header is added only when the value changes from the previous item.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.adapters.holders.VHSanction;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.Sanction;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionSanctionsArrayAdapter extends BaseViewAdapter {

    private Competition competition;

    public CompetitionSanctionsArrayAdapter(Context context, ElementWithManager elementWithManager) {
        super(context, elementWithManager != null ? elementWithManager.getPhotoUrl(): null, elementWithManager != null ? elementWithManager.get_id() : -1);
        // Cast to Competition because round headers need it for formatting; a null element stays
        // null.
        competition = (Competition)elementWithManager;
    }

    @Override
    public void addHeaders() {
        // Rebuilt from scratch so that headers from an old list do not remain.
        headersMap.clear();
        Sanction lastSanction;
        for(int i = 0; i < data.size(); i++) {
            Sanction sanction = (Sanction)data.get(i);
            if(i > 0)
                lastSanction = (Sanction)data.get(i - 1);
            else
                lastSanction = sanction;
            // A header opens the list and then each group: a new matchday while the round is 0, or
            // any change of round. Its key adds the number of headers already placed, because each
            // header pushes later sanctions down one position. For example, groups starting at
            // data indexes 0 and 3 give headers at positions 0 and 4.
            if(i == 0 || ((sanction.getMatchday() != lastSanction.getMatchday() && sanction.getRound() == 0) || sanction.getRound() != lastSanction.getRound()))
                headersMap.put(i + headersMap.size(), 17);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == 17)
            return new VHDateHeader(inflater.inflate(2131492992, parent, false));
        else
            return new VHSanction(inflater.inflate(2131493258, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows also read a sanction from getItem, to choose their label.
        Sanction sanction = (Sanction)getItem(position);

        if(holder instanceof VHDateHeader) {
            VHDateHeader vhDateHeader = (VHDateHeader)holder;
            vhDateHeader.dateHeaderContainer.setVisibility(View.VISIBLE);
            // Round 0 shows the matchday number in a format string; other rounds are formatted
            // with the competition through Utils.getRoundFormatted.
            if(sanction.getRound() == 0)
                vhDateHeader.dateTextView.setText(context.getString(2131821345, sanction.getMatchday()));
            else
                vhDateHeader.dateTextView.setText(Utils.getRoundFormatted(context, competition, sanction.getRound(), "", 0));
        } else if(holder instanceof VHSanction) {
            VHSanction vhSanction = (VHSanction)holder;

            // Sanction messages are HTML; API 24 and later use the overload that takes a mode
            // flag, and older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                vhSanction.message.setText(Html.fromHtml(sanction.getMessage(), Html.FROM_HTML_MODE_COMPACT));
            else
                vhSanction.message.setText(Html.fromHtml(sanction.getMessage()));

            vhSanction.id = sanction.getId();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions found in headersMap use type 17 for headers, and all others use 18 for
        // sanction rows, matching onCreateViewHolder.
        return headersMap.containsKey(position) ? headersMap.get(position) : 18;
    }
}
