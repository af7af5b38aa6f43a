/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions of Google Play services Maps.
 */
package com.google.android.gms.maps.model;

/**
 * Holds only a marker's position and title, with chainable setters, unlike the Maps library class,
 * which also carries icon, snippet and other marker options.
 */
public final class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        mPosition = latLng;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
