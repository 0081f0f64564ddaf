/*
 * Shows and edits the signed-in player's profile. The player comes from the fragment arguments or,
 * failing that, from the local database by the stored id, and its values fill the form in
 * onViewCreated. Height and weight spinners switch the matching text field between the stored unit
 * and a second unit, converting the text on each change, and saveProfile converts back before
 * copying the form into the player. Saving sends the player to the server through updatePlayer,
 * writes the reply to the local database, then either opens onboarding or returns the player to
 * the calling activity. A photo goes from gallery to crop to upload, and while an upload for this
 * player is running the fragment binds to UploadImageService to receive its progress and result
 * through the UploadImageInterface callbacks.
 */
package com.obvodor.footballtracker.ui.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.elrotia.android.iconicdroid.icon.FontIcomoonIcon;
import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.PlacesAutoCompleteAdapter;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.events.ImageNotificationEvent;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.images.UploadImageInterface;
import com.obvodor.footballtracker.images.UploadImageService;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.MediaUrls;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.ui.signup.SignUpOnBoardingCompatActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.DatePickerManager;
import com.obvodor.footballtracker.utils.Utils;
import com.soundcloud.android.crop.Crop;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;

import org.reactivestreams.Subscription;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, UploadImageInterface {

    private static final String TAG = ProfileFragment.class.getName();

    /**
     * Key for the player both in the fragment arguments and in the result intent returned after a
     * successful save.
     */
    private static final String PLAYER_EXTRA = "com.obvodor.footballtracker.PLAYER";

    /**
     * Argument key for fromRegister, which decides where a successful save leads.
     */
    private static final String FROM_REGISTER_EXTRA = "com.obvodor.footballtracker.FROM_REGISTER";

    /**
     * Writes the chosen date into birthTextView; its calendar is set from the shown text before
     * each opening.
     */
    private DatePickerManager datePicker;

    /**
     * Player being edited; saveProfile copies the form into this object, and the same object is
     * sent, stored locally and returned to the caller.
     */
    private Player player;

    @BindView(R.id.name)
    EditText nameTextView;

    @BindView(R.id.surname)
    EditText surnameTextView;

    @BindView(R.id.location_auto_complete)
    AutoCompleteTextView locationTextView;

    @BindView(R.id.position_fragment_spinner)
    Spinner positionSpinner;

    @BindView(R.id.spinner_foot)
    Spinner footedSpinner;

    @BindView(R.id.height_edit_text)
    EditText heightEditText;

    @BindView(R.id.weight_edit_text)
    EditText weightEditText;

    @BindView(R.id.birth_date)
    TextView birthTextView;

    @BindView(R.id.photo_image_view)
    ImageView photoImageView;

    @BindView(R.id.height_spinner)
    Spinner heightSpinner;

    /**
     * Unit index the text of heightEditText is in right now. Index 0 is the unit saveProfile
     * stores unchanged (centimeters), so starting at 0 matches the stored height the form is
     * filled with.
     */
    private int currentHeightPosition = 0;

    @BindView(R.id.weight_spinner)
    Spinner weightSpinner;

    /**
     * Same as currentHeightPosition for weight, with index 0 meaning kilograms.
     */
    private int currentWeightPosition = 0;

    @BindView(R.id.spinner_teams)
    Spinner teamSpinner;

    @BindView(R.id.spinner_role)
    Spinner roleSpinner;

    @BindView(R.id.spinner_position_container)
    View positionContainer;

    @BindView(R.id.spinner_foot_container)
    View footedContainer;

    @BindView(R.id.team_container)
    View teamsContainer;

    @BindView(R.id.description_tech_card)
    View techCardTitle;

    @BindView(R.id.height_weight_container)
    View heightWeightContainer;

    @BindView(R.id.spinner_role_container)
    View roleContainer;

    @BindView(R.id.idEditText)
    EditText personalId;

    @BindView(R.id.sizeEditText)
    EditText size;

    /**
     * Non-null only while bound to UploadImageService; onUploadFinished and onDestroyView unbind
     * and clear it, and their null check keeps unbindService from running twice.
     */
    private ServiceConnection connection;

    /**
     * When true, a successful save opens SignUpOnBoardingCompatActivity; otherwise it finishes the
     * activity with the player as the result.
     */
    private boolean fromRegister;

    @BindView(R.id.loading_images_container)
    View loadingImagesContainer;

    @BindView(R.id.progress_bar_images)
    ProgressBar imagesProgressBar;

    @BindView(R.id.uploading_progress_text_view)
    TextView imageUploadingTextView;

    @BindView(R.id.personal_id_view)
    ImageView personalIdImageView;

    /**
     * Packs the player and the flag into arguments, which onViewCreated reads back; a null player
     * makes onViewCreated load the player by the stored id instead.
     */
    public static ProfileFragment newInstance(Player player, final boolean fromRegister) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(PLAYER_EXTRA, player);
        args.putBoolean(FROM_REGISTER_EXTRA, fromRegister);
        profileFragment.setArguments(args);
        return profileFragment;
    }

    @Override
    public int getIdView() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before initFields, because the spinners, date picker and measures are filled through
        // the activity.
        parentActivity = (BaseCompatActivity) getLifecycleActivity();

        initFields();

        player = getArguments().getParcelable(PLAYER_EXTRA);
        fromRegister = getArguments().getBoolean(FROM_REGISTER_EXTRA);

        // Fallback when the arguments carry no player: look it up by the id kept in preferences.
        if (player == null) {
            player = dataHelper.getPlayerById(preferences.getId());
        }

        // No player from either source: log out and stop, leaving the form unfilled and no upload
        // attached.
        if (player == null) {
            parentActivity.doLogout();
            return;
        }

        // -1 is treated as no stored id, and saveProfile refuses to save while it stays -1, so the
        // id is taken from the loaded player.
        if (preferences.getId() == -1)
            preferences.setId(player.get_id());

        initPlayerFields();

        // Enables onCreateOptionsMenu, which adds the save action that onOptionsItemSelected
        // handles.
        setHasOptionsMenu(true);

        final FootballTrackerApplication app = FootballTrackerApplication.getApp();
        // An upload started earlier may still be running. Only one of type 214 or 215 for this
        // player's id is taken over: the progress area is shown and the fragment binds to the
        // service so its callbacks reach this fragment.
        if(app.isUploadingPicture()
                && (app.getTypeImage() == 215 || app.getTypeImage() == 214)) {
            if(preferences.getId() == app.getIdElementUploading()) {
                FootballTrackerApplication.getBus().post(new ImageNotificationEvent(false));
                loadingImagesContainer.setVisibility(View.VISIBLE);
                Utils.blinkView(imageUploadingTextView);
                connection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // Registers this fragment as the receiver of the progress, success and
                        // fail callbacks, and hides the service's notification while the fragment
                        // shows progress itself.
                        final UploadImageService myService = ((UploadImageService.LocalBinder) service).getServerInstance();
                        myService.setUploadInterface(ProfileFragment.this);
                        myService.hideNotification();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {

                    }
                };

                Intent intent = new Intent(parentActivity, UploadImageService.class);
                // BIND_AUTO_CREATE keeps the service running while bound; connection stays set
                // until onUploadFinished or onDestroyView unbinds it.
                parentActivity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private void initFields() {
        initMeasures();
        datePicker = new DatePickerManager(parentActivity.getSupportFragmentManager(),
                birthTextView, false);

        photoImageView.setOnClickListener(this);
        birthTextView.setOnClickListener(this);
        personalIdImageView.setOnClickListener(this);

        parentActivity.fillSpinnerWithArray(footedSpinner, null, R.array.spinner_array_foot);
        parentActivity.fillSpinnerWithArray(positionSpinner, null, R.array.spinner_array_position);
        // The team spinner lists the rows of the "teams" filter cursor from the local database.
        parentActivity.fillSmallSpinner(teamSpinner, dataHelper.getFilterCursor("teams"));
    }

    private void initMeasures() {
        parentActivity.fillHeight(heightSpinner);
        parentActivity.fillWeight(weightSpinner);

        // Restores the units chosen last time; the listeners below are attached afterwards, and
        // each later unit change is saved back to preferences.
        heightSpinner.setSelection(preferences.getHeight());
        weightSpinner.setSelection(preferences.getWeight());

        heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs only when the unit really changes, so selecting the same index again does
                // not convert the text twice.
                if (currentHeightPosition != i) {
                    String height = heightEditText.getText().toString();
                    if (!TextUtils.isEmpty(height)) {
                        // Index 0 converts the shown inches back with getHeight; any other index
                        // converts centimeters to inches.
                        if (i == 0) {
                            heightEditText.setText(getHeight(height));
                        } else {
                            // centimeters to inches, rounded to two decimals
                            try {
                                // For example, 180 cm gives 180 * 0.393700787 = 70.866; times 100
                                // rounds to 7087, and dividing by 100 gives 70.87.
                                double heightInches = Math.round(Double.valueOf(height) * 0.393700787 * 100.0) / 100.0;
                                heightEditText.setText(String.valueOf(heightInches));
                            } catch (NumberFormatException e) {
                                // Not a number: the text is left unconverted.
                            }
                        }
                    }

                    // Updated even when the field is empty or not a number, so the next change
                    // converts from the newly chosen unit.
                    currentHeightPosition = i;
                    preferences.setHeight(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (currentWeightPosition != i) {
                    String weight = weightEditText.getText().toString();
                    if (!TextUtils.isEmpty(weight)) {
                        if (i == 0) {
                            weightEditText.setText(getWeight(weight));
                        } else {
                            // kilograms to pounds, rounded to two decimals
                            try {
                                // For example, 75 kg gives 75 * 2.20462262 = 165.347; times 100
                                // rounds to 16535, which gives 165.35.
                                double weightLbs = Math.round(Double.valueOf(weight) * 2.20462262 * 100.0) / 100.0;
                                weightEditText.setText(String.valueOf(weightLbs));
                            } catch (NumberFormatException e) {
                                // Not a number: the text is left unconverted.
                            }
                        }
                    }

                    currentWeightPosition = i;
                    preferences.setWeight(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Every role change shows or hides the role-dependent sections again through updateRole.
        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateRole();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Pounds to whole kilograms, rounded up: "165.35" gives "76". Empty input gives "", and text
     * that is not a number is returned unconverted.
     */
    private String getWeight(final String weight) {
        try {
            return TextUtils.isEmpty(weight) ? "" : String.valueOf((int) Math.ceil(Double.valueOf(weight) * 0.45359237));
        } catch (NumberFormatException e) {
            return weight;
        }
    }

    /**
     * Inches to whole centimeters, rounded up: "70.87" gives "181". Empty input gives "", and text
     * that is not a number is returned unconverted.
     */
    private String getHeight(final String height) {
        try {
            return TextUtils.isEmpty(height) ? "" : String.valueOf((int) Math.ceil(Double.valueOf(height) * 2.54));
        } catch (NumberFormatException e) {
            return height;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save action is handled here; other items fall through to the base class.
        if (id == R.id.action_save) {
            saveProfile();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initPlayerFields() {
        // Role ids 5 and 6 hide the role picker and fill it from spinner_array_refee_role, so the
        // selection below still resolves for them.
        if (player.getRole() == 5 || player.getRole() == 6) {
            roleContainer.setVisibility(View.GONE);
            parentActivity.fillSpinnerWithArray(roleSpinner, null, R.array.spinner_array_refee_role);
        } else {
            parentActivity.fillSpinnerWithArray(roleSpinner, null, R.array.spinner_array_role);
        }
        nameTextView.setText(player.getName());
        surnameTextView.setText(player.getLastName());
        personalId.setText(player.getPersonalId());
        size.setText(player.getSize());
        // Position and role indexes come from the activity's lookups; footedSpinner takes the
        // stored value directly as its index.
        positionSpinner.setSelection(parentActivity.getPositionIndex(player.getPositionInt()));
        footedSpinner.setSelection(player.getFooted());
        roleSpinner.setSelection(parentActivity.getRolePosition(player.getRole()));
        // Called directly so the sections already match the role before any selection callback
        // arrives.
        updateRole();

        // The team shown comes from the default team in preferences, not from the player, and is
        // selected by name only when the local database has it.
        Element team = dataHelper.getTeamById(preferences.getDefaultTeam());
        if (team != null) {
            parentActivity.setValueInHoloSpinner(teamSpinner, team.getName());
        }

        int weight = player.getWeight();
        int height = player.getHeight();

        // Zero or less means unset; the field then stays empty, so saveProfile keeps the stored
        // value.
        if (weight > 0) {
            weightEditText.setText(String.valueOf(weight));
        }

        if (height > 0) {
            heightEditText.setText(String.valueOf(height));
        }

        locationTextView.setText(Utils.getPlace(player.getCity(), player.getCountry()));
        // Suggests places of city type while the user types; saveProfile splits the accepted text
        // at its commas.
        locationTextView.setAdapter(new PlacesAutoCompleteAdapter(getLifecycleActivity(), R.layout.item_autocomplete, "types=(cities)"));
        String birth = player.getBirth();
        if (!TextUtils.isEmpty(birth)) {
            // The stored birth string is parsed and shown in the medium format, which onClick and
            // saveProfile parse back with stringToMediumCalendarBirth.
            Calendar calendar = Utils.stringToCalendarDate(birth);
            datePicker.setCalendar(calendar);
            birthTextView.setText(Utils.birthToStringMedium(calendar));
        }
        birthTextView.setCompoundDrawables(null, null,
                Utils.generateDefaultDrawable(parentActivity, FontIcomoonIcon.PENCIL), null);

        // The placeholder depends on the role, and the photo is drawn in a circle sized by
        // dimen_140.
        Utils.loadImage(parentActivity, player.getPhotoUrl(), photoImageView, ImageProvider.getPicturePlaceholder
                        (player.getRole()),
                new CircleTransform(getResources().getDimensionPixelSize(R.dimen.dimen_140)), null);
    }

    /**
     * Shows or hides sections by role id. Case 1 makes the player sections, the tech card and
     * teams visible.
     */
    private void updateRole() {
        int role = parentActivity.getIdOfRoleAtPosition((int) roleSpinner.getSelectedItemId());
        switch (role) {
            case 1:
                positionContainer.setVisibility(View.VISIBLE);
                footedContainer.setVisibility(View.VISIBLE);
                techCardTitle.setVisibility(View.VISIBLE);
                teamsContainer.setVisibility(View.VISIBLE);
                heightWeightContainer.setVisibility(View.VISIBLE);
                break;

            // Role 2 keeps only the tech card and the teams; any role other than 1 or 2 hides
            // every section.
            case 2:
                positionContainer.setVisibility(View.GONE);
                footedContainer.setVisibility(View.GONE);
                techCardTitle.setVisibility(View.VISIBLE);
                teamsContainer.setVisibility(View.VISIBLE);
                heightWeightContainer.setVisibility(View.GONE);
                break;

            default:
                positionContainer.setVisibility(View.GONE);
                footedContainer.setVisibility(View.GONE);
                techCardTitle.setVisibility(View.GONE);
                teamsContainer.setVisibility(View.GONE);
                heightWeightContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void saveProfile() {
        // Without a stored id the save is refused with a dialog, and nothing is changed or sent.
        if (preferences.getId() == -1) {
            parentActivity.showCustomDialog(R.string.complete_user_info, R.string.complete_user_text);
            return;
        }

        player.set_id(preferences.getId());
        player.setName(nameTextView.getText().toString());
        player.setLastName(surnameTextView.getText().toString());
        // The position string is read from the same array the spinner was filled with, so index
        // and text match; index is reused below for the numeric position.
        String[] arrayPosition = getResources().getStringArray(R.array.spinner_array_position);
        int index = positionSpinner.getSelectedItemPosition();
        player.setPosition(arrayPosition[index]);
        player.setFooted(footedSpinner.getSelectedItemPosition());
        String birth = birthTextView.getText().toString();
        // Converts the shown medium date back to the stored string format; an empty field is saved
        // as an empty birth.
        if (!TextUtils.isEmpty(birth)) {
            Calendar birthDate = Utils.stringToMediumCalendarBirth(birthTextView.getText().toString());
            birth = Utils.dateToString(birthDate);
        }
        player.setBirth(birth);
        final String cityCountry = locationTextView.getText().toString();
        if (!TextUtils.isEmpty(cityCountry)) {
            // For example, "Madrid, Spain" sets city "Madrid" and country "Spain"; text with no
            // comma sets only the city and keeps the country, and any parts after the second are
            // dropped.
            final String[] split = cityCountry.split(",");
            if (split.length > 1) {
                player.setCity(split[0].trim());
                player.setCountry(split[1].trim());
            } else
                player.setCity(cityCountry);
        }
        String weightString;
        String heightString;
        // The player stores centimeters and kilograms. Values shown in inches or pounds are
        // converted first. An empty field, or one that is not a whole number after conversion,
        // leaves the stored value unchanged.
        if (weightSpinner.getSelectedItemPosition() == 0) {
            weightString = weightEditText.getText().toString();
        } else {
            // For example, pounds shown as "165.35" become "76" here and are stored as 76 kg,
            // while centimeters typed as "180.5" at index 0 fail Integer.valueOf and keep the old
            // height.
            weightString = getWeight(weightEditText.getText().toString());
        }
        if (heightSpinner.getSelectedItemPosition() == 0) {
            heightString = heightEditText.getText().toString();
        } else {
            heightString = getHeight(heightEditText.getText().toString());
        }

        if (!TextUtils.isEmpty(weightString)) {
            try {
                player.setWeight(Integer.valueOf(weightString));
            } catch (NumberFormatException e) {
                // Not a whole number: the stored weight is kept.
            }
        }
        if (!TextUtils.isEmpty(heightString)) {
            try {
                player.setHeight(Integer.valueOf(heightString));
            } catch (NumberFormatException e) {
                // Not a whole number: the stored height is kept.
            }
        }
        // The default team goes to preferences first and is then copied from there into the
        // player.
        preferences.setDefaultTeam(teamSpinner.getSelectedItemId());
        // The numeric position is 100 plus the spinner index; index 2, for example, gives 102.
        player.setPositionInt(100 + index);
        // The role id is looked up from the spinner position through the activity's mapping.
        player.setRole(parentActivity.getIdOfRoleAtPosition(roleSpinner.getSelectedItemPosition()));
        player.setDefaultTeam(preferences.getDefaultTeam());
        player.setPersonalId(personalId.getText().toString());
        player.setSize(size.getText().toString());

        parentActivity.setGoalkeeper(player);

        // Sending comes last, after every field has been copied into player.
        updatePlayer(player);


    }

    private void updatePlayer(final Player player) {
        // The dialog stays up until onComplete or onError dismisses it.
        final ProgressDialog dialog = new ProgressDialog(parentActivity, R.style.LoginTheme_Dark_Dialog);
        dialog.setMessage(getString(R.string.updating_player));
        dialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The authentication object carries the player's id, and the player itself goes in under
        // the key "player" of the map built from it.
        final AuthenticationObject authentication = api.getAuthentication();
        authentication.setId(player.get_id());
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("player", player);

        apiService.updateProfile(authentication.getAuthenticationMap(dataMap))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<MediaUrls>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit, so every reply item is delivered.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onComplete() {
                        // Nothing is done once the activity is finishing, not even dismissing the
                        // dialog.
                        if (!parentActivity.isFinishing()) {
                            dialog.dismiss();
                            // After registration, onboarding starts; otherwise the saved player
                            // goes back to the caller as RESULT_OK and the activity closes.
                            if (fromRegister) {
                                final Intent onBoardingIntent = new Intent(parentActivity, SignUpOnBoardingCompatActivity.class);
                                startActivity(onBoardingIntent);
                            } else {
                                final Intent data = new Intent();
                                data.putExtra(PLAYER_EXTRA, player);
                                parentActivity.setResult(Activity.RESULT_OK, data);
                                parentActivity.finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        Utils.hideKeyboard(parentActivity);
                        Utils.showSnackBarFeedback(ProfileFragment.this, R.string.failure_update_profile);
                    }

                    @Override
                    public void onNext(MediaUrls mediaUrls) {
                        // Each reply item marks the player as updated now, adopts a non-empty
                        // photo URL from the server, saves the player locally and stores its role
                        // in preferences.
                        player.setLastUpdate(Utils.timeToString(Calendar.getInstance()));
                        if (!TextUtils.isEmpty(mediaUrls.photoUrl))
                            player.setPhotoUrl(mediaUrls.photoUrl);

                        dataHelper.updatePlayer(player);
                        preferences.setRole(player.getRole());
                        Utils.showSnackBarFeedback(ProfileFragment.this, R.string.success_update_profile);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            // picked from the gallery
            case 214:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image's URI goes to cropping, and the crop result comes back
                    // under request 300.
                    beginCrop(result.getData(), 300);
                }
                break;

            // cropped image
            case 300:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a successful crop is handled; any other result code is ignored.
                    handleCrop(result);
                }
        }
    }

    private void handleCrop(final Intent result) {
        // An id of 0 is replaced with the stored id, so the upload is tied to the signed-in
        // player.
        if (player.get_id() == 0L) {
            player.set_id(preferences.getId());
        }

        final Uri resultUri = Crop.getOutput(result);
        // When Crop.getOutput gives no URI, nothing changes.
        if (resultUri != null) {
            loadingImagesContainer.setVisibility(View.VISIBLE);
            Utils.blinkView(imageUploadingTextView);
            // The local cropped URI is shown as the photo at once, before the upload finishes.
            player.setPhotoUrl(resultUri.toString());
            Utils.loadImage(parentActivity, player.getPhotoUrl(), photoImageView, R.drawable.ic_default_profile,
                    new CircleTransform(getResources().getDimensionPixelSize(R.dimen.dimen_140)), null);
            // Starts the upload under type 214 with this fragment as the callback; onViewCreated
            // looks for the same type to reattach to a running upload.
            ImageProvider.uploadImage(this, parentActivity, player, resultUri, 214, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_image_view:
                // 214 is the request code, so the picked image arrives in onActivityResult case
                // 214.
                openPhoto(214);
                break;

            case R.id.birth_date:
                // Opens the picker at the date currently shown.
                Calendar calendar = Utils.stringToMediumCalendarBirth(birthTextView.getText().toString());
                datePicker.setCalendar(calendar);
                datePicker.createDatePicker();
                break;

            case R.id.personal_id_view:
                startActivity(new Intent(parentActivity, PersonalIdCompatActivity.class));
                break;
        }
    }

    private void onUploadFinished() {
        // Unbinds only when bound and while the activity is still alive; the progress area is
        // hidden in every case.
        if (connection != null && parentActivity != null && !parentActivity.isFinishing()) {
            parentActivity.unbindService(connection);
            connection = null;
        }

        loadingImagesContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the views go, so the service connection is not left bound after them.
        if (connection != null && parentActivity != null) {
            parentActivity.unbindService(connection);
            connection = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onUploadSuccess() {
        onUploadFinished();
        // Gives feedback only while attached, since the upload may end after the fragment has
        // left.
        if (isAdded())
            Utils.showSnackBarFeedback(this, R.string.success_image_upload);
    }

    @Override
    public void onUploadFail(String message) {
        onUploadFinished();
        if (isAdded())
            Utils.showSnackBarFeedback(this, message);
    }

    @Override
    public void onUploadProgressUpdate(final int progress) {
        // The progress value is passed to the bar unchanged.
        imagesProgressBar.setProgress(progress);
    }

    @Override
    public void onUploadComplete(final String adjustedDuration) {

    }
}
