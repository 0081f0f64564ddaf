/*
 * Binds the view fields of TeamInfoFragment to views inside a root view, and releases them again.
 * The constructor first lets BaseFragment_ViewBinding bind the inherited fields. It then looks up
 * each team-info view by id and stores it directly in the fragment's fields. unbind reverses this:
 * it nulls every field it set, then hands off to the base class, and it may succeed only once per
 * binding.
 */
package com.obvodor.footballtracker.ui.teams;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class TeamInfoFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held only so unbind can reach the fragment; null means the bindings were already cleared.
   */
  private TeamInfoFragment target;

  @UiThread
  public TeamInfoFragment_ViewBinding(TeamInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the requested class, so the layout must contain all ten views.
    target.homeKitTextView = Utils.findRequiredViewAsType(source, R.id.home_kit_text_view, "field 'homeKitTextView'", TextView.class);
    target.awayKitTextView = Utils.findRequiredViewAsType(source, R.id.away_kit_text_view, "field 'awayKitTextView'", TextView.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.team_location_text_view, "field 'locationTextView'", TextView.class);
    target.contactNameTextView = Utils.findRequiredViewAsType(source, R.id.contact_name_text_view, "field 'contactNameTextView'", TextView.class);
    target.contactEmailTextView = Utils.findRequiredViewAsType(source, R.id.contact_email_text_view, "field 'contactEmailTextView'", TextView.class);
    target.contactPhoneTextView = Utils.findRequiredViewAsType(source, R.id.contact_phone_text_view, "field 'contactPhoneTextView'", TextView.class);
    // The container is kept as a plain View, so no type check is made for it.
    target.teamContactContainer = Utils.findRequiredView(source, R.id.team_contact_container, "field 'teamContactContainer'");
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.category_text_view, "field 'categoryTextView'", TextView.class);
    target.idOnlineTextView = Utils.findRequiredViewAsType(source, R.id.id_online_text_view, "field 'idOnlineTextView'", TextView.class);
    target.idOnlineImageView = Utils.findRequiredViewAsType(source, R.id.id_online_image_view, "field 'idOnlineImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TeamInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a second unbind call hit the exception above
    // instead of running twice.
    this.target = null;

    target.homeKitTextView = null;
    target.awayKitTextView = null;
    target.locationTextView = null;
    target.contactNameTextView = null;
    target.contactEmailTextView = null;
    target.contactPhoneTextView = null;
    target.teamContactContainer = null;
    target.categoryTextView = null;
    target.idOnlineTextView = null;
    target.idOnlineImageView = null;

    // Base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
