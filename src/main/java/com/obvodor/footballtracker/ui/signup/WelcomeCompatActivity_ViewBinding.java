/*
 * Connects the welcome activity's pager and page indicator fields to views in its layout and
 * clears them again. The one-argument constructor uses the window's decor view as the source, the
 * two-argument one takes any view, and the parent binding is set up first. unbind may run only
 * once; a second call throws.
 */
package com.obvodor.footballtracker.ui.signup;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeCompatActivity_ViewBinding extends SignUpBaseCompatActivity_ViewBinding {
    /**
     * Nulled by unbind, which is how a repeated unbind is detected.
     */
    private WelcomeCompatActivity target;

    @UiThread
    public WelcomeCompatActivity_ViewBinding(WelcomeCompatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeCompatActivity_ViewBinding(WelcomeCompatActivity target, View source) {
        super(target, source);

        this.target = target;

        // The required-view lookup throws when the id is missing or the view is of another type,
        // so a broken layout fails while binding.
        target.pager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'pager'", ViewPager.class);
        target.titleIndicator = Utils.findRequiredViewAsType(source, R.id.social_title_indicator, "field 'titleIndicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        WelcomeCompatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.titleIndicator = null;

        // The parent binding clears its own fields after this class has cleared its fields.
        super.unbind();
    }
}
