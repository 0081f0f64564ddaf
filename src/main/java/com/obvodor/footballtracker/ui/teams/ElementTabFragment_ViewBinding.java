/*
 * Butter Knife binding for ElementTabFragment. The constructor looks up the four required views in
 * the inflated layout and assigns them to the fragment's fields, and assigns the toolbar only if
 * the layout has one. A required lookup fails when the id is absent or the view has another type,
 * naming the field in its message. unbind nulls the fields and then lets the superclass clear its
 * own bindings.
 */
package com.obvodor.footballtracker.ui.teams;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

/**
 * View binding class for the abstract {@link ElementTabFragment}
 */
public class ElementTabFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ElementTabFragment target;

    @UiThread
    public ElementTabFragment_ViewBinding(ElementTabFragment target, View source) {
        super(target, source);

        this.target = target;

        target.textPlaceholder = Utils.findRequiredViewAsType(source, R.id.text_placeholder, "field 'textPlaceholder'", TextView.class);
        target.elementRecyclerView = Utils.findRequiredViewAsType(source, R.id.element_recycler_view, "field 'elementRecyclerView'", RecyclerView.class);
        target.emptyPicture = Utils.findRequiredViewAsType(source, R.id.empty_picture, "field 'emptyPicture'", ImageView.class);
        target.emptyContainer = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
        // Optional lookup: tabToolbar is null when the layout has no tab_toolbar, which matches
        // its @Nullable field.
        target.tabToolbar = Utils.findOptionalViewAsType(source, R.id.tab_toolbar, "field 'tabToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ElementTabFragment target = this.target;
        // Bindings can be cleared only once. A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textPlaceholder = null;
        target.elementRecyclerView = null;
        target.emptyPicture = null;
        target.emptyContainer = null;
        target.tabToolbar = null;

        // The superclass is unbound after this class's own fields are cleared.
        super.unbind();
    }
}
