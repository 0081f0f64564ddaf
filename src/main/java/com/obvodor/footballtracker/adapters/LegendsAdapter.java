/*
 * Shows a legend of SportStat entries in a RecyclerView, one row per entry. Each row has the
 * entry's name, localized for the device language, and its icon. Icons flagged as having no colour
 * of their own are tinted with the default text colour before display. The list is held by
 * reference, and the item count is its size.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.SportStat;

import java.util.List;
import java.util.Locale;

public class LegendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private class VHLegend extends RecyclerView.ViewHolder {

        TextView name;
        ImageView iconImageView;

        VHLegend(@NonNull View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.sport_image_view);
            name = itemView.findViewById(R.id.name_text_view);
        }
    }

    /**
     * Stored by reference. Changes made to it by the caller show up only after the adapter is
     * notified.
     */
    private List<SportStat> sportStats;
    private Context context;

    public LegendsAdapter(Context context, List<SportStat> sportStats) {
        this.context = context;
        this.sportStats = sportStats;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new VHLegend(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_legend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VHLegend viewHolder = (VHLegend) holder;
        SportStat stat = sportStats.get(i);

        // getLanguage() returns the bare language code, for example "en" on an en_US device, and
        // that code is passed to getLocalizedName.
        viewHolder.name.setText(stat.getLocalizedName(Locale.getDefault().getLanguage()));
        int drawableId = stat.getDrawableId(context);
        // A drawable id of 0 clears the icon, so no image is shown for that row.
        if (drawableId != 0) {
            // Icons without their own colour get tinted with the default text colour
            if (stat.getHasColor() == 0) {
                Drawable mDrawable = context.getDrawable(drawableId);
                // SRC_ATOP keeps the icon's shape and alpha but paints every visible pixel in the
                // default text colour, read from the application context.
                mDrawable.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(),
                        R.color.primary_text_default_material_light),
                        PorterDuff.Mode.SRC_ATOP);
                viewHolder.iconImageView.setImageDrawable(mDrawable);
            } else {
                // A non-zero hasColor flag means the icon is shown with its own colours, untinted.
                viewHolder.iconImageView.setImageResource(drawableId);
            }
        } else {
            viewHolder.iconImageView.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return sportStats.size();
    }
}
