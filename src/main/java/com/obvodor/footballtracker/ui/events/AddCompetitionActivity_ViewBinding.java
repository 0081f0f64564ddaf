/*
 * Binds AddCompetitionActivity's pager and titleIndicator views by id and clears them on unbind.
 * The one-argument constructor searches the window's decor view. findRequiredViewAsType throws if
 * a view is missing or has the wrong type.
 */
package com.obvodor.footballtracker.ui.events;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.viewpagerindicator.CirclePageIndicator;

public class AddCompetitionActivity_ViewBinding implements Unbinder {
    private AddCompetitionActivity target;

    @UiThread
    public AddCompetitionActivity_ViewBinding(AddCompetitionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCompetitionActivity_ViewBinding(AddCompetitionActivity target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.title_indicator, "field 'titleIndicator'", CirclePageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCompetitionActivity target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.titleIndicator = null;
    }
}
