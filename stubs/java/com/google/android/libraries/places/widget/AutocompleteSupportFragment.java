/*
 * Stand-in for the Google Places SDK autocomplete fragment (the served Places 6.x has another
 * API). It offers no suggestions: it is a search box whose text, once submitted from the
 * keyboard, is looked up with the platform Geocoder; the first address found is handed to the
 * listener as the selected place, and no match or no geocoder gives onError. The box carries the
 * app's id "places_autocomplete_search_input", which the app's resources must declare.
 */
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText searchInput = new EditText(inflater.getContext());
        searchInput.setId(getResources().getIdentifier("places_autocomplete_search_input", "id",
                inflater.getContext().getPackageName()));
        searchInput.setSingleLine(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            findPlace(v.getText().toString());
            return true;
        });
        // A layout's <fragment> tag gives the root view its own id, so the box sits in a container.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(searchInput);
        return root;
    }

    private void findPlace(final String query) {
        final Geocoder geocoder = new Geocoder(requireContext().getApplicationContext(), Places.getLocale());
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Place place = null;
            try {
                List<Address> addresses = geocoder.getFromLocationName(query, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    place = toPlace(query, addresses.get(0));
                }
            } catch (IOException e) {
                // no geocoder service: reported as an error below
            }
            final Place found = place;
            mainHandler.post(() -> {
                if (listener == null) return;
                if (found != null) {
                    listener.onPlaceSelected(found);
                } else {
                    listener.onError(new Status(CommonStatusCodes.ERROR));
                }
            });
        }).start();
    }

    private Place toPlace(String query, Address address) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) line.append(", ");
            line.append(address.getAddressLine(i));
        }
        String name = address.getFeatureName() != null ? address.getFeatureName() : query;
        return new Place(placeFields.contains(Place.Field.NAME) ? name : null,
                placeFields.contains(Place.Field.ADDRESS) ? line.toString() : null,
                placeFields.contains(Place.Field.LAT_LNG) ? new LatLng(address.getLatitude(), address.getLongitude()) : null);
    }
}
