package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps marker options.
 */
public class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    /**
     * Anchor values are dropped, unlike in Google Maps.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
