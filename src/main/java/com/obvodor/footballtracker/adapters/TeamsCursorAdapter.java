/*
 * Lists teams read from a database Cursor in a RecyclerView, with section header rows mixed in.
 * headersMap maps adapter positions to header view types. getItem shifts each position back by the
 * headers before it, moves the cursor to that row and builds a Team from it. Header rows also
 * resolve a team this way, and that team's claim and follow state picks the header's label. No
 * rows are shown until swapCursor has supplied a cursor.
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
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.utils.Utils;

public class TeamsCursorAdapter extends BaseViewAdapter
{
    private Cursor items;
    private int notFollowingText;
    private boolean showFollowingText;

    private Context context;

    private long idPlayer;

    public TeamsCursorAdapter(Context context)
    {
        super(context, null, -1L);
        this.context = context;

        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        idPlayer = preferences.getId();
        // Roles 4 and 6 get a different label for the not-following header.
        boolean isAdmin = preferences.getRole() == 4 || preferences.getRole() == 6;
        notFollowingText = isAdmin ? 2131821297 : 2131821649;
    }

    /**
     * When true, each team row states its relation to the current user; when false, that label is
     * hidden.
     */
    public void setFollowingText(boolean text)
    {
        showFollowingText = text;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Type 9 is the header row; every other type, including the default 7, gets a team holder.
        if (viewType == 9)
            return new VHDateHeader(LayoutInflater.from(parent.getContext()). inflate(2131492992, parent, false));
        return new VHTeam(context, LayoutInflater.from(parent.getContext()). inflate(2131493349, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        Team team = (Team) getItem(position);
	    if(holder instanceof VHTeam)
        {
            VHTeam holderTeam = (VHTeam) holder;
            holderTeam.title.setText(team.getName());
            holderTeam.location.setText(team.getLocation());
            holderTeam.team = team;
            holderTeam.idTeam = team.get_id();

            if (showFollowingText)
            {
                // The checks run in order, so a team the user owns shows the owner label even if
                // it is also followed or claimed.
                if (idPlayer == team.getOwner() )
                    holderTeam.admin.setText(2131821974);
                else if (team.isFollowed())
                    holderTeam.admin.setText(2131821980);
                else if (team.isClaimed())
                    holderTeam.admin.setText(2131821976);
                else if (team.isToClaim())
                    holderTeam.admin.setText(2131822000);
                else
                    holderTeam.admin.setText(2131821989);
            }
            else
                holderTeam.admin.setVisibility(View.GONE);

            holderTeam.defaultCrest.setVisibility(View.VISIBLE);

            Utils.initDefaultCrest(holderTeam.defaultCrest, team.getName(), true);
            if (!TextUtils.isEmpty(team.getPhotoUrl()))
                Utils.loadImage(context, team.getPhotoUrl(), holderTeam.crest, -1, circleTransform, holderTeam.defaultCrest);
        }
        else if (holder instanceof VHDateHeader)
        {
            VHDateHeader dateHeaderViewHolder = (VHDateHeader) holder;
            dateHeaderViewHolder.dateHeaderContainer.setVisibility(View.VISIBLE);
            int text = notFollowingText;
            
	        // Claimed is checked first, then to-claim, then followed; a team with none of these
	        // keeps the not-following label chosen in the constructor.
	        if (team.isClaimed())
		        text = 2131820776;
	        else if (team.isToClaim())
		        text = 2131822040;
	        else if (team.getFollowed())
		        text = 2131821042;

            dateHeaderViewHolder.dateTextView.setText(text);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions not in headersMap are team rows.
        if (headersMap.containsKey(position))
            return headersMap.get(position);
        return 7;
    }

    private Element getItemInCursor(int position)
    {
        // moveToPosition moves the shared cursor, and the team is then filled from the row it
        // landed on.
        items.moveToPosition(position);
        return dataHelper.fillTeamFromCursor(items);
    }

    @Override
    protected Element getItem(int position)
    {
        return getItemInCursor(position - getHeadersBeforePosition(position));
    }

    @Override
    public int getItemCount()
    {
        // The count is the cursor rows plus the header rows; with no cursor yet it is 0.
        if (items != null)
            return items.getCount() + headersMap.size();
        return 0;
    }

    public void swapCursor(Cursor cursor)
    {
        // A null cursor is ignored and the current one is kept.
        if (cursor != null)
        {
            this.items = cursor;
            notifyDataSetChanged();
        }
    }

    public Cursor getCursor()
    {
        return items;
    }
}
