/*
 * Binds each annotated field of ProfileFragment to its view in the given layout, after the base
 * class binds its own fields, and clears them again in unbind. The constructor must run on the UI
 * thread. Each lookup is required: a missing view, or a view of another type, makes the lookup
 * fail, with the quoted field name in the message. unbind may run only once, because target is
 * cleared first and a second call then throws IllegalStateException.
 */
package com.obvodor.footballtracker.ui.player;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment_ViewBinding;

public class ProfileFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    // The base class binds the fields it declares before this class fills the profile fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType looks up the id in source and casts the view to the given class; the
    // quoted name serves only the error message.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", EditText.class);
    target.surnameTextView = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surnameTextView'", EditText.class);
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.location_auto_complete, "field 'locationTextView'", AutoCompleteTextView.class);
    target.positionSpinner = Utils.findRequiredViewAsType(source, R.id.position_fragment_spinner, "field 'positionSpinner'", Spinner.class);
    target.footedSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_foot, "field 'footedSpinner'", Spinner.class);
    target.heightEditText = Utils.findRequiredViewAsType(source, R.id.height_edit_text, "field 'heightEditText'", EditText.class);
    target.weightEditText = Utils.findRequiredViewAsType(source, R.id.weight_edit_text, "field 'weightEditText'", EditText.class);
    target.birthTextView = Utils.findRequiredViewAsType(source, R.id.birth_date, "field 'birthTextView'", TextView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photo_image_view, "field 'photoImageView'", ImageView.class);
    target.heightSpinner = Utils.findRequiredViewAsType(source, R.id.height_spinner, "field 'heightSpinner'", Spinner.class);
    target.weightSpinner = Utils.findRequiredViewAsType(source, R.id.weight_spinner, "field 'weightSpinner'", Spinner.class);
    target.teamSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_teams, "field 'teamSpinner'", Spinner.class);
    target.roleSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_role, "field 'roleSpinner'", Spinner.class);
    // Containers are bound with findRequiredView as plain View, with no cast.
    target.positionContainer = Utils.findRequiredView(source, R.id.spinner_position_container, "field 'positionContainer'");
    target.footedContainer = Utils.findRequiredView(source, R.id.spinner_foot_container, "field 'footedContainer'");
    target.teamsContainer = Utils.findRequiredView(source, R.id.team_container, "field 'teamsContainer'");
    target.techCardTitle = Utils.findRequiredView(source, R.id.description_tech_card, "field 'techCardTitle'");
    target.heightWeightContainer = Utils.findRequiredView(source, R.id.height_weight_container, "field 'heightWeightContainer'");
    target.roleContainer = Utils.findRequiredView(source, R.id.spinner_role_container, "field 'roleContainer'");
    target.personalId = Utils.findRequiredViewAsType(source, R.id.idEditText, "field 'personalId'", EditText.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.sizeEditText, "field 'size'", EditText.class);
    target.loadingImagesContainer = Utils.findRequiredView(source, R.id.loading_images_container, "field 'loadingImagesContainer'");
    target.imagesProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_images, "field 'imagesProgressBar'", ProgressBar.class);
    target.imageUploadingTextView = Utils.findRequiredViewAsType(source, R.id.uploading_progress_text_view, "field 'imageUploadingTextView'", TextView.class);
    target.personalIdImageView = Utils.findRequiredViewAsType(source, R.id.personal_id_view, "field 'personalIdImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, so the fragment does not keep the old layout alive after its
    // view is gone.
    target.nameTextView = null;
    target.surnameTextView = null;
    target.locationTextView = null;
    target.positionSpinner = null;
    target.footedSpinner = null;
    target.heightEditText = null;
    target.weightEditText = null;
    target.birthTextView = null;
    target.photoImageView = null;
    target.heightSpinner = null;
    target.weightSpinner = null;
    target.teamSpinner = null;
    target.roleSpinner = null;
    target.positionContainer = null;
    target.footedContainer = null;
    target.teamsContainer = null;
    target.techCardTitle = null;
    target.heightWeightContainer = null;
    target.roleContainer = null;
    target.personalId = null;
    target.size = null;
    target.loadingImagesContainer = null;
    target.imagesProgressBar = null;
    target.imageUploadingTextView = null;
    target.personalIdImageView = null;

    // The base fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
