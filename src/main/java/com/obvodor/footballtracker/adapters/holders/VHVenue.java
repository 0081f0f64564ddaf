/*
 * Shows one venue on an embedded map, with a delete button. initMap stores the pitch and listener,
 * drives the MapView through onCreate and onResume, then asks for the map asynchronously.
 * onMapReady clears old markers and, when a pitch is set, adds a marker with its name and location
 * and zooms to it. The delete button reports the bound pitch to the listener.
 */
package com.obvodor.footballtracker.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.ui.events.admin.EventVenuesFragment;

public class VHVenue extends ViewHolderWithClick implements OnMapReadyCallback {

    //Variables
    public Pitch pitch;
    private EventVenuesFragment.EventVenuesListener eventVenuesListener;
    private GoogleMap mapCurrent;

    private MapView mapView;
    private ImageButton deletePitch;

    public VHVenue(Context context, View view) {
        super(context, view, true);

        this.mapView = view.findViewById(R.id.association_map);
        this.deletePitch = view.findViewById(R.id.delete_pitch);
        this.deletePitch.setOnClickListener(this);
    }

    public void initMap(Pitch pitch, EventVenuesFragment.EventVenuesListener eventVenuesListener) {
        this.pitch = pitch;
        this.eventVenuesListener = eventVenuesListener;

        // MapView needs these lifecycle calls before getMapAsync can deliver a map; passing null
        // to onCreate restores no saved state.
        if (this.mapView != null) {
            this.mapView.onCreate(null);
            this.mapView.onResume();
            this.mapView.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapsInitializer.initialize(FacebookSdk.getApplicationContext());

        //Actualizamos mapCurrent
        this.mapCurrent = googleMap;
        this.mapCurrent.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // With scroll gestures off the map cannot be dragged, though code can still move the
        // camera.
        this.mapCurrent.getUiSettings().setScrollGesturesEnabled(false);

        // Remove any marker left from the pitch this holder showed before.
        this.mapCurrent.clear();

        // A null pitch leaves the cleared map without a marker.
        if (this.pitch != null)
            updateLocation(mapCurrent, pitch);
    }

    private void updateLocation(GoogleMap mGoogleMap, Pitch pitch) {
        LatLng latLng = new LatLng(pitch.getLatitude(), pitch.getLongitude());
        // Hue 30 degrees gives the orange default marker, and the title and snippet fill the info
        // window shown below.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(pitch.getName())
                .snippet(pitch.getLocation())
                .visible(true)
                .icon(BitmapDescriptorFactory.defaultMarker(30.0f));
        Marker marker = mGoogleMap.addMarker(markerOptions);
        // The default anchor is (0.5, 1.0), the bottom centre; subtracting 0.8 gives (0.5, 0.2),
        // so most of the icon is drawn below the pitch's position.
        marker.setAnchor(markerOptions.getAnchorU(), markerOptions.getAnchorV() - 0.8f);
        marker.showInfoWindow();
        // Animates the camera to the pitch at zoom level 13.
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0f));
    }

    @Override
    public void onClick(View view) {
        //Borramos la propiedad
        this.eventVenuesListener.onDelete(this.pitch);
    }
}
