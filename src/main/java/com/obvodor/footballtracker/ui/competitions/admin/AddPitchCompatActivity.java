/*
 * Lets an admin add a pitch to a tournament: a place chosen in Places autocomplete is shown on a
 * map and copied into a Pitch, which is then sent to the server with a name. onCreate reads the
 * tournament id and calls initFields, which sets up the map and the autocomplete widget and starts
 * getPlan in the background. Each selection passes through updateMapPosition, which fills the
 * shared pitch object. A menu action later calls saveData, which adds the name and posts the pitch
 * with addVenue. The result either finishes the activity with RESULT_OK or shows an upgrade dialog
 * that uses the plan fetched earlier.
 */
package com.obvodor.footballtracker.ui.competitions.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.reactivestreams.Subscription;

public class AddPitchCompatActivity extends BaseCompatActivity {

    private GoogleMap placeMap;
    /**
     * Tournament id from the launching intent, -1 when the extra is missing; saveData sends it as
     * the authentication object's id.
     */
    private long idTournament;
    /**
     * One Pitch is built up over the screen's life: updateMapPosition sets its location fields,
     * and saveData sets its name and, if needed, a fallback location.
     */
    private Pitch pitch;
    /**
     * Set by getPlan's onNext and null until then; only read when the server's reply asks for an
     * upgrade.
     */
    private Plan plan;
    /**
     * The search box inside the autocomplete fragment, looked up by the Places widget's own view
     * id rather than bound by ButterKnife.
     */
    private EditText autocompleteEditText;
    @BindView(R.id.progress_container) View progressBarContainer;
    @BindView(R.id.header_container) View headerContainer;
    @BindView(R.id.pitch_name) TextView pitchName;
    @BindView(R.id.pitch_container) View pitchContainer;
    private static final String TAG = AddPitchCompatActivity.class.getSimpleName();
    private ApiInterface apiService;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        idTournament = getIntent().getLongExtra("com.obvodor.footballtracker.ID_TOURNAMENT", -1);
        initFields();
    }

    private void initFields() {

        pitch = new Pitch();

        // The map arrives asynchronously, so placeMap stays null until this callback runs, and
        // updateMapPosition checks for that.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_view);
        mapFragment.getMapAsync(map -> {
            placeMap = map;
            placeMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        });
        // Initialize the SDK
        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY", Locale.getDefault());
        // Places is initialized just above, before the autocomplete fragment is configured.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // A selection returns only these four fields, and updateMapPosition reads the coordinates,
        // address and name from them, so a field removed here comes back null.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG,
                Place.Field.ADDRESS));
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {
                updateMapPosition(place);
            }

            @Override
            public void onError(@NonNull Status status) {
                // selection errors are ignored
            }
        });
        // saveData checks only this box's text. The pitch's coordinates come solely from the last
        // updateMapPosition call, and its address too unless no place was picked.
        autocompleteEditText = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);
        autocompleteEditText.setTextSize(16);
        autocompleteEditText.setTextColor(ContextCompat.getColor(this, R.color.black));
        autocompleteEditText.setHint(R.string.enter_place);
        // Started up front, alongside user input, because saveData's upgrade branch reads plan.
        getPlan();
    }

    private void updateMapPosition(Place place) {

        // The latest selection overwrites the pitch's location fields, also before the map is ready.
        if (place != null && place.getLatLng() != null) {
            pitch.setLatitude(place.getLatLng().latitude);
            pitch.setLongitude(place.getLatLng().longitude);
            pitch.setLocation(place.getAddress());
        }

        // If the place is null or the map is not ready, the pitch fields may still have been set
        // above and only the marker and camera move are skipped.
        if (placeMap != null && place != null) {

            // Clearing first keeps a single marker on the map.
            placeMap.clear();

            // The marker hue is 30 degrees on the colour wheel and its title is the place name;
            // the camera then animates to the place at zoom level 13.
            MarkerOptions markerOptions = new MarkerOptions().position(place.getLatLng())
                    .title(place.getName()).icon(BitmapDescriptorFactory.defaultMarker(30));
            placeMap.addMarker(markerOptions);

            placeMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 13));
        }
    }

    private void saveData() {

        // Both the name field and the search box must hold text, or only the empty-fields warning
        // is shown and nothing is sent.
        if (!TextUtils.isEmpty(pitchName.getText()) && !TextUtils.isEmpty(autocompleteEditText.getText())) {

            pitch.setName(pitchName.getText().toString());
            // A picked place has already set the address. Typed text that was never picked from
            // the list becomes the location instead, and the coordinates keep whatever
            // updateMapPosition last set.
            if (TextUtils.isEmpty(pitch.getLocation())) {
                pitch.setLocation(autocompleteEditText.getText().toString());
            }

            progressBarContainer.setVisibility(View.VISIBLE);
            // The authentication object from the base class's api, with its id replaced by the
            // tournament id.
            AuthenticationObject info = api.getAuthentication();
            info.setId(idTournament);
            // Extra request fields: the pitch object and the device language code, for example
            // "en".
            HashMap<String, Object> map = new HashMap<>();
            map.put("pitch", pitch);
            map.put("language", Locale.getDefault().getLanguage());
            // The call runs on a new thread and delivers on the main thread, so the callbacks can
            // change views and finish the activity.
            apiService.addVenue(info.getAuthenticationMap(map))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<com.obvodor.footballtracker.model.Status>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onError(Throwable t) {
                            Utils.showSnackBarFeedback(pitchContainer, getString(R.string.error_general));
                            progressBarContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(com.obvodor.footballtracker.model.Status status) {

                            progressBarContainer.setVisibility(View.GONE);

                            // Only status 200 counts as success. Within it, result 300 shows the
                            // upgrade dialog with the plan's name and keeps the screen open, and
                            // any other result closes it with RESULT_OK. Any other status shows
                            // the server's error text.
                            if (status.status == 200) {
                                if (status.result == 300) {
                                    String message = getString(R.string.warning_upgrade_plan_location,
                                            Utils.getPlanName(AddPitchCompatActivity.this, plan));
                                    showUpgradeDialog(R.string.warning_upgrade_title, message, plan);
                                } else {
                                    Intent returnIntent = new Intent();
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                }
                            } else {
                                Utils.showSnackBarFeedback(pitchContainer, status.error);
                            }
                        }

                        @Override
                        public void onComplete() {
                            //do nothing
                        }
                    });
        } else {
            Utils.showSnackBarFeedback(pitchContainer, getString(R.string.empty_fields_warning));
        }
    }

    private void getPlan() {

        AuthenticationObject info = api.getAuthentication();
        // The plan is requested with the stored user id, not the tournament id.
        info.setId(preferences.getId());
        apiService.getUserPlan(info)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Plan>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // plan stays unset on failure
                    }

                    @Override
                    public void onNext(Plan p) {
                        plan = p;
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The Up button is left to the base class; every other item from add_menu triggers
        // saveData and returns false.
        switch (id) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            default:
                saveData();
                break;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_pitch;
    }
}
