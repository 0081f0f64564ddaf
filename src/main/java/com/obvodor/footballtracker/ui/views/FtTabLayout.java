package com.obvodor.footballtracker.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab bar, declared by name in the layouts; it behaves as a material TabLayout.
 */
public class FtTabLayout extends TabLayout {

    public FtTabLayout(Context context) {
        super(context);
    }

    public FtTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FtTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
