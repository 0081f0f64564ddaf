/*
 * Binds the five view fields of ListMyMatchesFragment from the inflated view after the base class
 * bindings, and clears them again on unbind. Every lookup is required, so a layout without one of
 * these ids makes construction throw. unbind works once per binding; a second call throws
 * IllegalStateException.
 */
package com.obvodor.footballtracker.ui.matches;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ListMyMatchesFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ListMyMatchesFragment target;

    @UiThread
    public ListMyMatchesFragment_ViewBinding(ListMyMatchesFragment target, View source) {
        super(target, source);
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type. The field
        // description is used in the exception message.
        target.matchGrid = Utils.findRequiredViewAsType(source, R.id.matchs_list_view, "field 'matchGrid'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_list_view, "field 'emptyView'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.newMatchButton = Utils.findRequiredViewAsType(source, R.id.fabAdd, "field 'newMatchButton'", FloatingActionButton.class);
        target.placeholderTextView = Utils.findRequiredViewAsType(source, R.id.empty_view_matchs_list, "field 'placeholderTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ListMyMatchesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call hit the check above.
        this.target = null;

        target.matchGrid = null;
        target.emptyView = null;
        target.swipeRefreshLayout = null;
        target.newMatchButton = null;
        target.placeholderTextView = null;

        // The base bindings are released only after this class's fields are cleared.
        super.unbind();
    }
}
