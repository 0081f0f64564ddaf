/*
 * Binds the five views that ListMyTeamsFragment declares with @BindView. The base binding runs
 * first, then each view is looked up by id in the inflated source view and assigned to its field.
 * unbind nulls the same fields in reverse, then lets the base class clear its own. It can run only
 * once per binding.
 */
package com.obvodor.footballtracker.ui.teams;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

@SuppressWarnings("ALL")
public class ListMyTeamsFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ListMyTeamsFragment target;

    @UiThread
    public ListMyTeamsFragment_ViewBinding(ListMyTeamsFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted field name identifies the failing binding in that error.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.elementRecyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.addTeam = Utils.findRequiredViewAsType(source, R.id.addTeam, "field 'addTeam'", FloatingActionButton.class);
        target.placeholderTextView = Utils.findRequiredViewAsType(source, R.id.placeholderTextView, "field 'placeholderTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ListMyTeamsFragment target = this.target;
        // A second unbind finds target already null and throws, so bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.addTeam = null;
        target.placeholderTextView = null;

        // The base bindings are cleared last, the reverse of the constructor, where super binds
        // first.
        super.unbind();
    }
}
