/*
 * Butter Knife binding for the base onboarding fragment: the constructor looks up each annotated
 * view by id in the inflated layout and stores it in the target's field, and unbind clears those
 * fields again. The base class binding is applied first and released last.
 */
package com.obvodor.footballtracker.ui.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ProfileOnboardingElementFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ProfileOnboardingElementFragment target;

  @UiThread
  public ProfileOnboardingElementFragment_ViewBinding(ProfileOnboardingElementFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted text names the field in that error.
    target.nextFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'nextFab'", FloatingActionButton.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleTextView'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'searchEditText'", EditText.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search, "field 'searchRecyclerView'", RecyclerView.class);
    target.popularEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_populars, "field 'popularEventsRecyclerView'", RecyclerView.class);
    target.selectedTeamsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_selected, "field 'selectedTeamsRecyclerView'", RecyclerView.class);
    // The container is kept as a plain View, so no type check is needed.
    target.popularElementsContainer = Utils.findRequiredView(source, R.id.container_popular_teams, "field 'popularElementsContainer'");
    target.popularElementsTitle = Utils.findRequiredViewAsType(source, R.id.title_popular, "field 'popularElementsTitle'", TextView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProfileOnboardingElementFragment target = this.target;
    // Clearing the target first means a second unbind fails here rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextFab = null;
    target.subtitleTextView = null;
    target.searchEditText = null;
    target.searchRecyclerView = null;
    target.popularEventsRecyclerView = null;
    target.selectedTeamsRecyclerView = null;
    target.popularElementsContainer = null;
    target.popularElementsTitle = null;
    target.loadingSpinner = null;

    super.unbind();
  }
}
