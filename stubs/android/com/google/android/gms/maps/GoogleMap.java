/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services Maps. It draws no
 * tiles: it keeps the settings, the markers added and the camera position, and shows the markers
 * as text in the view of its SupportMapFragment.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled, mIndoorEnabled = true, mBuildingsEnabled = true;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
    private CameraPosition mCameraPosition;
    private TextView mView;

    GoogleMap() {
    }

    void setView(TextView view) {
        mView = view;
        showMarkers();
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        mIndoorEnabled = enabled;
        return true;
    }

    public void setBuildingsEnabled(boolean enabled) {
        mBuildingsEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void clear() {
        mMarkers.clear();
        showMarkers();
    }

    /**
     * Returns nothing in this stub, unlike the real GoogleMap, whose addMarker returns the added
     * Marker.
     */
    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        showMarkers();
    }

    /**
     * Only stores the position, unlike the real map, which moves the camera.
     */
    public void animateCamera(CameraUpdate update) {
        mCameraPosition = update.mPosition;
    }

    private void showMarkers() {
        if (mView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : mMarkers) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(marker.getTitle()).append(" (").append(marker.getPosition()).append(')');
        }
        mView.setText(text.toString());
    }
}
