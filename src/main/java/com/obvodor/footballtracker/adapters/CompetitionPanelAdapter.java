/*
 * Builds the competition admin menu: a list of action labels with icons, taken from one of two
 * array pairs depending on whether the competition's teams are ready. Tapping a row sends its
 * position to the panel interface. During binding, one label is swapped when the competition has
 * match days. Rows 1 and 2 are greyed out and made unclickable when the competition has no group
 * phase or no knockout stage, respectively.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionPanelFragment;
import com.obvodor.footballtracker.utils.Utils;

public class CompetitionPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] items;
    /**
     * Typed array of icon entries, converted once to iconIds in the constructor.
     */
    private TypedArray icons;
    private int[] iconIds;
    private Context context;
    private CompetitionPanelFragment.CompetitionPanelInterface competitionPanelInterface;
    private Competition competition;

    public CompetitionPanelAdapter(Context context, CompetitionPanelFragment.CompetitionPanelInterface competitionPanelInterface, Competition competition) {
        this.context = context;
        this.competition = competition;

        // teamsReady equal to 1 picks one labels-and-icons pair, and any other value picks the
        // other. Binding reads iconIds at each label index, so each icon array must be at least as
        // long as its labels.
        if(competition.getTeamsReady() == 1) {
            items = context.getResources().getStringArray(2130903045);
            icons = context.getResources().obtainTypedArray(2130903046);
        } else {
            items = context.getResources().getStringArray(2130903044);
            icons = context.getResources().obtainTypedArray(2130903047);
        }
        iconIds = Utils.getResourceIds(icons);
        this.competitionPanelInterface = competitionPanelInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new VHCompetitionPanelItem(context, inflater.inflate(2131492974, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VHCompetitionPanelItem vhCompetitionPanelItem = (VHCompetitionPanelItem)holder;
        vhCompetitionPanelItem.name.setText(items[i]);

        int icon = iconIds[i];
        // An icon id of 0 leaves the image view untouched, so a recycled row can keep its earlier
        // icon.
        if(icon != 0) {
            vhCompetitionPanelItem.iconImageView.setImageDrawable(VectorDrawableCompat.create(context.getResources(), icon, null));
        }

        // Compares the label just set with a string resource and, when the competition has match
        // days, replaces it with another; this has to run after setText so that it sees the fresh
        // label.
        if(competition.hasMatchdays() && vhCompetitionPanelItem.name.getText().equals(context.getString(2131821347)))
            vhCompetitionPanelItem.name.setText(2131821312);

        // These positions are fixed: row 1 depends on a group phase and row 2 on a knockout stage.
        if(!competition.hasGroupPhase() && i == 1)
            vhCompetitionPanelItem.disableView();
        if(!competition.hasKnockout() && i == 2)
            vhCompetitionPanelItem.disableView();
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    private class VHCompetitionPanelItem extends ViewHolderWithClick {
        ImageView iconImageView;
        TextView name;
        View disableView;

        VHCompetitionPanelItem(Context context, View view) {
            super(context, view, true);
            iconImageView = view.findViewById(R.id.item_image);
            name = view.findViewById(R.id.item_name);
            disableView = view.findViewById(R.id.disable_item);
            view.setOnClickListener(this);
        }

        /**
         * Shows the overlay and removes the click handler. On API 23 and later it also clears the
         * foreground drawable, so the row gives no touch feedback.
         */
        void disableView() {
            disableView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                itemView.setForeground(null);
        }

        @Override
        public void onClick(View v) {
            // Reports the row's current adapter position, which is the same index used into the
            // label and icon arrays.
            competitionPanelInterface.onActionClicked(getAdapterPosition());
        }
    }
}
