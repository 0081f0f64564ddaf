/*
 * Shows one named place on a map. newInstance keeps the name in the fragment's arguments, onCreate
 * asks for the map, and onMapReady resolves the name through Utils.getLocation, then adds an
 * orange marker and zooms to it. A blank name, a detached fragment or a place with no position
 * leaves the map as it is.
 */
package com.obvodor.footballtracker.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map of one place given by name: the place is looked up with the geocoder and, when found,
 * marked and zoomed to. An unknown place leaves the plain map.
 */
public class CustomMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    /**
     * The place travels in the arguments bundle rather than a field, so a fragment the system
     * recreates still has it.
     */
    private static final String PLACE = "com.obvodor.footballtracker.PLACE";

    public static CustomMapFragment newInstance(String place) {
        CustomMapFragment fragment = new CustomMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PLACE, place);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the callback; onMapReady runs once the map is ready, not
        // during this call.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        String place = getArguments() != null ? getArguments().getString(PLACE) : null;
        // Utils.getLocation needs the activity as its context, so a fragment no longer attached
        // skips the lookup.
        if (TextUtils.isEmpty(place) || getActivity() == null) {
            return;
        }
        LatLng position = Utils.getLocation(getActivity(), place);
        if (position != null) {
            googleMap.addMarker(new MarkerOptions()
                    .position(position)
                    .title(place)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)));
            // Zoom level 14 is a close view; larger values zoom further in.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14f));
        }
    }
}
