/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Play services Maps: it keeps the
 * settings it is given.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mZoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
