/*
 * Lists sports read from a Cursor for picking a competition's sport. Each row shows the localized
 * name and a tinted icon chosen by sport id. The row whose id equals selectedSport also shows the
 * chosen modality, age group and set count. selectSport records that choice and redraws every row.
 * Row holders forward user actions to OnSportsSelectedInterface.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.model.Modality;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.ui.events.AddCompetitionStepTwoFragment.OnSportsSelectedInterface;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Locale;

public class SportsCursorAdapter extends BaseViewAdapter {
    private Cursor items;
    private OnSportsSelectedInterface sportsSelectedInterface;
    private String currentLanguage;
    /**
     * -1 means no sport is selected, so no row matches until selectSport runs.
     */
    private long selectedSport = -1L;
    private TypedArray sportIcons;
    /**
     * Icon resource ids resolved once from the typed array. The icon for sport id n is at index n
     * - 1.
     */
    private int[] sportIconIds;
    private Modality selectedModality;
    private AgeGroup selectedCategory;
    private int selectedSets;

    public SportsCursorAdapter(Context context, Api api, OnSportsSelectedInterface onSportsSelectedInterface) {
        super(context, null, -1L);
        this.sportsSelectedInterface = onSportsSelectedInterface;
        sportIcons = context.getResources().obtainTypedArray(R.array.sports_icons);
        sportIconIds = Utils.getResourceIds(sportIcons);
        // The language is captured once, so every name in this adapter uses the locale that was
        // active when it was built.
        currentLanguage = Locale.getDefault().getLanguage();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VHSports(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.sport_row, parent, false), sportsSelectedInterface);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Sport sport = getItemInCursor(position);
        VHSports vhSports = (VHSports) holder;
        vhSports.sport = sport;
        vhSports.sportName.setText(sport.getLocalizedName(currentLanguage));
        try {
            // Example: sport id 1 uses sportIconIds[0]. An id of 0, or one past the array's end,
            // throws, and the catch below reports it; this bind then sets no icon.
            Drawable drawable = VectorDrawableCompat.create(context.getResources(), sportIconIds[(int) sport.getId() - 1], null);
            drawable.setColorFilter(ContextCompat.getColor(FootballTrackerApplication.getContext(), R.color.colorBlackLightModelTheme), PorterDuff.Mode.SRC_ATOP);
            vhSports.sportImageView.setImageDrawable(drawable);
        } catch (Exception e) {
            // The failure is recorded with the sport id and language as custom keys, and binding
            // goes on with the text and selection state.
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            firebaseCrashlytics.setCustomKey("sport", sport.getId());
            firebaseCrashlytics.setCustomKey("language", currentLanguage);
            firebaseCrashlytics.recordException(e);
        }
        // Only the selected row shows the extra lines. Every other row hides them again, so
        // recycled holders do not keep them.
        if (sport.getId() == selectedSport) {
            vhSports.sportModality.setVisibility(View.VISIBLE);
            vhSports.sportAgeGroup.setVisibility(View.VISIBLE);
            // A missing modality or category is shown as empty text rather than hiding the view.
            vhSports.sportModality.setText(selectedModality != null ?
                    selectedModality.getLocalizedName(currentLanguage) : "");
            vhSports.sportAgeGroup.setText(selectedCategory != null ?
                    selectedCategory.getLocalizedName(currentLanguage) : "");
            vhSports.sportContainer.setSelected(true);
            // The sets line shows only for a positive count. For example, 3 formats the n_sets
            // string with 3, while 0 hides the line.
            if (selectedSets > 0) {
                vhSports.sportSets.setVisibility(View.VISIBLE);
                vhSports.sportSets.setText(context.getString(R.string.n_sets, selectedSets));
            } else {
                vhSports.sportSets.setVisibility(View.GONE);
            }
        } else {
            vhSports.sportModality.setVisibility(View.GONE);
            vhSports.sportAgeGroup.setVisibility(View.GONE);
            vhSports.sportSets.setVisibility(View.GONE);
            vhSports.sportContainer.setSelected(false);
        }
    }

    /**
     * Moves the shared cursor to the position and builds the Sport from that row.
     */
    private Sport getItemInCursor(int position) {
        items.moveToPosition(position);
        return dataHelper.fillSportFromCursor(items);
    }

    /**
     * A null cursor is ignored, so the previous list stays. A non-null one replaces the reference
     * and redraws every row.
     */
    public void swapCursor(Cursor cursor) {
        if (cursor != null) {
            this.items = cursor;
            addHeaders();
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the whole selection in one call, then redraws every row, since both the old and the
     * new selected rows change.
     */
    public void selectSport(long idSport, Modality modality, AgeGroup category, int sets) {
        selectedSport = idSport;
        selectedModality = modality;
        selectedCategory = category;
        selectedSets = sets;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until swapCursor has run; after that, the cursor's row count.
        return items != null ? items.getCount() : 0;
    }

    public Cursor getCursor() {
        return items;
    }
}
