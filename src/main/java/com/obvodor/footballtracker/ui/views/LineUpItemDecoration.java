package com.obvodor.footballtracker.ui.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Same space in pixels below every row, so two line-up lists side by side keep their rows level.
 */
public class LineUpItemDecoration extends RecyclerView.ItemDecoration {

    private final int padding;

    public LineUpItemDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = padding;
    }
}
