/*
 * Shows a terrain map with an orange marker on the place passed in its arguments. onCreate turns
 * the place string into a LatLng through Utils.getLocation unless the place equals the
 * field_default string; onViewCreated then puts a SupportMapFragment into map_container and, once
 * the map is ready, marks and zooms to that position. When no position was found, the map shows
 * with no marker and no camera move.
 */
package com.obvodor.footballtracker.ui.matches;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseFragment;
import com.obvodor.footballtracker.utils.Utils;

public class MatchPlaceFragment extends BaseFragment {

    private static final String TAG = MatchPlaceFragment.class.getSimpleName();

    /**
     * Stays null when arguments are missing, when the place is the default field text or when
     * getLocation yields nothing, and the map callback checks for exactly that.
     */
    private LatLng currentPosition;

    @Override
    public int getIdView() {
        return R.layout.fragment_map;
    }

    /**
     * Stores the place under the same key MatchPlaceActivity reads from its intent.
     */
    public static MatchPlaceFragment newInstance(String place) {
        MatchPlaceFragment fragment = new MatchPlaceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.obvodor.footballtracker.PLACE", place);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no arguments the fragment returns early, leaving currentPosition null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        String place = getArguments().getString("com.obvodor.footballtracker.PLACE");
        // Comparing from the resource string side keeps a null place from throwing; a null place
        // is not equal to the default, so it still goes to getLocation.
        if (!getResources().getString(R.string.field_default).equals(place)) {
            currentPosition = Utils.getLocation(getLifecycleActivity(), place);
        }
    }

    /**
     * Builds a new map fragment each time the view is created.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Uses replace on the child manager, so a map fragment restored into map_container is
        // swapped out rather than stacked under the new one.
        transaction.replace(R.id.map_container, mapFragment, TAG);
        transaction.commit();

        // The callback fires asynchronously once the map is ready, by which point onCreate has set
        // currentPosition.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                if (currentPosition != null) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(currentPosition)
                            .icon(BitmapDescriptorFactory.defaultMarker(
                                    BitmapDescriptorFactory.HUE_ORANGE))
                    );
                    // Zoom 14 animates in to street level around the single marker.
                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(currentPosition, 14f));

                }
            }
        });
    }
}
