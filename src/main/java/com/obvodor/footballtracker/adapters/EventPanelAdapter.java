/*
 * Builds an event's admin menu as a fixed list whose labels come from the menu_event_panel string
 * array and whose icons come from the menu_event_panel_icons typed array. Rows are matched to
 * icons by index, so the two arrays must line up, and the icon array needs at least as many
 * entries as there are labels. A tap reports the adapter position to EventPanelInterface. The row
 * at position 6 is always shown with its disable overlay, no click listener and no ripple.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;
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
import com.obvodor.footballtracker.ui.events.admin.EventPanelFragment;
import com.obvodor.footballtracker.utils.Utils;

public class EventPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EventPanelFragment.EventPanelInterface eventPanelInterface;

    private Context context;
    /**
     * The theme's selectableItemBackground, resolved once in the constructor and set as the
     * foreground of each enabled row.
     */
    private TypedValue selectableItemBg;
    private String[] items;
    private TypedArray icons;
    /**
     * Drawable resource ids read from the icons array; an entry of 0 gets no drawable when
     * binding.
     */
    private int[] iconIds;

    public EventPanelAdapter(Context context, EventPanelFragment.EventPanelInterface eventPanelInterface) {
        this.context = context;
        this.items = context.getResources().getStringArray(R.array.menu_event_panel);
        this.icons = context.getResources().obtainTypedArray(R.array.menu_event_panel_icons);
        iconIds = Utils.getResourceIds(icons);
        this.eventPanelInterface = eventPanelInterface;
        this.selectableItemBg = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableItemBg, true);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHCompetitionPanelItem(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.slt_admin_competition_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHCompetitionPanelItem vhItem = (VHCompetitionPanelItem) holder;
        vhItem.name.setText(items[position]);

        // Indexed by the same position as the label, so an icon array shorter than the labels
        // throws ArrayIndexOutOfBoundsException.
        int iconResourceId = iconIds[position];
        if(iconResourceId != 0) {
            vhItem.iconImageView.setImageDrawable(VectorDrawableCompat.create(context.getResources(), iconResourceId, null));
        }

        // Every bind sets one state explicitly, because a holder recycled from position 6 would
        // otherwise stay disabled, and one reused at position 6 would stay clickable.
        if(position == 6) {
            vhItem.disableView();
        } else {
            vhItem.enableView();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the labels only; icons never add or remove rows.
        return items.length;
    }

    private class VHCompetitionPanelItem extends ViewHolderWithClick {

        TextView name;
        ImageView iconImageView;
        View disableView;

        VHCompetitionPanelItem(Context context, View itemView) {
            super(context, itemView, true);
            iconImageView = (ImageView) itemView.findViewById(R.id.icon_image_view);
            name = (TextView) itemView.findViewById(R.id.name_text_view);
            disableView = itemView.findViewById(R.id.disable_view);
            itemView.setOnClickListener(this);
        }

        /**
         * Removing the listener as well as showing the overlay keeps taps from reaching onClick.
         * setForeground on a plain View needs API 23, so older devices keep their existing
         * foreground.
         */
        void disableView() {
            disableView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.setForeground(null);
            }
        }

        /**
         * Restores the overlay state, listener and ripple that disableView removed.
         */
        void enableView() {
            disableView.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.setForeground(itemView.getContext().getDrawable(selectableItemBg.resourceId));
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, which can be
            // RecyclerView.NO_POSITION while the row is being removed.
            eventPanelInterface.onActionClicked(getAdapterPosition());
        }
    }
}
