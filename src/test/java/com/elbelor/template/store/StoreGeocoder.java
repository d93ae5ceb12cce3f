/*
 * Robolectric shadow for Geocoder in which every reverse lookup returns the static sAddress,
 * whatever coordinates are asked for.
 */
package com.elbelor.template.store;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The host's Geocoder for the tests: every Geocoder answers the address that the test gives it,
 * or nothing for null.
 */
@Implements(Geocoder.class)
public class StoreGeocoder {
    public static final Address BERLIN = address("Germany", "Berlin", "Unter den Linden", "5");
    /**
     * Mutable and shared by every test; ContactsTest puts BERLIN back after each test.
     */
    public static Address sAddress = BERLIN;

    public static Address address(String country, String city, String street, String number) {
        Address address = new Address(Locale.getDefault());
        address.setCountryName(country);
        address.setLocality(city);
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Coordinates and maxResults are ignored; null gives an empty list, which is the "no
        // address" case.
        return sAddress == null ? Collections.emptyList() : Collections.singletonList(sAddress);
    }
}
