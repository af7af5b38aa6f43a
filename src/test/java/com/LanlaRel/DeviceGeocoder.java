package com.LanlaRel;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's Geocoder (robolectric.properties registers it for every test): it knows the
 * district towns of the stand-in's locations and gives the nearest one within 25 km of a point;
 * anywhere else it finds no address, as a device does offline or at sea.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static final float RADIUS_M = 25000;
    private static final Object[][] PLACES = {
            {"Pune", "Maharashtra", 18.52, 73.86},
            {"Nashik", "Maharashtra", 20.00, 73.79},
            {"Anand", "Gujarat", 22.56, 72.95},
            {"Rajkot", "Gujarat", 22.30, 70.80},
            {"Ludhiana", "Punjab", 30.90, 75.85},
    };

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        float nearest = RADIUS_M;
        float[] distance = new float[1];
        for (Object[] place : PLACES) {
            Location.distanceBetween(latitude, longitude, (Double) place[2], (Double) place[3], distance);
            if (distance[0] <= nearest && maxResults > 0) {
                nearest = distance[0];
                Address address = new Address(Locale.getDefault());
                address.setLocality((String) place[0]);
                address.setAdminArea((String) place[1]);
                address.setCountryName("India");
                address.setAddressLine(0, place[0] + ", " + place[1] + ", India");
                address.setLatitude((Double) place[2]);
                address.setLongitude((Double) place[3]);
                found.clear();
                found.add(address);
            }
        }
        return found;
    }
}
