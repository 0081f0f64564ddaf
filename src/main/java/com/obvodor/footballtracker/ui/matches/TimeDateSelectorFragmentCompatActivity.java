/*
 * Lets the user view a match's date, time and place, and lets the owner edit and save them, with
 * the venue shown on a map. onCreate copies intent extras into fields before initFields wires the
 * views. Owners get date and time pickers and a dropdown of the tournament's pitches fetched from
 * the server, while other users see disabled fields. The map position comes from a pitch picked in
 * the dropdown, from auxPlace when there is no tournament, or from downloading the single venue
 * pitch. updateMapPosition draws the marker once both the map and a position exist. Saving posts
 * the place and date and returns them to the caller as the activity result.
 */
package com.obvodor.footballtracker.ui.matches;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.ApiClient;
import com.obvodor.footballtracker.api.ApiInterface;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.VenuesList;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.reactivestreams.Subscription;

/**
 * Class that contains some methods in order to obtain the match date and location.
 */
public class TimeDateSelectorFragmentCompatActivity extends BaseCompatActivity implements View.OnClickListener {

    private static final String TAG = TimeDateSelectorFragmentCompatActivity.class.getSimpleName();

    @BindView(R.id.timeDashboardProgressBarContainer)
    View progressBarContainer;
    @BindView(R.id.finishMatchDate)
    TextView matchDate;
    @BindView(R.id.finishMatchTime)
    TextView matchTime;
    @BindView(R.id.finishMatchLocation)
    AutoCompleteTextView matchLocation;
    @BindView(R.id.finishMatchLocationContainer)
    View matchLocationContainer;
    @BindView(R.id.headerMatch)
    View headerContainer;
    @BindView(R.id.finishExpandableFab)
    FloatingActionButton directionFab;

    /**
     * This one mutable calendar is edited in place by both pickers, shown in the date and time
     * fields and serialized by saveData.
     */
    private Calendar matchCalendar;
    private long idTournament;
    private long idMatch;
    /**
     * -1 means no venue pitch was passed, and downloadPitch then skips its request.
     */
    private long idVenuePitch;
    private String place;
    private String auxPlace;
    /**
     * This is the marker title. It is set only when a pitch is picked from the dropdown and stays
     * null otherwise.
     */
    private String location;
    private boolean isOwner;
    private ArrayList<Pitch> pitches = new ArrayList<>();
    private ApiInterface apiService;
    private GoogleMap placeMap;
    /**
     * Stays null until a position is resolved. While it is null the map shows no marker and
     * updateMapPosition hides the directions button.
     */
    private LatLng currentPosition;

    /**
     * Receive as parameters the place in order to shown it as a map.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiService = ApiClient.getClient().create(ApiInterface.class);
        // The title extra is a string resource id, not text. The select-date title is used when
        // the extra is absent.
        getSupportActionBar().setTitle(getIntent().getIntExtra("com.obvodor.footballtracker.TIME_TITLE", R.string.title_activity_selectDate));

        place = getIntent().getStringExtra("com.obvodor.footballtracker.PLACE");
        auxPlace = getIntent().getStringExtra("com.obvodor.footballtracker.AUX_PLACE");
        // -1 is the "absent" value for the id extras, and the download methods test for it.
        idVenuePitch = getIntent().getLongExtra("com.obvodor.footballtracker.ID_VENUE_PITCH", -1L);
        isOwner = getIntent().getBooleanExtra("com.obvodor.footballtracker.OWNER", false);
        idTournament = getIntent().getLongExtra("com.obvodor.footballtracker.ID_TOURNAMENT", -1L);
        idMatch = getIntent().getLongExtra("com.obvodor.footballtracker.ID_MATCH", -1L);
        matchCalendar = Utils.stringToCalendar(getIntent().getStringExtra("com.obvodor.footballtracker.DATE_CALENDAR"));

        // Must run after the extras are read, because initFields uses place, matchCalendar and
        // isOwner.
        initFields();

    }

    /**
     * Initialize the fields.
     */
    @SuppressLint("RestrictedApi")
    private void initFields() {
        matchLocation.setText(place);
        matchTime.setText(Utils.hoursToString(matchCalendar));
        matchDate.setText(Utils.birthToStringExtraSmall(matchCalendar));

        // SRC_ATOP tints only the icon's drawn pixels and keeps its transparency. The field icons
        // become gray and the directions icon white.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter colorFilterWhite = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // The SuppressLint annotation on this method covers the use of this restricted AppCompat
        // class.
        Drawable dateDrawable = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_date);
        Drawable timeDrawable = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_time);
        Drawable locationDrawable = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_location);
        Drawable directionDrawable = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_directions);

        dateDrawable.setColorFilter(colorFilter);
        timeDrawable.setColorFilter(colorFilter);
        locationDrawable.setColorFilter(colorFilter);
        directionDrawable.setColorFilter(colorFilterWhite);


        matchDate.setCompoundDrawablesWithIntrinsicBounds(dateDrawable, null, null, null);
        matchTime.setCompoundDrawablesWithIntrinsicBounds(timeDrawable, null, null, null);
        matchLocation.setCompoundDrawablesWithIntrinsicBounds(locationDrawable, null, null, null);
        directionFab.setImageDrawable(directionDrawable);

        // For owners, downloadPitches may set currentPosition at once when there is no tournament,
        // before the map is ready. The map callback then draws it.
        if (isOwner) {
            matchTime.setOnClickListener(this);
            matchDate.setOnClickListener(this);
            matchLocationContainer.setOnClickListener(this);
            downloadPitches();
        } else {
            matchTime.setEnabled(false);
            matchDate.setEnabled(false);
            matchLocationContainer.setEnabled(false);
            matchLocation.setEnabled(false);
        }

        // Set for every user, so non-owners can still get directions.
        directionFab.setOnClickListener(this);

        // The cast holds because the dropdown adapter is built from Pitch objects in
        // downloadPitches. The pitch's location text is turned into coordinates by
        // Utils.getLocation before the map is redrawn.
        matchLocation.setOnItemClickListener((adapterView, view, i, l) -> {
            Utils.hideKeyboard(this);
            Pitch item = (Pitch) adapterView.getItemAtPosition(i);
            location = item.getLocation();
            place = item.getName();
            currentPosition = Utils.getLocation(this, item.getLocation());
            updateMapPosition();

        });

        SupportMapFragment placeFragment = SupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replacing the container's content with a new map fragment keeps at most one map there.
        // commit is asynchronous, so the map is ready only in the callback below.
        fragmentTransaction.replace(R.id.finishMatchMapContainer, placeFragment, TAG);
        fragmentTransaction.commit();

        // Runs on the main thread once the map is ready. Calling updateMapPosition here covers a
        // position that was resolved before the map existed.
        placeFragment.getMapAsync(googleMap -> {
            placeMap = googleMap;
            placeMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            updateMapPosition();
        });
    }

    /**
     * Update the location of the map.
     */
    private void updateMapPosition() {
        // Does nothing until the map exists, and the getMapAsync callback calls it again later.
        if (placeMap != null) {
            // If the position is still unknown, the single pitch is fetched. Its onNext sets
            // currentPosition and calls this method again, so the second pass draws the marker.
            // When idVenuePitch is -1 no request is made and the button is hidden below.
            if (currentPosition == null)
                downloadPitch();

            if (currentPosition != null) {
                directionFab.show();
                // Clearing first keeps a single marker when the position changes.
                placeMap.clear();
                placeMap.addMarker(new MarkerOptions()
                        .position(currentPosition)
                        .title(location)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
                // Zoom level 13 frames the area around the venue.
                placeMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 13f));
            } else {
                directionFab.hide();
            }
        }
    }


    /**
     * Shows the date picker dialog.
     */
    private void showDatePickerDialog() {
        // DatePickerDialog months are 0-based like Calendar.MONTH, so they pass through unchanged.
        // Only the date fields change, and the hour and minute are kept.
        DatePickerDialog dialog = new DatePickerDialog(this, (datePicker, year, month, day) -> {
            matchCalendar.set(Calendar.YEAR, year);
            matchCalendar.set(Calendar.MONTH, month);
            matchCalendar.set(Calendar.DAY_OF_MONTH, day);
            matchDate.setText(Utils.birthToStringExtraSmall(matchCalendar));
        }, matchCalendar.get(Calendar.YEAR), matchCalendar.get(Calendar.MONTH), matchCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(R.string.label_birth_date);
        dialog.show();
    }

    /**
     * Updates to the server the selected data.
     */
    private void saveData() {
        // Stays visible until onNext or onError hides it.
        progressBarContainer.setVisibility(View.VISIBLE);

        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idMatch);
        HashMap<String, Object> data = new HashMap<>();
        // The place sent is the visible text, so free text that matches no pitch is sent as typed.
        data.put("place", matchLocation.getText().toString());
        data.put("date", Utils.timeToString(matchCalendar));
        // The request runs on a new thread and the callbacks run on the main thread, which lets
        // them touch views.
        apiService.updateMatchDateLocation(authenticationObject.getAuthenticationMap(data)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Status>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand, so the response is delivered without further request
                        // calls.
                        s.request(Long.MAX_VALUE);
                    }


                    @Override
                    public void onError(Throwable t) {
                        // Every error shows the timeout message, whatever its cause.
                        Snackbar.make(headerContainer, R.string.label_timeout, Snackbar.LENGTH_LONG).show();
                        progressBarContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Status response) {
                        progressBarContainer.setVisibility(View.GONE);
                        // Only status 200 closes the screen. Any other status hides the progress
                        // bar and leaves the user on the screen to retry.
                        if (response.status == 200) {
                            Intent resultData = new Intent();
                            // Uses the same extra keys as the incoming intent, so the caller reads
                            // back the date and place under the keys it sent.
                            resultData.putExtra("com.obvodor.footballtracker.DATE_CALENDAR", Utils.timeToString(matchCalendar));
                            resultData.putExtra("com.obvodor.footballtracker.PLACE", matchLocation.getText().toString());
                            setResult(Activity.RESULT_OK, resultData);
                            finish();
                        }
                    }


                    @Override
                    public void onComplete() {

                    }

                });

    }


    /**
     * Shows the time picker dialog.
     */
    private void showTimePickerDialog() {

        TimePickerDialog dialog = new TimePickerDialog(this,
                (timePicker, hour, minute) -> {

                    // Only the hour and minute change, and the date stays the same. The final true
                    // argument makes the picker use 24-hour time.
                    matchCalendar.set(Calendar.HOUR_OF_DAY, hour);
                    matchCalendar.set(Calendar.MINUTE, minute);

                    matchTime.setText(Utils.hoursToString(matchCalendar));
                }, matchCalendar.get(Calendar.HOUR_OF_DAY), matchCalendar.get(Calendar.MINUTE), true);
        dialog.setTitle(R.string.label_time);
        dialog.show();

    }

    /**
     * Downloads the pitches of the tournament's venues.
     */
    private void downloadPitches() {

        // With no tournament there is no server call. The position is resolved from auxPlace right
        // away, and the dropdown gets no adapter.
        if (idTournament == -1) {
            currentPosition = Utils.getLocation(this, auxPlace);
            return;
        }

        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idTournament);
        apiService.getEventVenues(authenticationObject).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<VenuesList>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are ignored; the location list stays as it was.
                    }

                    @Override
                    public void onNext(VenuesList response) {

                        int status = response.status;
                        if (status == 200) {
                            // Replaces both the list and the adapter. ArrayAdapter shows each
                            // Pitch through its toString.
                            pitches = response.getPitches();
                            ArrayAdapter<Pitch> adapter = new ArrayAdapter<>(TimeDateSelectorFragmentCompatActivity.this, android.R.layout.simple_dropdown_item_1line, pitches);
                            matchLocation.setAdapter(adapter);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * In the case we are watching the selected pitch, just the necessary pitch is downloaded.
     */
    private void downloadPitch() {

        // Without a venue pitch id, currentPosition stays null and the directions button stays
        // hidden.
        if (idVenuePitch == -1)
            return;

        AuthenticationObject authenticationObject = api.getAuthentication();
        authenticationObject.setId(idVenuePitch);
        apiService.getTournamentPitch(authenticationObject).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Pitch>() {

                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are ignored; the map keeps its current state.
                    }

                    @Override
                    public void onNext(Pitch response) {

                        // Builds the position from the pitch's coordinates, then redraws through
                        // updateMapPosition.
                        currentPosition = new LatLng(response.getLatitude(), response.getLongitude());
                        updateMapPosition();

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Initialize the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only owners get the submit item. Returning true lets the menu be displayed.
        if (isOwner)
            getMenuInflater().inflate(R.menu.menu_submit_data, menu);
        return true;
    }

    /**
     * Listener of the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Non-owners trigger nothing here. The method always returns true, so every item counts as
        // handled.
        if (isOwner) {
            switch (item.getItemId()) {
                case R.id.menuSubmitButton:
                    saveData();
                    break;
            }
        }
        super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Listener of all elements
     */
    @Override
    public void onClick(View view) {
        // Clicks are dispatched by comparing view ids.
        if (view.getId() == matchDate.getId()) {
            showDatePickerDialog();
        } else if (view.getId() == matchTime.getId()) {
            showTimePickerDialog();
        } else if (view.getId() == matchLocationContainer.getId()) {
            // Tapping anywhere in the location row opens the dropdown, unless it is already open.
            if (!matchLocation.isPopupShowing())
                matchLocation.showDropDown();
        } else if (view.getId() == directionFab.getId()) {
            // Builds a navigation URI from latitude and longitude with mode=d. The intent is
            // limited to the Google Maps app package.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + currentPosition.latitude + "," + currentPosition.longitude + "&mode=d");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }
    }

    @Override
    public int getLayoutId() {
        // This is the layout resource for this screen.
        return R.layout.activity_time_date_selector;
    }


}
