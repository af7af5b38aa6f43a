/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Play services Maps
 * (play-services-maps 17 is AndroidX-only and the real map needs Play services on a device).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
