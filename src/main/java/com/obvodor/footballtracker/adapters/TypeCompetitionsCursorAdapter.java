/*
 * Lists competition types from a database cursor as selectable cards, turning each row into a
 * TypeCompetition when it is bound. Each card gets a localized name and an icon picked by row
 * position from a resource array and tinted dark. After selectTypeCompetition, the card whose id
 * matches the competition's tournament type is marked selected. That card shows the group,
 * knockout, consolation, division and team-limit details its type enables, filled from the
 * competition. swapCursor installs new rows; taps go through the listener handed to each view
 * holder.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.TypeCompetition;
import com.obvodor.footballtracker.ui.events.AddCompetitionStepThreeFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Locale;

public class TypeCompetitionsCursorAdapter extends BaseViewAdapter {

    /**
     * Current rows; until a non-null cursor is swapped in, this is null and the adapter reports no
     * rows.
     */
    private Cursor items;
    private Competition competition;
    private TypedArray typeCompetitionIcons;
    /**
     * Drawable ids resolved once from the icon array in the constructor; index i is the icon for
     * cursor row i.
     */
    private int[] typeCompetitionIconIds;
    private AddCompetitionStepThreeFragment.OnCompetitionSelectedInterface onCompetitionSelectedInterface;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.type_competition, viewGroup, false);
        // context is inherited from BaseViewAdapter; every holder shares the same selection
        // listener.
        return new VHTypeCompetition(context, itemView, onCompetitionSelectedInterface);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Moves the shared cursor to this row, so the cursor's current position changes on every
        // bind.
        TypeCompetition item = getItemInCursor(position);

        VHTypeCompetition viewHolderTypeCompetition = (VHTypeCompetition) viewHolder;
        viewHolderTypeCompetition.typeCompetition = item;
        viewHolderTypeCompetition.typeCompetitionName.setText(item.getLocalizedName(Locale.getDefault().getLanguage()));

        // Icons are matched by position, so the resource array needs at least as many entries as
        // the cursor has rows, in the same order.
        Drawable drawable = AppCompatResources.getDrawable(context, typeCompetitionIconIds[position]);
        // SRC_ATOP draws the color only over the icon's opaque pixels, tinting its shape without
        // filling its background.
        drawable.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.colorIconDark), PorterDuff.Mode.SRC_ATOP);
        viewHolderTypeCompetition.typeCompetitionIcon.setImageDrawable(drawable);

        // For example, a competition with tournament type 2 selects only the row whose id is 2;
        // with no competition set, no row is selected.
        if (competition != null && competition.getTypeTournament() == item.getId()) {
            viewHolderTypeCompetition.typeCompetitionContainer.setSelected(true);

            // Each detail line appears only when the type's flag is exactly 1, and it takes its
            // value from the competition.
            if (item.getGroup() == 1) {
                viewHolderTypeCompetition.typeCompetitionGroup.setVisibility(View.VISIBLE);
                String groups = context.getString(R.string.groups, competition.getGroups());
                viewHolderTypeCompetition.typeCompetitionGroup.setText(groups);
            } else {
                viewHolderTypeCompetition.typeCompetitionGroup.setVisibility(View.GONE);
            }

            if (item.getKnockout() == 1) {
                viewHolderTypeCompetition.typeCompetitionKnockout.setVisibility(View.VISIBLE);
                viewHolderTypeCompetition.typeCompetitionKnockout.setText(competition.getFormattedRound(context, competition.getRounds()));
            } else {
                viewHolderTypeCompetition.typeCompetitionKnockout.setVisibility(View.GONE);
            }

            if (item.getConsolation() == 1) {
                viewHolderTypeCompetition.typeCompetitionConsolation.setVisibility(View.VISIBLE);
                viewHolderTypeCompetition.typeCompetitionConsolation.setText(competition.getFormattedConsolation(context));
            } else {
                viewHolderTypeCompetition.typeCompetitionConsolation.setVisibility(View.GONE);
            }

            if (item.getDivisions() == 1) {
                viewHolderTypeCompetition.typeCompetitionDivisions.setVisibility(View.VISIBLE);
                String divisions = context.getString(R.string.divisions, competition.getDivisions());
                viewHolderTypeCompetition.typeCompetitionDivisions.setText(divisions);
            } else {
                viewHolderTypeCompetition.typeCompetitionDivisions.setVisibility(View.GONE);
            }

            if (item.getMaxTeamDivisions() == 1) {
                viewHolderTypeCompetition.typeCompetitionMaxTeams.setVisibility(View.VISIBLE);
                String maxTeams = context.getString(R.string.maxteamsdivisions, competition.getMaxTeamDivisions());
                viewHolderTypeCompetition.typeCompetitionMaxTeams.setText(maxTeams);
            } else {
                viewHolderTypeCompetition.typeCompetitionMaxTeams.setVisibility(View.GONE);
            }

        } else {
            // Recycled holders may still show an earlier selection, so this branch resets the
            // selected state and hides all five detail lines.
            viewHolderTypeCompetition.typeCompetitionContainer.setSelected(false);
            viewHolderTypeCompetition.typeCompetitionGroup.setVisibility(View.GONE);
            viewHolderTypeCompetition.typeCompetitionKnockout.setVisibility(View.GONE);
            viewHolderTypeCompetition.typeCompetitionConsolation.setVisibility(View.GONE);
            viewHolderTypeCompetition.typeCompetitionDivisions.setVisibility(View.GONE);
            viewHolderTypeCompetition.typeCompetitionMaxTeams.setVisibility(View.GONE);
        }


    }

    /**
     * position must lie within the cursor's row count; the row is converted through the inherited
     * dataHelper.
     */
    private TypeCompetition getItemInCursor(int position) {
        this.items.moveToPosition(position);
        return dataHelper.fillTypeCompetitionFromCursor(items);
    }

    public TypeCompetitionsCursorAdapter(Context context, Api api, AddCompetitionStepThreeFragment.OnCompetitionSelectedInterface onCompetitionSelectedInterface) {
        super(context, null, -1);
        this.onCompetitionSelectedInterface = onCompetitionSelectedInterface;
        this.typeCompetitionIcons = context.getResources().obtainTypedArray(R.array.type_competitions_images);
        typeCompetitionIconIds = Utils.getResourceIds(typeCompetitionIcons);

    }

    /**
     * Rebinds every row so the selection is redrawn; passing null leaves every row unselected.
     */
    public void selectTypeCompetition(Competition competition) {
        this.competition = competition;
        notifyDataSetChanged();
    }

    /**
     * A null cursor is ignored and the previous rows stay; otherwise addHeaders runs before the
     * rows are rebound.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor != null) {
            this.items = cursor;
            addHeaders();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.getCount();
        return 0;
    }

    public Cursor getCursor() {
        return this.items;
    }
}
