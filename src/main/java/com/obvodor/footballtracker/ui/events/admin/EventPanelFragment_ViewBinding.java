/*
 * Binds the five view fields of EventPanelFragment in the ButterKnife style. The constructor looks
 * each view up by id in the inflated layout and assigns it, and unbind sets them all back to null.
 */
package com.obvodor.footballtracker.ui.events.admin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class EventPanelFragment_ViewBinding extends BaseFragment_ViewBinding {
    private EventPanelFragment target;

    @UiThread
    public EventPanelFragment_ViewBinding(EventPanelFragment target, View source) {
        super(target, source);
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type; the
        // quoted field name is used in that error message.
        target.adminRecyclerView = Utils.findRequiredViewAsType(source, R.id.admin_recycler_view, "field 'adminRecyclerView'", RecyclerView.class);
        target.publicSwitch = Utils.findRequiredViewAsType(source, R.id.public_switch, "field 'publicSwitch'", SwitchCompat.class);
        target.publicViewButton = Utils.findRequiredViewAsType(source, R.id.public_view_button, "field 'publicViewButton'", Button.class);
        target.panelHeader = Utils.findRequiredView(source, R.id.panel_header, "field 'panelHeader'");
        target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first call before the fields
        // are nulled.
        EventPanelFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.adminRecyclerView = null;
        target.publicSwitch = null;
        target.publicViewButton = null;
        target.panelHeader = null;
        target.deleteButton = null;

        // The base binding is released last, after this class has released its own fields.
        super.unbind();
    }
}
