package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps callback (the map renderer is not served for the support library).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
