package com.obvodor.footballtracker.ui.views;

import android.content.Context;

/**
 * Thin divider (the theme's android:listDivider) between the rows of a list; the orientation is
 * LinearLayoutManager.VERTICAL (1) or HORIZONTAL (0).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
