/*
 * Store location with a description and a map string of the form "lat,lng".
 */
package com.elbelor.template.store.models;

import com.google.gson.annotations.SerializedName;

public class StoreLocations {
    @SerializedName("map")
    private String mMap;

    @SerializedName("locationDescr")
    private String mLocationDescr;

    private Double mLat, mLng;

    public String getMap() {
        return mMap;
    }

    public String getLocationDescr() {
        return mLocationDescr;
    }

    public Double[] getLatLng() {
        // For "53.9,27.56" this returns {53.9, 27.56}; parts after a second comma are ignored, and
        // a string without a comma throws ArrayIndexOutOfBoundsException.
        String[] coordinates = mMap.split(",");
        return new Double[]{Double.valueOf(coordinates[0]), Double.valueOf(coordinates[1])};
    }
}
