/*
 * Shows store locations on a Google map held in a child SupportMapFragment. initMap attaches or
 * reuses that fragment and requests the map. onMapReady keeps the map and adds a marker for every
 * location with a non-empty map value, labelled with its description and a reverse-geocoded
 * address, then moves the camera. The fragment is also the map's info window adapter, filling a
 * custom layout from each marker's title and snippet.
 */
package com.elbelor.template.store.ui.contacts;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbelor.template.store.models.StoreLocations;
import com.elbelor.template.store.presenters.MainPresenter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wNEXTON_8320157.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ContactsMapFragment
        extends Fragment
        implements
            OnMapReadyCallback,
            GoogleMap.InfoWindowAdapter{

    /**
     * Set only in onMapReady; while it is null, initMap asks for the map again.
     */
    private GoogleMap mGoogleMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initMap();
    }

    private void initMap() {
        // Once onMapReady has run, later view creations skip adding another SupportMapFragment.
        // Before that, one that the child manager restored or still holds is asked instead.
        if (mGoogleMap == null) {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.fragment_contacts_map_frame_layout_container);

            if (supportMapFragment == null) {
                supportMapFragment = new SupportMapFragment();
                getChildFragmentManager().beginTransaction()
                        .add(R.id.fragment_contacts_map_frame_layout_container, supportMapFragment)
                        .commit();
            }
            supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        // Needs at least one store location. The camera target comes from it even when its map
        // value is empty and it gets no marker.
        StoreLocations currentLocation = MainPresenter
                .getStore()
                .getStoreLocations()
                .get(0);

        // The camera is centred on the first store location
        LatLng currentLatLng = new LatLng(currentLocation.getLatLng()[0], currentLocation.getLatLng()[1]);

        // The geocoder uses the device's default locale for the names it returns.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        Address address = null;

        for (StoreLocations storeLocation : MainPresenter.getStore().getStoreLocations()) {

            if (storeLocation.getMap().equals("")) {
                continue;
            }

            // Reset on each pass so a failed lookup does not reuse the previous location's
            // address.
            address = null;
            // At most one result is requested. No result or an IOException leaves the address null
            // and the snippet empty.
            try {
                List<Address> addresses = geocoder.getFromLocation(
                        storeLocation.getLatLng()[0],
                        storeLocation.getLatLng()[1], 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Parts are joined with ", " starting from the country: locality, then street unless
            // it is "Unnamed Road", then house number, each only if present. Example: country
            // "Country", locality "Town", street "Main St" and number "5" give "Country, Town,
            // Main St, 5".
            String addressStr = "";

            if (address != null) {

                addressStr = address.getCountryName();

                if (address.getLocality() !=  null) {
                    addressStr += ", " + address.getLocality();
                }

                if (address.getThoroughfare() != null) {
                    if (!address.getThoroughfare().equals("Unnamed Road")) {
                        addressStr += ", " + address.getThoroughfare();
                    }
                }

                if (address.getSubThoroughfare() != null) {
                    addressStr += ", " + address.getSubThoroughfare();
                }
            }

            final LatLng latLng = new LatLng(storeLocation.getLatLng()[0], storeLocation.getLatLng()[1]);
            final MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(storeLocation.getLocationDescr());
            markerOptions.snippet(addressStr);
            // Anchors the icon's bottom centre on the position.
            markerOptions.anchor(0.5f, 1);
            mGoogleMap.addMarker(markerOptions);
        }

        // Set after the markers are added and applies to all of them when an info window opens.
        mGoogleMap.setInfoWindowAdapter(this);
        // Moves without animation to a fixed zoom of 13.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 13));
    }

    @Override
    public View getInfoContents(Marker marker) {

        final View contentInfoWindowView = getLayoutInflater(null)
                .inflate(R.layout.marker_custom_info_window, null);

        final TextView textViewTitle = contentInfoWindowView
                .findViewById(R.id.marker_custom_info_window_text_view_title);
        final TextView textViewAddress = contentInfoWindowView
                .findViewById(R.id.marker_custom_info_window_text_view_address);

        textViewTitle.setText(marker.getTitle());
        textViewAddress.setText(marker.getSnippet());

        return contentInfoWindowView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
