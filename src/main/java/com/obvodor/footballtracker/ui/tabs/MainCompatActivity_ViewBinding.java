/*
 * Binds the drawer layout and navigation view of a MainCompatActivity by id and clears them again
 * on unbind; both views are required, so a missing id or a wrong view type fails at binding time.
 */
package com.obvodor.footballtracker.ui.tabs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.obvodor.footballtracker.R;

public class MainCompatActivity_ViewBinding implements Unbinder {
    private MainCompatActivity target;

    @UiThread
    public MainCompatActivity_ViewBinding(MainCompatActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainCompatActivity_ViewBinding(MainCompatActivity target, View source) {
        this.target = target;

        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainCompatActivity target = this.target;
        // Unbinding twice throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerLayout = null;
        target.navigationView = null;
    }
}
