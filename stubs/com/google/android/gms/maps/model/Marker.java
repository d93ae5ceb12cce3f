package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps marker.
 */
public class Marker {
    /**
     * Unlike the Google Maps Marker, this has no getPosition, setters or remove.
     */
    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public String getTitle() {
        return mOptions.mTitle;
    }

    public String getSnippet() {
        return mOptions.mSnippet;
    }
}
