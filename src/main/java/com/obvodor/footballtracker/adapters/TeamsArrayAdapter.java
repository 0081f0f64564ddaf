/*
 * Shows a RecyclerView list of events, teams and competitions for a manager, with a loading header
 * when the list is empty and a loading footer at the end. getItemViewType picks the type from the
 * element's class, and onCreateViewHolder builds the matching holder. onBindViewHolder fills event
 * and team holders; holders for other elements are created but get no data in this method.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.helpers.DisplayHelper;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.utils.Utils;

public class TeamsArrayAdapter extends BaseViewAdapter
{
    public TeamsArrayAdapter(Context context, ElementWithManager manager, Api api, boolean fromProfile)
    {
        // A null manager gives a null photo URL and an id of -1 to the base class.
        super(context, manager != null ? manager.getPhotoUrl() : null, manager != null ? manager.get_id() : -1L);
        this.fromProfile = fromProfile;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Types without a case of their own, including the match type 1, get an event holder.
        switch (viewType)
        {
            case 0:
                return new VHHeader(LayoutInflater.from(parent.getContext()). inflate(2131493345, parent, false));
            case 4:
                return new VHFooter(LayoutInflater.from(parent.getContext()). inflate(2131493346, parent, false));
            case 10:
                return new VHTeam(context, LayoutInflater.from(parent.getContext()). inflate(2131493349, parent, false));
            case 7:
                return new VHCompetition(context, LayoutInflater.from(parent.getContext()). inflate(2131492938, parent, false));
            case 11:
            default:
                return new VHEvent(context, LayoutInflater.from(parent.getContext()). inflate(2131493393, parent, false));
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof VHHeader)
        {
            // The header is bound once; while headerHolder is set, later header binds return at
            // once. Its loading animation always starts here.
            if (headerHolder != null)
                return;

            headerHolder = (VHHeader) holder;
            headerHolder.loadingImage.startAnimation(loadingAnimation);

            ViewGroup.LayoutParams params = headerHolder.container.getLayoutParams();
            params.height = DisplayHelper.getScreenSize().y - resources.getDimensionPixelSize(2131165939);
        }
        else if (holder instanceof VHFooter)
        {
            footerHolder = (VHFooter) holder;
            footerHolder.loadingImage.startAnimation(loadingAnimation);
        }
        else
        {
            Element element = getItem(position);
            // Events are recognised by the element's class, while teams are recognised by the
            // holder's class.
            if (element instanceof Event)
            {
                Event event = (Event) element;
                VHEvent eventViewHolder = (VHEvent) holder;
                eventViewHolder.title.setText(event.getName());
                // City and country are placed into a formatted string resource.
                eventViewHolder.location.setText(context.getString(2131820768, event.getCity(), event.getCountry()));
                eventViewHolder.event = event;
            }
            else if (holder instanceof VHTeam)
            {
                Team team = (Team) element;
                VHTeam holderTeam = (VHTeam) holder;
                holderTeam.title.setText(team.getName());
                holderTeam.location.setText(team.getLocation());
                holderTeam.team = team;
                holderTeam.idTeam = team.get_id();

                holderTeam.admin.setVisibility(View.GONE);
                holderTeam.defaultCrest.setVisibility(View.VISIBLE);

                Utils.initDefaultCrest(holderTeam.defaultCrest, team.getName(), true);
                if (!TextUtils.isEmpty(team.getPhotoUrl()))
                    Utils.loadImage(context, team.getPhotoUrl(), holderTeam.crest, -1, circleTransform, holderTeam.defaultCrest);
                else
                    holderTeam.crest.setImageDrawable(null);
            }
        }
    }
    @Override
    public int getItemViewType(int position)
    {
        if (data.size() == 0)
            return 0;
        else if (position == getItemCount())
            return 4;
        else
        {
            Element element = getItem(position);
            if (element instanceof Match)
                return 1;
            else if (element instanceof Team)
                return 10;
            else if (element instanceof Event)
                return 11;
            else
                return 7;
        }
    }
}
